package com.solterio.util.gfx.geometry;

import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.DefaultPersistenceDelegate;
import java.util.Objects;

/**
 * Keeps the aspect ratio (width / height) of the rectangle that another PlaceRect places between a
 * minimum and a maximum. Mode 0 shrinks the side that is too long, any other mode grows the side
 * that is too short. Percent says how much of that change is made (100 is all of it). The changed
 * rectangle is aligned in the first one as an {@link AlignRect} would. Immutable.
 */
public class AspectRatioRect extends PlaceRect
{
	static
	{
		IOUtil.setDelegate(AspectRatioRect.class, new DefaultPersistenceDelegate(new String[] {"placeRect", "minAspectRatio", "maxAspectRatio", "percent", "mode", "alignmentX", "alignmentY"}));
	}

	private final PlaceRect placeRect;
	private final float minAspectRatio, maxAspectRatio, percent;
	private final int mode;
	private final AtRefRangeNumber alignmentX, alignmentY;

	public AspectRatioRect(PlaceRect placeRect, float minAspectRatio, float maxAspectRatio, float percent, int mode, AtRefRangeNumber alignmentX, AtRefRangeNumber alignmentY)
	{
		this.placeRect = placeRect;
		this.minAspectRatio = minAspectRatio;
		this.maxAspectRatio = maxAspectRatio;
		this.percent = percent;
		this.mode = mode;
		this.alignmentX = alignmentX;
		this.alignmentY = alignmentY;
	}

	public Rectangle getRect(Rectangle bounds, Dimension src)
	{
		Rectangle r = placeRect.getRect(bounds, src);
		if (r.width <= 0 || r.height <= 0)
			return r;

		float ratio = r.width / (float) r.height;
		float target = Math.max(minAspectRatio, Math.min(maxAspectRatio, ratio));
		float w = r.width, h = r.height;
		if ((target < ratio) == (mode == 0))
			w = h * target;
		else
			h = w / target;

		Dimension size = new Dimension(Math.round(r.width + (w - r.width) * percent / 100f), Math.round(r.height + (h - r.height) * percent / 100f));
		return new AlignRect(alignmentX, alignmentY).getRect(r, size);
	}

	public PlaceRect getPlaceRect()
	{
		return placeRect;
	}

	public float getMinAspectRatio()
	{
		return minAspectRatio;
	}

	public float getMaxAspectRatio()
	{
		return maxAspectRatio;
	}

	public float getPercent()
	{
		return percent;
	}

	public int getMode()
	{
		return mode;
	}

	public AtRefRangeNumber getAlignmentX()
	{
		return alignmentX;
	}

	public AtRefRangeNumber getAlignmentY()
	{
		return alignmentY;
	}

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		AspectRatioRect r = (AspectRatioRect) o;
		return Objects.equals(r.placeRect, placeRect) && r.minAspectRatio == minAspectRatio && r.maxAspectRatio == maxAspectRatio
				&& r.percent == percent && r.mode == mode && Objects.equals(r.alignmentX, alignmentX) && Objects.equals(r.alignmentY, alignmentY);
	}

	public int hashCode()
	{
		return Objects.hash(placeRect, minAspectRatio, maxAspectRatio, percent, mode, alignmentX, alignmentY);
	}
}
