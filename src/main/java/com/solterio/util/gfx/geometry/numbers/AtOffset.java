package com.solterio.util.gfx.geometry.numbers;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;

/**
 * The reference plus an offset: <code>AtOffset(-2f)</code> is two less than the reference, so in a
 * reference range it is two before the range's end. Immutable.
 */
public class AtOffset extends AtRefNumber
{
	static
	{
		IOUtil.setDelegate(AtOffset.class, new DefaultPersistenceDelegate(new String[] {"offset"}));
	}

	/** The reference itself. */
	public static final AtOffset OFFSET0 = new AtOffset(0f);

	private final float offset;

	public AtOffset(float offset)
	{
		this.offset = offset;
	}

	public float getOffset()
	{
		return offset;
	}

	public float getValue(float reference)
	{
		return reference + offset;
	}

	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && ((AtOffset) o).offset == offset;
	}

	public int hashCode()
	{
		return Float.floatToIntBits(offset);
	}
}
