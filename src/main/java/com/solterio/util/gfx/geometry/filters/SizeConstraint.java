package com.solterio.util.gfx.geometry.filters;

import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.util.Objects;

/**
 * Constrains the size of a span, e.g. the width an AbsRect places: the constraint is resolved
 * against the span's size and gives the new size, and the size align (0 start, 0.5 middle,
 * 1 end) says where in the span the new size lies. Immutable.
 */
public class SizeConstraint
{
	static
	{
		IOUtil.setDelegate(SizeConstraint.class, new DefaultPersistenceDelegate(new String[] {"constraint", "sizeAlign"}));
	}

	private final AtRefNumber constraint;
	private final float sizeAlign;

	/**
	 * @param constraint Gives the new size from the span's size, e.g. <code>new AtFixed(100)</code>.
	 * Not null.
	 * @param sizeAlign Where the new size lies in the span: 0 at its start, 1 at its end.
	 */
	public SizeConstraint(AtRefNumber constraint, float sizeAlign)
	{
		this.constraint = constraint;
		this.sizeAlign = sizeAlign;
	}

	public AtRefNumber getConstraint()
	{
		return constraint;
	}

	public float getSizeAlign()
	{
		return sizeAlign;
	}

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		SizeConstraint c = (SizeConstraint) o;
		return c.constraint.equals(constraint) && c.sizeAlign == sizeAlign;
	}

	public int hashCode()
	{
		return Objects.hash(constraint, sizeAlign);
	}
}
