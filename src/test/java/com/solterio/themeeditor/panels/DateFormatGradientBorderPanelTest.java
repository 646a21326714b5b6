/*
 * Tests three editor panels: date format, shape gradient and border. Each test seeds a panel with
 * a value and only then starts recording its property changes. It then drives the inner controls
 * and checks the named events and the value the panel rebuilds.
 */
package com.solterio.themeeditor.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.gfx.ShapeGradientPaint;

import java.awt.Color;
import java.awt.Insets;
import java.util.List;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;

class DateFormatGradientBorderPanelTest
{
	@Test
	void dateFormatFiresDateFormatForPatternAndRangeType()
	{
		DateFormatPanel panel = new DateFormatPanel(true);
		panel.setDateFormatPattern(new DateFormatList("d", Locale.GERMAN));
		panel.setRangeType(DateRangeI.RANGE_TYPE_WEEK);
		// Listening starts after the seeding calls, so only the edits below are counted.
		List<String> events = Controls.events(panel);

		Controls.find(panel, JTextField.class).get(0).setText("EEE d|d");
		// DATE_RANGES[2] maps to RANGE_TYPE_MONTH, as the range type assertion checks.
		Controls.find(panel, JComboBox.class).get(0).setSelectedItem(DateRangeI.DATE_RANGES[2]);
		// setText replaces the text: a removal, then an insertion.
		assertEquals(List.of("DateFormat", "DateFormat", "DateFormat"), events);
		// The new pattern keeps the German locale from the seeded list.
		assertEquals(new DateFormatList("EEE d|d", Locale.GERMAN), panel.getDateFormatList());
		assertEquals(DateRangeI.RANGE_TYPE_MONTH, panel.getRangeType());

		// No pattern is no list, which the row editor replaces with its default.
		panel.setDateFormatPattern(null);
		assertNull(panel.getDateFormatList());
	}

	@Test
	void gradientFiresPaintWithTheEditedGradient()
	{
		GradientPaintPanel panel = new GradientPaintPanel();
		panel.setPaint(new ShapeGradientPaint(Color.RED, Color.BLUE, 90f, 0.5f, 0f, false));
		List<String> events = Controls.events(panel);

		// The first spinner edits the third constructor argument: 90 becomes 45 in the expected
		// paint.
		Controls.find(panel, JSpinner.class).get(0).setValue(45f);
		// The check box flips the final boolean from false to true, and the other arguments are
		// kept.
		Controls.find(panel, JCheckBox.class).get(0).setSelected(true);
		assertEquals(List.of("Paint", "Paint"), events);
		assertEquals(new ShapeGradientPaint(Color.RED, Color.BLUE, 45f, 0.5f, 0f, true), panel.getPaint());
	}

	@Test
	void borderFiresBorderWithTheEditedKind()
	{
		BorderPanel panel = new BorderPanel();
		panel.setBorderValue(new LineBorder(Color.RED, 3));
		// The line border's thickness of 3 is read back unchanged.
		assertEquals(3, ((LineBorder) panel.getBorderValue()).getThickness());
		List<String> events = Controls.events(panel);

		// Matte uses the line's colour and the insets.
		Controls.find(panel, JComboBox.class).get(0).setSelectedItem("Matte");
		// The second spinner sets the top inset: 4 gives Insets(4, 0, 0, 0).
		Controls.find(panel, JSpinner.class).get(1).setValue(4);
		assertEquals(List.of("Border", "Border"), events);
		MatteBorder matte = (MatteBorder) panel.getBorderValue();
		assertEquals(new Insets(4, 0, 0, 0), matte.getBorderInsets());
		assertEquals(Color.RED, matte.getMatteColor());

		// A kind the panel cannot edit comes back unchanged.
		Border titled = new TitledBorder("t");
		panel.setBorderValue(titled);
		// assertSame checks that the very same instance comes back, not a copy.
		assertSame(titled, panel.getBorderValue());
	}
}
