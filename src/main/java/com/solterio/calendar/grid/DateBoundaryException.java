package com.solterio.calendar.grid;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;

/**
 * Grid lines at the date boundaries of a range type, e.g. between weeks, of which its repetition
 * picks some.
 */
public class DateBoundaryException extends GridLineException
{
	static
	{
		IOUtil.setDelegate(DateBoundaryException.class, new DefaultPersistenceDelegate(new String[] {"boundaryRangeType", "gridLineRepetition"}));
	}

	private final int boundaryRangeType;

	/**
	 * @param boundaryRangeType One of the <code>DateRangeI.RANGE_TYPE_*</code> constants.
	 */
	public DateBoundaryException(int boundaryRangeType, GridLineRepetition gridLineRepetition)
	{
		super(gridLineRepetition);
		this.boundaryRangeType = boundaryRangeType;
	}

	public int getBoundaryRangeType()
	{
		return boundaryRangeType;
	}

	protected Object[] values()
	{
		return new Object[] {boundaryRangeType, getGridLineRepetition()};
	}
}
