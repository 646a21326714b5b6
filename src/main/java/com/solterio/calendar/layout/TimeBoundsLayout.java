package com.solterio.calendar.layout;

import com.solterio.util.dates.DateRangeRounder;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;

/**
 * Places each activity along the time axis from its start to its end time. Across the axis it goes
 * between a start and an end in the cell, with gaps between overlapping activities and between
 * categories.
 */
public class TimeBoundsLayout extends ActivityLayout
{
	static
	{
		IOUtil.setDelegate(TimeBoundsLayout.class, new DefaultPersistenceDelegate(new String[] {"shapeGap", "start", "end", "categoryGap",
				"preferredRectangleSize", "minimumRectangleSize", "maximumRectangleSize"}));
	}

	private final AtRefNumber shapeGap;
	private final AtRefRangeNumber start;
	private final AtRefRangeNumber end;
	private final int categoryGap;
	private final AtRefNumber preferredRectangleSize;
	private final AtRefNumber minimumRectangleSize;
	private final AtRefNumber maximumRectangleSize;

	private AtRefRangeNumber primaryDimCellStart = new AtStart(0f);
	private AtRefRangeNumber primaryDimCellEnd = new AtEnd(0f);
	private DateRangeRounder visualDateRangeRounder = null;

	/**
	 * Fills the cell across the time axis, with 1 pixel between activities and between categories.
	 */
	public TimeBoundsLayout()
	{
		this(new AtFixed(1f), new AtStart(0f), new AtEnd(0f), 1, null, null, null);
	}

	/**
	 * @param shapeGap The gap between overlapping activities.
	 * @param start Where activities start across the time axis.
	 * @param end Where activities end across the time axis.
	 * @param categoryGap The gap in pixels between categories.
	 * @param preferredRectangleSize The activity size across the time axis, or null to share the room.
	 * @param minimumRectangleSize The smallest such size, or null.
	 * @param maximumRectangleSize The largest such size, or null.
	 */
	public TimeBoundsLayout(AtRefNumber shapeGap, AtRefRangeNumber start, AtRefRangeNumber end, int categoryGap, AtRefNumber preferredRectangleSize,
							AtRefNumber minimumRectangleSize, AtRefNumber maximumRectangleSize)
	{
		this.shapeGap = shapeGap;
		this.start = start;
		this.end = end;
		this.categoryGap = categoryGap;
		this.preferredRectangleSize = preferredRectangleSize;
		this.minimumRectangleSize = minimumRectangleSize;
		this.maximumRectangleSize = maximumRectangleSize;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public AtRefNumber getShapeGap()
	{
		return shapeGap;
	}

	public AtRefRangeNumber getStart()
	{
		return start;
	}

	public AtRefRangeNumber getEnd()
	{
		return end;
	}

	public int getCategoryGap()
	{
		return categoryGap;
	}

	public AtRefNumber getPreferredRectangleSize()
	{
		return preferredRectangleSize;
	}

	public AtRefNumber getMinimumRectangleSize()
	{
		return minimumRectangleSize;
	}

	public AtRefNumber getMaximumRectangleSize()
	{
		return maximumRectangleSize;
	}

	/**
	 * Where activities start along the time axis within the cell of their start time.
	 */
	public AtRefRangeNumber getPrimaryDimCellStart()
	{
		return primaryDimCellStart;
	}

	public void setPrimaryDimCellStart(AtRefRangeNumber primaryDimCellStart)
	{
		this.primaryDimCellStart = primaryDimCellStart;
	}

	/**
	 * Where activities end along the time axis within the cell of their end time.
	 */
	public AtRefRangeNumber getPrimaryDimCellEnd()
	{
		return primaryDimCellEnd;
	}

	public void setPrimaryDimCellEnd(AtRefRangeNumber primaryDimCellEnd)
	{
		this.primaryDimCellEnd = primaryDimCellEnd;
	}

	/**
	 * Rounds the activities' date ranges before they are laid out, or null.
	 */
	public DateRangeRounder getVisualDateRangeRounder()
	{
		return visualDateRangeRounder;
	}

	public void setVisualDateRangeRounder(DateRangeRounder visualDateRangeRounder)
	{
		this.visualDateRangeRounder = visualDateRangeRounder;
	}

	protected Object[] values()
	{
		return new Object[] {shapeGap, start, end, categoryGap, preferredRectangleSize, minimumRectangleSize, maximumRectangleSize,
				primaryDimCellStart, primaryDimCellEnd, visualDateRangeRounder};
	}
}
