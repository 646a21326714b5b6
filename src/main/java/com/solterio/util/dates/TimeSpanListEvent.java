package com.solterio.util.dates;

import java.util.EventObject;

/**
 * Tells which time spans of a list changed and how.
 */
public class TimeSpanListEvent extends EventObject
{
	private final TimeSpan[] timeSpans;
	private final int type;

	/**
	 * @param type What happened to the time spans; the list that fires the event defines the codes.
	 */
	public TimeSpanListEvent(Object source, TimeSpan[] timeSpans, int type)
	{
		super(source);
		this.timeSpans = timeSpans;
		this.type = type;
	}

	public TimeSpan[] getTimeSpans()
	{
		return timeSpans;
	}

	public int getType()
	{
		return type;
	}
}
