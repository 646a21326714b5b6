package com.solterio.util;

import java.util.HashMap;

/**
 * A {@link PropertyConsumer} that is a plain map from {@link PropertyKey} to value. It has no
 * listeners, so setting a property is always silent.
 */
public class PropertyConsumerMap extends HashMap implements PropertyConsumer
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param initialCapacity The initial capacity of the map.
	 */
	public PropertyConsumerMap(int initialCapacity)
	{
		super(initialCapacity);
	}

	public Object getProperty(PropertyKey key)
	{
		return get(key);
	}

	public void setPropertySilent(PropertyKey key, Object value, Boolean adjusting)
	{
		put(key, value);
	}
}
