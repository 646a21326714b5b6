package com.solterio.util.dates;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * A list of date formats, longest first, from which a view picks the first whose text fits. The
 * pattern holds the <code>SimpleDateFormat</code> patterns separated by <code>'|'</code>, e.g.
 * <code>"EEEE d MMMM|EEE d|d"</code>.
 */
public class DateFormatList
{
	static
	{
		IOUtil.setDelegate(DateFormatList.class, new DefaultPersistenceDelegate(new String[] {"pattern", "locale"}));
	}

	private final String pattern;
	private final Locale locale;

	public DateFormatList(String pattern)
	{
		this(pattern, null);
	}

	/**
	 * @param locale The locale for names of days and months, or null for the default one.
	 */
	public DateFormatList(String pattern, Locale locale)
	{
		this.pattern = pattern;
		this.locale = locale;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	/**
	 * Returns <code>date</code> formatted with each format of the list, in list order.
	 */
	public String[] format(Date date)
	{
		String[] patterns = pattern.split("\\|", -1);
		String[] texts = new String[patterns.length];
		for (int i = 0; i < patterns.length; i++)
			texts[i] = new SimpleDateFormat(patterns[i], locale != null ? locale : Locale.getDefault()).format(date);
		return texts;
	}

	public String getPattern()
	{
		return pattern;
	}

	public Locale getLocale()
	{
		return locale;
	}

	public boolean equals(Object o)
	{
		return o instanceof DateFormatList && Objects.equals(pattern, ((DateFormatList) o).pattern) && Objects.equals(locale, ((DateFormatList) o).locale);
	}

	public int hashCode()
	{
		return Objects.hash(pattern, locale);
	}
}
