package com.solterio.util.gfx.geometry.numbers;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;

/**
 * A position counted from the start of the reference range: <code>AtStart(3f)</code> is three
 * after the start. Immutable.
 */
public class AtStart extends AtRefRangeNumber
{
	static
	{
		IOUtil.setDelegate(AtStart.class, new DefaultPersistenceDelegate(new String[] {"offset"}));
	}

	/** The start of the range. */
	public static final AtStart START0 = new AtStart(0f);

	private final float offset;

	public AtStart(float offset)
	{
		this.offset = offset;
	}

	public float getOffset()
	{
		return offset;
	}

	public float getValue(float start, float end)
	{
		return start + offset;
	}

	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && ((AtStart) o).offset == offset;
	}

	public int hashCode()
	{
		return Float.floatToIntBits(offset);
	}
}
