package com.solterio.theme;

import com.solterio.util.MigUtil;
import com.solterio.util.NameValuePair;

/**
 * Describes one kind of value a theme key accepts: a type, and either a list of possible values or
 * a range (min, max and the step size an editor uses). A key has one or more of these.
 */
public class PropertyCapability
{
	/**
	 * Accepts every value. Its type is null.
	 */
	public static final PropertyCapability NO_VALIDATE_CAP = new PropertyCapability(null)
	{
		public Object validate(Object value)
		{
			return null;
		}
	};

	private final Class type;

	private final NameValuePair[] possibleValues;

	private final Comparable min, max;

	private final Number stepSize;

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------

	/**
	 * Accepts any instance of <code>type</code>; a null type accepts only null.
	 * @param type The type of the values.
	 */
	public PropertyCapability(Class type)
	{
		this(type, null, null, null, null);
	}

	/**
	 * Accepts only the values of <code>possibleValues</code>. A possible value that is a Class stands
	 * for any instance of that class.
	 * @param type The type of the values.
	 * @param possibleValues The values to choose from, or null for any value of the type.
	 */
	public PropertyCapability(Class type, NameValuePair[] possibleValues)
	{
		this(type, possibleValues, null, null, null);
	}

	/**
	 * Accepts instances of <code>type</code> from <code>min</code> to <code>max</code>.
	 * @param type The type of the values, a Comparable such as Integer or Float.
	 * @param min The smallest value, or null for no limit.
	 * @param max The largest value, or null for no limit.
	 * @param stepSize The step an editor takes, of the same type.
	 */
	public PropertyCapability(Class type, Comparable min, Comparable max, Number stepSize)
	{
		this(type, null, min, max, stepSize);
	}

	private PropertyCapability(Class type, NameValuePair[] possibleValues, Comparable min, Comparable max, Number stepSize)
	{
		this.type = type;
		this.possibleValues = possibleValues;
		this.min = min;
		this.max = max;
		this.stepSize = stepSize;
	}

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	/**
	 * Returns null when <code>value</code> is accepted, else the reason it is not.
	 * @param value The value to check.
	 */
	public Object validate(Object value)
	{
		if (possibleValues != null) {
			for (int i = 0; i < possibleValues.length; i++) {
				Object pv = possibleValues[i].getValue();
				if (pv instanceof Class ? ((Class) pv).isInstance(value) : MigUtil.equals(pv, value))
					return null;
			}
			return "not one of the possible values: " + value;
		}
		if (type == null ? value != null : !type.isInstance(value))
			return "not a " + (type != null ? type.getName() : "null value") + ": " + value;
		if (min != null && min.compareTo(value) > 0)
			return "below " + min + ": " + value;
		if (max != null && max.compareTo(value) < 0)
			return "above " + max + ": " + value;
		return null;
	}

// --------------------------------------------------------------------
// ---- Access methods ----
// --------------------------------------------------------------------

	/**
	 * Returns the type of the values; null for the null value.
	 */
	public Class getType()
	{
		return type;
	}

	/**
	 * Returns the values to choose from, or null.
	 */
	public NameValuePair[] getPossibleValues()
	{
		return possibleValues;
	}

	public Comparable getMin()
	{
		return min;
	}

	public Comparable getMax()
	{
		return max;
	}

	public Number getStepSize()
	{
		return stepSize;
	}
}
