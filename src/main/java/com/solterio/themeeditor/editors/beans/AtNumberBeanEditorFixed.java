/*
 * Number bean editor that accepts only the AtFixed kind, listed under the name "Fixed".
 */
package com.solterio.themeeditor.editors.beans;

import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.geometry.numbers.AtFixed;

public class AtNumberBeanEditorFixed extends AtNumberBeanEditor
{
    public AtNumberBeanEditorFixed()
    {
        super(new NameValuePair[] {new NameValuePair("Fixed", AtFixed.class)});
    }
}
