package com.solterio.themeeditor.editors.beans;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.BasicStrokeEditor;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.numbers.AtFraction;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;

public class BasicStrokeBeanEditor extends BasicStrokeEditor
{

    /**
     * Creates a new instance of BasicStrokeBeanEditor
     */
    public BasicStrokeBeanEditor()
    {
        // null is an allowed value and is painted as the text "null".
        setNullable(true);
    }

    @Override
    public String getJavaInitializationString() {
        // Only a BasicStroke or null can become an init string; other Stroke types fail the cast.
        return EditorUtil.getInitString((BasicStroke) getValue());
    }

    /**
     * Paints the edited stroke as a horizontal line, or "null" if there is no value.
     *
     * @see #isPaintable()
     */
    @Override
    public void paintValue(Graphics g, Rectangle rect)
    {
        // Works on a copy so the stroke and antialiasing hint stay off the caller's Graphics; the
        // copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();

        Stroke value = (Stroke) getValue();
        if(value == null)
        {
            GfxUtil.drawStringInRect(g2, "null", rect, null, AtFraction.CENTER, 0, true, 9);
        }
        else
        {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setStroke(value);
            // Inset 5 pixels at each end, e.g. a box at x 0, width 100 draws from 5 to 95.
            g2.drawLine(rect.x + 5, (int) rect.getCenterY(), rect.x + rect.width - 5, (int) rect.getCenterY());
        }

        g2.dispose();
    }


    /**
     * Returns true since this editor paints its value in paintValue().
     *
     * @return true
     * @see #paintValue
     */
    @Override
    public boolean isPaintable()
    {
        return true;
    }

}
