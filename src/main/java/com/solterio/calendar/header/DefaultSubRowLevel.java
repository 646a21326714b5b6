package com.solterio.calendar.header;

import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;
import com.solterio.util.repetition.DefaultRepetition;

import java.awt.Font;
import java.awt.Paint;
import java.util.Arrays;

/**
 * A sub row level with a text template (e.g. <code>"$gridRowName$"</code>) shown in its cells. The
 * paint, font and underline arrays hold one entry per cell state (0 normal, 1 mouse over, 2
 * pressed); null means that the default is used.
 */
public class DefaultSubRowLevel implements SubRowLevel
{
	static
	{
		IOUtil.setDelegate(DefaultSubRowLevel.class, new PaintArrayPersistenceDelegate(new String[] {"text", "size", "cellLabelBounds",
				"cellBackground", "labelForeground", "labelRepetition", "expandLevels", "font", "underlineWidth", "alignX", "alignY", "textType",
				"appliesTo"}, 3));
	}

	private final String text;
	private final AtRefNumber size;
	private final PlaceRect cellLabelBounds;
	private final Paint[] cellBackground;
	private final Paint[] labelForeground;
	private final DefaultRepetition labelRepetition;
	private final int expandLevels;
	private final Font[] font;
	private final Integer[] underlineWidth;
	private final AtRefRangeNumber alignX;
	private final AtRefRangeNumber alignY;
	private final int textType;
	private final int appliesTo;

	/**
	 * @param cellLabelBounds Where the label goes in the cell, or null for the whole cell.
	 * @param cellBackground The cell paints per state; an empty array is the same as null.
	 * @param labelRepetition The cells that get a label, or null for all.
	 * @param expandLevels How many levels below this one are shown expanded.
	 * @param textType 1 single line, 0 multi line, 3 turned left 90 degrees, 2 turned right 90.
	 * @param appliesTo The cells the level applies to, an index in {@link #APPLY_STRS}.
	 */
	public DefaultSubRowLevel(String text, AtRefNumber size, PlaceRect cellLabelBounds, Paint[] cellBackground, Paint[] labelForeground,
							  DefaultRepetition labelRepetition, int expandLevels, Font[] font, Integer[] underlineWidth, AtRefRangeNumber alignX,
							  AtRefRangeNumber alignY, int textType, int appliesTo)
	{
		this.text = text;
		this.size = size;
		this.cellLabelBounds = cellLabelBounds;
		this.cellBackground = cellBackground != null && cellBackground.length > 0 ? cellBackground : null;
		this.labelForeground = labelForeground;
		this.labelRepetition = labelRepetition;
		this.expandLevels = expandLevels;
		this.font = font;
		this.underlineWidth = underlineWidth;
		this.alignX = alignX;
		this.alignY = alignY;
		this.textType = textType;
		this.appliesTo = appliesTo;
	}

	/**
	 * The same with one cell paint for all states.
	 */
	public DefaultSubRowLevel(String text, AtRefNumber size, PlaceRect cellLabelBounds, Paint cellBackground, Paint[] labelForeground,
							  DefaultRepetition labelRepetition, int expandLevels, Font[] font, Integer[] underlineWidth, AtRefRangeNumber alignX,
							  AtRefRangeNumber alignY, int textType, int appliesTo)
	{
		this(text, size, cellLabelBounds, cellBackground != null ? new Paint[] {cellBackground} : null, labelForeground, labelRepetition,
				expandLevels, font, underlineWidth, alignX, alignY, textType, appliesTo);
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public String getText()
	{
		return text;
	}

	public AtRefNumber getSize()
	{
		return size;
	}

	public PlaceRect getCellLabelBounds()
	{
		return cellLabelBounds;
	}

	public Paint[] getCellBackground()
	{
		return cellBackground;
	}

	public Paint[] getLabelForeground()
	{
		return labelForeground;
	}

	public DefaultRepetition getLabelRepetition()
	{
		return labelRepetition;
	}

	public int getExpandLevels()
	{
		return expandLevels;
	}

	public Font[] getFont()
	{
		return font;
	}

	public Integer[] getUnderlineWidth()
	{
		return underlineWidth;
	}

	public AtRefRangeNumber getAlignX()
	{
		return alignX;
	}

	public AtRefRangeNumber getAlignY()
	{
		return alignY;
	}

	public int getTextType()
	{
		return textType;
	}

	public int getAppliesTo()
	{
		return appliesTo;
	}

	private Object[] values()
	{
		return new Object[] {text, size, cellLabelBounds, cellBackground, labelForeground, labelRepetition, expandLevels, font, underlineWidth,
				alignX, alignY, textType, appliesTo};
	}

	public boolean equals(Object o)
	{
		return o instanceof DefaultSubRowLevel && Arrays.deepEquals(values(), ((DefaultSubRowLevel) o).values());
	}

	public int hashCode()
	{
		return Arrays.deepHashCode(values());
	}
}
