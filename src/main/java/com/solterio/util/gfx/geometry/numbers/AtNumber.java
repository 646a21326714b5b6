package com.solterio.util.gfx.geometry.numbers;

/**
 * A number that needs no reference. In a reference range it counts from the range's start.
 */
public abstract class AtNumber extends AtRefNumber
{
	/**
	 * Returns the value of this number.
	 * @return The value.
	 */
	public abstract float getValue();

	/**
	 * The reference is not used.
	 */
	public float getValue(float reference)
	{
		return getValue();
	}
}
