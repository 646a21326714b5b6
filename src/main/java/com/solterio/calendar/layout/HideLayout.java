package com.solterio.calendar.layout;

import com.solterio.util.dates.RangeCount;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;

/**
 * Hides activities that are shorter than one length of time or longer than another.
 */
public class HideLayout extends ActivityLayout
{
	static
	{
		IOUtil.setDelegate(HideLayout.class, new DefaultPersistenceDelegate(new String[] {"hideBelow", "hideAbove"}));
	}

	private final RangeCount hideBelow;
	private final RangeCount hideAbove;

	/**
	 * Hides nothing.
	 */
	public HideLayout()
	{
		this(null, null);
	}

	/**
	 * @param hideBelow Activities shorter than this are hidden; null hides none.
	 * @param hideAbove Activities longer than this are hidden; null hides none.
	 */
	public HideLayout(RangeCount hideBelow, RangeCount hideAbove)
	{
		this.hideBelow = hideBelow;
		this.hideAbove = hideAbove;
	}

	public RangeCount getHideBelow()
	{
		return hideBelow;
	}

	public RangeCount getHideAbove()
	{
		return hideAbove;
	}

	protected Object[] values()
	{
		return new Object[] {hideBelow, hideAbove};
	}
}
