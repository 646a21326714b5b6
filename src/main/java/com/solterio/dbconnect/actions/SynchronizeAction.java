/*
 * Carries a property map and an optional target version and, when run, hands both to the
 * provider's synchronize method. It counts as persistent, not transient, and is written to Java
 * serialization streams as XML through IOUtil.
 */
package com.solterio.dbconnect.actions;

import com.solterio.dbconnect.DataProvider;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.Map;

/**
 * An action that will attempt to commit a PropertyMap to a DataProvider using
 * a synchronize strategy.
 */
public class SynchronizeAction extends PropertyMapAction
{

//-------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 1;
//-------------------------------------------------------------------------------------------
	// register the persistence delegate for this class
	static
	{
		// The names are read through getID, getPropertyMap and getTargetVersion and passed in that
		// order to the three-argument constructor when the XML is decoded.
		IOUtil.setDelegate(SynchronizeAction.class, new DefaultPersistenceDelegate(new String[]{"ID", "propertyMap", "targetVersion"}));
	}


//-------------------------------------------------------------------------------------------
//	Constructors
//-------------------------------------------------------------------------------------------
	public SynchronizeAction(Object id, Map props)
	{
		// With no target version given, null is passed on to the provider.
		this(id, props, null);
	}

	public SynchronizeAction(Object id, Map props, Number targetVersion)
	{
		super(DataProvider.OPER_SYNCHRONIZE, id, props, targetVersion); // "Synchronize" operation
	}

//-------------------------------------------------------------------------------------------
//	Implementation
//-------------------------------------------------------------------------------------------
	public void doAction(DataProvider p) throws Exception
	{
		p.synchronize(getPropertyMap(), getTargetVersion());
	}

	public boolean isTransient()
	{
		// False marks the data as persistent, so after running the action the provider's cache is
		// meant to change.
		return false;
	}

//-------------------------------------------------------------------------------------------
//	Serialization
//-------------------------------------------------------------------------------------------

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream s) throws IOException
	{
		// Only an exact SynchronizeAction writes XML; a subclass writes nothing from this method.
		if (getClass() == SynchronizeAction.class)
			IOUtil.writeAsXML(s, this);
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(s));
	}
}
