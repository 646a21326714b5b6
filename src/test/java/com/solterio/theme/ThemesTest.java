/*
 * Checks that Themes round-trips themes through saveTheme and loadTheme, and that it rejects input
 * it cannot use. The first test fills every key, then sets several keys to values of different
 * types, saves the theme to memory and loads it back under a name. It then compares every key. The
 * second test loads plain text, a non-theme XML object and a theme with an invalid height, both
 * from streams and from files, and also loads that theme without validation.
 */
package com.solterio.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.calendar.theme.CalendarTheme;
import com.solterio.calendar.layout.HideLayout;
import com.solterio.util.KeySequence;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.RangeCount;
import com.solterio.util.gfx.ShapeGradientPaint;
import com.solterio.util.gfx.geometry.numbers.AtFixed;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThemesTest
{
	@Test
	void savedThemeLoadsBackEqual() throws IOException
	{
		Theme theme = new CalendarTheme();
		// In this mode every put is checked, so each default and each changed value must pass
		// validation.
		theme.setValidateMode(Theme.VALIDATE_ALWAYS);
		// Every key is set, at first to its default, so each kind of value is written.
		for (Iterator it = theme.getKeyIterator(); it.hasNext();) {
			String key = (String) it.next();
			// List keys, which end in "#", take entries by index through addToList instead of
			// putValue.
			if (Theme.isListKey(key))
				theme.addToList(key, 0, theme.getDefaultValue(key, false));
			else
				theme.putValue(key, theme.getDefaultValue(key, false));
		}
		// Then changed, for values of several types.
		KeySequence keys = new KeySequence();
		keys.setKeyStrokes(new KeyStroke[] {KeyStroke.getKeyStroke("ctrl N")});
		theme.putValue("Generic/newActivityKeys", keys);
		theme.putValue("Generic/locale", Locale.GERMANY);
		theme.putValue("Generic/timeZone", TimeZone.getTimeZone("Asia/Tokyo"));
		theme.putValue("DateArea/background", new Color(1, 2, 3));
		theme.putValue("Activity/paint", new ShapeGradientPaint(Color.RED, Color.BLUE, 45f, 1f, 0.5f, true));
		theme.putValue("Activity/layout", new HideLayout(new RangeCount(2, DateRangeI.RANGE_TYPE_WEEK), null));
		theme.putValue("Header/textAlignX", new AtFixed(3f));
		theme.putValue("Header/dateFormat", new DateFormatList("d MMM", Locale.FRANCE));
		theme.putValue("Header/font", new Font("Serif", Font.ITALIC, 14));
		theme.putValue("Header/height", Integer.valueOf(33));
		theme.addToList("Activity/categoryPaints#", 0, Color.ORANGE);
		theme.putValue("Activity/outlinePaint", new ThemeKeyLink("DateArea/background"));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Themes.saveTheme(theme, out, true);
		// Loading under the name "k" registers the result, so getTheme("k") returns that same
		// instance.
		Theme loaded = Themes.loadTheme(new ByteArrayInputStream(out.toByteArray()), "k", true, true);

		assertSame(loaded, Themes.getTheme("k"));
		// The concrete theme class is restored, not only the values.
		assertEquals(CalendarTheme.class, loaded.getClass());
		for (Iterator it = theme.getKeyIterator(); it.hasNext();) {
			String key = (String) it.next();
			// The key is passed as the assertion message, so a failure names the key whose value
			// did not survive.
			assertEquals(theme.getValue(key), loaded.getValue(key), key);
		}
		// The link itself survives the save, not only the value read through it.
		assertTrue(loaded.isLinked("Activity/outlinePaint"));
	}

	@Test
	void nonThemeFileAndFaultyValueFailToLoad(@TempDir File dir) throws IOException
	{
		File text = new File(dir, "text.tme");
		Files.writeString(text.toPath(), "not a theme");
		// From a file path, a file that is not a theme fails with an IOException.
		assertThrows(IOException.class, () -> Themes.loadTheme(text.getPath(), null, true));

		ByteArrayOutputStream other = new ByteArrayOutputStream();
		com.solterio.util.io.IOUtil.writeXMLObject(other, "a string");
		// A valid XML object that is not a theme is rejected as well.
		assertThrows(IOException.class, () -> Themes.loadTheme(new ByteArrayInputStream(other.toByteArray()), null, true, true));

		Theme theme = new CalendarTheme();
		theme.putValue("Header/height", Integer.valueOf(500));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The save goes through even though the height of 500 is invalid.
		Themes.saveTheme(theme, out, true);
		// From a stream the invalid value fails as a ValidateException. From a file path it comes
		// back as an IOException whose message names the key.
		assertThrows(ValidateException.class, () -> Themes.loadTheme(new ByteArrayInputStream(out.toByteArray()), null, true, true));
		File faulty = new File(dir, "faulty.tme");
		Files.write(faulty.toPath(), out.toByteArray());
		IOException e = assertThrows(IOException.class, () -> Themes.loadTheme(faulty.getPath(), null, true));
		assertTrue(e.getMessage().contains("Header/height"));
		// With the validation flag false, the same file loads and keeps the 500.
		assertEquals(Integer.valueOf(500), Themes.loadTheme(faulty.getPath(), null, false).getValue("Header/height"));
	}
}
