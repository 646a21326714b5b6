/*
 * Tests that DateFormatList formats one date with each "|"-separated pattern in its locale.
 */
package com.solterio.util.dates;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DateFormatListTest
{
	@Test
	void formatsTheDateWithEachPatternInTheLocale()
	{
		DateFormatList list = new DateFormatList("EEEE d MMMM|yyyy'-'MM'-'dd", Locale.ENGLISH);

		// Month index 2 is March, because GregorianCalendar counts months from zero. The quoted
		// '-' is a literal.
		assertArrayEquals(new String[] {"Tuesday 5 March", "2024-03-05"}, list.format(new GregorianCalendar(2024, 2, 5).getTime()));
	}
}
