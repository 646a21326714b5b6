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
 * An action used to attempt to update an object in a data source.
 * If the update fails, the optional no-update action is performed instead.
 */
public class UpdateAction extends PropertyMapAction
{
	/**
	 * Unlike the inherited fields, this one is not transient. It is also listed in the persistence
	 * delegate.
	 */
	private final DataAction noUpdateAction; // May be null

//-------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 1;
//-------------------------------------------------------------------------------------------
	// register the persistence delegate for this class
	static
	{
		// Constructor argument order for rebuilding from XML. It must match the four-argument
		// constructor, with the fallback action encoded as a nested action.
		IOUtil.setDelegate(UpdateAction.class, new DefaultPersistenceDelegate(new String[]{"ID", "propertyMap", "targetVersion", "noUpdateAction"}));
	}

//-------------------------------------------------------------------------------------------
//	Constructors
//-------------------------------------------------------------------------------------------

	public UpdateAction(Object id, Map params)
	{
		this(id, params, null);
	}

	public UpdateAction(Object id, Map params, Number targetVersion)
	{
		this(id, params, targetVersion, null);
	}

	public UpdateAction(Object id, Map params, Number targetVersion, DataAction noUpdateAction)
	{
		super(DataProvider.OPER_UPDATE, id, params, targetVersion); // "Update" operation
		this.noUpdateAction = noUpdateAction;
	}

//-------------------------------------------------------------------------------------------
//	Implementation
//-------------------------------------------------------------------------------------------

	/**
	 * The action that should be done when the update fails.
	 * @return DataAction, may be null
	 */
	public DataAction getNoUpdateAction()
	{
		return noUpdateAction;
	}

	public void doAction(DataProvider p) throws Exception
	{
		// The fallback runs only when update returns false. If update throws, the exception
		// propagates and the fallback is skipped.
		if (p.update(getPropertyMap(), getTargetVersion()) == false && noUpdateAction != null)
			noUpdateAction.doAction(p);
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
		// Only an exact UpdateAction writes its XML form here. For a subclass, this level writes
		// nothing.
		if (getClass() == UpdateAction.class)
			IOUtil.writeAsXML(s, this);
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(s));
	}
}
