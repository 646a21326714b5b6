package com.solterio.calendar.layout;

import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;

/**
 * Places activities in cells of a grid, filled from a start corner in a direction and wrapped after
 * a number of cells, at a row/column ratio, or not at all (flow).
 */
public class FlexGridLayout extends ActivityLayout
{
	static
	{
		IOUtil.setDelegate(FlexGridLayout.class, new DefaultPersistenceDelegate(new String[] {"startX", "startY", "goRight", "goDown",
				"wrapGeometry", "cellWidth", "cellHeight", "verticalGap", "horizontalGap", "placeRect"}));
	}

	private final AtRefRangeNumber startX;
	private final AtRefRangeNumber startY;
	private final boolean goRight;
	private final boolean goDown;
	private final Number wrapGeometry;
	private final Integer cellWidth;
	private final Integer cellHeight;
	private final int verticalGap;
	private final int horizontalGap;
	private final PlaceRect placeRect;

	/**
	 * Flows right and down from the top left corner, 2 pixels apart.
	 */
	public FlexGridLayout()
	{
		this(new AtStart(0f), new AtStart(0f), true, true, null, null, null, 2, 2, null);
	}

	/**
	 * @param wrapGeometry An <code>Integer</code> number of cells before a wrap, a
	 * <code>Float</code> row/column ratio, or null for flow.
	 * @param cellWidth The cell width, or null to size cells by their activity.
	 * @param cellHeight The cell height, or null to size cells by their activity.
	 * @param placeRect Where an activity goes in its cell, or null for the whole cell.
	 */
	public FlexGridLayout(AtRefRangeNumber startX, AtRefRangeNumber startY, boolean goRight, boolean goDown, Number wrapGeometry, Integer cellWidth,
						  Integer cellHeight, int verticalGap, int horizontalGap, PlaceRect placeRect)
	{
		this.startX = startX;
		this.startY = startY;
		this.goRight = goRight;
		this.goDown = goDown;
		this.wrapGeometry = wrapGeometry;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.verticalGap = verticalGap;
		this.horizontalGap = horizontalGap;
		this.placeRect = placeRect;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public AtRefRangeNumber getStartX()
	{
		return startX;
	}

	public AtRefRangeNumber getStartY()
	{
		return startY;
	}

	public boolean isGoRight()
	{
		return goRight;
	}

	public boolean isGoDown()
	{
		return goDown;
	}

	public Number getWrapGeometry()
	{
		return wrapGeometry;
	}

	public Integer getCellWidth()
	{
		return cellWidth;
	}

	public Integer getCellHeight()
	{
		return cellHeight;
	}

	public int getVerticalGap()
	{
		return verticalGap;
	}

	public int getHorizontalGap()
	{
		return horizontalGap;
	}

	public PlaceRect getPlaceRect()
	{
		return placeRect;
	}

	protected Object[] values()
	{
		return new Object[] {startX, startY, goRight, goDown, wrapGeometry, cellWidth, cellHeight, verticalGap, horizontalGap, placeRect};
	}
}
