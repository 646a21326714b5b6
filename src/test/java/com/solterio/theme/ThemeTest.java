/*
 * Checks two things on a CalendarTheme: keys linked through a ThemeKeyLink, and validation of
 * stored values, which either throws or resets faulty keys depending on its argument.
 */
package com.solterio.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.calendar.theme.CalendarTheme;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ThemeTest
{
	@Test
	void linkedKeyReadsThroughItsLink()
	{
		Theme theme = new CalendarTheme();
		// Two paint keys can be linked; a height key and a paint key cannot.
		assertTrue(theme.isKeysConnectable("Activity/outlinePaint", "Activity/paint"));
		assertFalse(theme.isKeysConnectable("Header/height", "Activity/paint"));

		// The link is stored as the key's value. It can be set before its target, because getValue
		// reads through the link when it is called.
		theme.putValue("Activity/outlinePaint", new ThemeKeyLink("Activity/paint"));
		theme.putValue("Activity/paint", Color.RED);
		assertTrue(theme.isLinked("Activity/outlinePaint"));
		assertEquals(Color.RED, theme.getValue("Activity/outlinePaint"));
		// A link back would close a circle.
		assertFalse(theme.isKeysConnectable("Activity/paint", "Activity/outlinePaint"));

		// Putting a plain value replaces the link and leaves the target key as it was.
		theme.putValue("Activity/outlinePaint", Color.BLUE);
		assertFalse(theme.isLinked("Activity/outlinePaint"));
		assertEquals(Color.RED, theme.getValue("Activity/paint"));
	}

	@Test
	void validateThemeNamesOrRemovesFaultyKeys()
	{
		Theme theme = new CalendarTheme();
		theme.putValue("Header/height", Integer.valueOf(500));
		theme.putValue("Generic/name", Integer.valueOf(1));
		theme.putValue("Header/foreground", Color.RED);

		// With false, validation throws a message that names each faulty key and changes nothing,
		// so 500 is still stored.
		ValidateException e = assertThrows(ValidateException.class, () -> theme.validateTheme(false));
		assertTrue(e.getMessage().contains("Header/height") && e.getMessage().contains("Generic/name"));
		assertFalse(e.getMessage().contains("Header/foreground"));
		assertEquals(Integer.valueOf(500), theme.getValue("Header/height"));

		// With true, each faulty key is reset to its default and valid keys are kept, so the
		// following validateTheme(false) passes.
		theme.validateTheme(true);
		assertEquals(theme.getDefaultValue("Header/height", false), theme.getValue("Header/height"));
		assertEquals("Default", theme.getValue("Generic/name"));
		assertEquals(Color.RED, theme.getValue("Header/foreground"));
		theme.validateTheme(false);

		// In VALIDATE_ALWAYS mode each putValue is checked, so a bad value is rejected when it is
		// put.
		theme.setValidateMode(Theme.VALIDATE_ALWAYS);
		assertThrows(ValidateException.class, () -> theme.putValue("Header/height", Integer.valueOf(5)));
	}
}
