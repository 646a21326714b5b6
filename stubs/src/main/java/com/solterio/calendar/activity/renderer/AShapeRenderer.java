/*
 * Stand-in for the calendar's activity renderer, which is not rebuilt here. It fills an activity's
 * box with the shape's paint, or the theme's activity paint when no shape is set, and writes the
 * shape's name, or the activity's times, in it.
 */
package com.solterio.calendar.activity.renderer;

import com.solterio.ashape.shapes.RootAShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

public class AShapeRenderer
{
	private final ShapeProvider shapeProvider = new ShapeProvider();

	public ShapeProvider getShapeProvider()
	{
		return shapeProvider;
	}

	/**
	 * Paints one activity.
	 * @param r The activity's box.
	 * @param themePaint The paint to use when no shape, or a shape without paint, is set.
	 * @param text The text to write when no shape is set.
	 */
	public void paintActivity(Graphics2D g, Rectangle r, Paint themePaint, String text)
	{
		RootAShape shape = shapeProvider.getShape();
		g.setPaint(shape != null && shape.getPaint() != null ? shape.getPaint() : themePaint);
		g.fill(r);
		g.setColor(Color.BLACK);
		g.drawString(shape != null && shape.getName() != null ? shape.getName() : text, r.x + 2, r.y + r.height - 3);
	}

	/**
	 * Holds the shape the activities are painted with.
	 */
	public static class ShapeProvider
	{
		private RootAShape shape = null;

		/**
		 * @param shape The shape, or null for the theme's paint.
		 * @param context Not used by this stand-in.
		 */
		public void setShape(RootAShape shape, Object context)
		{
			this.shape = shape;
		}

		public RootAShape getShape()
		{
			return shape;
		}
	}
}
