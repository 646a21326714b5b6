/*
 * Drives a DateRangeDialog that is never shown, through its text fields and OK button. It gathers
 * every component of the content pane and picks the text fields and the OK button by type. It
 * checks that a bad date keeps the dialog open and that a good entry closes it with the new range
 * and auxiliary text.
 */
package com.solterio.themeeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.util.dates.DateRange;
import com.solterio.util.dates.DateRangeI;

import java.awt.Component;
import java.awt.Container;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class DateRangeDialogTest
{
	@Test
	void okSetsTheTypedDaysAndAMalformedDateKeepsTheDialogOpen()
	{
		// A 30-day range from epoch 0 in UTC, shown as 1970-01-01 through 1970-01-30.
		DateRange range = new DateRange(0, DateRangeI.RANGE_TYPE_DAY, 30, TimeZone.getTimeZone("UTC"), null);
		DateRangeDialog dialog = new DateRangeDialog(null, range, "Dates:", "Test", "Categories:", "a", false);
		List<Component> all = new ArrayList<>();
		collect(dialog.getContentPane(), all);
		List<JTextField> fields = new ArrayList<>();
		JButton ok = null;
		// The text fields come in the order the dialog adds them: start, end, then the auxiliary
		// text.
		for (Component c : all) {
			if (c instanceof JTextField)
				fields.add((JTextField) c);
			else if (c instanceof JButton && ((JButton) c).getText().equals("OK"))
				ok = (JButton) c;
		}
		// The end field shows the range's last day.
		assertEquals("1970-01-01", fields.get(0).getText());
		assertEquals("1970-01-30", fields.get(1).getText());

		// February has no 30th day, so OK leaves the dialog open and the range unchanged.
		fields.get(1).setText("2024-02-30");
		ok.doClick();
		assertFalse(dialog.isOkPressed());
		assertTrue(dialog.isDisplayable());
		assertEquals(0, range.getStartMillis());

		fields.get(0).setText("2024-01-05");
		// The typed end day is inclusive, while the range end is the start of the next day:
		// 2024-01-07 gives an end of 2024-01-08T00:00Z.
		fields.get(1).setText("2024-01-07");
		fields.get(2).setText("x, y");
		ok.doClick();
		assertTrue(dialog.isOkPressed());
		assertFalse(dialog.isDisplayable());
		assertEquals(Instant.parse("2024-01-05T00:00:00Z").toEpochMilli(), dialog.getDateRange().getStartMillis());
		assertEquals(Instant.parse("2024-01-08T00:00:00Z").toEpochMilli(), dialog.getDateRange().getEndMillis());
		assertEquals("x, y", dialog.getAuxText());
	}

	/**
	 * Walks the tree depth first, adding each parent before its children.
	 */
	private static void collect(Container parent, List<Component> all)
	{
		for (Component c : parent.getComponents()) {
			all.add(c);
			if (c instanceof Container)
				collect((Container) c, all);
		}
	}
}
