package com.solterio.util;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;

/**
 * A set of listeners of one type, each held strongly or through a weak reference. A weakly held
 * listener is dropped once it is garbage collected. Events are fired to a snapshot, so listeners
 * may be added or removed while an event is fired.
 */
public class ListenerSet
{
	private final Class listenerType;

	/** The listeners or <code>WeakReference</code>s to them. Replaced, never changed, on add and remove. */
	private volatile Object[] entries = new Object[0];

	private volatile boolean ignoreEvents = false;

// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------

	/**
	 * @param listenerType The listener interface, e.g. <code>PropertyChangeListener.class</code>.
	 */
	public ListenerSet(Class listenerType)
	{
		this.listenerType = listenerType;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	/**
	 * Adds a listener if it is not in the set already.
	 * @param l The listener.
	 * @param weak If <code>true</code> the set holds <code>l</code> through a weak reference, so it
	 * does not keep <code>l</code> from being collected.
	 */
	public synchronized void add(Object l, boolean weak)
	{
		if (indexOf(l) != -1)
			return;

		ArrayList list = liveEntries();
		list.add(weak ? new WeakReference(l) : l);
		entries = list.toArray();
	}

	/**
	 * @param l The listener to remove.
	 */
	public synchronized void remove(Object l)
	{
		ArrayList list = liveEntries();
		for (int i = 0; i < list.size(); i++) {
			if (get(list.get(i)) == l) {
				list.remove(i);
				break;
			}
		}
		entries = list.toArray();
	}

	/**
	 * @return The number of listeners not yet collected.
	 */
	public synchronized int size()
	{
		entries = liveEntries().toArray();
		return entries.length;
	}

	/**
	 * @return An iterator over a snapshot of the listeners not yet collected.
	 */
	public Iterator iterator()
	{
		Object[] snapshot = entries;
		ArrayList list = new ArrayList(snapshot.length);
		for (int i = 0; i < snapshot.length; i++) {
			Object l = get(snapshot[i]);
			if (l != null)
				list.add(l);
		}
		return list.iterator();
	}

	/**
	 * @param b If <code>true</code>, {@link #fireEvent(EventObject)} does nothing until this is set to
	 * <code>false</code> again.
	 */
	public void setIgnoreEvents(boolean b)
	{
		ignoreEvents = b;
	}

	/**
	 * Calls, on each listener, the method of the listener type that takes one parameter of the
	 * event's type, e.g. <code>propertyChange</code> for a <code>PropertyChangeEvent</code>.
	 * @param e The event.
	 * @throws IllegalArgumentException If the listener type has no such method.
	 */
	public void fireEvent(EventObject e)
	{
		if (ignoreEvents)
			return;

		Method method = findMethod(e.getClass());
		Object[] args = new Object[] {e};
		for (Iterator it = iterator(); it.hasNext();) {
			try {
				method.invoke(it.next(), args);
			} catch (InvocationTargetException ex) {
				Throwable cause = ex.getCause();
				if (cause instanceof RuntimeException)
					throw (RuntimeException) cause;
				if (cause instanceof Error)
					throw (Error) cause;
				throw new RuntimeException(cause);
			} catch (IllegalAccessException ex) {
				throw new RuntimeException(ex);
			}
		}
	}

	private Method findMethod(Class eventClass)
	{
		Method[] methods = listenerType.getMethods();
		for (int i = 0; i < methods.length; i++) {
			Class[] params = methods[i].getParameterTypes();
			if (params.length == 1 && params[0].isAssignableFrom(eventClass))
				return methods[i];
		}
		throw new IllegalArgumentException(listenerType.getName() + " has no method that takes " + eventClass.getName());
	}

	private int indexOf(Object l)
	{
		for (int i = 0; i < entries.length; i++) {
			if (get(entries[i]) == l)
				return i;
		}
		return -1;
	}

	/** @return The entries whose listener is not collected. */
	private ArrayList liveEntries()
	{
		ArrayList list = new ArrayList(entries.length + 1);
		for (int i = 0; i < entries.length; i++) {
			if (get(entries[i]) != null)
				list.add(entries[i]);
		}
		return list;
	}

	private static Object get(Object entry)
	{
		return entry instanceof WeakReference ? ((WeakReference) entry).get() : entry;
	}
}
