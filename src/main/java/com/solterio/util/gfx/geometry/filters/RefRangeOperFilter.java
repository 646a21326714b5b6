/*
 * Resolves a wrapped number and a constraint in the same start and end and combines them with
 * OperFilter.operate, by the stored operation code and auxValue. Equality and the hash cover all
 * four fields. The static block registers the persistence delegate with IOUtil.
 */
package com.solterio.util.gfx.geometry.filters;

import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.util.Objects;

/**
 * An AtRefRangeNumber that combines a wrapped AtRefRangeNumber with a constraint, both resolved in
 * the same range, by an operation (codes as in {@link OperFilter}). Immutable.
 */
public class RefRangeOperFilter extends AtRefRangeNumber
{
	static
	{
		// The delegate reads these names through the matching getters and passes the values to the
		// constructor in this order, so renaming a getter or reordering the constructor breaks
		// rebuilding the filter from XML.
		IOUtil.setDelegate(RefRangeOperFilter.class, new DefaultPersistenceDelegate(new String[] {"refRangeWrapped", "operation", "refRangeConstraint", "auxValue"}));
	}

	private final AtRefRangeNumber refRangeWrapped;
	private final int operation;
	private final AtRefRangeNumber refRangeConstraint;
	private final float auxValue;

	public RefRangeOperFilter(AtRefRangeNumber refRangeWrapped, int operation, AtRefRangeNumber refRangeConstraint, float auxValue)
	{
		this.refRangeWrapped = refRangeWrapped;
		this.operation = operation;
		this.refRangeConstraint = refRangeConstraint;
		this.auxValue = auxValue;
	}

	public AtRefRangeNumber getRefRangeWrapped()
	{
		return refRangeWrapped;
	}

	public int getOperation()
	{
		return operation;
	}

	public AtRefRangeNumber getRefRangeConstraint()
	{
		return refRangeConstraint;
	}

	public float getAuxValue()
	{
		return auxValue;
	}

	public float getValue(float start, float end)
	{
		// E.g. Max (5) of AtStart(3f) and AtEnd(2f) gives 3 in the range 0 to 4 but 8 in 0 to 10.
		// Percent (6) at 50 from AtStart(0f) to AtEnd(0f) in 10 to 20 gives 10 + (20 - 10) * 50 /
		// 100 = 15.
		return OperFilter.operate(refRangeWrapped.getValue(start, end), operation, refRangeConstraint.getValue(start, end), auxValue);
	}

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		RefRangeOperFilter f = (RefRangeOperFilter) o;
		return f.refRangeWrapped.equals(refRangeWrapped) && f.operation == operation && f.refRangeConstraint.equals(refRangeConstraint) && f.auxValue == auxValue;
	}

	public int hashCode()
	{
		return Objects.hash(refRangeWrapped, operation, refRangeConstraint, auxValue);
	}
}
