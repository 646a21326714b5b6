package com.solterio.util.gfx.geometry.numbers;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;

/**
 * A position counted back from the end of the reference range: <code>AtEnd(3f)</code> is three
 * before the end. Immutable.
 */
public class AtEnd extends AtRefRangeNumber
{
	static
	{
		IOUtil.setDelegate(AtEnd.class, new DefaultPersistenceDelegate(new String[] {"offset"}));
	}

	/** The end of the range. */
	public static final AtEnd END0 = new AtEnd(0f);

	private final float offset;

	public AtEnd(float offset)
	{
		this.offset = offset;
	}

	public float getOffset()
	{
		return offset;
	}

	public float getValue(float start, float end)
	{
		return end - offset;
	}

	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && ((AtEnd) o).offset == offset;
	}

	public int hashCode()
	{
		return Float.floatToIntBits(offset);
	}
}
