package com.solterio.dbconnect;

import java.util.EventObject;

/**
 * Event fired when a concurrent update is detected. The action or object that caused the
 * problem is passed on in the event object.
 * <p/>
 * This event does not hold enough information for a full resolution of the conflict.
 * You might have to retreive the data from the server again, or query the user if any
 * special actions should be takes.
 *
 */
public class ConcurrentUpdateEvent extends EventObject
{
    /**
     * These are the two values the class defines for actionToTake.
     */
    public static final int FORCE_UPDATE = 0;
    public static final int ABORT_UPDATE = 1;
    private final Object updatingObjectID;
    /**
     * The constructor always overwrites this initial value, so ABORT_UPDATE is only a default for
     * whoever creates the event.
     */
    private int actionToTake = ABORT_UPDATE;

    /**
     * Long rather than long, so null can mean the time is not known.
     */
    private Long localLastModified;
    private Long remoteLastModified;

    /**
     * Event fired when a concurrent update is detected. The action or object that caused the
     * problem is passed on in the event object.
     *
     * @param updatingObjectID the PropertyConsumer or Action object that triggered the update
     * @param source the DataProvider that broadcasted this event.
     */
    public ConcurrentUpdateEvent(Object updatingObjectID, Object source, int actionToTake, Long localLastModified, Long remoteLastModified)
    {
        super(source);
        this.updatingObjectID = updatingObjectID;
        // Any int is accepted here and in setActionToTake; there is no check against the two
        // constants.
        this.actionToTake = actionToTake;
        this.localLastModified = localLastModified;
        this.remoteLastModified = remoteLastModified;
    }

    /**
     * PropertyConsumer or Action object that triggered the update.
     * @return the object
     */
    public Object getUpdatingObjectID()
    {
        return updatingObjectID;
    }

    /**
     * Returns the action to take when this event has finished.
     *
     * @return {@link #FORCE_UPDATE} or {@link #ABORT_UPDATE} (the default)
     */
    public int getActionToTake()
    {
        return actionToTake;
    }

    /**
     * Sets the action to take when this event has finished.
     *
     * @param action {@link #FORCE_UPDATE} or {@link #ABORT_UPDATE} (the default)
     */
    public void setActionToTake(int action)
    {
        // This is the only mutable field, so a listener can change the outcome that is read once
        // the event has finished.
        this.actionToTake = action;
    }

    /**
     * @return the local modified time, or null if not applicable / known
     */
    public Long getLocalLastModified()
    {
        return localLastModified;
    }

    /**
     * @return the remote modified time, or null if not applicable / known
     */
    public Long getRemoteLastModified()
    {
        return remoteLastModified;
    }
}
