package com.solterio.util.gfx;

import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.util.Objects;

/**
 * A two colour gradient that is fitted to the bounds of the shape it fills, so the same paint
 * looks alike in cells of any size. Immutable.
 * <p>
 * Mode 0: the gradient runs at <code>angle</code> degrees (0 is left to right, 90 top to bottom)
 * over <code>length</code> (a fraction, 1 is the whole shape) of the shape's extent in that
 * direction; <code>alignment</code> (0 to 1) says where in the extent that part lies.<br>
 * Mode 1: the gradient runs from point (x1, y1) to point (x2, y2), each coordinate resolved in the
 * shape's bounds.
 */
public class ShapeGradientPaint implements Paint
{
	static
	{
		IOUtil.setDelegate(ShapeGradientPaint.class, new PersistenceDelegate()
		{
			protected Expression instantiate(Object oldInstance, Encoder out)
			{
				ShapeGradientPaint p = (ShapeGradientPaint) oldInstance;
				Object[] args = p.mode == 0
						? new Object[] {p.color1, p.color2, Float.valueOf(p.angle), Float.valueOf(p.length), Float.valueOf(p.alignment), Boolean.valueOf(p.cyclic)}
						: new Object[] {p.x1, p.y1, p.color1, p.x2, p.y2, p.color2, Boolean.valueOf(p.cyclic)};
				return new Expression(oldInstance, ShapeGradientPaint.class, "new", args);
			}
		});
	}

	private final int mode;
	private final Color color1, color2;
	private final float angle, length, alignment;
	private final AtRefRangeNumber x1, y1, x2, y2;
	private final boolean cyclic;

	/**
	 * A mode 0 gradient.
	 * @param c1 The start colour.
	 * @param c2 The end colour.
	 * @param angle In degrees; 0 is left to right, 90 top to bottom.
	 * @param length The part of the shape's extent the gradient covers, 1 is all of it.
	 * @param alignment Where that part lies in the extent, 0 at its start, 1 at its end.
	 * @param cyclic If the colours repeat outside the gradient, else they continue.
	 */
	public ShapeGradientPaint(Color c1, Color c2, float angle, float length, float alignment, boolean cyclic)
	{
		this(0, c1, c2, angle, length, alignment, null, null, null, null, cyclic);
	}

	/**
	 * A mode 1 gradient from (x1, y1) to (x2, y2), each resolved in the shape's bounds.
	 */
	public ShapeGradientPaint(AtRefRangeNumber x1, AtRefRangeNumber y1, Color c1, AtRefRangeNumber x2, AtRefRangeNumber y2, Color c2, boolean cyclic)
	{
		this(1, c1, c2, 0f, 0f, 0f, x1, y1, x2, y2, cyclic);
	}

	private ShapeGradientPaint(int mode, Color c1, Color c2, float angle, float length, float alignment, AtRefRangeNumber x1, AtRefRangeNumber y1, AtRefRangeNumber x2, AtRefRangeNumber y2, boolean cyclic)
	{
		this.mode = mode;
		this.color1 = c1;
		this.color2 = c2;
		this.angle = angle;
		this.length = length;
		this.alignment = alignment;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.cyclic = cyclic;
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
	{
		Point2D p1, p2;
		if (mode == 0) {
			double rad = Math.toRadians(angle), dx = Math.cos(rad), dy = Math.sin(rad);
			double extent = Math.abs(userBounds.getWidth() * dx) + Math.abs(userBounds.getHeight() * dy);
			double len = extent * length;
			double from = -extent / 2 + (extent - len) * alignment;
			p1 = new Point2D.Double(userBounds.getCenterX() + dx * from, userBounds.getCenterY() + dy * from);
			p2 = new Point2D.Double(userBounds.getCenterX() + dx * (from + len), userBounds.getCenterY() + dy * (from + len));
		} else {
			float minX = (float) userBounds.getMinX(), maxX = (float) userBounds.getMaxX();
			float minY = (float) userBounds.getMinY(), maxY = (float) userBounds.getMaxY();
			p1 = new Point2D.Float(x1.getValue(minX, maxX), y1.getValue(minY, maxY));
			p2 = new Point2D.Float(x2.getValue(minX, maxX), y2.getValue(minY, maxY));
		}
		return new GradientPaint(p1, color1, p2, color2, cyclic).createContext(cm, deviceBounds, userBounds, xform, hints);
	}

	public int getTransparency()
	{
		return color1.getAlpha() == 255 && color2.getAlpha() == 255 ? OPAQUE : TRANSLUCENT;
	}

	/**
	 * Returns 0 for the angle form, 1 for the two point form.
	 */
	public int getMode()
	{
		return mode;
	}

	public Color getColor1()
	{
		return color1;
	}

	public Color getColor2()
	{
		return color2;
	}

	public float getAngle()
	{
		return angle;
	}

	public float getLength()
	{
		return length;
	}

	public float getAlignment()
	{
		return alignment;
	}

	public boolean isCyclic()
	{
		return cyclic;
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

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		ShapeGradientPaint p = (ShapeGradientPaint) o;
		return p.mode == mode && Objects.equals(p.color1, color1) && Objects.equals(p.color2, color2) && p.angle == angle && p.length == length
				&& p.alignment == alignment && Objects.equals(p.x1, x1) && Objects.equals(p.y1, y1) && Objects.equals(p.x2, x2)
				&& Objects.equals(p.y2, y2) && p.cyclic == cyclic;
	}

	public int hashCode()
	{
		return Objects.hash(mode, color1, color2, angle, length, alignment, x1, y1, x2, y2, cyclic);
	}
}
