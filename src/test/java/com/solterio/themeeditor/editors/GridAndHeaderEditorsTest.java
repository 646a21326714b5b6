/*
 * Checks the editors for calendar grid and header values. Editing one control must keep the
 * value's other fields. A null value must be accepted where the capability allows it, and must be
 * editable back into a value. A combo pick must commit only once.
 */
package com.solterio.themeeditor.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.calendar.grid.GridLineRepetition;
import com.solterio.calendar.grid.GridSegment;
import com.solterio.calendar.header.CellDecorationRow;
import com.solterio.calendar.header.DefaultSubRowLevel;
import com.solterio.theme.PropertyCapability;
import com.solterio.themeeditor.panels.Controls;
import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;

import java.awt.Color;
import java.awt.Container;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class GridAndHeaderEditorsTest
{
	/** A capability of <code>type</code> that also accepts null. */
	private static PropertyCapability nullable(Class type)
	{
		// The pair that maps to null is what lets these editors take a null value.
		return new PropertyCapability(type, new NameValuePair[] {new NameValuePair("none", null), new NameValuePair("value", type)});
	}

	@Test
	void gridLineWidthKeepsTheOtherFieldsAndNullIsAccepted()
	{
		GridLineRepetitionEditor ed = new GridLineRepetitionEditor();
		Container c = Controls.show(ed, nullable(GridLineRepetition.class), new GridLineRepetition(2, 3, null, null, 1, Color.RED, new AtFraction(0.1f), null));

		// After the repetition's offset, interval, start and end spinners.
		Controls.find(c, JSpinner.class).get(4).setValue(3);
		// The fifth argument, the grid line size, moves from 1 to 3, and the rest stays unchanged.
		assertEquals(new GridLineRepetition(2, 3, null, null, 3, Color.RED, new AtFraction(0.1f), null), ed.getValue());

		ed.setValue(null);
		assertNull(ed.getValue());
		// Editing from null builds a fresh repetition that carries the new size.
		Controls.find(c, JSpinner.class).get(4).setValue(5);
		assertEquals(5, ((GridLineRepetition) ed.getValue()).getGridLineSize());
	}

	@Test
	void gridSegmentCountCommitsAndNullIsAccepted()
	{
		GridSegmentEditor ed = new GridSegmentEditor();
		Container c = Controls.show(ed, nullable(GridSegment.class), new GridSegment(2, new AtFixed(10f), new AtFraction(0.5f), null));

		Controls.find(c, JSpinner.class).get(0).setValue(7);
		// The first spinner edits the count, from 2 to 7, and both positions are kept.
		assertEquals(new GridSegment(7, new AtFixed(10f), new AtFraction(0.5f), null), ed.getValue());

		ed.setValue(null);
		assertNull(ed.getValue());
	}

	@Test
	void cellDecorationTickedPressedBackgroundTicksTheStatesBefore()
	{
		CellDecorationRowEditorBase ed = new CellDecorationRowEditorBase();
		Container c = Controls.show(ed, new PropertyCapability(CellDecorationRow.class), null);

		// The first "Pressed:" box is the cell background's.
		Controls.button(c, "Pressed:").doClick();
		// One tick gives the background three states, while the label foreground stays null.
		CellDecorationRow row = (CellDecorationRow) ed.getValue();
		assertEquals(3, row.getCellBackground().length);
		assertNull(row.getLabelForeground());
		// Ticking the pressed state also ticks the mouse-over state before it.
		assertTrue(Controls.button(c, "Mouse Over:").isSelected());
	}

	@Test
	void subRowLevelTypeCommitsOnce()
	{
		DefaultSubRowLevelEditorBase ed = new DefaultSubRowLevelEditorBase();
		Container c = Controls.show(ed, new PropertyCapability(DefaultSubRowLevel.class), null);
		// Records each value the editor commits.
		List<Object> commits = Controls.commits(ed);

		// After the applies-to combo; "Left 90" is text type 3.
		Controls.find(c, JComboBox.class).get(1).setSelectedIndex(2);
		// A single pick commits exactly once.
		assertEquals(1, commits.size());
		assertEquals(3, ((DefaultSubRowLevel) ed.getValue()).getTextType());
	}
}
