package com.solterio.calendar.grid;

import java.util.Arrays;

/**
 * Grid lines drawn in place of the ordinary ones where the exception applies.
 */
public abstract class GridLineException
{
	private final GridLineRepetition gridLineRepetition;

	protected GridLineException(GridLineRepetition gridLineRepetition)
	{
		this.gridLineRepetition = gridLineRepetition;
	}

	/**
	 * The lines drawn where the exception applies.
	 */
	public GridLineRepetition getGridLineRepetition()
	{
		return gridLineRepetition;
	}

	/** The fields that make up the value, for equals and hashCode. */
	protected Object[] values()
	{
		return new Object[] {gridLineRepetition};
	}

	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && Arrays.equals(values(), ((GridLineException) o).values());
	}

	public int hashCode()
	{
		return Arrays.hashCode(values());
	}
}
