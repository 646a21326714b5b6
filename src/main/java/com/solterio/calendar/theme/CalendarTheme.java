/*
 * Builds the calendar's theme schema. The constructor registers each key once through the
 * inherited addKey, pairing a default with the capabilities that Theme.validate tries in order,
 * stopping at the first that accepts. A key ending in '#' is a list key: its default is that of
 * one entry, and the list itself starts empty. The shared capability arrays are built once in
 * static fields and handed to several keys.
 */
package com.solterio.calendar.theme;

import com.solterio.calendar.grid.DateBoundaryException;
import com.solterio.calendar.grid.GridLineException;
import com.solterio.calendar.grid.GridLineRepetition;
import com.solterio.calendar.grid.GridSegment;
import com.solterio.calendar.grid.OffsetException;
import com.solterio.calendar.header.CellDecorationRow;
import com.solterio.calendar.header.DefaultSubRowLevel;
import com.solterio.calendar.layout.ActivityLayout;
import com.solterio.calendar.layout.FlexGridLayout;
import com.solterio.calendar.layout.HideLayout;
import com.solterio.calendar.layout.TimeBoundsLayout;
import com.solterio.theme.PropertyCapability;
import com.solterio.theme.Theme;
import com.solterio.util.KeySequence;
import com.solterio.util.NameValuePair;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.gfx.ShapeGradientPaint;
import com.solterio.util.gfx.UIColor;
import com.solterio.util.gfx.XtdImage;
import com.solterio.util.gfx.XtdTexturePaint;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.SizeSpec;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Paint;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.border.Border;

/**
 * The calendar's default theme: its keys, what each accepts and its default. A key with several
 * capabilities may hold a value of any of them, the editor offers them as types.
 */
public class CalendarTheme extends Theme
{
	/** A value that may be null. */
	private static final PropertyCapability NULL = cap(null);

	/** A paint. UIColor comes before Color, which it extends, so a UIColor value gets its own editor. Any
	 * other paint is only shown. */
	private static final PropertyCapability[] PAINT = {cap(UIColor.class), cap(Color.class), cap(ShapeGradientPaint.class), cap(XtdTexturePaint.class), cap(Paint.class)};

	/** A colour. */
	private static final PropertyCapability[] COLOR = {cap(UIColor.class), cap(Color.class)};

