package com.solterio.util.dates;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date range that can be changed, e.g. by a dialog that edits its start and end.
 */
public class DateRange implements DateRangeI
{
	private long startMillis;
	private long endMillis;
	private final TimeZone timeZone;
	private final Locale locale;
	private final boolean hasTime;

	/**
	 * Creates the range of <code>count</code> whole periods of <code>rangeType</code> that starts
	 * with the period holding <code>startMillis</code>. E.g. <code>(now, RANGE_TYPE_DAY, 30, null,
	 * null)</code> is today and the 29 days after it.
	 * @param rangeType One of the <code>RANGE_TYPE_*</code> constants.
	 * @param timeZone The time zone or null for the default one.
	 * @param locale The locale or null for the default one.
	 */
	public DateRange(long startMillis, int rangeType, int count, TimeZone timeZone, Locale locale)
	{
		Calendar cal = BoundaryRounder.getFloor(startMillis, rangeType, timeZone, locale);
		this.startMillis = cal.getTimeInMillis();
		BoundaryRounder.add(cal, rangeType, count);
		this.endMillis = cal.getTimeInMillis();
		this.timeZone = timeZone;
		this.locale = locale;
		this.hasTime = rangeType >= RANGE_TYPE_HOUR && rangeType <= RANGE_TYPE_SECOND;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public long getStartMillis()
	{
		return startMillis;
	}

	public void setStartMillis(long startMillis)
	{
		this.startMillis = startMillis;
	}

	public long getEndMillis()
	{
		return endMillis;
	}

	public void setEndMillis(long endMillis)
	{
		this.endMillis = endMillis;
	}

	public TimeZone getTimeZone()
	{
		return timeZone;
	}

	public Locale getLocale()
	{
		return locale;
	}

	public boolean getHasDate()
	{
		return true;
	}

	/** True when the range type was an hour, minute or second. */
	public boolean getHasTime()
	{
		return hasTime;
	}
}
