/*
 * A button whose icon is an 11 by 11 swatch filled with a Paint inside a one-pixel black frame.
 * setIconPaint changes the swatch's paint in place and repaints, relying on the icon set in the
 * constructor still being a PaintIcon.
 */
package com.solterio.themeeditor.panels;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.Icon;
import javax.swing.JButton;

public class PaintButton extends JButton
{
	public PaintButton(String text, Paint paint)
	{
		super(text);

		this.setIcon(new PaintIcon(paint, 11, 11));
		this.setMargin(new Insets (1,4,1,4));
	}

	public void setIconPaint(Paint iconPaint)
	{
		((PaintIcon)getIcon()).paint = iconPaint;
		repaint();
	}

	private static class PaintIcon implements Icon
	{
		private Paint paint;
		private final int width;
		private final int height;

		public PaintIcon(Paint paint, int width, int height)
		{
			this.paint  = paint;
			this.width  = width;
			this.height = height;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			// Draws on a copy of the graphics so that the colour and paint set here do not carry
			// into the button's own painting.
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setColor(Color.BLACK);
			g2d.drawRect(x, y, width - 1, height - 1);
			g2d.setPaint(paint);
			// The fill is inset one pixel on each side inside the outline: an 11 by 11 icon is
			// outlined from x to x+10 and filled 9 by 9 from x+1.
			g2d.fillRect(x + 1, y + 1, width - 2, height - 2);
			g2d.dispose();
		}
		public int getIconHeight() { return width;  }
		public int getIconWidth() { return height; }
	}
}
