package com.solterio.util.dates;

import java.util.Arrays;

/**
 * Rounds a date range outwards to boundaries, for instance so that a view shows whole days. The
 * start is rounded down and the end up; when the length is kept, the range is moved instead of
 * stretched.
 */
public abstract class DateRangeRounder
{
	private final boolean roundStart;
	private final boolean roundEnd;
	private final boolean keepSameLength;

	protected DateRangeRounder(boolean roundStart, boolean roundEnd, boolean keepSameLength)
	{
		this.roundStart = roundStart;
		this.roundEnd = roundEnd;
		this.keepSameLength = keepSameLength;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	/**
	 * Returns <code>range</code> rounded. With <code>keepSameLength</code> the rounded start (or
	 * the rounded end when only the end is rounded) keeps the range's length.
	 */
	public ImmutableDateRange round(DateRangeI range)
	{
		long start = range.getStartMillis();
		long end = range.getEndMillis();
		long length = end - start;

		if (roundStart)
			start = round(start, false, range);
		if (roundEnd)
			end = round(end, true, range);

		if (keepSameLength) {
			if (roundStart)
				end = start + length;
			else if (roundEnd)
				start = end - length;
		}
		return new ImmutableDateRange(start, end, false, range.getTimeZone(), range.getLocale(), range.getHasDate(), range.getHasTime());
	}

	/**
	 * Returns the boundary at or before <code>millis</code>, or at or after it when <code>up</code>.
	 */
	protected abstract long round(long millis, boolean up, DateRangeI range);

	public boolean getRoundStart()
	{
		return roundStart;
	}

	public boolean getRoundEnd()
	{
		return roundEnd;
	}

	public boolean getKeepSameLength()
	{
		return keepSameLength;
	}

	/** The fields that make up the value, for equals and hashCode. */
	protected Object[] values()
	{
		return new Object[] {roundStart, roundEnd, keepSameLength};
	}

	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && Arrays.equals(values(), ((DateRangeRounder) o).values());
	}

	public int hashCode()
	{
		return Arrays.hashCode(values());
	}
}