	/**
	 * Capabilities and defaults are kept in maps, so registering the same key twice would keep
	 * only the last default.
	 */
	public CalendarTheme()
	{
		addKey("Generic/activitiesSupported", Boolean.TRUE, cap(Boolean.class));
		addKey("Generic/name", "Default", cap(String.class));
		// A null default passes only through NULL, because cap(Locale.class) checks isInstance,
		// which is false for null.
		addKey("Generic/locale", null, cap(Locale.class), NULL);
		addKey("Generic/timeZone", null, cap(TimeZone.class), NULL);
		// With possible values set, validate skips the type check and accepts only a value
		// matching one pair, so Calendar.TUESDAY is rejected even though it is an Integer.
		addKey("Generic/firstDayOfWeek", Integer.valueOf(Calendar.MONDAY), new PropertyCapability(NameValuePair.class, new NameValuePair[] {
				new NameValuePair("Sunday", Integer.valueOf(Calendar.SUNDAY)), new NameValuePair("Monday", Integer.valueOf(Calendar.MONDAY))}));
		addKey("Generic/newActivityKeys", new KeySequence(), cap(KeySequence.class));

		addKey("DateArea/background", Color.WHITE, PAINT);
		addKey("DateArea/border", null, cap(Border.class), NULL);
		addKey("DateArea/insets", new Insets(0, 0, 0, 0), cap(Insets.class));
		addKey("DateArea/backgroundImage", null, cap(XtdImage.class), NULL);
		addKey("DateArea/imagePlace", AbsRect.FILL, cap(PlaceRect.class));

		addKey("Header/font", new Font("SansSerif", Font.BOLD, 11), cap(Font.class));
		addKey("Header/dateFormat", new DateFormatList("EEE d MMM"), cap(DateFormatList.class));
		addKey("Header/foreground", Color.BLACK, COLOR);
		addKey("Header/background", new Color(230, 230, 230), PAINT);
		// Every possible value here is a Class, so any instance of the four classes passes, such
		// as AtFraction.CENTER; an AtRefRangeNumber of another class does not.
		addKey("Header/textAlignX", AtFraction.CENTER, new PropertyCapability(AtRefRangeNumber.class, new NameValuePair[] {
				new NameValuePair("Fraction", AtFraction.class), new NameValuePair("Fixed", AtFixed.class), new NameValuePair("Start", AtStart.class), new NameValuePair("End", AtEnd.class)}));
		// Accepts Integers from 10 to 100, and the editor steps by 1; 5 fails with "below 10: 5".
		addKey("Header/height", Integer.valueOf(20), new PropertyCapability(Integer.class, Integer.valueOf(10), Integer.valueOf(100), Integer.valueOf(1)));
		// List key: this row is the default for each entry the user adds.
		addKey("Header/rows#", new CellDecorationRow(DateRangeI.RANGE_TYPE_DAY, new DateFormatList("EEE d"), new AtFixed(20f), null, (Paint) null,
				null, null, null, null, AtFraction.CENTER, AtFraction.CENTER), cap(CellDecorationRow.class));
		addKey("Header/categoryLevel", new DefaultSubRowLevel("$gridRowName$", new AtFixed(20f), null, (Paint) null, null, null, 999, null, null,
				AtFraction.CENTER, AtFraction.CENTER, 1, 0), cap(DefaultSubRowLevel.class));

		addKey("Grid/line", new GridLineRepetition(0, 1, null, null, 1, Color.LIGHT_GRAY, null, null), cap(GridLineRepetition.class));
		addKey("Grid/segment", new GridSegment(1, null, null, null), cap(GridSegment.class));
		// Entries may be any of the three exception types, tried in this order; the default is a
		// week boundary drawn with a 2-pixel grey line.
		addKey("Grid/exceptions#", new DateBoundaryException(DateRangeI.RANGE_TYPE_WEEK, new GridLineRepetition(0, 1, null, null, 2, Color.GRAY, null, null)),
				cap(DateBoundaryException.class), cap(OffsetException.class), cap(GridLineException.class));

		addKey("Activity/paint", new Color(120, 160, 220), PAINT);
		// cap(ActivityLayout.class) accepts any subclass, so the three caps before it only choose
		// the editor a value gets, because validation stops at the first cap that accepts.
		addKey("Activity/layout", new TimeBoundsLayout(), cap(TimeBoundsLayout.class), cap(FlexGridLayout.class), cap(HideLayout.class), cap(ActivityLayout.class));
		addKey("Activity/categoryPaints#", new Color(120, 160, 220), PAINT);
		addKey("Activity/outlinePaint", Color.DARK_GRAY, COLOR);
		addKey("Activity/outlineStroke", new BasicStroke(1f), cap(BasicStroke.class));
		addKey("Activity/font", new Font("SansSerif", Font.PLAIN, 11), cap(Font.class));
		addKey("Activity/rowSize", new SizeSpec(new AtFixed(10), new AtFixed(20), null), cap(SizeSpec.class));
		addKey("Activity/minimumSize", new Dimension(10, 10), cap(Dimension.class));
		// The type is checked before the range, so a Double such as 0.5 fails as "not a
		// java.lang.Float" before min and max are compared.
		addKey("Activity/alpha", Float.valueOf(1f), new PropertyCapability(Float.class, Float.valueOf(0f), Float.valueOf(1f), Float.valueOf(0.05f)));
	}

	/**
	 * Builds a capability with no possible values and no range, so it checks only isInstance;
	 * cap(null) accepts nothing but null.
	 */
	private static PropertyCapability cap(Class type)
	{
		return new PropertyCapability(type);
	}
}
