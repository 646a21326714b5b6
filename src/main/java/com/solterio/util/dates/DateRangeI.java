package com.solterio.util.dates;

import com.solterio.util.NameValuePair;

import java.util.Locale;
import java.util.TimeZone;

/**
 * A range of time from a start to an end millisecond, with the time zone and locale it is seen in,
 * and the range-type codes that name calendar boundaries (year, month, week, day, ...).
 */
public interface DateRangeI
{
	/** A year made of whole weeks: it starts on the first day of week 1 of the week-based year. */
	public static final int RANGE_TYPE_YEAR_WEEKS = 40;
	public static final int RANGE_TYPE_YEAR_MONTHS = 41;
	public static final int RANGE_TYPE_MONTH = 42;
	public static final int RANGE_TYPE_WEEK = 43;
	public static final int RANGE_TYPE_DAY = 44;
	public static final int RANGE_TYPE_HOUR = 45;
	public static final int RANGE_TYPE_MINUTE = 46;
	public static final int RANGE_TYPE_SECOND = 47;
	/** No calendar boundary: counted in milliseconds. */
	public static final int RANGE_TYPE_CUSTOM = 48;

	/**
	 * The boundary range types for combo boxes: display name to <code>Integer</code> range type.
	 */
	public static final NameValuePair[] DATE_RANGES = new NameValuePair[] {
			new NameValuePair("Year (Whole Weeks)", Integer.valueOf(RANGE_TYPE_YEAR_WEEKS)),
			new NameValuePair("Year", Integer.valueOf(RANGE_TYPE_YEAR_MONTHS)),
			new NameValuePair("Month", Integer.valueOf(RANGE_TYPE_MONTH)),
			new NameValuePair("Week", Integer.valueOf(RANGE_TYPE_WEEK)),
			new NameValuePair("Day", Integer.valueOf(RANGE_TYPE_DAY)),
			new NameValuePair("Hour", Integer.valueOf(RANGE_TYPE_HOUR)),
			new NameValuePair("Minute", Integer.valueOf(RANGE_TYPE_MINUTE)),
			new NameValuePair("Second", Integer.valueOf(RANGE_TYPE_SECOND))
	};

	/** The first millisecond in the range. */
	public long getStartMillis();

	/** The first millisecond after the range. */
	public long getEndMillis();

	/** The time zone, or null for the default one. */
	public TimeZone getTimeZone();

	/** The locale, or null for the default one. */
	public Locale getLocale();

	/** Whether the range's date part is meaningful. */
	public boolean getHasDate();

	/** Whether the range's time of day part is meaningful. */
	public boolean getHasTime();
}
