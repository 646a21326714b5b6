package com.solterio.calendar.header;

import com.solterio.util.dates.DateFormatList;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;
import com.solterio.util.repetition.DefaultRepetition;

import java.awt.Font;
import java.awt.Paint;
import java.util.Arrays;

/**
 * A row of date header cells, one for each period of the merge boundary type, labelled with a date
 * format of the list. The paint, font and underline arrays hold one entry per cell state (0 normal,
 * 1 mouse over, 2 pressed); null means that the row's default is used.
 */
public class CellDecorationRow
{
	static
	{
		IOUtil.setDelegate(CellDecorationRow.class, new PaintArrayPersistenceDelegate(new String[] {"mergeBoundaryType", "dateFormats", "size",
				"cellLabelBounds", "cellBackground", "labelForeground", "labelRepetition", "font", "underlineWidth", "alignX", "alignY"}, 4));
	}

	private final int mergeBoundaryType;
	private final DateFormatList dateFormats;
	private final AtRefNumber size;
	private final PlaceRect cellLabelBounds;
	private final Paint[] cellBackground;
	private final Paint[] labelForeground;
	private final DefaultRepetition labelRepetition;
	private final Font[] font;
	private final Integer[] underlineWidth;
	private final AtRefRangeNumber alignX;
	private final AtRefRangeNumber alignY;

	/**
	 * @param mergeBoundaryType One of the <code>DateRangeI.RANGE_TYPE_*</code> constants: each cell
	 * spans one such period.
	 * @param size The row height.
	 * @param cellLabelBounds Where the label goes in the cell, or null for the whole cell.
	 * @param cellBackground The cell paints per state; an empty array is the same as null.
	 * @param labelRepetition The cells that get a label, or null for all.
	 */
	public CellDecorationRow(int mergeBoundaryType, DateFormatList dateFormats, AtRefNumber size, PlaceRect cellLabelBounds, Paint[] cellBackground,
							 Paint[] labelForeground, DefaultRepetition labelRepetition, Font[] font, Integer[] underlineWidth,
							 AtRefRangeNumber alignX, AtRefRangeNumber alignY)
	{
		this.mergeBoundaryType = mergeBoundaryType;
		this.dateFormats = dateFormats;
		this.size = size;
		this.cellLabelBounds = cellLabelBounds;
		this.cellBackground = cellBackground != null && cellBackground.length > 0 ? cellBackground : null;
		this.labelForeground = labelForeground;
		this.labelRepetition = labelRepetition;
		this.font = font;
		this.underlineWidth = underlineWidth;
		this.alignX = alignX;
		this.alignY = alignY;
	}

	/**
	 * The same with one cell paint for all states.
	 */
	public CellDecorationRow(int mergeBoundaryType, DateFormatList dateFormats, AtRefNumber size, PlaceRect cellLabelBounds, Paint cellBackground,
							 Paint[] labelForeground, DefaultRepetition labelRepetition, Font[] font, Integer[] underlineWidth,
							 AtRefRangeNumber alignX, AtRefRangeNumber alignY)
	{
		this(mergeBoundaryType, dateFormats, size, cellLabelBounds, cellBackground != null ? new Paint[] {cellBackground} : null, labelForeground,
				labelRepetition, font, underlineWidth, alignX, alignY);
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public int getMergeBoundaryType()
	{
		return mergeBoundaryType;
	}

	public DateFormatList getDateFormats()
	{
		return dateFormats;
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

	private Object[] values()
	{
		return new Object[] {mergeBoundaryType, dateFormats, size, cellLabelBounds, cellBackground, labelForeground, labelRepetition, font,
				underlineWidth, alignX, alignY};
	}

	public boolean equals(Object o)
	{
		return o instanceof CellDecorationRow && Arrays.deepEquals(values(), ((CellDecorationRow) o).values());
	}

	public int hashCode()
	{
		return Arrays.deepHashCode(values());
	}
}
