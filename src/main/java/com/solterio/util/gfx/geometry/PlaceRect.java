package com.solterio.util.gfx.geometry;

import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Places a rectangle inside bounds, e.g. where an image is drawn in a cell.
 */
public abstract class PlaceRect
{
	/**
	 * Returns the rectangle placed in <code>bounds</code>.
	 * @param bounds The bounds to place the rectangle in. Not changed.
	 * @param src The size of what is placed, e.g. an image's size. May be null if unknown.
	 * @return A new rectangle.
	 */
	public abstract Rectangle getRect(Rectangle bounds, Dimension src);

	/**
	 * Resolves <code>n</code> in the range from <code>start</code> to <code>end</code>, rounded.
	 * A null <code>n</code> gives <code>def</code>.
	 */
	static int resolve(AtRefRangeNumber n, int start, int end, int def)
	{
		return n != null ? Math.round(n.getValue(start, end)) : def;
	}

	/**
	 * Grows <code>r</code> by <code>resize</code> on each side (negative values shrink it). A null
	 * <code>resize</code> leaves it as it is.
	 */
	static Rectangle resize(Rectangle r, Insets resize)
	{
		if (resize != null) {
			r.x -= resize.left;
			r.y -= resize.top;
			r.width += resize.left + resize.right;
			r.height += resize.top + resize.bottom;
		}
		return r;
	}

	static Insets copy(Insets insets)
	{
		return insets != null ? (Insets) insets.clone() : null;
	}
}
