/*
 * Property editor for SizeSpec values that accepts null, builds the Java source for the current
 * value through EditorUtil, and paints a one-line "Min / Preferred / Max" summary centred in the
 * cell bounds instead of plain text.
 */
package com.solterio.util.gfx.geometry;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.SizeSpecEditorBase;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class SizeSpecEditor extends SizeSpecEditorBase {

// ---------------------------- INIT -----------------------------------------

    public SizeSpecEditor()
    {
        // Null values are permitted, so paintValue must handle them and draws the literal text
        // "null".
        setNullable(true);
    }

// ----------------------------- PUBLIC -----------------------------------------

    public String getJavaInitializationString()
    {
        return EditorUtil.getInitString((SizeSpec) getValue());
    }

    public void paintValue(Graphics g, Rectangle bounds)
    {
        String str = "null";
        Object val = getValue();
        if (val != null) {
            SizeSpec sizeSpec = (SizeSpec) val;

            AtNumber minVal = sizeSpec.getMinimumSize();
            AtRefNumber prefVal = sizeSpec.getPreferredSize();
            AtNumber maxVal = sizeSpec.getMaximumSize();

            // Missing minimum or maximum values are shown as "---".
            String min = minVal != null ? "" + minVal.getValue() : "---";
            String pref = "---";
            // The preferred size may be absolute or fractional; a fraction is resolved against 100
            // and shown with a percent sign, and any other type keeps "---".
            if (prefVal instanceof AtNumber)
                pref = "" + ((AtNumber) prefVal).getValue();
            else if (prefVal instanceof AtFraction)
                pref = prefVal.getValue(100f) + "%";
            String max = maxVal != null ? "" + maxVal.getValue() : "---";
            str = "Min: " + min + "  Preferred: " + pref + "  Max:" + max;
        }
        GfxUtil.drawStringInRect((Graphics2D) g, str, bounds, null, AtFraction.CENTER, 0, true, 9);
    }

    /**
     * Returning true tells the host to render the value through paintValue.
     */
    public boolean isPaintable()
    {
        return true;
    }
}
