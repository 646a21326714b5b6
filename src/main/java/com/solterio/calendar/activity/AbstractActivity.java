package com.solterio.calendar.activity;

import com.solterio.util.AbstractPropertyConsumer;
import com.solterio.util.ListenerSet;
import com.solterio.util.PropertyKey;
import com.solterio.util.dates.ImmutableDateRange;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

/**
 * Base of activities, with the property keys of the activity's data. Property changes go to the
 * depositories that hold the activity.
 */
public abstract class AbstractActivity extends AbstractPropertyConsumer implements Activity
{
	/** The id (any <code>Object</code>). Depositories tell activities apart by it. */
	public static final PropertyKey PROP_ID = PropertyKey.getKey("id");

	/** The date range of the activity, an <code>ImmutableDateRange</code>. */
	public static final PropertyKey BASE_DATE_RANGE = PropertyKey.getKey("baseDateRange", ImmutableDateRange.class);

	/**
	 * The date range the activity affects, an <code>ImmutableDateRange</code>. When not set it is the
	 * {@link #BASE_DATE_RANGE}.
	 */
	public static final PropertyKey PROP_AFFECTED_DATE_RANGE = PropertyKey.getKey("affectedDateRange", ImmutableDateRange.class);

	/**
	 * The recurrence of the activity. Whoever sets it also sets {@link #PROP_AFFECTED_DATE_RANGE} to
	 * the range its occurrences cover.
	 */
	public static final PropertyKey PROP_RECURRENCE = PropertyKey.getKey("recurrence");

	/** The ids of the categories the activity is in, an <code>Object[]</code>. */
	public static final PropertyKey PROP_CATEGORY_IDS = PropertyKey.getKey("categoryIds", Object[].class);

	private final ListenerSet changeListeners = new ListenerSet(PropertyChangeListener.class);

// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------

	/**
	 * @param properties The properties, copied; or <code>null</code>.
	 */
	protected AbstractActivity(Map properties)
	{
		super(properties);
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public Object getProperty(PropertyKey key)
	{
		Object value = super.getProperty(key);
		return value == null && key == PROP_AFFECTED_DATE_RANGE ? super.getProperty(BASE_DATE_RANGE) : value;
	}

	protected void firePropertyChange(PropertyChangeEvent e)
	{
		changeListeners.fireEvent(e);
	}

	/** For the depositories that hold this activity. */
	void addPropertyChangeListener(PropertyChangeListener l)
	{
		changeListeners.add(l, false);
	}

	void removePropertyChangeListener(PropertyChangeListener l)
	{
		changeListeners.remove(l);
	}
}
