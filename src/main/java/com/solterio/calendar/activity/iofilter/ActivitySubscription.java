package com.solterio.calendar.activity.iofilter;

import com.solterio.util.dates.ImmutableDateRange;

/**
 * A wish for the activities of a date range, e.g. the range a view shows. Readers may fetch only
 * the activities of the ranges of a depository's subscriptions.
 */
public class ActivitySubscription
{
	private final ImmutableDateRange dateRange;

	/**
	 * @param dateRange The date range whose activities are wanted.
	 */
	public ActivitySubscription(ImmutableDateRange dateRange)
	{
		this.dateRange = dateRange;
	}

	public ImmutableDateRange getDateRange()
	{
		return dateRange;
	}
}
