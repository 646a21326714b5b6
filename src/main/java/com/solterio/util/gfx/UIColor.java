package com.solterio.util.gfx;

import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.beans.DefaultPersistenceDelegate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Objects;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * A colour of the look and feel, named by its UIManager key (e.g. "control"), optionally tinted and
 * with a forced alpha. The RGB value is looked up when the colour is created. Two UIColors are
 * equal when name, tint and alpha are.
 */
public class UIColor extends Color
{
	static
	{
		IOUtil.setDelegate(UIColor.class, new DefaultPersistenceDelegate(new String[] {"colorName", "tint", "forcedAlpha"}));
	}

	private final String colorName;
	private final Float tint;
	private final Integer forcedAlpha;

	public UIColor(String colorName)
	{
		this(colorName, null, null);
	}

	/**
	 * @param colorName The UIManager key or a colour code as <code>Color.decode</code> reads it. An
	 * unknown name gives transparent black.
	 * @param tint From -1 (black) to 1 (white), see {@link GfxUtil#tintColor(Color, float)}. May be null.
	 * @param forcedAlpha From 0 to 255, replaces the alpha. May be null.
	 */
	public UIColor(String colorName, Float tint, Integer forcedAlpha)
	{
		super(rgbOf(decodeToColor(colorName, tint, forcedAlpha)), true);
		this.colorName = colorName;
		this.tint = tint;
		this.forcedAlpha = forcedAlpha;
	}

	private static int rgbOf(Color c)
	{
		return c != null ? c.getRGB() : 0;
	}

	public String getColorName()
	{
		return colorName;
	}

	public Float getTint()
	{
		return tint;
	}

	public Integer getForcedAlpha()
	{
		return forcedAlpha;
	}

	/**
	 * Returns the colour that the UIManager key, or else the colour code, names, or null.
	 */
	public static Color decodeToColor(String colorName)
	{
		return decodeToColor(colorName, null, null);
	}

	/**
	 * Returns the colour that the UIManager key, or else the colour code (e.g. "#ff0000"), names,
	 * tinted and with the alpha replaced; null if the name is unknown.
	 * @param tint From -1 to 1. May be null.
	 * @param forcedAlpha From 0 to 255. May be null.
	 */
	public static Color decodeToColor(String colorName, Float tint, Integer forcedAlpha)
	{
		if (colorName == null)
			return null;
		Color c = UIManager.getColor(colorName);
		if (c == null) {
			try {
				c = Color.decode(colorName);
			} catch (NumberFormatException ex) {
				return null;
			}
		}
		if (tint != null)
			c = GfxUtil.tintColor(c, tint.floatValue());
		if (forcedAlpha != null)
			c = new Color(c.getRed(), c.getGreen(), c.getBlue(), forcedAlpha.intValue());
		// A plain Color, not the look and feel's ColorUIResource.
		return new Color(c.getRGB(), true);
	}

	/**
	 * Returns the UIManager keys that name a colour, unsorted.
	 */
	public static String[] getColorStrings()
	{
		UIDefaults defaults = UIManager.getDefaults();
		ArrayList list = new ArrayList();
		for (Enumeration e = defaults.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (key instanceof String && defaults.get(key) instanceof Color)
				list.add(key);
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	public boolean equals(Object o)
	{
		if (o == null || o.getClass() != getClass())
			return false;
		UIColor c = (UIColor) o;
		return Objects.equals(c.colorName, colorName) && Objects.equals(c.tint, tint) && Objects.equals(c.forcedAlpha, forcedAlpha);
	}

	public int hashCode()
	{
		return Objects.hash(colorName, tint, forcedAlpha);
	}
}
