package com.solterio.themeeditor.editors.beans;

import com.solterio.calendar.grid.DateBoundaryExceptionEditor;

/**
 * Bean editor for DateBoundaryException values: the grid's editor with a public no-argument
 * constructor, as GridLineExceptionEditor lists it.
 */
public class DateBoundaryExceptionBeanEditor extends DateBoundaryExceptionEditor
{
    public DateBoundaryExceptionBeanEditor()
    {
    }
}
