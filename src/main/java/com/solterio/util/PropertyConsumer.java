package com.solterio.util;

/**
 * Something that holds properties under {@link PropertyKey}s.
 */
public interface PropertyConsumer
{
	/**
	 * @param key The key.
	 * @return The value for <code>key</code>, or <code>null</code> if none is set.
	 */
	public Object getProperty(PropertyKey key);

	/**
	 * Sets a property without firing a change event.
	 * @param key The key.
	 * @param value The new value. May be <code>null</code>.
	 * @param adjusting Whether the value is still adjusting, or <code>null</code> to leave that as is.
	 */
	public void setPropertySilent(PropertyKey key, Object value, Boolean adjusting);
}
