package com.solterio.util.dates;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Rounds date ranges to the boundaries of a range type, e.g. to whole days or weeks, in the range's
 * time zone and locale (which gives the first day of the week).
 */
public class BoundaryRounder extends DateRangeRounder
{
	static
	{
		IOUtil.setDelegate(BoundaryRounder.class, new DefaultPersistenceDelegate(new String[] {"boundaryType", "roundStart", "roundEnd", "keepSameLength"}));
	}

	/** The Calendar field that one unit of each range type adds, indexed by type - 40. */
	private static final int[] FIELDS = {Calendar.YEAR, Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};

	private final int boundaryType;

	/**
	 * @param boundaryType One of the <code>DateRangeI.RANGE_TYPE_*</code> constants.
	 */
	public BoundaryRounder(int boundaryType, boolean roundStart, boolean roundEnd, boolean keepSameLength)
	{
		super(roundStart, roundEnd, keepSameLength);
		this.boundaryType = boundaryType;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	protected long round(long millis, boolean up, DateRangeI range)
	{
		Calendar cal = getFloor(millis, boundaryType, range.getTimeZone(), range.getLocale());
		if (up && cal.getTimeInMillis() < millis)
			add(cal, boundaryType, 1);
		return cal.getTimeInMillis();
	}

	/**
	 * Returns a calendar set to the start of the <code>rangeType</code> period that holds
	 * <code>millis</code>. Null zone and locale mean the default ones.
	 */
	static Calendar getFloor(long millis, int rangeType, TimeZone tz, Locale loc)
	{
		Calendar cal = new GregorianCalendar(tz != null ? tz : TimeZone.getDefault(), loc != null ? loc : Locale.getDefault());
		cal.setTimeInMillis(millis);
		// Each case falls through, clearing all fields below the boundary.
		switch (rangeType) {
			case DateRangeI.RANGE_TYPE_YEAR_MONTHS:
				cal.set(Calendar.MONTH, Calendar.JANUARY);
			case DateRangeI.RANGE_TYPE_MONTH:
				cal.set(Calendar.DAY_OF_MONTH, 1);
			case DateRangeI.RANGE_TYPE_YEAR_WEEKS:
			case DateRangeI.RANGE_TYPE_WEEK:
			case DateRangeI.RANGE_TYPE_DAY:
				cal.set(Calendar.HOUR_OF_DAY, 0);
			case DateRangeI.RANGE_TYPE_HOUR:
				cal.set(Calendar.MINUTE, 0);
			case DateRangeI.RANGE_TYPE_MINUTE:
				cal.set(Calendar.SECOND, 0);
			case DateRangeI.RANGE_TYPE_SECOND:
				cal.set(Calendar.MILLISECOND, 0);
		}
		if (rangeType == DateRangeI.RANGE_TYPE_WEEK)
			cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7));
		else if (rangeType == DateRangeI.RANGE_TYPE_YEAR_WEEKS)
			cal.setWeekDate(cal.getWeekYear(), 1, cal.getFirstDayOfWeek());
		return cal;
	}

	/**
	 * Moves <code>cal</code>, which is on a boundary of <code>rangeType</code>, on by
	 * <code>count</code> periods of that type.
	 */
	static void add(Calendar cal, int rangeType, int count)
	{
		if (rangeType == DateRangeI.RANGE_TYPE_YEAR_WEEKS)
			cal.setWeekDate(cal.getWeekYear() + count, 1, cal.getFirstDayOfWeek());
		else
			cal.add(FIELDS[rangeType - DateRangeI.RANGE_TYPE_YEAR_WEEKS], count);
	}

	/**
	 * @return One of the <code>DateRangeI.RANGE_TYPE_*</code> constants.
	 */
	public int getBoundaryType()
	{
		return boundaryType;
	}

	/** No minimum length is set: returns a value far below any length. */
	public int getMinimumSize()
	{
		return Integer.MIN_VALUE / 2;
	}

	/** No maximum length is set: returns a value far above any length. */
	public int getMaximumSize()
	{
		return Integer.MAX_VALUE / 2;
	}

	/** The range is not cut to a size, so there is no alignment for the cut: 0. */
	public int getCutAlignment()
	{
		return 0;
	}

	protected Object[] values()
	{
		return new Object[] {boundaryType, getRoundStart(), getRoundEnd(), getKeepSameLength()};
	}
}
