package com.solterio.calendar.grid;

import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;
import com.solterio.util.repetition.DefaultRepetition;

import java.awt.Paint;
import java.beans.DefaultPersistenceDelegate;

/**
 * The grid lines a repetition picks, drawn with a width and a paint from a line start to a line
 * end.
 */
public class GridLineRepetition extends DefaultRepetition
{
	static
	{
		IOUtil.setDelegate(GridLineRepetition.class, new DefaultPersistenceDelegate(new String[] {"offset", "interval", "startIndex", "endIndex",
				"gridLineSize", "paint", "lineStart", "lineEnd"}));
	}

	private final int gridLineSize;
	private final Paint paint;
	private final AtRefRangeNumber lineStart;
	private final AtRefRangeNumber lineEnd;

	/**
	 * @param gridLineSize The line width in pixels.
	 * @param lineStart Where the line starts across the grid, or null for the start of the grid.
	 * @param lineEnd Where the line ends across the grid, or null for the end of the grid.
	 */
	public GridLineRepetition(int offset, int interval, AtRefRangeNumber startIndex, AtRefRangeNumber endIndex, int gridLineSize, Paint paint,
							  AtRefRangeNumber lineStart, AtRefRangeNumber lineEnd)
	{
		super(offset, interval, startIndex, endIndex);
		this.gridLineSize = gridLineSize;
		this.paint = paint;
		this.lineStart = lineStart;
		this.lineEnd = lineEnd;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public int getGridLineSize()
	{
		return gridLineSize;
	}

	public Paint getPaint()
	{
		return paint;
	}

	public AtRefRangeNumber getLineStart()
	{
		return lineStart;
	}

	public AtRefRangeNumber getLineEnd()
	{
		return lineEnd;
	}

	protected Object[] values()
	{
		return new Object[] {getOffset(), getInterval(), getStartIndex(), getEndIndex(), gridLineSize, paint, lineStart, lineEnd};
	}
}
