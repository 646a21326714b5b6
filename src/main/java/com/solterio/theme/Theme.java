package com.solterio.theme;

import com.solterio.util.ListenerSet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A store of values under keys such as "Folder/name"; '/' and '#' separate the parts of a key. A
 * key that ends in '#' holds a list. Each key the theme defines has its capabilities and a default,
 * and a key that is not set reads its default. A key whose value is a ThemeKeyLink reads the value
 * of the key it links to. Every change fires a PropertyChangeEvent named after the key.
 */
public class Theme
{
	/** Nothing is validated. */
	public static final int VALIDATE_NONE = 0;

	/** validateTheme checks the values that are set. This is the mode of a new theme. */
	public static final int VALIDATE_ON_REQUEST = 1;

	/** As VALIDATE_ON_REQUEST, and a value is also checked when it is set. */
	public static final int VALIDATE_ALWAYS = 2;

	/** Key -> PropertyCapability[] for every key the theme defines. */
	private final TreeMap capabilities = new TreeMap();

	/** Key -> default value. For a list key, the default of one entry; the list itself starts empty. */
	private final HashMap defaults = new HashMap();

	/** Key -> value set on this theme: a List for a list key, a ThemeKeyLink for a linked key. Themes saves and restores it. */
	final TreeMap values = new TreeMap();

	private int validateMode = VALIDATE_ON_REQUEST;

	private final ListenerSet listeners = new ListenerSet(PropertyChangeListener.class);

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	/**
	 * Defines <code>key</code> for subclasses that set up a schema.
	 * @param key The key.
	 * @param defaultValue Its default; for a list key the default of one entry.
	 * @param caps What the key accepts, in the order editors are offered.
	 */
	protected void addKey(String key, Object defaultValue, PropertyCapability... caps)
	{
		capabilities.put(key, caps);
		defaults.put(key, defaultValue);
	}

	/**
	 * Returns if <code>key</code> holds a list, which its text tells: it ends in '#'.
	 */
	public static boolean isListKey(String key)
	{
		return key.endsWith("#");
	}

	/**
	 * Returns every key: those the theme defines, including those at their default, and those set.
	 */
	public Iterator getKeyIterator()
	{
		TreeSet keys = new TreeSet(capabilities.keySet());
		keys.addAll(values.keySet());
		return keys.iterator();
	}

	/**
	 * Returns what <code>key</code> accepts, or null for a key the theme does not define. For a list
	 * key, what its entries accept.
	 */
	public PropertyCapability[] getPropertyCapabilities(String key)
	{
		return (PropertyCapability[]) capabilities.get(key);
	}

	/**
	 * Returns the default of <code>key</code>; for a list key the default of one entry.
	 * @param cascadeInLayouts This theme has no layouts to cascade into, so it changes nothing.
	 */
	public Object getDefaultValue(String key, boolean cascadeInLayouts)
	{
		return defaults.get(key);
	}

	/**
	 * Returns the value of <code>key</code>, read through its link if it has one, or its default when
	 * it is not set. For a list key, the list (null while it is not set).
	 */
	public Object getValue(String key)
	{
		key = resolve(key);
		if (isListKey(key))
			return getList(key, false);
		return values.containsKey(key) ? values.get(key) : defaults.get(key);
	}

	public boolean getBool(String key)
	{
		return Boolean.TRUE.equals(getValue(key));
	}

	/**
	 * Sets the value of <code>key</code>. A ThemeKeyLink links the key, and any other value replaces
	 * its link.
	 * @throws ValidateException In mode VALIDATE_ALWAYS, if the key does not accept the value.
	 */
	public void putValue(String key, Object value)
	{
		checkValue(key, value);
		Object old = getValue(key);
		values.put(key, value);
		fireChange(key, old, value);
	}

	/**
	 * Sets every key back to its default, which removes all values, lists and links.
	 */
	public void resetToDefaults()
	{
		values.clear();
		fireChange(null, null, null);
	}

// ---- Links ----

	public boolean isLinked(String key)
	{
		return getLink(key) != null;
	}

	/**
	 * Returns the link of <code>key</code>, or null if it is not linked.
	 */
	public ThemeKeyLink getLink(String key)
	{
		Object v = values.get(key);
		return v instanceof ThemeKeyLink ? (ThemeKeyLink) v : null;
	}

	/**
	 * Returns if <code>fromKey</code> may be linked to <code>toKey</code>: two different keys that
	 * are no list keys, the value of <code>toKey</code> accepted by <code>fromKey</code>, and no
	 * chain of links back from <code>toKey</code> to <code>fromKey</code>.
	 */
	public boolean isKeysConnectable(String fromKey, String toKey)
	{
		if (fromKey.equals(toKey) || isListKey(fromKey) || isListKey(toKey) || getPropertyCapabilities(toKey) == null)
			return false;

		String k = toKey;
		for (int i = 0; i <= values.size() && values.get(k) instanceof ThemeKeyLink; i++) {
			k = ((ThemeKeyLink) values.get(k)).getKey();
			if (k.equals(fromKey))
				return false;
		}
		Object v = values.containsKey(k) ? values.get(k) : defaults.get(k);
		return !(v instanceof ThemeKeyLink) && validate(fromKey, v) == null;
	}

