package com.solterio.themeeditor.panels;

import com.solterio.util.gfx.XtdImage;
import com.solterio.util.gfx.geometry.AlignRect;
import com.solterio.util.gfx.geometry.numbers.AtFraction;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Shows an image centred at its own size, optionally over black and white squares that show its
 * transparency.
 */
public class ImagePanel extends JComponent
{
	private static final AlignRect CENTERED = new AlignRect(AtFraction.CENTER, AtFraction.CENTER);

	private Image image = null;

	/**
	 * The side of a backdrop square in pixels, or null for no backdrop. XtdImagePanel's backdrop
	 * check box starts ticked.
	 */
	private Integer backdropSquareSize = Integer.valueOf(10);

	public Image getImage()
	{
		return image;
	}

	public void setImage(Image image)
	{
		this.image = image;
		repaint();
	}

	public void setBackdropSquareSize(Integer backdropSquareSize)
	{
		this.backdropSquareSize = backdropSquareSize;
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2d = (Graphics2D) g.create();

		if (backdropSquareSize != null) {
			int size = backdropSquareSize.intValue();
			for (int x = 0; x < getWidth(); x += size) {
				for (int y = 0; y < getHeight(); y += size) {
					g2d.setColor(((x + y) / size) % 2 == 0 ? Color.WHITE : Color.BLACK);
					g2d.fillRect(x, y, size, size);
				}
			}
		}

		// An XtdImage draws itself; as an Image it has no pixels of its own.
		if (image instanceof XtdImage)
			((XtdImage) image).drawImage(g2d, new Rectangle(0, 0, getWidth(), getHeight()), CENTERED);
		else if (image != null)
			g2d.drawImage(image, (getWidth() - image.getWidth(this)) / 2, (getHeight() - image.getHeight(this)) / 2, this);

		g2d.dispose();
	}
}
