/*
 * Checks a named ActivityDepository keyed by activity id. A second activity with an id already
 * held replaces the first. Each add or remove fires a list event at once, whose source and type
 * are the ones passed to that call. Property changes reach the depository's listeners only from
 * the activity it currently holds.
 */
package com.solterio.calendar.activity;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.solterio.util.PropertyConsumerMap;
import com.solterio.util.dates.TimeSpanListEvent;
import com.solterio.util.dates.TimeSpanListListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ActivityDepositoryTest
{
	private static DefaultActivity activity(Object id)
	{
		PropertyConsumerMap map = new PropertyConsumerMap(4);
		map.setPropertySilent(AbstractActivity.PROP_ID, id, null);
		return new DefaultActivity(map);
	}

	@Test
	void replacesAndRemovesByIdFiringAtOnceWithTheBrokersType()
	{
		ActivityDepository dep = ActivityDepository.getInstance("ActivityDepositoryTest");
		List<TimeSpanListEvent> listEvents = new ArrayList<>();
		List<PropertyChangeEvent> propEvents = new ArrayList<>();
		TimeSpanListListener ll = listEvents::add;
		PropertyChangeListener pl = propEvents::add;
		dep.addDepositoryListener(ll, false);
		dep.addPropertyChangeListener(pl, false);

		DefaultActivity first = activity("x"), second = activity("x");
		dep.addBrokedActivity(first, this, 3);
		// The same id "x" replaces first. The second list event carries this call's source and
		// type 0, not the 3 of the first add.
		dep.addBrokedActivity(second, this, 0);
		assertSame(second, dep.getActivity("x"));
		assertEquals(2, listEvents.size());
		assertSame(this, listEvents.get(1).getSource());
		assertEquals(0, listEvents.get(1).getType());
		assertArrayEquals(new Object[] {second}, listEvents.get(1).getTimeSpans());

		// first is no longer held, so its change must not reach the property listener; only
		// second's change below counts.
		first.setProperty(AbstractActivity.PROP_RECURRENCE, "replaced", null);
		second.setProperty(AbstractActivity.PROP_RECURRENCE, "daily", Boolean.TRUE);
		assertEquals(1, propEvents.size());
		assertSame(second, propEvents.get(0).getSource());
		assertEquals(AbstractActivity.PROP_RECURRENCE.getName(), propEvents.get(0).getPropertyName());

		// A new activity with only the same id removes the held one. The event lists second, the
		// stored instance, and carries the type 4 of this call.
		dep.removeBrokedActivity(activity("x"), 4);
		assertNull(dep.getActivity("x"));
		assertEquals(4, listEvents.get(2).getType());
		assertArrayEquals(new Object[] {second}, listEvents.get(2).getTimeSpans());
		// Once removed, second no longer forwards its changes, so the count stays at 1.
		second.setProperty(AbstractActivity.PROP_RECURRENCE, "weekly", null);
		assertEquals(1, propEvents.size());
	}
}