	/**
	 * Follows the links from <code>key</code> to the key that holds the value.
	 */
	private String resolve(String key)
	{
		for (int i = 0; i <= values.size() && values.get(key) instanceof ThemeKeyLink; i++)
			key = ((ThemeKeyLink) values.get(key)).getKey();
		return key;
	}

// ---- Lists ----

	/**
	 * Returns the list of <code>key</code>, or null if it is not set and <code>create</code> is false.
	 * @param create If an empty list is to be set when there is none.
	 */
	public List getList(String key, boolean create)
	{
		Object v = values.get(key);
		if (!(v instanceof List) && create)
			values.put(key, v = new ArrayList());
		return v instanceof List ? (List) v : null;
	}

	public Object getFromList(String key, int index)
	{
		return getList(key, false).get(index);
	}

	public void setInList(String key, int index, Object value)
	{
		checkValue(key, value);
		List l = getList(key, true);
		fireChange(key, l.set(index, value), value);
	}

	/**
	 * Inserts <code>val</code> at <code>index</code>, or at the end when the index is out of range.
	 * Returns the index it got.
	 */
	public int addToList(String listKey, int index, Object val)
	{
		checkValue(listKey, val);
		List l = getList(listKey, true);
		if (index < 0 || index > l.size())
			index = l.size();
		l.add(index, val);
		fireChange(listKey, null, val);
		return index;
	}

	public void removeFromList(String key, int index)
	{
		fireChange(key, getList(key, true).remove(index), null);
	}

	/**
	 * Moves the entry at <code>fromIndex</code> to <code>toIndex</code> (the end when out of range)
	 * and returns the index it got.
	 */
	public int moveListKey(String key, int fromIndex, int toIndex)
	{
		List l = getList(key, true);
		Object val = l.remove(fromIndex);
		if (toIndex < 0 || toIndex > l.size())
			toIndex = l.size();
		l.add(toIndex, val);
		fireChange(key, null, val);
		return toIndex;
	}

// ---- Validation ----

	/**
	 * Sets the validate mode, VALIDATE_NONE, VALIDATE_ON_REQUEST or VALIDATE_ALWAYS, and returns the
	 * previous one.
	 */
	public int setValidateMode(int mode)
	{
		int old = validateMode;
		validateMode = mode;
		return old;
	}

	/**
	 * Checks every value that is set (each entry of a list, and each link) against its key.
	 * @param removeFaulty If true the faulty keys are set back to their defaults; else a
	 * ValidateException names them and nothing changes.
	 */
	public void validateTheme(boolean removeFaulty)
	{
		if (validateMode == VALIDATE_NONE)
			return;

		StringBuffer faults = new StringBuffer();
		for (Iterator it = new ArrayList(values.keySet()).iterator(); it.hasNext();) {
			String key = (String) it.next();
			Object reason = validate(key, values.get(key));
			if (reason == null)
				continue;
			if (removeFaulty) {
				Object old = values.remove(key);
				fireChange(key, old, getValue(key));
			} else {
				faults.append(key).append(": ").append(reason).append('\n');
			}
		}
		if (faults.length() > 0)
			throw new ValidateException(faults.toString());
	}

	private void checkValue(String key, Object value)
	{
		Object reason = validateMode == VALIDATE_ALWAYS ? validate(key, value) : null;
		if (reason != null)
			throw new ValidateException(key + ": " + reason);
	}

	/**
	 * Returns null if <code>key</code> accepts <code>value</code>, else the reason it does not.
	 */
	private Object validate(String key, Object value)
	{
		if (value instanceof ThemeKeyLink)
			return isKeysConnectable(key, ((ThemeKeyLink) value).getKey()) ? null : "cannot link to " + ((ThemeKeyLink) value).getKey();

		if (value instanceof List && isListKey(key)) {
			for (Iterator it = ((List) value).iterator(); it.hasNext();) {
				Object reason = validate(key, it.next());
				if (reason != null)
					return reason;
			}
			return null;
		}

		PropertyCapability[] caps = getPropertyCapabilities(key);
		Object reason = "unknown key";
		for (int i = 0; caps != null && i < caps.length && reason != null; i++)
			reason = caps[i].validate(value);
		return reason;
	}

// ---- Listeners ----

	/**
	 * @param weak If the theme holds the listener only weakly.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l, boolean weak)
	{
		listeners.add(l, weak);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		listeners.remove(l);
	}

	private void fireChange(String key, Object oldValue, Object newValue)
	{
		listeners.fireEvent(new PropertyChangeEvent(this, key, oldValue, newValue));
	}
}
