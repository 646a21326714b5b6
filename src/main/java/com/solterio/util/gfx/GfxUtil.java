package com.solterio.util.gfx;

import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;

/**
 * Static helpers for drawing and colours.
 */
public final class GfxUtil
{
	private GfxUtil()
	{
	}

	/**
	 * Draws <code>s</code> in one line, aligned in <code>r</code> with the graphics' font and colour.
	 * Each alignment is resolved in the range of positions where the text lies within the
	 * rectangle, so <code>AtFraction.CENTER</code> centres it and <code>AtStart(3f)</code> puts it 3
	 * pixels from the left or top. If the text is too wide, the font is made smaller, but not below
	 * <code>minFontSize</code>.
	 * @param g The graphics to draw with. Not changed.
	 * @param s The text.
	 * @param r The rectangle.
	 * @param alignX The horizontal alignment. Null for the left.
	 * @param alignY The vertical alignment. Null for the top.
	 * @param inset Kept free inside each side of <code>r</code>.
	 * @param antiAlias Whether the text is drawn anti-aliased.
	 * @param minFontSize The smallest size the font is made.
	 * @return The bounds of the drawn text.
	 */
	public static Rectangle drawStringInRect(Graphics2D g, String s, Rectangle r, AtRefRangeNumber alignX, AtRefRangeNumber alignY, int inset, boolean antiAlias, int minFontSize)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		FontMetrics fm = g2.getFontMetrics();
		while (fm.stringWidth(s) > r.width - 2 * inset && g2.getFont().getSize() > minFontSize) {
			g2.setFont(g2.getFont().deriveFont(g2.getFont().getSize() - 1f));
			fm = g2.getFontMetrics();
		}
		int w = fm.stringWidth(s), h = fm.getAscent() + fm.getDescent();
		int x = r.x + inset, y = r.y + inset;
		if (alignX != null)
			x = Math.round(alignX.getValue(x, r.x + r.width - inset - w));
		if (alignY != null)
			y = Math.round(alignY.getValue(y, r.y + r.height - inset - h));

		if (antiAlias)
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.drawString(s, x, y + fm.getAscent());
		g2.dispose();
		return new Rectangle(x, y, w, h);
	}

	/**
	 * Returns the active frame, else the first showing one, else null. E.g. as a dialog's owner.
	 */
	public static Frame getShowingFrame()
	{
		Frame showing = null;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isActive())
				return frames[i];
			if (showing == null && frames[i].isShowing())
				showing = frames[i];
		}
		return showing;
	}

	/**
	 * Moves the colour towards white (positive <code>tint</code>) or black (negative), e.g. 0.1 is a
	 * tenth of the way to white and 1 is white. Alpha is kept.
	 * @param c The colour.
	 * @param tint From -1 to 1.
	 * @return A new colour.
	 */
	public static Color tintColor(Color c, float tint)
	{
		int[] rgb = {c.getRed(), c.getGreen(), c.getBlue()};
		for (int i = 0; i < 3; i++)
			rgb[i] = Math.round(rgb[i] + (tint > 0 ? 255 - rgb[i] : rgb[i]) * tint);
		return new Color(clamp(rgb[0]), clamp(rgb[1]), clamp(rgb[2]), c.getAlpha());
	}

	/**
	 * Adds <code>delta</code> to each of red, green and blue, within 0 to 255. Alpha is kept.
	 * @param c The colour.
	 * @param delta Added to each component, e.g. 20 or -20.
	 * @return A new colour.
	 */
	public static Color tintColor(Color c, int delta)
	{
		return new Color(clamp(c.getRed() + delta), clamp(c.getGreen() + delta), clamp(c.getBlue() + delta), c.getAlpha());
	}

	private static int clamp(int v)
	{
		return Math.max(0, Math.min(255, v));
	}

	/**
	 * Converts hue, saturation and lightness, each from 0 to 1, to an opaque RGB int as
	 * <code>new Color(int)</code> takes it.
	 */
	public static int HSLtoRGB(float h, float s, float l)
	{
		float r = l, g = l, b = l;
		if (s != 0) {
			float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
			float p = 2 * l - q;
			r = hueToRGB(p, q, h + 1 / 3f);
			g = hueToRGB(p, q, h);
			b = hueToRGB(p, q, h - 1 / 3f);
		}
		return 0xff000000 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255);
	}

	private static float hueToRGB(float p, float q, float t)
	{
		if (t < 0)
			t += 1;
		if (t > 1)
			t -= 1;
		if (t < 1 / 6f)
			return p + (q - p) * 6 * t;
		if (t < 1 / 2f)
			return q;
		if (t < 2 / 3f)
			return p + (q - p) * (2 / 3f - t) * 6;
		return p;
	}

	/**
	 * Converts red, green and blue, each from 0 to 255, to hue, saturation and lightness, each from
	 * 0 to 1.
	 * @return {hue, saturation, lightness}
	 */
	public static float[] RGBtoHSL(int r, int g, int b)
	{
		float rf = r / 255f, gf = g / 255f, bf = b / 255f;
		float max = Math.max(rf, Math.max(gf, bf)), min = Math.min(rf, Math.min(gf, bf));
		float h = 0, s = 0, l = (max + min) / 2, d = max - min;
		if (d != 0) {
			s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
			if (max == rf)
				h = (gf - bf) / d + (gf < bf ? 6 : 0);
			else if (max == gf)
				h = (bf - rf) / d + 2;
			else
				h = (rf - gf) / d + 4;
			h /= 6;
		}
		return new float[] {h, s, l};
	}

	/**
	 * Returns the java.awt.Transparency of the image: its own if it tells it (BufferedImage,
	 * XtdImage), else TRANSLUCENT.
	 */
	public static int getTransparency(Image img)
	{
		return img instanceof Transparency ? ((Transparency) img).getTransparency() : Transparency.TRANSLUCENT;
	}
}
