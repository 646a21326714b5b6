/*
 * Converts between a PropertyKey and its name as text. Null, an empty string or "null" in any case
 * gives no key, and no key is shown as "null", so text round-trips.
 */
package com.solterio.themeeditor.editors.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.util.PropertyKey;

import java.beans.PropertyEditorSupport;

public class PropertyKeyBeanEditor extends PropertyEditorSupport
{
	private PropertyKey key = null;

	public Object getValue()
	{
		return key;
	}

	public void setValue(Object value)
	{
		key = (PropertyKey) value;
	}

	public String getJavaInitializationString()
	{
		return EditorUtil.getInitString(key);
	}

	public String getAsText()
	{
		return key != null ? key.getName() : "null";
	}

	public void setAsText(String text) throws IllegalArgumentException
	{
		if (text == null || text.length() == 0 || text.equalsIgnoreCase("null"))
			key = null;
		else
			key = PropertyKey.getKey(text);
	}
}
