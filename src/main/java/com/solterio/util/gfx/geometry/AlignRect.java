package com.solterio.util.gfx.geometry;

import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.DefaultPersistenceDelegate;
import java.util.Objects;

/**
 * Places a rectangle of the source's size by aligning it in the bounds. Each alignment is resolved
 * in the range of positions where the rectangle lies within the bounds, so
 * <code>AtFraction.CENTER</code> centres it, <code>AtStart(3)</code> puts it 3 from the left or top
 * and <code>AtEnd(0)</code> against the right or bottom edge. A null alignment is the start.
 * Without a source size the rectangle is empty. The resize insets grow the result. Immutable.
 */
public class AlignRect extends PlaceRect
{
	static
	{
		IOUtil.setDelegate(AlignRect.class, new DefaultPersistenceDelegate(new String[] {"XAlign", "YAlign", "resize"}));
	}

	private final AtRefRangeNumber xAlign, yAlign;
	private final Insets resize;

	public AlignRect(AtRefRangeNumber xAlign, AtRefRangeNumber yAlign)
	{
		this(xAlign, yAlign, null);
	}

	/**
	 * @param xAlign The horizontal alignment.
	 * @param yAlign The vertical alignment.
	 * @param resize Added on each side of the result. May be null.
	 */
	public AlignRect(AtRefRangeNumber xAlign, AtRefRangeNumber yAlign, Insets resize)
	{
		this.xAlign = xAlign;
		this.yAlign = yAlign;
		this.resize = copy(resize);
	}

	public Rectangle getRect(Rectangle bounds, Dimension src)
	{
		int w = src != null ? src.width : 0, h = src != null ? src.height : 0;
		int x = resolve(xAlign, bounds.x, bounds.x + bounds.width - w, bounds.x);
		int y = resolve(yAlign, bounds.y, bounds.y + bounds.height - h, bounds.y);
		return resize(new Rectangle(x, y, w, h), resize);
	}

	public AtRefRangeNumber getXAlign()
	{
		return xAlign;
	}

	public AtRefRangeNumber getYAlign()
	{
		return yAlign;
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
		AlignRect r = (AlignRect) o;
		return Objects.equals(r.xAlign, xAlign) && Objects.equals(r.yAlign, yAlign) && Objects.equals(r.resize, resize);
	}

	public int hashCode()
	{
		return Objects.hash(xAlign, yAlign, resize);
	}
}
