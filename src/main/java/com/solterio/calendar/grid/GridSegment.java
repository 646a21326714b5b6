/*
 * Holds a run of grid cells as a cell count plus three cell sizes, with equality and hash code
 * computed from those four values. A static block registers a persistence delegate, so instances
 * are written out as the four constructor arguments.
 */
package com.solterio.calendar.grid;

import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.util.Arrays;

/**
 * A run of grid cells with the minimum, preferred and maximum size of each cell. A null size is
 * not set.
 */
public class GridSegment
{
	static
	{
		// The names must be the bean properties read by the getters, in constructor parameter
		// order, because DefaultPersistenceDelegate rebuilds a segment by passing those values to
		// the four-argument constructor.
		IOUtil.setDelegate(GridSegment.class, new DefaultPersistenceDelegate(new String[] {"cellCount", "minCellSize", "preferredCellSize", "maxCellSize"}));
	}

	private final int cellCount;
	private final AtFixed minCellSize;
	private final AtRefNumber preferredCellSize;
	private final AtFixed maxCellSize;

	public GridSegment(int cellCount, AtFixed minCellSize, AtRefNumber preferredCellSize, AtFixed maxCellSize)
	{
		this.cellCount = cellCount;
		this.minCellSize = minCellSize;
		this.preferredCellSize = preferredCellSize;
		this.maxCellSize = maxCellSize;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public int getCellCount()
	{
		return cellCount;
	}

	public AtFixed getMinCellSize()
	{
		return minCellSize;
	}

	public AtRefNumber getPreferredCellSize()
	{
		return preferredCellSize;
	}

	public AtFixed getMaxCellSize()
	{
		return maxCellSize;
	}

	/**
	 * Boxes cellCount so that the count and the three sizes can be compared element by element
	 * with equals.
	 */
	private Object[] values()
	{
		return new Object[] {cellCount, minCellSize, preferredCellSize, maxCellSize};
	}

	public boolean equals(Object o)
	{
		return o instanceof GridSegment && Arrays.equals(values(), ((GridSegment) o).values());
	}

	public int hashCode()
	{
		// Hashes the same array that equals compares, so equal segments get equal hash codes.
		return Arrays.hashCode(values());
	}
}
