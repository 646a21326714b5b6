package com.solterio.util.repetition;

import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.util.Arrays;

/**
 * Picks every <code>interval</code>th item from <code>offset</code> on, between a start and an end
 * index. An offset of <code>Integer.MAX_VALUE</code> means the last item, and an interval of
 * <code>Integer.MAX_VALUE</code> means that nothing repeats.
 */
public class DefaultRepetition implements Repetition
{
	static
	{
		IOUtil.setDelegate(DefaultRepetition.class, new DefaultPersistenceDelegate(new String[] {"offset", "interval", "startIndex", "endIndex"}));
	}

	private final int offset;
	private final int interval;
	private final AtRefRangeNumber startIndex;
	private final AtRefRangeNumber endIndex;

	/**
	 * @param startIndex The first index, or null for the first item.
	 * @param endIndex The last index, or null for the last item.
	 */
	public DefaultRepetition(int offset, int interval, AtRefRangeNumber startIndex, AtRefRangeNumber endIndex)
	{
		this.offset = offset;
		this.interval = interval;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	public int getOffset()
	{
		return offset;
	}

	public int getInterval()
	{
		return interval;
	}

	public AtRefRangeNumber getStartIndex()
	{
		return startIndex;
	}

	public AtRefRangeNumber getEndIndex()
	{
		return endIndex;
	}

	/** The fields that make up the value, for equals and hashCode. */
	protected Object[] values()
	{
		return new Object[] {offset, interval, startIndex, endIndex};
	}

	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && Arrays.equals(values(), ((DefaultRepetition) o).values());
	}

	public int hashCode()
	{
		return Arrays.hashCode(values());
	}
}
