package com.solterio.util;

import java.util.HashMap;

/**
 * A map with two keys: a map from the first key to maps from the second key to the value.
 */
public class HashMapMap
{
	private final HashMap outer;

	private final int innerCapacity;

	private final float innerLoadFactor;

	/**
	 * @param capacity The initial capacity of the map of first keys.
	 * @param loadFactor The load factor of the map of first keys.
	 * @param innerCapacity The initial capacity of each map of second keys.
	 * @param innerLoadFactor The load factor of each map of second keys.
	 */
	public HashMapMap(int capacity, float loadFactor, int innerCapacity, float innerLoadFactor)
	{
		outer = new HashMap(capacity, loadFactor);
		this.innerCapacity = innerCapacity;
		this.innerLoadFactor = innerLoadFactor;
	}

	/**
	 * @return The value for the two keys, or <code>null</code> if none is set.
	 */
	public synchronized Object get(Object key1, Object key2)
	{
		HashMap inner = (HashMap) outer.get(key1);
		return inner != null ? inner.get(key2) : null;
	}

	/**
	 * @return The value the two keys had before, or <code>null</code>.
	 */
	public synchronized Object put(Object key1, Object key2, Object value)
	{
		HashMap inner = (HashMap) outer.get(key1);
		if (inner == null) {
			inner = new HashMap(innerCapacity, innerLoadFactor);
			outer.put(key1, inner);
		}
		return inner.put(key2, value);
	}
}
