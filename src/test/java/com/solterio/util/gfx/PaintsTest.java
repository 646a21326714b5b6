/*
 * Tests how gradient and texture paints map onto a filled shape, and how an image is loaded from a
 * list of sources. Every fill goes through the helper below, which paints one shape into an image
 * just large enough to hold it. Pixels are then read to check colour positions.
 */
package com.solterio.util.gfx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.util.gfx.geometry.AlignRect;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaintsTest
{
	@Test
	void shapeGradientPaintFitsTheFilledShape()
	{
		// Left to right over the whole shape, at (20, 0) size 100x10.
		BufferedImage img = fill(new ShapeGradientPaint(Color.BLACK, Color.WHITE, 0f, 1f, 0.5f, false), new Rectangle(20, 0, 100, 10));
		// The low byte is blue. Near black at x=20, the shape's left edge rather than the image's,
		// shows that the gradient follows the shape.
		assertTrue((img.getRGB(20, 5) & 0xff) < 10);
		// x=119 is the shape's last column, and there the colour is near white.
		assertTrue((img.getRGB(119, 5) & 0xff) > 245);
		// Top to bottom by two points, the first a fifth of the way down.
		img = fill(new ShapeGradientPaint(AtStart.START0, new AtStart(2f), Color.BLACK, AtStart.START0, AtEnd.END0, Color.WHITE, false), new Rectangle(20, 0, 100, 10));
		// At y=1 the colour is still pure black, because the first point sits 2 of the 10 pixels
		// down.
		assertEquals(0xff000000, img.getRGB(60, 1));
		// Toward the bottom the gradient nears white.
		assertTrue((img.getRGB(60, 9) & 0xff) > 200);
	}

	@Test
	void xtdImageLoadsTheFirstSourceThatWorksAndTheTextureTilesIt(@TempDir Path dir) throws Exception
	{
		BufferedImage src = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		src.setRGB(0, 0, 0xffff0000);
		src.setRGB(1, 0, 0xff0000ff);
		File file = dir.resolve("red-blue.png").toFile();
		ImageIO.write(src, "png", file);

		// The source list is comma-separated, and the first entry does not exist, so the PNG is
		// used.
		XtdImage image = new XtdImage("missing.png, " + file.getPath(), 1);
		assertEquals(2, image.getBufferedImage().getWidth());
		// The failed source is named at the start of the load report.
		assertTrue(image.getImageLoadReport().toString().startsWith("missing.png: "));
		// When the first source loads, there is no report.
		assertNull(new XtdImage(file.getPath(), 1).getImageLoadReport());

		// The 2-pixel image tiles from x=0, so even columns are red and odd columns blue.
		BufferedImage img = fill(new XtdTexturePaint(image), new Rectangle(0, 0, 5, 1));
		assertEquals(0xffff0000, img.getRGB(2, 0));
		assertEquals(0xff0000ff, img.getRGB(3, 0));

		// Drawn at its size against the right edge of the bounds.
		img = new BufferedImage(10, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		// END0 aligns the 2-pixel image to the right edge, drawing at x 8 and 9.
		image.drawImage(g, new Rectangle(0, 0, 10, 1), new AlignRect(AtEnd.END0, AtStart.START0));
		g.dispose();
		// x=7 lies outside the drawn image and stays transparent.
		assertEquals(0, img.getRGB(7, 0));
		assertEquals(0xffff0000, img.getRGB(8, 0));
	}

	private static BufferedImage fill(Paint paint, Rectangle shape)
	{
		// The image reaches the shape's far corner, so shape coordinates map directly to pixels.
		BufferedImage img = new BufferedImage(shape.x + shape.width, shape.y + shape.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setPaint(paint);
		g.fill(shape);
		g.dispose();
		return img;
	}
}
