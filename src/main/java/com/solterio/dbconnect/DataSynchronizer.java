package com.solterio.dbconnect;

import com.solterio.calendar.activity.iofilter.AbstractActivityIOPlugin;
import com.solterio.dbconnect.actions.DataAction;
import com.solterio.dbconnect.actions.PollAction;
import com.solterio.util.ExceptionEvent;
import com.solterio.util.ExceptionListener;
import com.solterio.util.LicenseValidator;
import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Class for synchronizing a Data Source and -Destination with non-blocking DataActions in a thread and a poll timer.
 * Its functionality includes:
 * - A thread that executes queued DataActions asynchronously.
 * - Filtering of actions, in the form of a CRUDSFilter.
 * - Polling of the DataProvider at a set interval.
 * - Removal of duplicate DataActions by coalescing them.
 * - Support for reordering of DataActions when coalescing.
 * - Automatic retry of failed DataActions.
 */
public abstract class DataSynchronizer extends AbstractActivityIOPlugin {

    private int demoTransactionCount = 0;

    // Coalescing modes:
    // None: Not merging any actions.
    // Adjacent: Merging consecutive actions that can be coalesced.
    // Reorder: Moving forward to pair up any actions that can be coalesced, even if other actions are between them.

    /**
     * DataActions will, while in the queue, not be coalesced with any other DataActions.
     */
    public static final int COALESCE_NONE = 1500;

    /**
     * DataActions will, while in the queue, be coalesced with an <i>adjacent</i> DataAction.
     */
    public static final int COALESCE_ADJACENT = 1501;

    /**
     * DataActions will, while in the queue, be coalesced forward, ie every time a DataAction is added to the queue older DataActions may be
     * removed if they can be coalesced with the new one. This will cause the queue to be reordered and some DataActions removed.
     */
    public static final int COALESCE_REORDER = 1502;

    /**
     * The logger that all actions, errors etc are reported to.
     */
    private Logger logger = null;

    /**
     * The DataProvider that all reads and writes are done towards.
     */
    private DataProvider dataProvider = null;

    /**
     * DataAction coalescing mode.
     *
     * @see #COALESCE_ADJACENT
     * @see #COALESCE_NONE
     * @see #COALESCE_REORDER
     */
    private int coalescingMode = COALESCE_ADJACENT;

    /**
     * Number of outstanding stopPollTimer calls. The poll timer only runs when this is 0.
     */
    private int pollTimerStopCount = 0;
    /**
     * -1 disables polling. Reads and writes are guarded by the pollTimer lock.
     */
    private int pollInterval = -1;
    /**
     * The 1000 ms is replaced by pollInterval before the timer is first started.
     */
    private final Timer pollTimer = new PollTimer(1000);

    /**
     * Internal thread for queing and executing all DataActions.
     */
    private final DataActionQueue dataActionQueue = new DataActionQueue();

    /**
     * True if writing via the queue should be done.
     */
    private boolean autoWrite = false;

    /**
     * Number of times a failed DataAction should be retried.
     */
    private int retryCount = 1;

    /**
     * Last update marker, defined by the underlying DataProvider.
     */
    private Number lastUpdatedMarker = null;

    /**
     * CRUDSFilter that determines which CRUDS operations to perform, if any.
     */
    private CRUDSFilter crudsFilter = null;

    /**
     * If true setAdjusting(true) on Properties will disable any CRUDS operations on the objects that it is set on.
     */
    private boolean disregardAdjustingProperties = false;

    private final transient ListenerSet updateMarkerListeners = new ListenerSet(PropertyChangeListener.class);
    private final transient ListenerSet queueListeners = new ListenerSet(ChangeListener.class);
    private final transient ListenerSet sqlExceptionListeners = new ListenerSet(ExceptionListener.class);
    private final transient ListenerSet queueErrorListeners = new ListenerSet(ExceptionListener.class);

