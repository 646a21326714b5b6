package com.solterio.themeeditor.editors.beans;

import com.solterio.calendar.grid.OffsetExceptionEditor;

/**
 * Bean editor for OffsetException values: the grid's editor with a public no-argument
 * constructor, as GridLineExceptionEditor lists it.
 */
public class OffsetExceptionBeanEditor extends OffsetExceptionEditor
{
    public OffsetExceptionBeanEditor()
    {
    }
}
