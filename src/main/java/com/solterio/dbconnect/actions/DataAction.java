package com.solterio.dbconnect.actions;

import com.solterio.dbconnect.DataProvider;
import com.solterio.util.MigUtil;

import java.io.Serializable;

/**
 * An action to be performed.
 */
public abstract class DataAction implements Serializable
{
	/**
	 * Fields are transient. Subclasses encode them as XML using persistence delegates built from
	 * the getters.
	 */
	private final transient Object id;
	private final transient int operation;
	private transient Number targetVersion;

//-------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 1;
//-------------------------------------------------------------------------------------------

//-------------------------------------------------------------------------------------------
//	Constructors
//-------------------------------------------------------------------------------------------

	protected DataAction(int operation, Object id, Number targetVersion)
	{
		// Rejected because canCoalesce and toString rely on the ID.
		if (id == null)
			throw new IllegalArgumentException("id == null!");

		this.operation = operation;
		this.id = id;
		this.targetVersion = targetVersion;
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
	public abstract void doAction(DataProvider p) throws Exception;

	public Object getID()
	{
		return id;
	}

	public int getOperation()
	{
		return operation;
	}

	public Number getTargetVersion()
	{
		return targetVersion;
	}

	public void setTargetVersion(Number version)
	{
		targetVersion = version;
	}

	/**
	 * Determines whether a new DataAction will replace this one.
	 * Coalescing means getting rid of a redundant action.
	 * <p>
	 * The default implementation returns true when the ID and class
	 * are identical. Subclasses may override this method for
	 * different behaviour.
	 *
	 * @param action the action
	 * @return true if Coalescable
	 */

	public boolean canCoalesce(DataAction action)
	{
		// Requires the exact same class, so a subclass instance never coalesces with its parent
		// type. Returns false for null.
		return action != null && action.getClass() == getClass() && MigUtil.equals(getID(), action.getID());
	}

	/**
	 * Tells whether the data is transient or persistent, i.e. whether
	 * the DataAction should, after being performed, really modify the
	 * internal cache of the provider.
	 * <p>
	 * By default, data is considered transient.
	 * @return true if the data is transient; false if the data is persistent.
	 */
	public boolean isTransient()
	{
		// Persistent subclasses override this to return false.
		return true;
	}

	public String toString()
	{
		return MigUtil.getSimpleClassName(getClass()) + " performing '" + translateOperation(getOperation()) + "' operation on ID: '" + getID() + "'";
	}

	/**
	 * Translates an operation constant into
	 * a human readable form, such as create, read etc.
	 * @param operation the constant to translate
	 * @return a new String
	 */
	public static String translateOperation(int operation)
	{
		// These codes must match the values subclass constructors pass. For example, DeleteAction
		// passes 21003.
		switch (operation)
		{
			case DataProvider.OPER_CREATE:
				return "Create";
			case DataProvider.OPER_READ:
				return "Read";
			case DataProvider.OPER_UPDATE:
				return "Update";
			case DataProvider.OPER_DELETE:
				return "Delete";
			case DataProvider.OPER_SYNCHRONIZE:
				return "Synchronize";
            case DataProvider.OPER_READ_TO_REMOVE:
                return "Read to Remove";
			// -1 is reported as "Undefined". Any other unlisted code is reported as "Unknown".
			case DataProvider.OPER_UNDEFINED:
				return "Undefined";
			default:
				return "Unknown";
		}
	}
}