    protected DataSynchronizer(DataProvider dataProvider) {
        if (!LicenseValidator.a("D"))
            System.out.println("This is an Evaluation Version that only will allow a limited number of transactions.");

        if (LicenseValidator.getComponentVersionInt() < 564)
            throw new IllegalAccessError("At least MiG Calendar Component version 5.6.4 needed. Currently: " + LicenseValidator.getComponentVersion());

        this.dataProvider = dataProvider;

        // Starting the thread that will do DataActions.
        dataActionQueue.start();
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public boolean isDisregardAdjustingProperties() {
        return disregardAdjustingProperties;
    }

    /**
     * If true setAdjusting(true) on Properties will disable any CRUDS operations on the objects that it is set on.
     *
     * @param disregard
     */
    public void setDisregardAdjustingProperties(boolean disregard) {
        this.disregardAdjustingProperties = disregard;
    }

    /**
     * @return The current coalescence mode.
     */
    public int getCoalescingMode() {
        return coalescingMode;
    }

    /**
     * Sets the coalescence mode. If the new mode is higher than the current one the whole queue is coalesced with it.
     *
     * @param mode The mode to use.
     */
    public void setCoalescingMode(int mode) {
        // The mode constants are ordered NONE < ADJACENT < REORDER, so a larger value is a
        // stronger mode. Raising the mode coalesces the whole queue from index 1. Lowering it
        // leaves the queue as it is.
        if (mode > coalescingMode) {
            synchronized (dataActionQueue.updateQueue) {
                dataActionQueue.coalesceQueue(mode, 1);
            }
        }
        coalescingMode = mode;
    }

    public CRUDSFilter getFilter() {
        return crudsFilter;
    }

    /**
     * Sets the CRUDSFilter to use.
     *
     * @param filter
     */
    public void setFilter(CRUDSFilter filter) {
        crudsFilter = filter;
    }

    /**
     * Returns true if operation should proceed.
     *
     * @param ID
     * @param operation
     * @return
     */
    boolean checkCRUDFilter(Object ID, int operation) {
        // A null filter lets every operation through.
        return crudsFilter == null || crudsFilter.accept(ID, operation);
    }

    /**
     * Returns the number of milliseconds between pollActions. Default value is -1
     * (disabled).
     *
     * @return time in milliseconds.
     */
    public int getPollInterval() {
        synchronized (pollTimer) {
            return pollInterval;
        }
    }

    /**
     * Sets pollings to be done periodically. Accepts -1 which is disabling polling.
     *
     * @param millis Wait time in millis before rechecking update on data provider.
     */
    public void setPollInterval(int millis) {
        synchronized (pollTimer) {
            if (logger != null)
                logger.info("Changing pollIntervall from: " + pollInterval + " to " + millis);

            pollInterval = millis;
            startOrStopPollTimer();
        }
    }

    private void startOrStopPollTimer() {
        synchronized (pollTimer) {
            // An interval of zero or less, or any outstanding stopPollTimer call, keeps the timer
            // stopped. The initial delay equals the interval, so the first poll comes one full
            // interval after a restart.
            if (this.pollInterval > 0 && pollTimerStopCount == 0) {
                pollTimer.setDelay(this.pollInterval);
                pollTimer.setInitialDelay(this.pollInterval);
                pollTimer.restart();
            } else {
                pollTimer.stop();
            }
        }
    }

    public void startPollTimer() {
        synchronized (pollTimer) {
            // Calls nest: each stopPollTimer needs one matching startPollTimer. Extra starts never
            // push the count below zero.
            if (pollTimerStopCount > 0)
                pollTimerStopCount--;
            startOrStopPollTimer();
        }
    }

    public void stopPollTimer() {
        synchronized (pollTimer) {
            pollTimerStopCount++;
            // Only the first stop has to stop the timer; later ones find it already stopped.
            if (pollTimerStopCount == 1)
                startOrStopPollTimer();
        }
    }

    /**
     * Returns starting advisory poll delay that the dataprovider expects for the optimial effect from polling. Defaults to 0.
     */
    public long getDefaultPollInterval() {
        return 0;
    }

    public void schedulePoll() {
        if (logger != null)
            logger.finest("Scheduling Poll");

        dataActionQueue.addAction(new PollAction(this));
    }

    public Number getLastUpdatedMarker() {
        return lastUpdatedMarker;
    }

    public void setLastUpdatedMarker(Number marker) {
        // The event is fired only on an actual change, with the previous marker as the old value.
        // Setting the same marker twice notifies once.
        if (!MigUtil.equals(lastUpdatedMarker, marker)) {
            if (logger != null)
                logger.finer("New LastUpdateMarker: " + marker);
            Number old = lastUpdatedMarker;
            lastUpdatedMarker = marker;
            fireLastUpdateMarkerChange(old, marker);
        }
    }

    public boolean getAutoWrite() {
        return autoWrite;
    }

    public void setAutoWrite(boolean enabled) {
        if (autoWrite != enabled) {
            if (logger != null) logger.info("Changed AutoWrite: " + enabled);
            autoWrite = enabled;
        }
    }

    public abstract void reset();

    public void flushAndShutdown(long maxWaitMillis) {
        if (logger != null) logger.info("Starting Flush and Shutdown...");
        // Writing and polling are turned off and the queued actions done before stopping, so no
        // new polls are queued while the thread winds down. join(0) waits without limit, and an
        // interrupt only ends the wait early.
        setAutoWrite(false);
        setPollInterval(-1);
        flush(maxWaitMillis);
        dataActionQueue.stopQueue();

        try {
            dataActionQueue.join(maxWaitMillis);
        } catch (InterruptedException ex) {
        }
        if (logger != null) logger.info("Flush and Shutdown Done.");
    }

    /**
     * Waits for all DataActions at the time of invocation to have been completed, or for the queue to pause on a failed one.
     */
    public void flush() {
        if (logger != null) logger.info("Starting Flushing...");
        dataActionQueue.waitForEmptyQueue(Long.MAX_VALUE);
        if (logger != null) logger.info("Flushing Done.");
    }

    /**
     * Waits max maxWaitMillis for all DataActions at the time of invocation to have been completed.
     *
     * @param maxWaitMillis. The maximum number of millis to wait.
     * @return True if the queue was emptied, false otherwise.
     */
    public boolean flush(long maxWaitMillis) {
        if (logger != null) logger.info("Starting Flushing. Waiting max: " + maxWaitMillis);
        boolean res = dataActionQueue.waitForEmptyQueue(maxWaitMillis);
        if (logger != null) logger.info("Flushing Done.");
        return res;
    }

    /**
     * Returns the current number of actions in the queue.
     *
     * @return The current number of actions in the queue.
     */
    public int getQueueLength() {
        return dataActionQueue.getQueueLength();
    }

    public void addDataAction(DataAction action) {
        if (logger != null) logger.finer("Adding " + action);
        dataActionQueue.addAction(action);
    }

    public void addDataActions(Collection actions) {
        if (logger != null) logger.finer("Adding " + actions.size() + " DataActions.");
        dataActionQueue.addActions(actions);
    }

    public DataAction[] getDataActionsInQueue() {
        return dataActionQueue.getActionsInQueue(COALESCE_NONE);
    }

    /**
     * Returns all the DataActions in the queue, after having coelsced them to the provided coalesceMode.
     *
     * @param coalesceMode
     * @return all the DataActions in the queue.
     */
    public DataAction[] getDataActionsInQueue(int coalesceMode) {
        // Only a mode stronger than the current one is applied; otherwise COALESCE_NONE leaves the
        // queue unchanged.
        return dataActionQueue.getActionsInQueue(coalesceMode > getCoalescingMode() ? coalesceMode : COALESCE_NONE);
    }

    /**
     * Removes dataAction from the queue.
     *
     * @param dataAction The object to remove from the queue.
     * @return true if it was found in the queue, false otherwise.
     */
    public boolean removeDataAction(DataAction dataAction) {
        if (logger != null) logger.finer("Removing " + dataAction);
        return dataActionQueue.removeAction(dataAction);
    }

    public boolean removeAllDataActions() {
        if (logger != null) logger.finer("Removing all DataActions from the queue");
        return dataActionQueue.removeAllActions();
    }

    public DataAction removeFirstDataAction() {
        return dataActionQueue.removeFirstAction();
    }

    public DataAction removeLastDataAction() {
        return dataActionQueue.removeLastAction();
    }

    public DataAction getFirstDataAction() {
        return dataActionQueue.getFirstAction();
    }

    public DataAction getLastDataAction() {
        return dataActionQueue.getLastAction();
    }

    public boolean setPaused(boolean pause) {
        if (logger != null) logger.finer("Paused state set to: " + pause);
        return dataActionQueue.setPaused(pause);
    }

    public boolean getPaused() {
        return dataActionQueue.getPaused();
    }

    /**
     * Waits at most maxWaitMillis for the queue to become idle.
     *
     * @param maxWaitMillis The maximum number of millis to wait.
     * @return True if the queue was idle when the wait ended.
     */
    public boolean waitForIdle(long maxWaitMillis) {
        if (logger != null)
            logger.finer("Waiting for Idle queue. Waiting max: " + maxWaitMillis);

        boolean res = dataActionQueue.waitForIdle(maxWaitMillis);
        if (logger != null)
            logger.finer("Waiting for Idle Done: " + res);
        return res;
    }

    public boolean isReadSupported() {
        return true;
    }

    public boolean isWriteSupported() {
        return true;
    }

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    /**
     * Returns the current number of milliseconds that the thread waits between actions.
     *
     * @return The current number of milliseconds that the thread waits between actions.
     */
    public int getActionDelay() {
        return dataActionQueue.actionDelay;
    }

    /**
     * The number of ms to sleep between actions on the queue. Defaults to 0 ms between actions. Set higher to achieve
     * a less 'greedy' behaviour.
     *
     * @param millis The delay between actions.
     */
    public void setActionDelay(int millis) {
        if (dataActionQueue.actionDelay != millis) {
            if (logger != null)
                logger.finest("Changing 'Action Delay' to " + millis);

            dataActionQueue.actionDelay = millis;
        }
    }

    public int getCoalesceDelay() {
        return dataActionQueue.coalesceDelay;
    }

    /**
     * Set to a value larger than 0 to let the queue do the actions a little 'delayed'. This allows for coalescences to
     * take place should DataActions be added at near intervals.
     *
     * @param millis The delay to wait for data actions to coalesce, from the most recently added data action.
     */
    public void setCoalesceDelay(int millis) {
        if (dataActionQueue.coalesceDelay != millis) {
            if (logger != null)
                logger.finest("Changing 'Coalesce Delay' to " + millis);

            dataActionQueue.coalesceDelay = millis;
        }
    }

    public int getCoalesceMaxDelay() {
        return dataActionQueue.coalesceMaxDelay;
    }

    /**
     * Forces doing of the coalesced operation after maximum delay.
     *
     * @param millis The max delay.
     */
    public void setCoalesceMaxDelay(int millis) {
        if (dataActionQueue.coalesceMaxDelay != millis) {
            if (logger != null)
                logger.finest("Changing 'Coalesce Max Delay' to " + millis);

            dataActionQueue.coalesceMaxDelay = millis;
        }
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Specifies number of times a DataAction should retry, in case of failure. When getRetryCount retries have been made,
     * the queue will be automatically paused.
     *
     * @param count Number of retries after the first attempt.
     */
    public void setRetryCount(int count) {
        retryCount = count;
    }

    public int getRetryDelay() {
        return dataActionQueue.retryDelay;
    }

    /**
     * Number of milliseconds delay between the retries specified by getRetryCount.
     *
     * @param millis The sleep delay between retries.
     */
    public void setRetryDelay(int millis) {
        dataActionQueue.retryDelay = millis;
    }

    /**
     * Polls the dataprovider for data changes. By default this does nothing.
     */
    public void pollUpdates() {
    }

    /**
     * Registers listener for change in value of last update marker, as reported by the DataProvider.
     *
     * @param l
     */
    public void addLastUpdateMarkerListener(PropertyChangeListener l) {
        addLastUpdateMarkerListener(l, false);
    }

    /**
     * Registers listener for change in value of last update marker, as reported by the DataProvider.
     *
     * @param l
     * @param asWeakRef If true the listener will be added as a weak reference.
     */
    public void addLastUpdateMarkerListener(PropertyChangeListener l, boolean asWeakRef) {
        updateMarkerListeners.add(l, asWeakRef);
    }

    public void removeLastUpdateMarkerListener(PropertyChangeListener l) {
        updateMarkerListeners.remove(l);
    }

    private void fireLastUpdateMarkerChange(Number oldMarker, Number newMarker) {
        // The event object is only built when someone listens.
        if (updateMarkerListeners.size() > 0)
            updateMarkerListeners.fireEvent(new PropertyChangeEvent(this, "lastUpdateMarker", oldMarker, newMarker));
    }

    /**
     * Registers listener for change in the queue, involving but not limited to the queue length.
     *
     * @param l
     */
    public void addQueueListener(ChangeListener l) {
        addQueueListener(l, false);
    }

    /**
     * Registers listener for change in the queue, involving but not limited to the queue length.
     *
     * @param l
     * @param asWeakRef If true the listener will be added as a weak reference.
     */
    public void addQueueListener(ChangeListener l, boolean asWeakRef) {
        queueListeners.add(l, asWeakRef);
    }

    public void removeQueueListener(ChangeListener l) {
        queueListeners.remove(l);
    }

    private void fireQueueChange() {
        if (queueListeners.size() > 0)
            queueListeners.fireEvent(new ChangeEvent(this));
    }

    public void addExceptionListener(ExceptionListener l) {
        addExceptionListener(l, false);
    }

    public void addExceptionListener(ExceptionListener l, boolean asWeakRef) {
        sqlExceptionListeners.add(l, asWeakRef);
    }

    public void removeExceptionListener(ExceptionListener l) {
        sqlExceptionListeners.remove(l);
    }

    protected void fireException(String msg, Exception ex) {
        if (sqlExceptionListeners.size() > 0)
            sqlExceptionListeners.fireEvent(new ExceptionEvent(this, msg, ex));
    }

    public void addQueueErrorListener(ExceptionListener l) {
        addQueueErrorListener(l, false);
    }

    public void addQueueErrorListener(ExceptionListener l, boolean asWeakRef) {
        queueErrorListeners.add(l, asWeakRef);
    }

    public void removeQueueErrorListener(ExceptionListener l) {
        queueErrorListeners.remove(l);
    }

    protected void fireQueueError(String msg, Exception ex) {
        if (queueErrorListeners.size() > 0)
            queueErrorListeners.fireEvent(new ExceptionEvent(this, msg, ex));
    }


    /*=========================================================================================
    PollTimer
    =========================================================================================*/

    final class PollTimer extends Timer implements ActionListener {
        public PollTimer(int delay) {
            super(delay, null);
            addActionListener(this);
            setRepeats(true);
        }

        public void actionPerformed(ActionEvent e) {
            // A Swing Timer fires on the event dispatch thread. Ticks while the queue is paused
            // are dropped, not saved up.
            if (!getPaused())
                schedulePoll();
        }
    }

    /*=========================================================================================
    DataActionQueue
    =========================================================================================*/

    private class DataActionQueue extends Thread {
        private final java.util.LinkedList updateQueue = new java.util.LinkedList();
        /**
         * Written by caller threads and read by the queue thread, hence volatile.
         */
        private volatile boolean stop = false;
        private volatile boolean paused = false;
        private volatile int actionDelay = 0;
        private volatile int retryDelay = 100;
        private final Object idleWaiter = new Object();
        private volatile boolean idling = false;

        private volatile int coalesceDelay = 0;
        private volatile int coalesceMaxDelay = 0;

        /**
         * Long.MAX_VALUE means no coalesce deadline is pending.
         */
        private volatile long maxCoalesceAt = Long.MAX_VALUE;
        /**
         * Remaining coalesce wait in ms. The queue thread counts it down in slices, and
         * touchCoalesceDelay resets it.
         */
        private volatile int queueCoalesceWait = 0;

        public DataActionQueue() {
            super("dbconnect_data_sync_queue");
        }

        public void run() {

            while (true) {
                DataAction action = null;

                // Getting one action. If none was found waiting until one has been added (and to handle spurious returns).
                synchronized (updateQueue) {
                    // Both an empty and a paused queue count as idle, so waitForIdle also returns
                    // true while paused with actions queued. This is the only place the thread
                    // returns: once stop is set, it exits the next time nothing is runnable.
                    while (paused || updateQueue.size() == 0) {
                        try {
                            if (stop)
                                return;

                            // Waiters in waitForIdle and flush are woken before this thread blocks, and
                            // idling is cleared as soon as it wakes.
                            idling = true;
                            synchronized (idleWaiter) {
                                idleWaiter.notifyAll();
                            }
                            updateQueue.notifyAll();
                            updateQueue.wait();
                            idling = false;

                        } catch (InterruptedException ex) {
                            // An interrupt is treated as a request to stop.
                            stop = true;
                        }
                    }

                    // If not first action is PollAction, wait for coalescing delay, if any.
                    if (!(updateQueue.getFirst() instanceof PollAction)) {
                        // Gives more actions a chance to coalesce with the head before it runs.
                        // The lock is released during each wait of at most 50 ms, so addAction can
                        // run and reset queueCoalesceWait through touchCoalesceDelay.
                        // maxCoalesceAt caps the total wait. For example, with coalesceDelay 200
                        // and an add every 100 ms, the head waits until adds stop or maxCoalesceAt
                        // passes. A PollAction at the head never waits.
                        while (!paused && queueCoalesceWait > 0 && System.currentTimeMillis() < maxCoalesceAt && !stop) {

                            int waitMillis = Math.min(50, queueCoalesceWait);
                            try {
                                queueCoalesceWait -= waitMillis;
                                updateQueue.wait(waitMillis);
                            } catch (InterruptedException e) {
                                stop = true;
                            }
                        }
                        // The lock was released while waiting: a pause, or the removal of every
                        // action, sends the thread back to wait.
                        if (paused || updateQueue.size() == 0)
                            continue;
                    }
                    // Cleared on every dequeue so the next burst of additions starts a new
                    // max-delay window.
                    maxCoalesceAt = Long.MAX_VALUE;
                    action = (DataAction) updateQueue.removeFirst();
                }

                // Listeners are notified outside the queue lock, on the queue thread.
                fireQueueChange();

                // Notifying that an action was removed.
                synchronized (updateQueue) {
                    // Wakes threads waiting for the queue to shrink, such as waitForEmptyQueue.
                    updateQueue.notifyAll();
                }

                try {

                    DataProvider dataProvider = getDataProvider();
                    // Locking on the dataProvider, so we don't mess other users up.
                    synchronized (dataProvider) {

                        // retriesLeft counts down to 0 and the loop runs while it is >= 0, so
                        // there are retryCount + 1 attempts. For example, retryCount 1 means one
                        // first try and one retry.
                        // A stop does not cut short the action taken: flushAndShutdown stops the queue
                        // with actions in it, and they are done before the thread ends.
                        int retriesLeft = getRetryCount();
                        while (retriesLeft >= 0) {
                            try {
                                // Doing action.
                                if (logger != null) logger.finer("Doing Action: " + action);
                                action.doAction(dataProvider);


                                // Setting the target version on the queued actions for the same ID.
                                synchronized (updateQueue) {
                                    // Locks are taken here in the order dataProvider, then
                                    // updateQueue. After a successful action, every queued action
                                    // with the same ID is given the provider's read target version
                                    // for that ID.
                                    Object id = action.getID();
                                    Iterator it = updateQueue.iterator();
                                    while (it.hasNext()) {
                                        DataAction da = (DataAction) it.next();
                                        if (da.getID().equals(id))
                                            da.setTargetVersion(dataProvider.getReadTargetVersion(action.getID()));
                                    }
                                }


                                break;


                            } catch (Exception ex) {
                                // In case paused in another thread, don't redo.
                                // Counting down retries.
                                if (!paused && retriesLeft != 0) {
                                    // A pause from another thread ends retrying at once, as does
                                    // reaching zero retries left.
                                    if (retryDelay > 0)
                                        try {
                                            sleep(retryDelay);
                                        } catch (InterruptedException e) {
                                            stop = true;
                                            break;
                                        }
                                    retriesLeft--;
                                    if (logger != null) logger.fine("Redoing Action: " + action);
                                    continue;
                                }

                                // Pausing the queue and putting the action back first, then rethrowing so the error is reported.
                                synchronized (updateQueue) {
                                    // Pausing under the same lock as addFirst keeps this thread
                                    // from taking the failed action again. The action stays at the
                                    // head and runs first once the queue is unpaused.
                                    setPaused(true);
                                    updateQueue.addFirst(action);
                                }
                                fireQueueChange();
                                synchronized (updateQueue) {
                                    updateQueue.notifyAll();
                                }

                                // Rethrown to the outer catch.
                                throw ex;

                            }
                        }

                        // The delay is taken while the dataProvider lock is still held, so other
                        // users of the provider wait too.
                        if (actionDelay > 0) {
                            try {
                                sleep(actionDelay);
                            } catch (InterruptedException e) {
                                stop = true;
                            }
                        }
                    }


                } catch (Exception ex) {
                    // Reached after the failed action was put back and the queue paused. The count
                    // in the message is the current setting, not the attempts made.
                    String err = "Queue DataAction Failed after " + getRetryCount() + " retries. Queue Paused.";
                    if (logger != null)
                        logger.log(Level.WARNING, err, ex);
                    fireException(err, ex);
                    fireQueueError(err, ex);
                }

            }
        }

        /**
         * Adds an action to the queue, coalescing it according to the current coalescing mode.
         *
         * @param action
         */
        private void addAction(DataAction action) {
            if (!LicenseValidator.a("D") && demoTransactionCount++ > 1000)
                throw new IllegalAccessError("Demo Transaction count (1000) reached!");


            // For safety, explicitly synchronizing.
            synchronized (updateQueue) {
                checkStopped();

                // The size after adding is compared with before: equal means exactly one queued
                // action was merged away.
                int before = updateQueue.size();
                // In adjacent mode, a new action that can coalesce with the tail replaces it, so
                // the newer action is kept at the end.
                if (getCoalescingMode() == COALESCE_ADJACENT && updateQueue.size() > 0 && action.canCoalesce((DataAction) updateQueue.getLast()))
                    updateQueue.removeLast();

                updateQueue.add(action);

                // Reorder mode compares only the new action, at index size - 1, with the older
                // ones.
                if (getCoalescingMode() == COALESCE_REORDER)
                    coalesceQueueReorder(updateQueue.size() - 1);

                // Restarting the coalesce delay if the queue was empty or an action was coalesced.
                if (updateQueue.size() == 1 || before == updateQueue.size())
                    touchCoalesceDelay();
            }
            fireQueueChange();

            // Notifying any sleeping thread that a new action was added.
            synchronized (updateQueue) {
                updateQueue.notifyAll();
            }
        }

        private void addActions(Collection dataActions) {
            synchronized (updateQueue) {
                checkStopped();

                // Coalescing starts at the first newly added element. When the queue was empty,
                // before is 0 and no coalescing is done.
                int before = updateQueue.size();
                updateQueue.addAll(dataActions);
                coalesceQueue(getCoalescingMode(), before);

                // Restarting the coalesce delay if the queue was empty or actions were coalesced.
                if (updateQueue.size() == 1 || before == updateQueue.size()) {
                    touchCoalesceDelay();
                }
            }
            fireQueueChange();

            // Notifying any sleeping thread that a new action was added.
            synchronized (updateQueue) {
                updateQueue.notifyAll();
            }
        }

        private void touchCoalesceDelay() {
            queueCoalesceWait = coalesceDelay;
            // Only the first touch after a dequeue sets the deadline, so later additions extend
            // the wait but never move the deadline. For example, with coalesceMaxDelay 1000, the
            // head runs about 1000 ms after the first add of a burst, however often actions keep
            // arriving.
            if (maxCoalesceAt == Long.MAX_VALUE && coalesceMaxDelay > 0)
                maxCoalesceAt = System.currentTimeMillis() + coalesceMaxDelay;
        }

        private void cancelCoalesceDelay() {
            queueCoalesceWait = 0;
            maxCoalesceAt = Long.MAX_VALUE;
        }

        /**
         * Removes dataAction from the queue.
         *
         * @param dataAction The object to remove from the queue.
         * @return true if it was found in the queue, false otherwise.
         */
        private boolean removeAction(DataAction dataAction) {
            boolean result = false;
            synchronized (updateQueue) {
                checkStopped();
                // Matches by equals; returns false when the action is not queued.
                result = updateQueue.remove(dataAction);
            }

            if (result)
                fireQueueChange();

            // Notifying that an action was removed.
            synchronized (updateQueue) {
                updateQueue.notifyAll();
            }
            return result;
        }

        /**
         * Coalesces all items in the queue according to the supplied mode.
         *
         * @param mode The coalescence mode to apply.
         */
        private void coalesceQueue(int mode, int addedIndex) {
            if (mode == COALESCE_REORDER) {
                coalesceQueueReorder(addedIndex);
            } else if (mode == COALESCE_ADJACENT) {
                coalesceQueueAdjacent(addedIndex);
            }
        }

        /**
         * Removes all coalescable items from queue according to DataAction.canCoalesce. Note: the "added" item is for performance optimization,
         * and should not be used for anything else.
         *
         * @param addedIndex the index that was recently added. This is the index from where to start.
         */
        private void coalesceQueueReorder(int addedIndex) {
            // Traverse forward looking for coalescable ones.
            if (addedIndex != 0 && updateQueue.size() > 1) {
                // Each element from addedIndex on is compared with the older elements before
                // addedIndex, nearest first, and the first older match is removed. The forward
                // iterator is recreated after a removal because a change made through backIter
                // invalidates it. If addedIndex is 0 or the queue holds one element, there is
                // nothing older to compare with. addAction passes size - 1, so only the new action
                // is checked, against every queued one.
                ListIterator forwardIter = updateQueue.listIterator(addedIndex);
                while (forwardIter.hasNext()) {
                    DataAction newDA = (DataAction) forwardIter.next();

                    ListIterator backIter = updateQueue.listIterator(addedIndex);
                    while (backIter.hasPrevious()) {
                        DataAction oldDA = (DataAction) backIter.previous();

                        if (newDA.canCoalesce(oldDA)) {
                            backIter.remove();
                            forwardIter = updateQueue.listIterator(addedIndex);
                            break;
                        }

                    }
                }
            }
        }

        /**
         * Removes all coalescable adjacent items from queue according to DataAction.canCoalesce. Note: the "added" item is for performance optimization,
         * and should not be used for anything else.
         *
         * @param addedIndex the index that was recently added. This is the index from where to start.
         */
        private void coalesceQueueAdjacent(int addedIndex) {
            if (addedIndex != 0 && updateQueue.size() > 1) {

                // Traverse from the element before the added index, so the old tail is compared too.
                ListIterator it = updateQueue.listIterator(addedIndex - 1);
                // When a pair can coalesce, the older element of the pair is removed, as addAction
                // does. The newer one is kept and compared with its next neighbour.
                DataAction older = (DataAction) it.next();
                while (it.hasNext()) {
                    DataAction newer = (DataAction) it.next();
                    if (newer.canCoalesce(older)) {
                        it.previous();
                        it.previous();
                        it.remove();
                        it.next();
                    }
                    older = newer;
                }
            }
        }

        /**
         * Removes all actions from the queue.
         *
         * @return true if the queue wasn't empty.
         */
        private boolean removeAllActions() {
            synchronized (updateQueue) {
                checkStopped();

                if (updateQueue.size() == 0)
                    return false;

                updateQueue.clear();
            }
            fireQueueChange();

            // Notifying that an action was removed.
            synchronized (updateQueue) {
                updateQueue.notifyAll();
            }
            return true;
        }

        /**
         * Stops the thread.
         */
        private void stopQueue() {
            synchronized (updateQueue) {
                cancelCoalesceDelay();
                // Also stops any further additions, since checkStopped throws from now on.
                stop = true;

                updateQueue.notifyAll();
            }
        }

        /**
         * Sets the pause state of the queue.
         *
         * @param pause The pause state.
         * @return old pause state.
         */
        private boolean setPaused(boolean pause) {
            // For safety, explicitly synchronizing.
            synchronized (updateQueue) {
                // Returns the previous state in both branches: !pause when it changed, pause when
                // it was already that.
                if (paused != pause) {
                    paused = pause;

                    updateQueue.notifyAll();
                    return !pause;
                }
                return pause;
            }
        }

        /**
         * Returns the paused state of the queue.
         *
         * @return The current paused state.
         */
        private boolean getPaused() {
            synchronized (updateQueue) {
                return paused;
            }
        }


        /**
         * Unpauses the queue and waits at most maxWaitMillis for it to become empty and its last action done, or for it to pause
         * again, then restores the pause state unless the queue paused meanwhile.
         *
         * @param maxWaitMillis The maximum number of millis to wait.
         * @return True if the queue was empty when the wait ended.
         */
        private boolean waitForEmptyQueue(long maxWaitMillis) {
            // A sum past Long.MAX_VALUE, as for flush(), means no limit.
            long lastExit = System.currentTimeMillis() + maxWaitMillis;
            if (lastExit < 0)
                lastExit = Long.MAX_VALUE;
            synchronized (updateQueue) {
                // The queue is unpaused and any coalesce delay dropped so queued actions run now.
                // The wait ends when the queue pauses again, as it does after a failed action;
                // that pause stays, else the caller's pause state is restored.
                boolean oldPaused = getPaused();
                setPaused(false);
                cancelCoalesceDelay();

                while (!stop && !paused && (updateQueue.size() != 0 || !idling)) {
                    long waitMillis = lastExit - System.currentTimeMillis();
                    if (waitMillis <= 0)
                        break;
                    try {
                        updateQueue.wait(waitMillis);
                    } catch (InterruptedException e) {
                        stop = true;
                    }
                }
                final boolean reachedZero = updateQueue.size() == 0;
                if (!paused)
                    setPaused(oldPaused);
                return reachedZero;
            }
        }

        /**
         * Waits until the queue thread is idle, it is stopped, it is interrupted or maxWaitMillis has passed.
         * Note that this method returns true as soon as the queue is emptied.
         *
         * @param maxWaitMillis The maximum number of millis to wait.
         * @return The idle state when the wait ended.
         */
        private boolean waitForIdle(long maxWaitMillis) {
            long lastExit = System.currentTimeMillis() + maxWaitMillis;
            synchronized (idleWaiter) {
                while (!idling && !stop) {
                    // Dropping the coalesce delay on each pass lets the thread run waiting actions
                    // instead of holding them back.
                    cancelCoalesceDelay();
                    long waitMillis = lastExit - System.currentTimeMillis();
                    if (waitMillis <= 0)
                        break;
                    try {
                        idleWaiter.wait(waitMillis);
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait and reports the idle state at that moment.
                        return idling;
                    }
                }
            }
            return idling;
        }

        private void checkStopped() {
            // Adding or removing actions after stopQueue throws IllegalStateException.
            if (stop)
                throw new IllegalStateException("Can't add Actions for a shut down thread!");
        }

        private DataAction[] getActionsInQueue(int coalesceMode) {
            synchronized (updateQueue) {
                // The live queue is coalesced before it is copied, so asking for a stronger mode
                // also merges the queued actions themselves.
                if (updateQueue.size() > 1)
                    coalesceQueue(coalesceMode, 1);
                return (DataAction[]) updateQueue.toArray(new DataAction[updateQueue.size()]);
            }
        }

        private int getQueueLength() {
            synchronized (updateQueue) {
                return updateQueue.size();
            }
        }

        private DataAction removeFirstAction() {
            synchronized (updateQueue) {
                // Returns null rather than throwing on an empty queue.
                return updateQueue.size() > 0 ? (DataAction) updateQueue.removeFirst() : null;
            }
        }

        private DataAction removeLastAction() {
            synchronized (updateQueue) {
                return updateQueue.size() > 0 ? (DataAction) updateQueue.removeLast() : null;
            }
        }

        private DataAction getLastAction() {
            synchronized (updateQueue) {
                return updateQueue.size() > 0 ? (DataAction) updateQueue.getLast() : null;
            }
        }

        private DataAction getFirstAction() {
            synchronized (updateQueue) {
                return updateQueue.size() > 0 ? (DataAction) updateQueue.getFirst() : null;
            }
        }
    }

}
