/*
 * Tests a panel that edits a position number of one of several offered classes. Each user edit is
 * reported as an "AtXXXNumber" property change, and the panel yields null while its check box is
 * off. JUnit gives each test its own instance, so each test starts from a new panel. Controls
 * reaches the combo box, spinner and check box as a user would.
 */
package com.solterio.themeeditor.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFollow;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class AtXXXNumberPanelTest
{
	/**
	 * The order of the class array fixes the combo indexes used below: index 1 is AtFraction and
	 * index 3 is AtFollow.
	 */
	private final AtXXXNumberPanel panel = new AtXXXNumberPanel("x1:", -1,
			new Class[] {AtStart.class, AtFraction.class, AtEnd.class, AtFollow.class}, true, false, true);

	@Test
	void firesTheNumberOfTheSelectedClass()
	{
		panel.setAtValue(new AtEnd(3f));
		assertEquals(new AtEnd(3f), panel.getAtValue());
		// The listener is added after setAtValue, so that initial set is not recorded.
		List<String> events = Controls.events(panel);

		Controls.find(panel, JComboBox.class).get(0).setSelectedIndex(1);
		Controls.find(panel, JSpinner.class).get(0).setValue(0.25f);
		// One event comes from the class change and one from the spinner.
		assertEquals(List.of("AtXXXNumber", "AtXXXNumber"), events);
		// The spinner's 0.25 is carried into the newly selected AtFraction.
		assertEquals(new AtFraction(0.25f), panel.getAtValue());

		// AtFollow has no number to edit.
		Controls.find(panel, JComboBox.class).get(0).setSelectedIndex(3);
		assertSame(AtFollow.getInstance(), panel.getAtValue());
		assertFalse(Controls.find(panel, JSpinner.class).get(0).isEnabled());
	}

	@Test
	void uncheckedBoxIsNullAndSetValueFiresOnce()
	{
		// Recording starts before setAtValue(null), so that call's event counts too.
		List<String> events = Controls.events(panel);
		panel.setAtValue(null);
		assertNull(panel.getAtValue());
		assertFalse(Controls.find(panel, JComboBox.class).get(0).isEnabled());

		Controls.find(panel, JCheckBox.class).get(0).setSelected(true);
		panel.setAtValue(new AtStart(5f));
		assertEquals(new AtStart(5f), panel.getAtValue());
		// The three events come from setAtValue(null), ticking the box, and setAtValue(new
		// AtStart(5f)).
		assertEquals(List.of("AtXXXNumber", "AtXXXNumber", "AtXXXNumber"), events);

		// A class that is not offered keeps the selected class.
		panel.setAtValue(new AtFixed(7f));
		// The number 7 is kept, but it is wrapped in the AtStart class that is still selected.
		assertEquals(new AtStart(7f), panel.getAtValue());
	}
}
