package com.solterio.calendar.activity;

import com.solterio.util.PropertyConsumer;
import com.solterio.util.PropertyKey;
import com.solterio.util.dates.TimeSpan;

/**
 * An activity in the calendar. All its data, among them its id, date range and category ids, are
 * properties under the keys of {@link AbstractActivity}.
 */
public interface Activity extends PropertyConsumer, TimeSpan
{
	/**
	 * Sets a property and, if the value or the adjusting flag changes, fires a
	 * <code>PropertyChangeEvent</code> named as the key to the depositories that hold this activity.
	 * @param adjusting Whether the value is still adjusting, or <code>null</code> to leave that as is.
	 */
	public void setProperty(PropertyKey key, Object value, Boolean adjusting);

	public boolean isAdjusting(PropertyKey key);
}
