/*
 * Drives the Swing editors for flex-grid, time-bounds, hide and activity layouts through the
 * Controls helper. Controls.show builds an editor's panel for a starting value, Controls.commits
 * gives the list of values the editor commits, and find and button locate components inside the
 * panel. Each test changes a component as a user would, then checks the last commit, the editor's
 * current value or the number of commits. The commit list is taken after show, and the counts
 * asserted are the entries of that list.
 */
package com.solterio.calendar.layout;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.theme.PropertyCapability;
import com.solterio.themeeditor.panels.Controls;
import com.solterio.util.dates.BoundaryRounder;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.MillisRounder;
import com.solterio.util.dates.RangeCount;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class LayoutEditorsTest
{
	@Test
	void flexGridLeftUpCommitsNeitherRightNorDown()
	{
		FlexGridLayoutEditor ed = new FlexGridLayoutEditor();
		Container c = Controls.show(ed, new PropertyCapability(FlexGridLayout.class), new FlexGridLayout());
		List<Object> commits = Controls.commits(ed);

		// The first combo is the direction choice; "Left, Up" must clear both the right and the
		// down flag of the committed layout.
		Controls.find(c, JComboBox.class).get(0).setSelectedItem("Left, Up");
		FlexGridLayout lay = (FlexGridLayout) commits.get(commits.size() - 1);
		assertFalse(lay.isGoRight());
		assertFalse(lay.isGoDown());
	}

	@Test
	void flexGridRatioSpinsOnAsAFloat()
	{
		FlexGridLayoutEditor ed = new FlexGridLayoutEditor();
		// The layout starts with a wrap geometry of 2.5f, so a single step of the spinner must
		// give 3.5f and exactly one commit.
		Container c = Controls.show(ed, new PropertyCapability(FlexGridLayout.class), new FlexGridLayout(new AtStart(0f), new AtStart(0f), true, true, 2.5f, null, null, 2, 2, null));
		List<Object> commits = Controls.commits(ed);

		JSpinner wrap = Controls.find(c, JSpinner.class).get(0);
		wrap.setValue(wrap.getNextValue());
		assertEquals(3.5f, ((FlexGridLayout) ed.getValue()).getWrapGeometry());
		assertEquals(1, commits.size());
	}

	@Test
	void timeBoundsRoundToDayCommitsABoundaryRounder()
	{
		TimeBoundsLayoutEditor ed = new TimeBoundsLayoutEditor();
		Container c = Controls.show(ed, new PropertyCapability(TimeBoundsLayout.class), new TimeBoundsLayout());
		List<Object> commits = Controls.commits(ed);

		// Ticking the rounding button is the first commit and picking index 4 in the last combo is
		// the second; the test expects that index to yield a day BoundaryRounder.
		Controls.button(c, "Round to Boundary:").doClick();
		List<JComboBox> combos = Controls.find(c, JComboBox.class);
		combos.get(combos.size() - 1).setSelectedIndex(4);
		assertEquals(new BoundaryRounder(DateRangeI.RANGE_TYPE_DAY, true, true, false), ((TimeBoundsLayout) ed.getValue()).getVisualDateRangeRounder());
		assertEquals(2, commits.size());
	}

	@Test
	void timeBoundsHoverCommitsNothingAndARounderIsListedOnce()
	{
		TimeBoundsLayoutEditor ed = new TimeBoundsLayoutEditor();
		TimeBoundsLayout lay = new TimeBoundsLayout();
		lay.setVisualDateRangeRounder(new BoundaryRounder(DateRangeI.RANGE_TYPE_WEEK, false, true, true));
		Container c = Controls.show(ed, new PropertyCapability(TimeBoundsLayout.class), lay);
		List<Object> commits = Controls.commits(ed);

		AbstractButton round = Controls.button(c, "Round to Boundary:");
		// Rollover toggles the button model without pressing it, so neither change may commit.
		round.getModel().setRollover(true);
		round.getModel().setRollover(false);
		assertTrue(commits.isEmpty());

		TimeBoundsLayout millis = new TimeBoundsLayout();
		millis.setVisualDateRangeRounder(new MillisRounder(60000, true, true, false));
		// Setting the same millis layout twice must leave the rounder combo with one entry per
		// DateRangeI.DATE_RANGES plus a single extra one, not one extra per setValue.
		ed.setValue(millis);
		ed.setValue(millis);
		List<JComboBox> combos = Controls.find(c, JComboBox.class);
		assertEquals(DateRangeI.DATE_RANGES.length + 1, combos.get(combos.size() - 1).getItemCount());
	}

	@Test
	void hideUntickedLimitIsNullAndContextsSplitAtCommas()
	{
		HideLayoutEditor ed = new HideLayoutEditor();
		Container c = Controls.show(ed, new PropertyCapability(HideLayout.class), new HideLayout(new RangeCount(2, DateRangeI.RANGE_TYPE_WEEK), new RangeCount(1, DateRangeI.RANGE_TYPE_MONTH)));

		// Both limits start set; clicking this button unticks the lower limit, so getHideBelow
		// turns null while the upper limit is kept. The text "a, b" must split at the comma with
		// the space dropped.
		Controls.button(c, "Hide if spans less than:").doClick();
		Controls.find(c, JTextField.class).get(0).setText("a, b");
		HideLayout lay = (HideLayout) ed.getValue();
		assertNull(lay.getHideBelow());
		assertEquals(new RangeCount(1, DateRangeI.RANGE_TYPE_MONTH), lay.getHideAbove());
		assertArrayEquals(new String[] {"a", "b"}, lay.getLayoutContexts());
	}

	@Test
	void activityLayoutChoiceCommitsTheChosenClassOrNull()
	{
		ActivityLayoutEditor ed = new ActivityLayoutEditor();
		Container c = Controls.show(ed, new PropertyCapability(ActivityLayout.class), new FlexGridLayout());
		List<Object> commits = Controls.commits(ed);

		// The chooser names the class of the current layout, and the nested FlexGridLayout
		// editor's combo sits after it in the panel.
		JComboBox chooser = Controls.find(c, JComboBox.class).get(0);
		assertEquals("FlexGridLayout", chooser.getSelectedItem().toString());
		// The FlexGridLayout editor is shown: its direction combo commits through this editor.
		Controls.find(c, JComboBox.class).get(1).setSelectedItem("Left, Down");
		assertFalse(((FlexGridLayout) ed.getValue()).isGoRight());

		// Index 3 must give a HideLayout, and index 0 clears the value, so the last commit is
		// null.
		chooser.setSelectedIndex(3);
		assertEquals(HideLayout.class, ed.getValue().getClass());
		chooser.setSelectedIndex(0);
		assertNull(ed.getValue());
		assertNull(commits.get(commits.size() - 1));
	}
}
