package com.solterio.util.gfx.geometry.numbers;

/**
 * A number that is resolved against a single reference value, usually a size. E.g. a fraction of
 * the reference or an offset to it.
 */
public abstract class AtRefNumber extends AtRefRangeNumber
{
	/**
	 * Returns the value of this number for the reference <code>reference</code>.
	 * @param reference The reference, usually a size.
	 * @return The resolved value.
	 */
	public abstract float getValue(float reference);

	/**
	 * Counts from <code>start</code>, with the length of the range as the reference.
	 */
	public float getValue(float start, float end)
	{
		return start + getValue(end - start);
	}
}
