package com.solterio.util;

import com.solterio.calendar.activity.AbstractActivity;
import com.solterio.calendar.activity.DefaultActivity;
import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.ImmutableDateRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Creates activities, e.g. to try a theme with.
 */
public final class ActivityHelper
{
	private ActivityHelper()
	{
	}

	/**
	 * Creates activities at random times inside a date range. Each starts on a day of the range, at
	 * or after <code>dayStart</code>, on the <code>startGrid</code> counted from midnight, and lasts
	 * <code>minLength</code> plus a random number of <code>lengthGrid</code>s, at most
	 * <code>maxLength</code>. All times are in milliseconds.
	 * @param range The activities lie inside this range.
	 * @param tz The time zone of the days and of the activities' date ranges, or <code>null</code> for the default.
	 * @param locale The locale of the activities' date ranges, or <code>null</code> for the default.
	 * @param categoryIds The activities get these category ids in turn, one each; or <code>null</code>.
	 * @param props Pairs of a <code>PropertyKey</code> and its value, set on every activity; or <code>null</code>.
	 * @param lengthGrid The step of the lengths.
	 * @param minLength The shortest length.
	 * @param maxLength The longest length.
	 * @param startGrid The step of the start times of day.
	 * @param dayStart The earliest start time of day, e.g. 7 hours.
	 * @param count The number of activities.
	 * @param inDay If the activities end by the midnight after their start.
	 * @param random The random numbers, or <code>null</code> for new ones.
	 * @return The <code>DefaultActivity</code>s. Fewer than <code>count</code> only if the range
	 * leaves no room for them.
	 */
	public static ArrayList createActivities(DateRange range, TimeZone tz, Locale locale, String[] categoryIds, Object[][] props,
	                                         int lengthGrid, int minLength, int maxLength, int startGrid, int dayStart,
	                                         int count, boolean inDay, Random random)
	{
		Random rnd = random != null ? random : new Random();
		Calendar cal = Calendar.getInstance(tz != null ? tz : TimeZone.getDefault(), locale != null ? locale : Locale.getDefault());
		long rangeStart = range.getStartMillis();
		long rangeEnd = range.getEndMillis();
		ArrayList acts = new ArrayList(count);

		for (int tries = 0; acts.size() < count && tries < count * 10; tries++) {
			long length = minLength + (long) lengthGrid * rnd.nextInt((maxLength - minLength) / lengthGrid + 1);

			// A random day of the range, from its midnight to the next.
			cal.setTimeInMillis(rangeStart + (long) (rnd.nextDouble() * (rangeEnd - rangeStart)));
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			long midnight = cal.getTimeInMillis();
			cal.add(Calendar.DATE, 1);

			long first = midnight + dayStart;
			if (first < rangeStart)
				first += (rangeStart - first + startGrid - 1) / startGrid * startGrid;
			long last = Math.min(cal.getTimeInMillis() - (inDay ? length : 1), rangeEnd - length);
			if (first > last)
				continue;
			long start = first + (long) startGrid * rnd.nextInt((int) ((last - first) / startGrid) + 1);

			PropertyConsumerMap map = new PropertyConsumerMap(8);
			map.setPropertySilent(AbstractActivity.PROP_ID, UUID.randomUUID().toString(), null);
			map.setPropertySilent(AbstractActivity.BASE_DATE_RANGE, new ImmutableDateRange(start, start + length, false, tz, locale, true, true), null);
			if (categoryIds != null && categoryIds.length > 0)
				map.setPropertySilent(AbstractActivity.PROP_CATEGORY_IDS, new Object[] {categoryIds[acts.size() % categoryIds.length]}, null);
			for (int i = 0; props != null && i < props.length; i++)
				map.setPropertySilent((PropertyKey) props[i][0], props[i][1], null);

			acts.add(new DefaultActivity(map));
		}
		return acts;
	}
}
