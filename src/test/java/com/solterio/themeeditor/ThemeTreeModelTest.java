/*
 * Drives a ThemeTreeModel over a CalendarTheme through the whole life of one list key: it adds
 * twelve colour entries, then edits, moves, removes and resets them. Each step is checked both
 * through the model's tree calls and directly on the theme. A listener on the theme counts the
 * change events these edits fire.
 */
package com.solterio.themeeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.calendar.theme.CalendarTheme;
import com.solterio.theme.Theme;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class ThemeTreeModelTest
{
	@Test
	void listEntriesAreAddedMovedRemovedAndReset()
	{
		Theme theme = new CalendarTheme();
		List events = new ArrayList();
		// Registered before any edit, so every change made through the model is counted.
		theme.addPropertyChangeListener(events::add, false);
		ThemeTreeModel model = new ThemeTreeModel(theme);
		String key = "Activity/categoryPaints#";
		TreePath listPath = model.getPathForKey(key);
		assertFalse(model.isLeaf(key));
		assertEquals(Boolean.TRUE, model.getValueForPath(model.getPathForKey("Generic/activitiesSupported")));

		for (int i = 0; i < 12; i++)
			model.addListKey(key, i, new Color(i, 0, 0));
		assertEquals(12, model.getChildCount(key));
		// Entry "2" is the third, though "10" and "11" sort before it.
		TreePath second = listPath.pathByAddingChild("2");
		assertEquals(new Color(2, 0, 0), model.getValueForPath(second));
		model.putValueForPath(second, Color.GREEN);
		assertEquals(Color.GREEN, theme.getFromList(key, 2));

		// Moves the GREEN entry from index 2 to the front and returns its new index. The list is
		// then GREEN, 0, 1, 3 and on, so removing index 1 drops the red-0 entry.
		assertEquals(0, model.moveListKey(key, 2, 0));
		model.removeListKey(key, 1);
		assertEquals(Arrays.asList(Color.GREEN, new Color(1, 0, 0)), theme.getList(key, false).subList(0, 2));
		assertEquals(11, model.getChildCount(key));

		model.setToDefault(listPath.pathByAddingChild("0"), false);
		assertEquals(theme.getDefaultValue(key, false), theme.getFromList(key, 0));
		assertEquals(11, model.getChildCount(key));
		// Twelve adds, then one event each for the edit, the move, the removal and the reset.
		assertEquals(12 + 1 + 1 + 1 + 1, events.size());
		assertTrue(model.isKeyLinkConnectable("Activity/outlinePaint", "Activity/paint"));
	}
}
