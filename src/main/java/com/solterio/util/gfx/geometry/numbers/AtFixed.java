package com.solterio.util.gfx.geometry.numbers;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;

/**
 * A fixed value, e.g. a size in pixels. Immutable.
 */
public class AtFixed extends AtNumber
{
	static
	{
		IOUtil.setDelegate(AtFixed.class, new DefaultPersistenceDelegate(new String[] {"value"}));
	}

	/** The fixed value 0. */
	public static final AtFixed FIXED0 = new AtFixed(0f);

	private final float value;

	public AtFixed(float value)
	{
		this.value = value;
	}

	public float getValue()
	{
		return value;
	}

	/**
	 * Returns the value rounded to the closest int.
	 * @return The value rounded to the closest int.
	 */
	public int getIntValue()
	{
		return Math.round(value);
	}

	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && ((AtFixed) o).value == value;
	}

	public int hashCode()
	{
		return Float.floatToIntBits(value);
	}
}
