package com.solterio.util.dates;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;

/**
 * A number of periods of a range type, e.g. 2 weeks.
 */
public class RangeCount
{
	static
	{
		IOUtil.setDelegate(RangeCount.class, new DefaultPersistenceDelegate(new String[] {"count", "type"}));
	}

	private final int count;
	private final int type;

	/**
	 * @param type One of the <code>DateRangeI.RANGE_TYPE_*</code> constants.
	 */
	public RangeCount(int count, int type)
	{
		this.count = count;
		this.type = type;
	}

	public int getCount()
	{
		return count;
	}

	public int getType()
	{
		return type;
	}

	public boolean equals(Object o)
	{
		return o instanceof RangeCount && ((RangeCount) o).count == count && ((RangeCount) o).type == type;
	}

	public int hashCode()
	{
		return count * 31 + type;
	}
}
