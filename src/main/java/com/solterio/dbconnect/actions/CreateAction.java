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
 * An action that will tell a DataProvider to create a record.
 */
public class CreateAction extends PropertyMapAction
{

//-------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 1;
//-------------------------------------------------------------------------------------------
	// register the persistence delegate for this class
	static
	{
		// DefaultPersistenceDelegate passes these property values to the constructor in this
		// order, so they must line up with (id, data).
		IOUtil.setDelegate(CreateAction.class, new DefaultPersistenceDelegate(new String[]{"ID", "propertyMap"}));
	}

//-------------------------------------------------------------------------------------------
//	Constructors
//-------------------------------------------------------------------------------------------
	public CreateAction(Object id, Map data)
	{
		// A create never carries a target version.
		super(DataProvider.OPER_CREATE, id, data, null); // "Create" operation
	}

//-------------------------------------------------------------------------------------------
//	Implementation
//-------------------------------------------------------------------------------------------

	/**
	 * Tells the specified provider to do this action.
	 * @param p the DataProvider
	 * @throws Exception as defined by the provider
	 */
	public void doAction(DataProvider p) throws Exception
	{
		p.create(getPropertyMap());
	}

	/**
	 * Persistent: performing it should modify the provider's cache.
	 */
	public boolean isTransient()
	{
		return false;
	}

//-------------------------------------------------------------------------------------------
//	Serialization
//-------------------------------------------------------------------------------------------

	private Object readResolve() throws ObjectStreamException
	{
		// Returns the object that readObject stored for this instance in place of this instance,
		// whose fields are all transient.
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream s) throws IOException
	{
		// Only an exact CreateAction writes its XML form here. For a subclass, this level writes
		// nothing.
		if (getClass() == CreateAction.class)
			IOUtil.writeAsXML(s, this);
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(s));
	}
}
