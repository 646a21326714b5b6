/*
 * Tests two date range rounders on ranges built in UTC with the UK locale. The cases are rounding
 * outward to week or quarter-hour boundaries, and shifting a range by whole days.
 */
package com.solterio.util.dates;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Instant;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class DateRangeRounderTest
{
	private static long utc(String time)
	{
		return Instant.parse(time).toEpochMilli();
	}

	private static DateRangeI range(String start, String end)
	{
		// UTC keeps the expected instants free of DST shifts, and the UK locale starts weeks on
		// Monday.
		return new ImmutableDateRange(utc(start), utc(end), false, TimeZone.getTimeZone("UTC"), Locale.UK, true, true);
	}

	@Test
	void boundaryRounderRoundsOutToWeeksOrMovesByWholeDays()
	{
		// Wednesday 6th to Thursday 7th rounds out to Monday 4th through the following Monday
		// 11th.
		DateRangeI weeks = new BoundaryRounder(DateRangeI.RANGE_TYPE_WEEK, true, true, false).round(range("2024-03-06T10:00:00Z", "2024-03-07T12:00:00Z"));
		assertEquals(utc("2024-03-04T00:00:00Z"), weeks.getStartMillis());
		assertEquals(utc("2024-03-11T00:00:00Z"), weeks.getEndMillis());

		// The start drops from 10:00 to midnight, and the end moves back by the same ten hours,
		// keeping the 2.5-hour length: 12:30 becomes 02:30.
		DateRangeI moved = new BoundaryRounder(DateRangeI.RANGE_TYPE_DAY, true, false, true).round(range("2024-03-06T10:00:00Z", "2024-03-06T12:30:00Z"));
		assertEquals(utc("2024-03-06T00:00:00Z"), moved.getStartMillis());
		assertEquals(utc("2024-03-06T02:30:00Z"), moved.getEndMillis());
	}

	@Test
	void millisRounderRoundsOutToMultiples()
	{
		// 10:07 rounds down to 10:00 and 10:22 rounds up to 10:30, both multiples of 15 minutes.
		DateRangeI rounded = new MillisRounder(15 * 60 * 1000, true, true, false).round(range("2024-03-06T10:07:00Z", "2024-03-06T10:22:00Z"));
		assertEquals(utc("2024-03-06T10:00:00Z"), rounded.getStartMillis());
		assertEquals(utc("2024-03-06T10:30:00Z"), rounded.getEndMillis());
	}
}
