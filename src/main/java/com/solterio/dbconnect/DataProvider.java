package com.solterio.dbconnect;

import com.solterio.util.ListenerSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

/**
 * A data provider performs the CRUD operations against some data source.
 */
public abstract class DataProvider {

    // CRUD operation identifiers.

    public static final int OPER_UNDEFINED = -1;
    /**
     * Operation ids are consecutive from 21000. OPER_UNDEFINED is negative so it can never equal a
     * real operation.
     */
    public static final int OPER_CREATE = 21000;
    public static final int OPER_READ = 21001;
    public static final int OPER_UPDATE = 21002;
    public static final int OPER_DELETE = 21003;
    public static final int OPER_SYNCHRONIZE = 21004;
    public static final int OPER_READ_TO_REMOVE = 21005;
    /**
     * Tells what to do if a concurrent update has occurred.
     */
    private int defaultConcurrentUpdateAction = ConcurrentUpdateEvent.FORCE_UPDATE;
    /**
     * Listeners may be held weakly. The single-argument add methods always register a strong
     * reference.
     */
    private final ListenerSet concurrentUpdateListeners = new ListenerSet(ConcurrentUpdateListener.class);
    private final ListenerSet generatedIdListeners = new ListenerSet(PropertyChangeListener.class);

    /**
     * Creates the object on the data provider.
     *
     * @param data valueId,value elements
     * @throws Exception
     */
    public abstract void create(Map data) throws Exception;

    /**
     * Reads objects from the data provider.
     *
     * @param objectID The id of the object to read
     * @param propertyList Further specification of what to read
     * @throws Exception
     */
    public abstract RecordSet read(Number objectID, Object[] propertyList) throws Exception;

    /**
     * Updates the object specified by data.
     *
     * @param data The mappingId,value pairs specifying the object to update.
     */
    public abstract boolean update(Map data, Number objectID) throws Exception;

    /**
     * Removes the object specified by the id.
     *
     * @param objectId The id of the object to remove.
     */
    public abstract boolean delete(Object objectId, Number version) throws Exception;

    /**
     * Synchronizes the object specified by data.
     *
     * @param data The mappingId,value pairs specifying the object to synchronize.
     */
    public abstract void synchronize(Map data, Number objectID) throws Exception;

    public abstract Number getReadTargetVersion(Object id);

    public abstract PropertyMappingList getPropertyMappings();

    public abstract void flush() throws Exception;

    public abstract void dispose();

    public abstract Logger getLogger();

    public abstract void setLogger(Logger l);


    /**
     * Gets the default action to take in case of a concurrent update.
     *
     * @see #setDefaultConcurrentUpdateAction
     */
    public int getDefaultConcurrentUpdateAction() {
        return defaultConcurrentUpdateAction;
    }

    /**
     * Sets the default action to take in case of a concurrent update.
     * <p/>
     * <p>This value will be sent around in a ConcurrentUpdateEvent.</p>
     *
     * @see #getDefaultConcurrentUpdateAction
     * @see #fireConcurrentUpdate(Object, Object, Long, Long)
     */
    public void setDefaultConcurrentUpdateAction(int action) {
        defaultConcurrentUpdateAction = action;
    }

    public void addConcurrentUpdateListener(ConcurrentUpdateListener l) {
        addConcurrentUpdateListener(l, false);
    }

    /**
     * Adds a ConcurrentUpdate listener to the data provider
     *
     * @param l          the listener
     * @param asWeakRef  If the listener should be added as a weak reference.
     */
    public void addConcurrentUpdateListener(ConcurrentUpdateListener l, boolean asWeakRef) {
        concurrentUpdateListeners.add(l, asWeakRef);
    }

    public void removeConcurrentUpdateListener(ConcurrentUpdateListener l) {
        concurrentUpdateListeners.remove(l);
    }

    /**
     * Fires a ConcurrentUpdateEvent.
     *
     * @param objectID           The id of the object concerned
     * @param source             The source of the event
     * @param localLastModified  The local last modified time
     * @param remoteLastModified The remote last modified time
     * @return The action to take, the default action if there are no listeners.
     */
    protected int fireConcurrentUpdate(Object objectID, Object source, Long localLastModified, Long remoteLastModified) {
        // The default is read first so that with no listeners the caller still gets it, and with
        // listeners it becomes the event's starting action.
        int def = getDefaultConcurrentUpdateAction();
        if (concurrentUpdateListeners.size() == 0) {
            return def;
        }

        ConcurrentUpdateEvent e = new ConcurrentUpdateEvent(objectID, source, def, localLastModified, remoteLastModified);

        // Listeners are called in the set's iteration order. Each call can read the action left by
        // the previous one.
        for (Iterator it = concurrentUpdateListeners.iterator(); it.hasNext();) {
            ((ConcurrentUpdateListener) it.next()).cuncurrentUpdateOccured(e);
        }

        // All listeners share one event, so the returned action is whatever the event holds after
        // the last listener has run.
        return e.getActionToTake();
    }

    public void addGeneratedIdListener(PropertyChangeListener l) {
        addGeneratedIdListener(l, false);
    }

    public void addGeneratedIdListener(PropertyChangeListener l, boolean asWeakRef) {
        generatedIdListeners.add(l, asWeakRef);
    }

    public void removeGeneratedIdListener(PropertyChangeListener l) {
        generatedIdListeners.remove(l);
    }

    /** Notifies the listeners that an object got a generated id in place of its original id. */
    protected void fireGeneratedIdUpdate(Object originalID, Object generatedID) {
        // No event is built when nobody listens, so a null originalID causes no failure in that
        // case.
        if(generatedIdListeners.size() == 0)
            return;

        // PropertyChangeEvent rejects a null source, so originalID must not be null whenever a
        // generated-id listener is registered. The event carries a null old value and the
        // generated id as its new value, under the property name "generated_id".
        PropertyChangeEvent e = new PropertyChangeEvent(originalID, "generated_id", null, generatedID);

        for (Iterator it = generatedIdListeners.iterator(); it.hasNext();) {
            ((PropertyChangeListener) it.next()).propertyChange(e);
        }
    }
}
