package com.solterio.util.gfx.geometry.numbers;

/**
 * A number that is resolved against a reference range, e.g. a position between the left and the
 * right edge of a rectangle. The subclasses say how: {@link AtStart} and {@link AtEnd} count from
 * one end of the range; an {@link AtRefNumber} needs only the range's length and counts from its
 * start.
 * <p>
 * It does not extend java.lang.Number: EditorUtil.getInitString has an overload for each of the
 * two types, and a class of both would make its calls ambiguous.
 */
public abstract class AtRefRangeNumber
{
	/**
	 * Returns the value of this number in the range from <code>start</code> to <code>end</code>.
	 * @param start The start of the reference range.
	 * @param end The end of the reference range.
	 * @return The resolved value, e.g. <code>start + 3</code> for an <code>AtStart(3)</code>.
	 */
	public abstract float getValue(float start, float end);
}
