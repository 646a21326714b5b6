package com.solterio.calendar.layout;

import java.util.Arrays;

/**
 * Lays out the activities of a date area. A layout applies only in the layout contexts it names.
 */
public abstract class ActivityLayout
{
	private String[] layoutContexts = null;

	/**
	 * The layout contexts the layout applies in, or null.
	 */
	public String[] getLayoutContexts()
	{
		return layoutContexts;
	}

	public void setLayoutContexts(String[] layoutContexts)
	{
		this.layoutContexts = layoutContexts;
	}

	/** The fields that make up the value, for equals and hashCode. */
	protected abstract Object[] values();

	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && Arrays.deepEquals(values(), ((ActivityLayout) o).values())
				&& Arrays.equals(layoutContexts, ((ActivityLayout) o).layoutContexts);
	}

	public int hashCode()
	{
		return Arrays.deepHashCode(values());
	}
}
