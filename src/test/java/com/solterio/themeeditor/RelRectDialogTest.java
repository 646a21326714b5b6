/*
 * Opens RelRectDialog on AbsRect.FILL twice. Each time it switches the type combo to its second
 * entry, AlignRect. Closing with OK returns the edited rect, and closing with Cancel returns the
 * rect the dialog began with.
 */
package com.solterio.themeeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.AlignRect;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class RelRectDialogTest
{
	@Test
	void okReturnsTheEditedRectAndCancelTheFirstOne()
	{
		// Each pass builds a fresh dialog, so the Cancel pass starts without the earlier edit.
		for (String button : new String[] {"OK", "Cancel"}) {
			RelRectDialog dialog = new RelRectDialog(AbsRect.FILL, null, false);
			// The first combo is the editor's type chooser: AbsRect, AlignRect, ...
			((JComboBox) find(dialog.getContentPane(), JComboBox.class, null)).setSelectedIndex(1);
			((JButton) find(dialog.getContentPane(), JButton.class, button)).doClick();
			if (button.equals("OK"))
				assertEquals(AlignRect.class, dialog.getPlaceRect().getClass());
			else
				assertSame(AbsRect.FILL, dialog.getPlaceRect());
		}
	}

	/**
	 * Returns the first match found depth first, or null. The text is only compared when given,
	 * and it casts to JButton, so text is only used with JButton as the type.
	 */
	private static Component find(Container parent, Class type, String text)
	{
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText())))
				return c;
			if (c instanceof Container) {
				Component found = find((Container) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
