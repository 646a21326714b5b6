package com.solterio.dbconnect.actions;

import com.solterio.dbconnect.DataProvider;
import com.solterio.dbconnect.DataSynchronizer;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.lang.ref.WeakReference;

/**
 * An action that does a pollUpdates call on a synchronizer.
 */
public class PollAction extends DataAction
{
    /**
     * Weak, so a queued poll does not keep the synchronizer reachable. Once it is collected,
     * doAction does nothing.
     */
    private transient WeakReference synchRef = null;

//-------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 1;
//-------------------------------------------------------------------------------------------
	// register the persistence delegate for this class
	static
	{
		IOUtil.setDelegate(PollAction.class, new DefaultPersistenceDelegate(new String[]{"iD"}));
	}


//-------------------------------------------------------------------------------------------
//	Constructors
//-------------------------------------------------------------------------------------------

	public PollAction(DataSynchronizer synchronizer)
	{
		// Uses the Read operation code. The provider passed to doAction is never consulted.
		super(DataProvider.OPER_READ, new Integer((int)(Math.random()*Integer.MAX_VALUE)), null); // "Read" operation

		// A null synchronizer leaves synchRef null, which makes doAction a no-op.
		synchRef = synchronizer != null ? new WeakReference(synchronizer) : null;
	}


//-------------------------------------------------------------------------------------------
//	Implementation
//-------------------------------------------------------------------------------------------

	/**
	 * Calls pollUpdates on the DataSynchronizer used when creating
	 * this PollAction. The specified provider is ignored.
	 * @param p the DataProvider, ignored
	 * @throws Exception if the DataSynchronizer throws an exception
	 */
	public void doAction(DataProvider p) throws Exception
	{
		DataSynchronizer s = getDataSynchronizer();
		if (s != null)
			s.pollUpdates();
	}

	/**
	 * The DataSynchronizer that should be polled, or null if gone.
	 * @return the synchronizer or null
	 */
	public DataSynchronizer getDataSynchronizer()
	{
		// Returns null both when none was given and when it has been garbage collected.
		return synchRef != null ? (DataSynchronizer)synchRef.get() : null;
	}

	/**
	 * Determines whether the specified action could be replaced by this action. If the
	 * super method returns true and the two actions points to the same DataSynchronizer, true
	 * is returned; otherwise false.
	 *
	 * @param action the action
	 * @return true if canCoalesce
	 */
	public boolean canCoalesce(DataAction action)
	{
		// The cast cannot fail because super.canCoalesce requires the same class. The
		// synchronizers are compared by identity, so two polls whose synchronizers are both gone
		// still coalesce.
		return super.canCoalesce(action) && this.getDataSynchronizer() == ((PollAction)action).getDataSynchronizer();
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
		// Only an exact PollAction writes its XML form here. For a subclass, this level writes
		// nothing.
		if (getClass() == PollAction.class)
			IOUtil.writeAsXML(s, this);
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(s));
	}
}
