/*
 * Base property editor that maps a fixed set of values to display tags and, optionally, to Java
 * source strings, using three parallel arrays matched by index. Every lookup goes through the
 * overridable equals.
 */
package com.solterio.themeeditor.editors.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.util.MigUtil;

import java.beans.PropertyEditorSupport;

public abstract class TagsBeanEditor extends PropertyEditorSupport
{
	private final Object[] values;
	private final String[] tags;
	private final String[] initStrings;
	private       Object   defaultValue;
	private       Object   value;
	private boolean useInitString;

	/**
	 * initStrings may be null; otherwise all three arrays must have the same length, or an
	 * IllegalArgumentException is thrown.
	 */
	public TagsBeanEditor(String[] tags, Object[] values, String[] initStrings, Object defaultValue, boolean useInitString)
	{
		if (tags.length != values.length || (initStrings != null && initStrings.length != tags.length))
			throw new IllegalArgumentException("Length missmatch");

		this.tags = tags;
		this.values = values;
		this.initStrings = initStrings;
		this.defaultValue = defaultValue;
		this.value = defaultValue;
		this.useInitString = useInitString;
	}

	public String[] getTags()
	{
		return tags;
	}

	public Object getValue()
	{
		return value;
	}

	public String getJavaInitializationString()
	{
		if (initStrings != null)
		{
			for (int i = 0; i < values.length; i++)
			{
				if (TagsBeanEditor.this.equals(values[i], value))
					return initStrings[i];
			}
		}
		// Falls back when there are no init strings or no value matches them.
		return useInitString ? EditorUtil.getInitString(value) : String.valueOf(value);
	}

	public String getAsText()
	{
		for (int i = 0; i < values.length; i++)
		{
			if (TagsBeanEditor.this.equals(values[i], value))
				return tags[i];
		}
		// Reached when the value, such as a default missing from values, matches no entry.
		throw new IllegalStateException("Internal error. Unknown value: " + value);
	}

	public void setAsText(String text) throws IllegalArgumentException
	{
		for (int i = 0; i < tags.length; i++)
		{
			if (TagsBeanEditor.this.equals(tags[i], text))
			{
				value = values[i];
				return;
			}
		}
		throw new IllegalArgumentException("Not a valid text: " + text);
	}

	/**
	 * Stores the argument rather than the matching array element. A null that matches no entry
	 * resets to the default value; for example SliceSpecOptBeanEditor then holds OPT_ALL.
	 */
	public void setValue(Object value)
	{
		for (int i = 0; i < values.length; i++)
		{
			if (TagsBeanEditor.this.equals(values[i], value))
			{
				this.value = value;
				return;
			}
		}

		if (value == null)
			this.value = this.defaultValue;
		else
			throw new IllegalArgumentException("Not a valid object: " + value);
	}

	protected boolean equals(Object one, Object two)
	{
		return MigUtil.equals(one, two);
	}
}
