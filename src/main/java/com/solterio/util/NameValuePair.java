package com.solterio.util;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A display name with a value, used as an item in combo boxes. <code>toString()</code> returns the
 * name, so a combo box shows it.
 */
public class NameValuePair
{
	private final String name;

	private final Object value;

// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------

	/**
	 * @param name The name shown for the value.
	 * @param value The value. May be <code>null</code>.
	 */
	public NameValuePair(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}

	/**
	 * @return The value as an <code>int</code>. The value must be a <code>Number</code>.
	 */
	public int getValueAsInt()
	{
		return ((Number) value).intValue();
	}

	/**
	 * @param pairs The pairs to search.
	 * @param value The value to look for. May be <code>null</code>.
	 * @return The first pair whose value equals <code>value</code>, or <code>null</code> if none does.
	 */
	public static NameValuePair findByValue(NameValuePair[] pairs, Object value)
	{
		for (int i = 0; pairs != null && i < pairs.length; i++) {
			if (MigUtil.equals(pairs[i].getValue(), value))
				return pairs[i];
		}
		return null;
	}

	/**
	 * @param pairs The pairs to search.
	 * @param name The name to look for.
	 * @return The first pair with the name <code>name</code>, or <code>null</code> if none has it.
	 */
	public static NameValuePair findByName(NameValuePair[] pairs, String name)
	{
		for (int i = 0; pairs != null && i < pairs.length; i++) {
			if (MigUtil.equals(pairs[i].getName(), name))
				return pairs[i];
		}
		return null;
	}

	/**
	 * @param pairs The pairs. May be <code>null</code>.
	 * @return The names of the pairs, or <code>null</code> if <code>pairs</code> is <code>null</code>.
	 */
	public static String[] getKeys(NameValuePair[] pairs)
	{
		if (pairs == null)
			return null;

		String[] keys = new String[pairs.length];
		for (int i = 0; i < pairs.length; i++)
			keys[i] = pairs[i].getName();
		return keys;
	}

	/**
	 * Selects the first <code>NameValuePair</code> item whose value equals <code>value</code>. Items
	 * that are not <code>NameValuePair</code>s are skipped. If no item matches, the selection stays.
	 * @param combo The combo box.
	 * @param value The value to select. May be <code>null</code>.
	 */
	public static void selectComboBoxItem(JComboBox combo, Object value)
	{
		ComboBoxModel model = combo.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			Object item = model.getElementAt(i);
			if (item instanceof NameValuePair && MigUtil.equals(((NameValuePair) item).getValue(), value)) {
				combo.setSelectedIndex(i);
				return;
			}
		}
	}

// --------------------------------------------------------------------
// ---- Override some Object methods ----
// --------------------------------------------------------------------

	public String toString()
	{
		return name;
	}
}
