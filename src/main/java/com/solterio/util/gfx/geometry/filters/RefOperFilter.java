/*
 * Resolves a wrapped number and a constraint against the same reference and combines them with
 * OperFilter.operate, using the stored operation code and auxValue. The static block registers the
 * filter's persistence delegate with IOUtil. As an AtRefNumber, in a range it takes the range's
 * length as its reference and counts from the range's start.
 */
package com.solterio.util.gfx.geometry.filters;

import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.util.Objects;

/**
 * An AtRefNumber that combines a wrapped AtRefNumber with a constraint, both resolved against the
 * same reference, by an operation (codes as in {@link OperFilter}). Immutable.
 */
public class RefOperFilter extends AtRefNumber
{
	static
	{
		IOUtil.setDelegate(RefOperFilter.class, new DefaultPersistenceDelegate(new String[] {"refWrapped", "operation", "refConstraint", "auxValue"}));
	}

	private final AtRefNumber refWrapped;
	private final int operation;
	private final AtRefNumber refConstraint;
	private final float auxValue;

	public RefOperFilter(AtRefNumber refWrapped, int operation, AtRefNumber refConstraint, float auxValue)
	{
		this.refWrapped = refWrapped;
		this.operation = operation;
		this.refConstraint = refConstraint;
		this.auxValue = auxValue;
	}

	public AtRefNumber getRefWrapped()
	{
		return refWrapped;
	}

	public int getOperation()
	{
		return operation;
	}

	public AtRefNumber getRefConstraint()
	{
		return refConstraint;
	}

	public float getAuxValue()
	{
		return auxValue;
	}

	public float getValue(float reference)
	{
		// E.g. Add (0) of AtFraction(0.5f) and AtOffset(-2f) with reference 10 gives 5 + 8 = 13,
		// and 113 in the range 100 to 110. The constructor takes any code, so an unknown one
		// throws IllegalArgumentException only here.
		return OperFilter.operate(refWrapped.getValue(reference), operation, refConstraint.getValue(reference), auxValue);
	}

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		RefOperFilter f = (RefOperFilter) o;
		return f.refWrapped.equals(refWrapped) && f.operation == operation && f.refConstraint.equals(refConstraint) && f.auxValue == auxValue;
	}

	public int hashCode()
	{
		return Objects.hash(refWrapped, operation, refConstraint, auxValue);
	}
}
