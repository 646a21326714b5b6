/*
 * Tests random activity generation. One call asks for 1000 activities over a 30-day range, split
 * over two categories, with timing numbers in milliseconds. The loop checks every activity's base
 * date range against the range, the length grid and the daily start limit, and then counts
 * activities per category.
 */
package com.solterio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.calendar.activity.AbstractActivity;
import com.solterio.calendar.activity.Activity;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.ImmutableDateRange;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ActivityHelperTest
{
	@Test
	void createsTheCountInTheRangeOnTheGridSpreadOverTheCategories()
	{
		// q is a quarter hour (900,000 ms) and h is an hour (3,600,000 ms).
		int q = 15 * 60 * 1000, h = 60 * 60 * 1000;
		DateRange range = new DateRange(System.currentTimeMillis(), 44, 30, null, null);
		// The checks below tie these numbers together. Lengths run from h to 5*h in quarter steps.
		// Starts fall at least 7*h after local midnight, also on quarter steps. There are 1000
		// activities in total.
		ArrayList acts = ActivityHelper.createActivities(range, null, null, new String[] {"a", "b"}, null,
		                                                 q, h, 5 * h, q, 7 * h, 1000, true, null);

		assertEquals(1000, acts.size());
		Map<Object, Integer> perCategory = new HashMap<>();
		for (Object o : acts) {
			Activity act = (Activity) o;
			ImmutableDateRange dr = (ImmutableDateRange) act.getProperty(AbstractActivity.BASE_DATE_RANGE);
			long start = dr.getStartMillis(), length = dr.getEndMillis() - start;
			assertTrue(start >= range.getStartMillis() && dr.getEndMillis() <= range.getEndMillis());
			assertTrue(length >= h && length <= 5 * h && length % q == 0, "length " + length);

			ZoneId zone = ZoneId.systemDefault();
			LocalDate day = Instant.ofEpochMilli(start).atZone(zone).toLocalDate();
			long midnight = day.atStartOfDay(zone).toInstant().toEpochMilli();
			// 7*h is 25,200,000 ms after midnight, that is 07:00 local time. A start at 07:15
			// gives 26,100,000, which is divisible by q.
			assertTrue(start - midnight >= 7 * h && (start - midnight) % q == 0, "start " + day + " +" + (start - midnight));
			// An activity must also end by the next local midnight.
			assertTrue(start + length <= day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli(), "ends in its day");

			perCategory.merge(((Object[]) act.getProperty(AbstractActivity.PROP_CATEGORY_IDS))[0], 1, Integer::sum);
		}
		// The 1000 activities divide evenly, 500 to each of the two categories.
		assertEquals(Map.of("a", 500, "b", 500), perCategory);
	}
}
