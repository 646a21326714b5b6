package com.solterio.calendar.grid;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;

/**
 * Grid lines at the grid line offsets that its repetition picks.
 */
public class OffsetException extends GridLineException
{
	static
	{
		IOUtil.setDelegate(OffsetException.class, new DefaultPersistenceDelegate(new String[] {"gridLineRepetition"}));
	}

	public OffsetException(GridLineRepetition gridLineRepetition)
	{
		super(gridLineRepetition);
	}
}
