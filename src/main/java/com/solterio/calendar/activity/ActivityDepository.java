package com.solterio.calendar.activity;

import com.solterio.calendar.activity.iofilter.ActivitySubscription;
import com.solterio.util.ListenerSet;
import com.solterio.util.dates.TimeSpan;
import com.solterio.util.dates.TimeSpanListEvent;
import com.solterio.util.dates.TimeSpanListListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The activities of one context, by id. Changes are made through a broker (the object that makes
 * them, e.g. a synchronizer) and a type code, and the listeners hear of them at once, on the thread
 * that made them: list changes as a <code>TimeSpanListEvent</code> with that type code, and property
 * changes of the activities as the activities' <code>PropertyChangeEvent</code>s.
 */
public class ActivityDepository
{
	private static final HashMap INSTANCES = new HashMap();

	/** Id to Activity, in the order added. */
	private final LinkedHashMap activities = new LinkedHashMap();

	private final ArrayList subscriptions = new ArrayList();

	private final ListenerSet propertyListeners = new ListenerSet(PropertyChangeListener.class);

	private final ListenerSet depositoryListeners = new ListenerSet(TimeSpanListListener.class);

	/** Added to every activity held, to pass its property changes on. */
	private final PropertyChangeListener activityListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent e)
		{
			propertyListeners.fireEvent(e);
		}
	};

// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------

	private ActivityDepository()
	{
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	/**
	 * @return The depository of the default context.
	 */
	public static ActivityDepository getInstance()
	{
		return getInstance(null);
	}

	/**
	 * @param context The context, or <code>null</code> for the default one.
	 * @return The one depository of <code>context</code>, created on the first call.
	 */
	public static synchronized ActivityDepository getInstance(Object context)
	{
		ActivityDepository dep = (ActivityDepository) INSTANCES.get(context);
		if (dep == null) {
			dep = new ActivityDepository();
			INSTANCES.put(context, dep);
		}
		return dep;
	}

	/**
	 * @param id The id.
	 * @return The activity with that id, or <code>null</code>.
	 */
	public synchronized Activity getActivity(Object id)
	{
		return (Activity) activities.get(id);
	}

	/**
	 * @return The activities held, in the order added. The demo calendars show them.
	 */
	public synchronized Activity[] getActivities()
	{
		return (Activity[]) activities.values().toArray(new Activity[activities.size()]);
	}

	/**
	 * Adds an activity. One with the same id is replaced.
	 * @param act The activity.
	 * @param broker The object that adds it, the source of the event. <code>null</code> means this depository.
	 * @param type The type code of the <code>TimeSpanListEvent</code> fired.
	 */
	public void addBrokedActivity(Activity act, Object broker, int type)
	{
		addBrokedActivities(Collections.singletonList(act), broker, type);
	}

	/**
	 * Adds activities, replacing those with the same ids, and fires one <code>TimeSpanListEvent</code> for them.
	 * @param acts The activities.
	 * @param broker The object that adds them, the source of the event. <code>null</code> means this depository.
	 * @param type The type code of the event.
	 */
	public void addBrokedActivities(Collection acts, Object broker, int type)
	{
		synchronized (this) {
			for (Iterator it = acts.iterator(); it.hasNext();) {
				Activity act = (Activity) it.next();
				Activity old = (Activity) activities.put(act.getProperty(AbstractActivity.PROP_ID), act);
				if (old != act) {
					listen(old, false);
					listen(act, true);
				}
			}
		}
		fireListEvent(broker, type, acts);
	}

	/**
	 * Removes the activity with the id of <code>act</code>, if there is one.
	 * @param act An activity with the id to remove; it need not be the one held.
	 * @param type The type code of the <code>TimeSpanListEvent</code> fired for the removed activity.
	 */
	public void removeBrokedActivity(Activity act, int type)
	{
		Activity old;
		synchronized (this) {
			old = (Activity) activities.remove(act.getProperty(AbstractActivity.PROP_ID));
			listen(old, false);
		}
		if (old != null)
			fireListEvent(null, type, Collections.singletonList(old));
	}

	/**
	 * @return The subscriptions, the date ranges whose activities are wanted.
	 */
	public synchronized ActivitySubscription[] getSubscriptions()
	{
		return (ActivitySubscription[]) subscriptions.toArray(new ActivitySubscription[subscriptions.size()]);
	}

	public synchronized void addSubscription(ActivitySubscription s)
	{
		subscriptions.add(s);
	}

	public synchronized void removeSubscription(ActivitySubscription s)
	{
		subscriptions.remove(s);
	}

	/**
	 * @param l Hears the property changes of the activities held.
	 * @param weak If the listener is held through a weak reference.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l, boolean weak)
	{
		propertyListeners.add(l, weak);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		propertyListeners.remove(l);
	}

	/**
	 * @param l Hears of activities added and removed.
	 * @param weak If the listener is held through a weak reference.
	 */
	public void addDepositoryListener(TimeSpanListListener l, boolean weak)
	{
		depositoryListeners.add(l, weak);
	}

	public void removeDepositoryListener(TimeSpanListListener l)
	{
		depositoryListeners.remove(l);
	}

	private void listen(Activity act, boolean add)
	{
		if (act instanceof AbstractActivity) {
			if (add)
				((AbstractActivity) act).addPropertyChangeListener(activityListener);
			else
				((AbstractActivity) act).removePropertyChangeListener(activityListener);
		}
	}

	private void fireListEvent(Object broker, int type, Collection acts)
	{
		TimeSpan[] spans = (TimeSpan[]) acts.toArray(new TimeSpan[acts.size()]);
		depositoryListeners.fireEvent(new TimeSpanListEvent(broker != null ? broker : this, spans, type));
	}
}
