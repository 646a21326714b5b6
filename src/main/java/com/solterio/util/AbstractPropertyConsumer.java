package com.solterio.util;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Base of objects whose data are properties: values under keys, each with an adjusting flag, set
 * silently or with a change event, and a last-modified time.
 */
public abstract class AbstractPropertyConsumer implements PropertyConsumer
{
	/** The time of the last change in milliseconds, a <code>Long</code>. */
	public static final PropertyKey PROP_LAST_MODIFIED = PropertyKey.getKey("lastModified", Long.class);

	private final HashMap properties = new HashMap(16);

	private final HashSet adjustingKeys = new HashSet(4);

// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------

	/**
	 * The last-modified time is now unless <code>properties</code> holds one.
	 * @param properties The properties, copied; or <code>null</code>.
	 */
	protected AbstractPropertyConsumer(Map properties)
	{
		setLastModified(System.currentTimeMillis());
		if (properties != null)
			this.properties.putAll(properties);
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public synchronized Object getProperty(PropertyKey key)
	{
		return properties.get(key);
	}

	public synchronized void setPropertySilent(PropertyKey key, Object value, Boolean adjusting)
	{
		properties.put(key, value);
		if (adjusting != null) {
			if (adjusting.booleanValue())
				adjustingKeys.add(key);
			else
				adjustingKeys.remove(key);
		}
	}

	/**
	 * Sets a property and, if the value or the adjusting flag changes, sets the last-modified time to
	 * now and fires a <code>PropertyChangeEvent</code> named as the key.
	 * @param key The key.
	 * @param value The new value. May be <code>null</code>.
	 * @param adjusting Whether the value is still adjusting (e.g. during a drag), or
	 * <code>null</code> to leave that as is.
	 */
	public void setProperty(PropertyKey key, Object value, Boolean adjusting)
	{
		Object old;
		synchronized (this) {
			old = properties.get(key);
			if (MigUtil.equals(old, value) && (adjusting == null || adjusting.booleanValue() == adjustingKeys.contains(key)))
				return;
			setPropertySilent(key, value, adjusting);
			setLastModified(System.currentTimeMillis());
		}
		firePropertyChange(new PropertyChangeEvent(this, key.getName(), old, value));
	}

	/**
	 * @param key The key.
	 * @return If the property under <code>key</code> was last set as still adjusting.
	 */
	public synchronized boolean isAdjusting(PropertyKey key)
	{
		return adjustingKeys.contains(key);
	}

	/**
	 * @param millis The time of the last change, stored under {@link #PROP_LAST_MODIFIED}.
	 */
	public void setLastModified(long millis)
	{
		setPropertySilent(PROP_LAST_MODIFIED, Long.valueOf(millis), null);
	}

	/**
	 * Called, outside any lock, by {@link #setProperty} for a change.
	 * @param e The event; its source is this object.
	 */
	protected abstract void firePropertyChange(PropertyChangeEvent e);
}
