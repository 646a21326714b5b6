/*
 * Nullable property editor for XtdImage that paints the image into the property box, or "null"
 * when empty, and builds its Java source form through EditorUtil.
 */
package com.solterio.themeeditor.editors.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.XtdImageEditor;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.XtdImage;
import com.solterio.util.gfx.geometry.AlignRect;
import com.solterio.util.gfx.geometry.numbers.AtFraction;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class XtdImageBeanEditor extends XtdImageEditor
{
	/**
	 * Alignment passed to drawImage when the image is painted into the box.
	 */
	public static final AlignRect CENTER_RECT = new AlignRect(AtFraction.START, AtFraction.CENTER);

	public XtdImageBeanEditor()
	{
		setNullable(true);
	}

	public String getJavaInitializationString()
	{
		return EditorUtil.getInitString((XtdImage) getValue());
	}

	public boolean isPaintable()
	{
		return true;
	}

	public void paintValue(Graphics gfx, Rectangle box)
	{
		XtdImage value = (XtdImage) getValue();

		if (value == null)
		{
			GfxUtil.drawStringInRect((Graphics2D) gfx, "null", box, null, AtFraction.CENTER, 0, true, 9);
		} else
		{
			value.drawImage((Graphics2D) gfx, box, CENTER_RECT);
		}
	}
}
