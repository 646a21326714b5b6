package com.solterio.util.gfx;

import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.beans.DefaultPersistenceDelegate;
import java.util.Objects;

/**
 * Tiles the image of an XtdImage, starting at the top left corner of the filled shape moved by the
 * offset. Without an image it paints nothing (transparent). Immutable.
 */
public class XtdTexturePaint implements Paint
{
	static
	{
		IOUtil.setDelegate(XtdTexturePaint.class, new DefaultPersistenceDelegate(new String[] {"xtdImage", "offset"}));
	}

	private static final Color NONE = new Color(0, true);

	private final XtdImage xtdImage;
	private final Point offset;

	public XtdTexturePaint(XtdImage xtdImage)
	{
		this(xtdImage, null);
	}

	/**
	 * @param xtdImage The image to tile.
	 * @param offset Where the first tile starts, from the top left corner of the filled shape. Null
	 * is (0, 0).
	 */
	public XtdTexturePaint(XtdImage xtdImage, Point offset)
	{
		this.xtdImage = xtdImage;
		this.offset = offset != null ? new Point(offset) : null;
	}

	public XtdImage getXtdImage()
	{
		return xtdImage;
	}

	/**
	 * Returns a copy of the offset, or null.
	 */
	public Point getOffset()
	{
		return offset != null ? new Point(offset) : null;
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
	{
		BufferedImage img = xtdImage != null ? xtdImage.getBufferedImage() : null;
		if (img == null)
			return NONE.createContext(cm, deviceBounds, userBounds, xform, hints);

		double x = userBounds.getX() + (offset != null ? offset.x : 0), y = userBounds.getY() + (offset != null ? offset.y : 0);
		return new TexturePaint(img, new Rectangle2D.Double(x, y, img.getWidth(), img.getHeight())).createContext(cm, deviceBounds, userBounds, xform, hints);
	}

	public int getTransparency()
	{
		return xtdImage != null && xtdImage.getBufferedImage() != null ? xtdImage.getTransparency() : TRANSLUCENT;
	}

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		XtdTexturePaint p = (XtdTexturePaint) o;
		return Objects.equals(p.xtdImage, xtdImage) && Objects.equals(p.offset, offset);
	}

	public int hashCode()
	{
		return Objects.hash(xtdImage, offset);
	}
}
