/*
 * Base editor for AtRefRangeNumber values in which each subclass picks the allowed concrete number
 * kinds by passing name and class pairs to the constructor. The constructor forbids null and
 * registers those pairs as a PropertyCapability. paintValue draws a short text for the current
 * value, and getTags returns null, so there is no fixed list of text choices.
 */
package com.solterio.themeeditor.editors.beans;

import com.solterio.theme.PropertyCapability;
import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.AtXXXNumberEditor;
import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtOffset;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public abstract class AtNumberBeanEditor extends AtXXXNumberEditor
{
    protected AtNumberBeanEditor(NameValuePair[] validTypes)
    {
        // Nullability is set before the capabilities, both inside the constructor, so every
        // subclass gets a non-nullable editor.
        setNullable(false);
        setPropertyCapabilities(new PropertyCapability(AtRefRangeNumber.class, validTypes));
    }

    @Override
    public String getJavaInitializationString() {
        return EditorUtil.getInitString((AtRefRangeNumber) getValue());
    }

    @Override
    public void paintValue(Graphics gfx, Rectangle box)
    {
        AtRefRangeNumber at = (AtRefRangeNumber) getValue();

        // The class is compared with ==, so a subclass of a listed kind does not match and falls
        // through to "Filtered value".
        Class clazz = (at != null) ? at.getClass() : null;

        String s;
        if (at == null)
            s = "null";
        else if (clazz == AtFixed.class)
            s = "Fixed at: " + ((AtFixed) at).getValue();
        else if (clazz == AtFraction.class)
            s = "At " + (((AtFraction) at).getFraction() * 100) + "%";
        else if (clazz == AtOffset.class)
            s = "At offset: " + ((AtOffset) at).getOffset();
        else if (clazz == AtStart.class)
            s = "From start: " + ((AtStart) at).getOffset();
        else if (clazz == AtEnd.class)
            s = "From end: " + ((AtEnd) at).getOffset();
        else
            s = "Filtered value";

        // The Graphics is cast to Graphics2D, so callers must pass a Graphics2D.
        GfxUtil.drawStringInRect((Graphics2D) gfx, s, box, null, AtFraction.CENTER, 0, true, 9);
    }


    /**
     * Returns true since this editor paints its value in paintValue().
     *
     * @return true
     * @see #paintValue
     */
    @Override
    public boolean isPaintable() {
        return true;
    }

    /**
     * This editor has no tags.
     *
     * @return always null
     */
    @Override
    public String[] getTags()
    {
        return null;
    }
}
