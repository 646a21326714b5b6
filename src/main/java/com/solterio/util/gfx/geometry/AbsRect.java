package com.solterio.util.gfx.geometry;

import com.solterio.util.gfx.geometry.filters.SizeConstraint;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.io.IOUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.DefaultPersistenceDelegate;
import java.util.Objects;

/**
 * Places a rectangle by its four edges, each resolved in the range of the bounds' edges: x1 and x2
 * between the left and right edge, y1 and y2 between the top and bottom edge. A null edge is the
 * bounds' own edge. Then the size constraints narrow the width and height, and the resize insets
 * grow the result. Immutable.
 */
public class AbsRect extends PlaceRect
{
	static
	{
		IOUtil.setDelegate(AbsRect.class, new DefaultPersistenceDelegate(new String[] {"x1", "y1", "x2", "y2", "horizontalSizeConstraint", "verticalSizeConstraint", "resize"}));
	}

	/** The bounds themselves. */
	public static final AbsRect FILL = new AbsRect(AtStart.START0, AtStart.START0, AtEnd.END0, AtEnd.END0, null, null, null);

	private final AtRefRangeNumber x1, y1, x2, y2;
	private final SizeConstraint hConstraint, vConstraint;
	private final Insets resize;

	/**
	 * @param x1 The left edge. Null for the bounds' left edge.
	 * @param y1 The top edge. Null for the bounds' top edge.
	 * @param x2 The right edge. Null for the bounds' right edge.
	 * @param y2 The bottom edge. Null for the bounds' bottom edge.
	 * @param hConstraint Narrows the width. May be null.
	 * @param vConstraint Narrows the height. May be null.
	 * @param resize Added on each side of the result. May be null.
	 */
	public AbsRect(AtRefRangeNumber x1, AtRefRangeNumber y1, AtRefRangeNumber x2, AtRefRangeNumber y2, SizeConstraint hConstraint, SizeConstraint vConstraint, Insets resize)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.hConstraint = hConstraint;
		this.vConstraint = vConstraint;
		this.resize = copy(resize);
	}

	public Rectangle getRect(Rectangle bounds, Dimension src)
	{
		int right = bounds.x + bounds.width, bottom = bounds.y + bounds.height;
		int left = resolve(x1, bounds.x, right, bounds.x);
		int top = resolve(y1, bounds.y, bottom, bounds.y);
		Rectangle r = new Rectangle(left, top, resolve(x2, bounds.x, right, right) - left, resolve(y2, bounds.y, bottom, bottom) - top);

		if (hConstraint != null) {
			int w = Math.round(hConstraint.getConstraint().getValue(r.width));
			r.x += Math.round((r.width - w) * hConstraint.getSizeAlign());
			r.width = w;
		}
		if (vConstraint != null) {
			int h = Math.round(vConstraint.getConstraint().getValue(r.height));
			r.y += Math.round((r.height - h) * vConstraint.getSizeAlign());
			r.height = h;
		}
		return resize(r, resize);
	}

	public AtRefRangeNumber getX1()
	{
		return x1;
	}

	public AtRefRangeNumber getY1()
	{
		return y1;
	}

	public AtRefRangeNumber getX2()
	{
		return x2;
	}

	public AtRefRangeNumber getY2()
	{
		return y2;
	}

	public SizeConstraint getHorizontalSizeConstraint()
	{
		return hConstraint;
	}

	public SizeConstraint getVerticalSizeConstraint()
	{
		return vConstraint;
	}

	/**
	 * Returns a copy of the resize insets, or null.
	 */
	public Insets getResize()
	{
		return copy(resize);
	}

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		AbsRect r = (AbsRect) o;
		return Objects.equals(r.x1, x1) && Objects.equals(r.y1, y1) && Objects.equals(r.x2, x2) && Objects.equals(r.y2, y2)
				&& Objects.equals(r.hConstraint, hConstraint) && Objects.equals(r.vConstraint, vConstraint) && Objects.equals(r.resize, resize);
	}

	public int hashCode()
	{
		return Objects.hash(x1, y1, x2, y2, hConstraint, vConstraint, resize);
	}
}
