/*
 * Tests text drawing and colour helpers in GfxUtil. The text test draws on a transparent image and
 * checks that every inked pixel lies inside the returned bounds. The colour test checks HSL
 * conversions in both directions and tinting toward white or black.
 */
package com.solterio.util.gfx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFraction;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class GfxUtilTest
{
	@Test
	void drawStringInRectAlignsTheTextAndReturnsItsBounds()
	{
		BufferedImage img = new BufferedImage(200, 40, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setFont(new Font("SansSerif", Font.PLAIN, 12));
		g.setColor(Color.BLACK);
		// AtEnd(3f) places the text 3 pixels from the right edge, and CENTER centres it
		// vertically.
		Rectangle r = GfxUtil.drawStringInRect(g, "Title", new Rectangle(0, 0, 200, 40), new AtEnd(3f), AtFraction.CENTER, 0, true, 9);
		// The right edge of the text lands at 200 - 3 = 197.
		assertEquals(197, r.x + r.width);
		// The top gap equals the bottom gap within one pixel: 2*y ≈ 40 - height.
		assertEquals(40 - r.height, 2 * r.y, 1);
		// Text was drawn, and only within the returned bounds.
		int[] inked = new int[2];
		// The new ARGB image starts fully transparent at 0, so any nonzero pixel is ink. Ink is
		// counted inside and outside the returned bounds.
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 40; y++)
				if (img.getRGB(x, y) != 0)
					inked[r.contains(x, y) ? 0 : 1]++;
		assertTrue(inked[0] > 0);
		assertEquals(0, inked[1]);
	}

	@Test
	void colourConversionsAndTints()
	{
		// Pure red gives hue 0, saturation 1 and lightness 0.5.
		assertArrayEquals(new float[] {0f, 1f, 0.5f}, GfxUtil.RGBtoHSL(255, 0, 0));
		for (int rgb : new int[] {0x3366cc, 0xf0e68c, 0x808080, 0x000000})
		{
			Color c = new Color(rgb);
			float[] hsl = GfxUtil.RGBtoHSL(c.getRed(), c.getGreen(), c.getBlue());
			assertEquals(c, new Color(GfxUtil.HSLtoRGB(hsl[0], hsl[1], hsl[2])));
		}
		// A tint of 0.5 moves halfway to white: 100 + 155 * 0.5 = 177.5 rounds to 178, and the
		// alpha of 7 is kept.
		assertEquals(new Color(178, 178, 178, 7), GfxUtil.tintColor(new Color(100, 100, 100, 7), 0.5f));
		// -0.5 moves halfway to black: 100 becomes 50.
		assertEquals(new Color(50, 50, 50), GfxUtil.tintColor(new Color(100, 100, 100), -0.5f));
		// With 20, each channel gains 20 and is capped at 255, so 250 becomes 255.
		assertEquals(new Color(120, 120, 255), GfxUtil.tintColor(new Color(100, 100, 250), 20));
	}
}
