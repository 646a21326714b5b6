package com.solterio.dbconnect.actions;

import com.solterio.dbconnect.DataProvider;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * A class that will tell DataProvider to delete
 * an object with a given ID.
 */
public class DeleteAction extends DataAction
{

//-------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 1;
//-------------------------------------------------------------------------------------------
	// register the persistence delegate for this class
	static
	{
		// Constructor argument order for rebuilding from XML. It must match DeleteAction(Object,
		// Number).
		IOUtil.setDelegate(DeleteAction.class, new DefaultPersistenceDelegate(new String[]{"ID", "targetVersion"}));
	}

//-------------------------------------------------------------------------------------------
//	Constructors
//-------------------------------------------------------------------------------------------

	public DeleteAction(Object id)
	{
		// No target version is given, so a null version is passed to the provider.
		this(id, null);
	}

	public DeleteAction(Object id, Number targetVersion)
	{
		super(DataProvider.OPER_DELETE, id, targetVersion); // "Delete" operation
	}

//-------------------------------------------------------------------------------------------
//	Implementation
//-------------------------------------------------------------------------------------------

	/**
	 * Tells the specified DataProvider to do this action.
	 * This method may throw an exception, defined by the underlying provider.
	 * @param p the DataProvider
	 * @throws Exception as defined by the provider
	 */
	public void doAction(DataProvider p) throws Exception
	{
		p.delete(getID(), getTargetVersion());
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
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream s) throws IOException
	{
		// Only an exact DeleteAction writes its XML form here. For a subclass, this level writes
		// nothing.
		if (getClass() == DeleteAction.class)
			IOUtil.writeAsXML(s, this);
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(s));
	}
}
