/*
 * Tests that a DateRange built from the current time spans local midnight today to local midnight
 * 30 days later.
 */
package com.solterio.util.dates;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

class DateRangeTest
{
	@Test
	void dayRangeAsTheEditorBuildsItSpansThirtyDaysFromToday()
	{
		long now = System.currentTimeMillis();
		DateRange range = new DateRange(now, 44, 30, null, null);

		ZoneId zone = ZoneId.systemDefault();
		LocalDate today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate();
		// atStartOfDay in the system zone gives the expected midnight, even on days with a
		// daylight-saving shift.
		assertEquals(today.atStartOfDay(zone).toInstant().toEpochMilli(), range.getStartMillis());
		assertEquals(today.plusDays(30).atStartOfDay(zone).toInstant().toEpochMilli(), range.getEndMillis());
	}
}
