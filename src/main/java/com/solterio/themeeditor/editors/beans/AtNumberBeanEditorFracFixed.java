/*
 * Number bean editor that accepts AtFraction and AtFixed, listed as "Fraction" and "Fixed" in that
 * order.
 */
package com.solterio.themeeditor.editors.beans;

import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;

public class AtNumberBeanEditorFracFixed extends AtNumberBeanEditor
{
    public AtNumberBeanEditorFracFixed() {
        super(new NameValuePair[] {
                new NameValuePair("Fraction", AtFraction.class),
                new NameValuePair("Fixed", AtFixed.class),
        });
    }
}
