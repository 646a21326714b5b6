/*
 * Number bean editor that accepts start offsets, end offsets and fractions, listed as "Start",
 * "End" and "Fraction".
 */
package com.solterio.themeeditor.editors.beans;

import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtStart;

public class AtNumberBeanEditorStEnFrac extends AtNumberBeanEditor
{
    public AtNumberBeanEditorStEnFrac() {
        super(new NameValuePair[] {
                new NameValuePair("Start", AtStart.class),
                new NameValuePair("End", AtEnd.class),
                new NameValuePair("Fraction", AtFraction.class)});
    }
}
