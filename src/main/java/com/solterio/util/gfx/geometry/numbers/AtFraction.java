package com.solterio.util.gfx.geometry.numbers;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;

/**
 * A fraction of the reference: <code>AtFraction(0.5f)</code> is half the reference, or the middle
 * of a reference range. Immutable.
 */
public class AtFraction extends AtRefNumber
{
	static
	{
		IOUtil.setDelegate(AtFraction.class, new DefaultPersistenceDelegate(new String[] {"fraction"}));
	}

	/** The fraction 0, the start of a range. */
	public static final AtFraction START = new AtFraction(0f);

	/** The fraction 0.5, the middle of a range. */
	public static final AtFraction CENTER = new AtFraction(0.5f);

	private final float fraction;

	public AtFraction(float fraction)
	{
		this.fraction = fraction;
	}

	public float getFraction()
	{
		return fraction;
	}

	public float getValue(float reference)
	{
		return reference * fraction;
	}

	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && ((AtFraction) o).fraction == fraction;
	}

	public int hashCode()
	{
		return Float.floatToIntBits(fraction);
	}
}
