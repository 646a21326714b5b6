/*
 * Nullable property editor for ShapeGradientPaint that draws the value as a small preview and
 * builds its Java source form through EditorUtil.
 */
package com.solterio.themeeditor.editors.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.ShapeGradientPaintEditor;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.ShapeGradientPaint;
import com.solterio.util.gfx.geometry.numbers.AtFraction;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

public class ShapeGradientPaintBeanEditor extends ShapeGradientPaintEditor
{
	public ShapeGradientPaintBeanEditor()
	{
		setNullable(true);
	}

	public String getJavaInitializationString()
	{
		return EditorUtil.getInitString((ShapeGradientPaint) getValue());
	}

	public boolean isPaintable()
	{
		return true;
	}

	/**
	 * Unlike the general Paint editor, no backdrop is drawn behind the gradient. A null value is
	 * shown as centred "null" text, and the caller's paint is restored afterwards.
	 */
	public void paintValue(Graphics gfx, final Rectangle box)
	{
		Graphics2D g2d = (Graphics2D) gfx;

		ShapeGradientPaint value = (ShapeGradientPaint) getValue();

		if (value == null)
		{
			GfxUtil.drawStringInRect(g2d, "null", box, null, AtFraction.CENTER, 0, true, 9);
		} else
		{
			Paint old = g2d.getPaint();

			g2d.setPaint(value);
			g2d.fill(box);

			g2d.setPaint(old);
		}
	}
}
