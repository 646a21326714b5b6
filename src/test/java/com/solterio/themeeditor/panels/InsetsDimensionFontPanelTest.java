/*
 * Tests the insets, dimension and font panels. Each panel fires a single named property change per
 * spinner or check box edit. Each test checks that the rebuilt value changes only the edited
 * field.
 */
package com.solterio.themeeditor.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class InsetsDimensionFontPanelTest
{
	@Test
	void insetsAndDimensionFireTheirNameWithTheEditedValue()
	{
		InsetsPanel insets = new InsetsPanel(0);
		insets.setInsetsValue(new Insets(1, 2, 3, 4));
		List<String> events = Controls.events(insets);
		// The third spinner is the bottom side.
		Controls.find(insets, JSpinner.class).get(2).setValue(-7);
		// One spinner edit gives exactly one "Insets" event.
		assertEquals(List.of("Insets"), events);
		// Only the bottom side changed, and the negative value -7 is accepted as is.
		assertEquals(new Insets(1, 2, -7, 4), insets.getInsetsValue());

		DimensionPanel dim = new DimensionPanel("w:", "h:");
		dim.setDimensionValue(new Dimension(50, 60));
		events = Controls.events(dim);
		// The second spinner is the height: 60 becomes 80 and the width 50 stays.
		Controls.find(dim, JSpinner.class).get(1).setValue(80);
		assertEquals(List.of("Dimension"), events);
		assertEquals(new Dimension(50, 80), dim.getDimensionValue());
	}

	@Test
	void fontFiresFontForStyleAndUnderlineChanges()
	{
		FontPanel panel = new FontPanel(true, false);
		panel.setSelectedFont(new Font("Serif", Font.ITALIC, 14));
		List<String> events = Controls.events(panel);

		Controls.find(panel, JCheckBox.class).get(0).setSelected(true);
		// The first check box adds BOLD to the ITALIC style and keeps the family and size.
		assertEquals(new Font("Serif", Font.BOLD | Font.ITALIC, 14), panel.getSelectedFont());
		// The row editors commit underline widths on "Font" events only.
		List<JSpinner> spinners = Controls.find(panel, JSpinner.class);
		// The second spinner is the underline width, because the first is the size.
		spinners.get(1).setValue(2);
		assertEquals(2, panel.getUnderlineWidth());
		// The style change and the width change each fire one "Font" event.
		assertEquals(List.of("Font", "Font"), events);

		// Without the underline option the panel has the size spinner only.
		assertTrue(Controls.find(new FontPanel(false, true), JSpinner.class).size() == 1);
	}
}
