package com.solterio.util.gfx;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;

/**
 * A panel that fills itself with a Paint. With no paint it looks like a plain JPanel.
 */
public class BackgroundPanel extends JPanel
{
	private Paint backgroundPaint = null;

	public Paint getBackgroundPaint()
	{
		return backgroundPaint;
	}

	public void setBackgroundPaint(Paint backgroundPaint)
	{
		this.backgroundPaint = backgroundPaint;
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (backgroundPaint != null) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setPaint(backgroundPaint);
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.dispose();
		}
	}
}
