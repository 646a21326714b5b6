/*
 * Paints a section border made of the title at the top left and an etched two-pixel line from the
 * end of the title to near the right edge. It uses the look and feel's titled-border font and
 * colors. The insets are copied in and out, so callers can never change the stored values.
 */
package com.solterio.themeeditor;

import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class DividerBorder extends AbstractBorder
{
    private final String title;
    private final Insets insets;

    public DividerBorder(String title, int lowerBorderThickness)
    {
        // The top inset of 25 leaves room for the title row and the left inset of 15 indents the
        // content. The bottom inset is the caller's thickness and the right inset is 3.
        this(title, new Insets(25, 15, lowerBorderThickness, 3));
    }

    public DividerBorder(String title, Insets insets)
    {
        this.title = title;
        this.insets = new Insets(insets.top, insets.left, insets.bottom, insets.right);
    }

    public Insets getBorderInsets(Component c)
    {
        return new Insets(insets.top, insets.left, insets.bottom, insets.right);
    }

    public Insets getBorderInsets(Component c, Insets insetsIn)
    {
        insetsIn.top = insets.top;
        insetsIn.left = insets.left;
        insetsIn.bottom = insets.bottom;
        insetsIn.right = insets.right;
        return insetsIn;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        Graphics2D g2 = (Graphics2D) g;

        Font f = UIManager.getFont("TitledBorder.font");
        g2.setFont(f);
        g2.setColor(UIManager.getColor("TitledBorder.titleColor"));

        // Draws the title inside the top inset strip, 3 pixels from the left. The returned bounds
        // tell where the text ended.
        Rectangle r = GfxUtil.drawStringInRect(g2, title, new Rectangle(x, y, w, insets.top), new AtStart(3f), new AtStart(0f), 0, true, 9);

        g2.setColor(UIManager.getColor("controlShadow"));
        // A dark line at the title's vertical middle and a light line just below it form the etch.
        // Example: with r.x=3, r.width=60 and w=200, each line starts at 68, is 130 wide and ends
        // at 198.
        g2.fillRect(r.x + r.width + 5, r.y + (r.height / 2) - 0, w - r.x - r.width - 7, 1);
        g2.setColor(UIManager.getColor("controlLtHighlight"));
        g2.fillRect(r.x + r.width + 5, r.y + (r.height / 2) + 1, w - r.x - r.width - 7, 1);
    }
}
