/*
 * A bordered swatch that shows a Paint and, when built as clickable, opens a paint chooser on
 * click and reports an accepted choice as a property change named by PROP_NAME. When enabled, a
 * translucent paint is drawn over a black and white checkerboard, or over the background colour
 * when no square size is set. A null paint shows the null text centred, and a solid Color can be
 * labelled with its RGBA values. When disabled, it shows the background crossed by two diagonals
 * inside a gray border, and clicks only beep.
 */
package com.solterio.themeeditor.panels;

import com.solterio.themeeditor.PaintChooseDialog;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.border.LineBorder;

public class PaintPanel extends JComponent
{
	public static final String PROP_NAME = "Paint";

	LineBorder darkBorder = new LineBorder(Color.DARK_GRAY);
	LineBorder grayBorder = new LineBorder(Color.GRAY);

	protected Paint paint;
	protected boolean drawRGB = false;

	private Dimension backdropSquareSize = new Dimension(10,10);

	private String nullString = "null";

	private static final AtRefRangeNumber centerFraction = new AtFraction(0.5f);
	private static final Font labelFont = new Font("sansserif", Font.BOLD, 12);
	private static final Color rgbInfoColor = new Color(150, 150, 255);

	public PaintPanel(boolean clickable)
	{
		this(clickable, null);
	}

	public PaintPanel(boolean clickable, Paint initPaint)
	{
		if(initPaint != null)
			setPaint(initPaint);

		setBorder(darkBorder);

		if(clickable)
		{
			addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if(isEnabled() == true)
					{
						// The dialog is seeded with the current paint and parented to the panel's
						// frame; isOkPressed is read as soon as setVisible returns.
						PaintChooseDialog dialog = new PaintChooseDialog(getPaint(), JOptionPane.getFrameForComponent(PaintPanel.this), true);
						dialog.setVisible(true);

						if(dialog.isOkPressed())
						{
							setPaint(dialog.getSelectedPaint());
							// Fires only after an accepted dialog and with null values, so
							// listeners call getPaint themselves; calling setPaint directly fires
							// nothing.
							firePropertyChange(PROP_NAME, null, null);
						}
					}
					else
						Toolkit.getDefaultToolkit().beep();
				}
			});
		}
	}

	public void setPaint(Paint paint)
	{
		// Compares by reference, so the same instance is ignored, while an equal but distinct
		// Paint still replaces the field and repaints.
		if(this.paint != paint)
		{
			this.paint = paint;
			repaint();
		}
	}

	public Paint getPaint()
	{
		return paint;
	}

	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);

		// The gray border is what marks the disabled state, on top of the crossed-out body drawn
		// in paintComponent.
		setBorder(enable ? darkBorder : grayBorder);
	}

	public void setDrawRGB(boolean drawRGB)
	{
		this.drawRGB = drawRGB;
	}


	public Dimension getBackdropSquareSize()
	{
		return backdropSquareSize;
	}

	public void setBackdropSquareSize(Dimension backdropSquareSize)
	{
		this.backdropSquareSize = backdropSquareSize;
	}

	public String getNullString()
	{
		return nullString;
	}

	public void setNullString(String nullString)
	{
		this.nullString = nullString;
	}

	public void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g.create();

		if (isEnabled() == true)
		{
			if(paint != null)
			{
				// If there is an alpha component, draw a backdrop of
				// white and black checkerboard squares
				if(paint.getTransparency() != Transparency.OPAQUE)
				{
					// A null square size turns off the checkerboard and fills with the background
					// colour instead.
					if(backdropSquareSize != null)
					{
						g2d.setColor(Color.WHITE);
						g2d.fillRect(0, 0, getWidth(), getHeight());
						g2d.setColor(Color.BLACK);

						// Columns step two square widths and rows one square height, and odd rows
						// shift right by one width. With 10 by 10 squares, row k=0 draws at x=0,
						// 20, 40 and row k=10 (10 % 20 != 0) draws at x=10, 30, 50, giving the
						// checker pattern.
						for(int i = 0; i < getWidth(); i += backdropSquareSize.width<<1)
						{
							for(int k = 0; k < getHeight(); k += backdropSquareSize.height)
								g2d.fillRect(i + ((k % (backdropSquareSize.height<<1)) != 0 ? backdropSquareSize.width : 0), k, backdropSquareSize.width, backdropSquareSize.height);
						}
					}
					else
					{
						g2d.setColor(getBackground());
						g2d.fillRect(0, 0, getWidth(), getHeight());
					}
				}

				g2d.setPaint(paint);
				g2d.fillRect(0, 0, getWidth(), getHeight());

				if(drawRGB == true && paint instanceof Color)
				{
					Color rgb = (Color)paint;

					// A mostly transparent colour (alpha below 100) gets a fixed light blue label.
					// Otherwise the text is white when the channel sum is under 255, so
					// (100,100,50), summing to 250, gets white text.
					if(rgb.getAlpha() < 100)
						g2d.setColor(rgbInfoColor);
					else
						g2d.setColor(rgb.getRed() + rgb.getGreen() + rgb.getBlue() < 255 ? Color.WHITE : Color.BLACK);

					g2d.setFont(labelFont);
					// The text's baseline sits two pixels above the bottom edge, three pixels from
					// the left.
					g2d.drawString("R: " + rgb.getRed() + ", G: " + rgb.getGreen() + ", B: " + rgb.getBlue() + ", A: " + rgb.getAlpha(), 3, getHeight() - 2);
				}
			}
			else
			{
				g2d.setColor(Color.BLACK);

				GfxUtil.drawStringInRect(g2d, nullString, new Rectangle(0,0,getWidth(),getHeight()), centerFraction, centerFraction, 0, true, 9);
			}
 		}
		else
		{
			g2d.setColor(getBackground());
			g2d.fillRect(0, 0, getWidth(), getHeight() );

			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(isEnabled() ? Color.BLACK : Color.GRAY);
			g2d.drawLine(1, 1, getWidth() - 2, getHeight() - 2);
			g2d.drawLine(1, getHeight() - 2, getWidth() - 2, 1);
		}

		g2d.dispose();
	}
}
