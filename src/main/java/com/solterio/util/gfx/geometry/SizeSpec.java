package com.solterio.util.gfx.geometry;

import com.solterio.util.gfx.geometry.numbers.AtNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.util.Objects;

/**
 * A minimum, preferred and maximum size; each may be null for unset. The preferred size may depend
 * on a reference, e.g. a fraction of the available space. Immutable.
 */
public class SizeSpec
{
	static
	{
		IOUtil.setDelegate(SizeSpec.class, new DefaultPersistenceDelegate(new String[] {"minimumSize", "preferredSize", "maximumSize"}));
	}

	private final AtNumber min;
	private final AtRefNumber pref;
	private final AtNumber max;

	public SizeSpec(AtNumber min, AtRefNumber pref, AtNumber max)
	{
		this.min = min;
		this.pref = pref;
		this.max = max;
	}

	public AtNumber getMinimumSize()
	{
		return min;
	}

	public AtRefNumber getPreferredSize()
	{
		return pref;
	}

	public AtNumber getMaximumSize()
	{
		return max;
	}

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		SizeSpec s = (SizeSpec) o;
		return Objects.equals(s.min, min) && Objects.equals(s.pref, pref) && Objects.equals(s.max, max);
	}

	public int hashCode()
	{
		return Objects.hash(min, pref, max);
	}
}
