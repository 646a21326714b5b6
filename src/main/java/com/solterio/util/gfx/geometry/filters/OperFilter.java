package com.solterio.util.gfx.geometry.filters;

import com.solterio.util.gfx.geometry.numbers.AtNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.util.Objects;

/**
 * An AtNumber that combines a wrapped AtNumber with a constraint by an operation. The operation
 * codes are those OperFilterPanel offers: 0 Add, 1 Subtract, 2 Multiply, 3 Divide, 4 Minimum,
 * 5 Maximum, 6 Percent (the wrapped value moved <code>auxValue</code> percent of the way to the
 * constraint), 7 Set (the constraint's value). Immutable.
 */
public class OperFilter extends AtNumber
{
	static
	{
		IOUtil.setDelegate(OperFilter.class, new DefaultPersistenceDelegate(new String[] {"wrapped", "operation", "constraint", "auxValue"}));
	}

	private final AtNumber wrapped;
	private final int operation;
	private final AtNumber constraint;
	private final float auxValue;

	/**
	 * @param wrapped The number that is filtered. Not null.
	 * @param operation The operation code, see the class comment.
	 * @param constraint The second operand. Not null.
	 * @param auxValue The percentage for the Percent operation. Not used by the others.
	 */
	public OperFilter(AtNumber wrapped, int operation, AtNumber constraint, float auxValue)
	{
		this.wrapped = wrapped;
		this.operation = operation;
		this.constraint = constraint;
		this.auxValue = auxValue;
	}

	public AtNumber getWrapped()
	{
		return wrapped;
	}

	public int getOperation()
	{
		return operation;
	}

	public AtNumber getConstraint()
	{
		return constraint;
	}

	public float getAuxValue()
	{
		return auxValue;
	}

	/**
	 * Returns the filtered value.
	 */
	public float getValue()
	{
		return operate(wrapped.getValue(), operation, constraint.getValue(), auxValue);
	}

	/**
	 * Applies <code>operation</code> to <code>value</code> and <code>operand</code>.
	 */
	static float operate(float value, int operation, float operand, float auxValue)
	{
		switch (operation)
		{
			case 0: return value + operand;
			case 1: return value - operand;
			case 2: return value * operand;
			case 3: return value / operand;
			case 4: return Math.min(value, operand);
			case 5: return Math.max(value, operand);
			case 6: return value + (operand - value) * auxValue / 100f;
			case 7: return operand;
			default: throw new IllegalArgumentException("Unknown operation: " + operation);
		}
	}

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		OperFilter f = (OperFilter) o;
		return f.wrapped.equals(wrapped) && f.operation == operation && f.constraint.equals(constraint) && f.auxValue == auxValue;
	}

	public int hashCode()
	{
		return Objects.hash(wrapped, operation, constraint, auxValue);
	}
}
