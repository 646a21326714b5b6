/*
 * Drives three grid exception editors through their Swing controls and checks the values they
 * commit. Each editor starts from a value built on the shared LINE repetition. Changing one
 * control must change only the matching field and keep LINE as it is. The class chooser of
 * GridLineExceptionEditor swaps in the chosen class's editor, and its first entry yields null.
 */
package com.solterio.calendar.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solterio.theme.PropertyCapability;
import com.solterio.themeeditor.panels.Controls;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.gfx.geometry.numbers.AtFraction;

import java.awt.Color;
import java.awt.Container;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class GridExceptionEditorsTest
{
	private static final GridLineRepetition LINE = new GridLineRepetition(2, 3, null, null, 1, Color.RED, new AtFraction(0.1f), null);

	@Test
	void dateBoundaryPickedWeekKeepsTheLine()
	{
		DateBoundaryExceptionEditor ed = new DateBoundaryExceptionEditor();
		Container c = Controls.show(ed, new PropertyCapability(DateBoundaryException.class), new DateBoundaryException(DateRangeI.RANGE_TYPE_DAY, LINE));
		List<Object> commits = Controls.commits(ed);

		// Index 3 of the range combo is the week type. The single commit shows one change gives
		// exactly one commit, with LINE unchanged.
		Controls.find(c, JComboBox.class).get(0).setSelectedIndex(3);
		assertEquals(List.of(new DateBoundaryException(DateRangeI.RANGE_TYPE_WEEK, LINE)), commits);
	}

	@Test
	void offsetWidthCommitsTheWiderLine()
	{
		OffsetExceptionEditor ed = new OffsetExceptionEditor();
		Container c = Controls.show(ed, new PropertyCapability(OffsetException.class), new OffsetException(LINE));

		// After the repetition's offset, interval, start and end spinners.
		Controls.find(c, JSpinner.class).get(4).setValue(4);
		// Only the fifth constructor argument goes from 1 to 4, and all other fields of LINE stay
		// as they were.
		assertEquals(new OffsetException(new GridLineRepetition(2, 3, null, null, 4, Color.RED, new AtFraction(0.1f), null)), ed.getValue());
	}

	@Test
	void gridLineExceptionEditsTheChosenClassAndCommitsNull()
	{
		GridLineExceptionEditor ed = new GridLineExceptionEditor();
		Container c = Controls.show(ed, new PropertyCapability(GridLineException.class), new DateBoundaryException(DateRangeI.RANGE_TYPE_DAY, LINE));
		List<Object> commits = Controls.commits(ed);

		List<JComboBox> combos = Controls.find(c, JComboBox.class);
		// The shown DateBoundaryException editor commits through this editor.
		combos.get(1).setSelectedIndex(2);
		// Index 2 of the nested range combo is the month type, and the outer editor's value
		// follows it.
		assertEquals(new DateBoundaryException(DateRangeI.RANGE_TYPE_MONTH, LINE), ed.getValue());

		// Index 2 of the class combo gives an OffsetException, so the editor builds a new value of
		// the chosen class.
		combos.get(0).setSelectedIndex(2);
		assertEquals(OffsetException.class, ed.getValue().getClass());
		combos.get(0).setSelectedIndex(0);
		// Index 0 of the class combo yields no exception: the value is null, and null is also the
		// last commit.
		assertNull(ed.getValue());
		assertNull(commits.get(commits.size() - 1));
	}
}
