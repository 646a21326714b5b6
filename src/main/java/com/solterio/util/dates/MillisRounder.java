package com.solterio.util.dates;

import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;

/**
 * Rounds date ranges to whole multiples of a number of milliseconds, counted from the epoch (time
 * zone independent).
 */
public class MillisRounder extends DateRangeRounder
{
	static
	{
		IOUtil.setDelegate(MillisRounder.class, new DefaultPersistenceDelegate(new String[] {"millis", "roundStart", "roundEnd", "keepSameLength"}));
	}

	private final long millis;

	public MillisRounder(long millis, boolean roundStart, boolean roundEnd, boolean keepSameLength)
	{
		super(roundStart, roundEnd, keepSameLength);
		this.millis = millis;
	}

// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	protected long round(long time, boolean up, DateRangeI range)
	{
		long floor = Math.floorDiv(time, millis) * millis;
		return up && floor < time ? floor + millis : floor;
	}

	public long getMillis()
	{
		return millis;
	}

	protected Object[] values()
	{
		return new Object[] {millis, getRoundStart(), getRoundEnd(), getKeepSameLength()};
	}

	/**
	 * For combo boxes, e.g. "Round to 900000 ms".
	 */
	public String toString()
	{
		return "Round to " + millis + " ms";
	}
}
