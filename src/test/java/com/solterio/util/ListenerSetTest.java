/*
 * Tests ListenerSet, which dispatches an event to the matching method of each registered listener.
 * The first test covers adding the same listener twice, the ignore switch, removal, and a second
 * listener type. The second test checks that a weakly held listener is dropped once it is garbage
 * collected, while a held one stays.
 */
package com.solterio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListenerSetTest
{
	@Test
	void fireEventCallsTheListenersMethodForTheEventUnlessIgnored()
	{
		ListenerSet set = new ListenerSet(PropertyChangeListener.class);
		List<Object> got = new ArrayList<>();
		PropertyChangeListener l = got::add;
		set.add(l, false);
		// The same listener added again, this time weakly, still receives only one call per event,
		// as the single recorded event shows.
		set.add(l, true);

		PropertyChangeEvent e = new PropertyChangeEvent(this, "p", null, "v");
		set.fireEvent(e);
		set.setIgnoreEvents(true);
		set.fireEvent(e);
		set.setIgnoreEvents(false);
		set.remove(l);
		set.fireEvent(e);

		// Exactly one event arrives, so the duplicate add, the ignore switch and the removal all
		// held.
		assertEquals(List.of(e), got);

		ListenerSet exceptions = new ListenerSet(ExceptionListener.class);
		List<Object> reported = new ArrayList<>();
		ExceptionListener el = reported::add;
		exceptions.add(el, false);
		ExceptionEvent ee = new ExceptionEvent(this, "failed", new Exception());
		// The same fireEvent call reaches ExceptionListener, a different listener interface.
		exceptions.fireEvent(ee);
		assertEquals(List.of(ee), reported);
	}

	@Test
	void weakListenerStaysWhileHeldAndIsSkippedOnceCollected() throws InterruptedException
	{
		ListenerSet set = new ListenerSet(PropertyChangeListener.class);
		List<Object> got = new ArrayList<>();
		PropertyChangeListener held = got::add;
		set.add(held, true);
		WeakReference<PropertyChangeListener> dropped = addUnheld(set);

		// The loop tries up to 100 collections, about a second in all. The test fails if the
		// unheld listener survives them.
		for (int i = 0; i < 100 && dropped.get() != null; i++) {
			System.gc();
			Thread.sleep(10);
		}

		// The collected entry no longer counts in size or shows in iteration.
		assertEquals(1, set.size());
		assertSame(held, set.iterator().next());
		set.fireEvent(new PropertyChangeEvent(this, "p", null, null));
		assertEquals(1, got.size());
	}

	/**
	 * Only a weak reference is returned, so nothing in the test keeps the listener strongly
	 * reachable after this frame ends.
	 */
	private static WeakReference<PropertyChangeListener> addUnheld(ListenerSet set)
	{
		// An anonymous class, not a lambda: a lambda that captures nothing may be a cached instance.
		PropertyChangeListener l = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
			}
		};
		set.add(l, true);
		return new WeakReference<>(l);
	}
}
