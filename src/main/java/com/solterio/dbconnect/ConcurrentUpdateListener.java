package com.solterio.dbconnect;

import java.util.EventListener;

/**
 * Is told when a record was changed by someone else since it was last read. The listener may set the
 * action to take on the event.
 * @see DataProvider#addConcurrentUpdateListener(ConcurrentUpdateListener)
 */
public interface ConcurrentUpdateListener extends EventListener
{
	/**
	 * Called when a concurrent update is detected.
	 * @param e The event. {@link ConcurrentUpdateEvent#setActionToTake(int)} decides whether the update is forced or aborted.
	 */
	public void cuncurrentUpdateOccured(ConcurrentUpdateEvent e);
}
