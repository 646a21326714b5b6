package com.solterio.util;

import com.solterio.util.io.IOUtil;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.util.HashMap;

/**
 * A named key with an optional value class. There is one instance per name, so keys can be compared
 * with <code>==</code>. XMLEncoder writes a key as a call to {@link #getKey(String, Class)}.
 */
public final class PropertyKey
{
	private static final HashMap KEYS = new HashMap(256);

	private final String name;

	private Class valueClass;

	static
	{
		IOUtil.setDelegate(PropertyKey.class, new PersistenceDelegate()
		{
			protected Expression instantiate(Object oldInstance, Encoder out)
			{
				PropertyKey key = (PropertyKey) oldInstance;
				Object[] args = key.valueClass == null ? new Object[] {key.name} : new Object[] {key.name, key.valueClass};
				return new Expression(oldInstance, PropertyKey.class, "getKey", args);
			}
		});
	}

// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------

	private PropertyKey(String name, Class valueClass)
	{
		this.name = name;
		this.valueClass = valueClass;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	/**
	 * @param name The name of the key. Not <code>null</code>.
	 * @return The one key with that name, created on the first call.
	 */
	public static PropertyKey getKey(String name)
	{
		return getKey(name, null);
	}

	/**
	 * @param name The name of the key. Not <code>null</code>.
	 * @param valueClass The class of the key's values, or <code>null</code>. It is set on an existing
	 * key that has none.
	 * @return The one key with that name, created on the first call.
	 */
	public static synchronized PropertyKey getKey(String name, Class valueClass)
	{
		PropertyKey key = (PropertyKey) KEYS.get(name);
		if (key == null) {
			key = new PropertyKey(name, valueClass);
			KEYS.put(name, key);
		} else if (key.valueClass == null) {
			key.valueClass = valueClass;
		}
		return key;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * @return The class of the key's values, or <code>null</code> if not set.
	 */
	public Class getValueClass()
	{
		return valueClass;
	}

// --------------------------------------------------------------------
// ---- Override some Object methods ----
// --------------------------------------------------------------------

	public String toString()
	{
		return name;
	}
}
