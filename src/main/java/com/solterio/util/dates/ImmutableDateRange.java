package com.solterio.util.dates;

import com.solterio.util.io.IOUtil;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date range that does not change.
 */
public class ImmutableDateRange implements DateRangeI
{
	static
	{
		IOUtil.setDelegate(ImmutableDateRange.class, new PersistenceDelegate()
		{
			protected Expression instantiate(Object oldInstance, Encoder out)
			{
				ImmutableDateRange r = (ImmutableDateRange) oldInstance;
				return new Expression(r, ImmutableDateRange.class, "new", new Object[] {r.startMillis, r.endMillis, Boolean.FALSE,
						r.timeZone, r.locale, r.hasDate, r.hasTime});
			}
		});
	}

	private final long startMillis;
	private final long endMillis;
	private final TimeZone timeZone;
	private final Locale locale;
	private final boolean hasDate;
	private final boolean hasTime;

	/**
	 * @param endInclusive If <code>endMillis</code> is the last millisecond in the range rather
	 * than the first one after it.
	 * @param timeZone The time zone or null for the default one.
	 * @param locale The locale or null for the default one.
	 */
	public ImmutableDateRange(long startMillis, long endMillis, boolean endInclusive, TimeZone timeZone, Locale locale, boolean hasDate, boolean hasTime)
	{
		this.startMillis = startMillis;
		this.endMillis = endInclusive ? endMillis + 1 : endMillis;
		this.timeZone = timeZone;
		this.locale = locale;
		this.hasDate = hasDate;
		this.hasTime = hasTime;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public long getStartMillis()
	{
		return startMillis;
	}

	public long getEndMillis()
	{
		return endMillis;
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
		return hasDate;
	}

	public boolean getHasTime()
	{
		return hasTime;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof ImmutableDateRange))
			return false;
		ImmutableDateRange r = (ImmutableDateRange) o;
		return Arrays.equals(new Object[] {startMillis, endMillis, timeZone, locale, hasDate, hasTime},
				new Object[] {r.startMillis, r.endMillis, r.timeZone, r.locale, r.hasDate, r.hasTime});
	}

	public int hashCode()
	{
		return Long.hashCode(startMillis) * 31 + Long.hashCode(endMillis);
	}
}
