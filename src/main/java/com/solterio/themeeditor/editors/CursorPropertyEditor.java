/*
 * Bean property editor for java.awt.Cursor that keeps the current cursor and its text name in
 * step. Tags come from one name table, and setAsText maps a matched name to the predefined cursor
 * at the same index.
 */
package com.solterio.themeeditor.editors;

import java.awt.Cursor;
import java.beans.PropertyEditorSupport;

public class CursorPropertyEditor extends PropertyEditorSupport {

    private String text = "";
    private Cursor cursor = null;

    /**
     * Position i must equal the java.awt.Cursor type constant of the same name (DEFAULT_CURSOR is
     * 0, MOVE_CURSOR is 13), because lookups in both directions index this array by type.
     */
    private static final String[] cursorNames = {"DEFAULT_CURSOR", "CROSSHAIR_CURSOR",
            "TEXT_CURSOR", "WAIT_CURSOR", "SW_RESIZE_CURSOR", "SE_RESIZE_CURSOR",
            "NW_RESIZE_CURSOR", "NE_RESIZE_CURSOR", "N_RESIZE_CURSOR",
            "S_RESIZE_CURSOR", "W_RESIZE_CURSOR", "E_RESIZE_CURSOR",
            "HAND_CURSOR", "MOVE_CURSOR"};


    /**
     * Constructor
     */
    public CursorPropertyEditor()
    {
    }

    /**
     * Constructor
     */
    public CursorPropertyEditor(Object source)
    {
        super(source);
    }

    @Override
    public String[] getTags()
    {
        return cursorNames;
    }

    @Override
    public Object getValue()
    {
        return cursor;
    }

    @Override
    public void setValue(Object value)
    {
        // An identical object leaves everything unchanged and fires nothing. A type outside the
        // table, such as a custom cursor's -1, gets the text "unknown".
        if (value != cursor) {

            if (value instanceof Cursor) {
                cursor = (Cursor) value;
                int type = cursor.getType();
                text  = type >= 0 && type < cursorNames.length ? cursorNames[type] : "unknown";
            } else {
                cursor = null;
                text   = "";
            }

            firePropertyChange();
        }
    }

    @Override
    public String getAsText()
    {
        return text;
    }

    @Override
    public String getJavaInitializationString()
    {
        String className = Cursor.class.getName();
        // Blank text falls back to the first name, giving for example "new
        // java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR)".
        String name = text.trim().length() > 0 ? text : cursorNames[0];
        return "new " + className + '(' + className + '.' + name + ')';
    }

    @Override
    public void setAsText(String text) throws IllegalArgumentException
    {
        // Matching is exact and case-sensitive. Non-blank text that matches no name keeps the
        // previous cursor and text, but a change event still fires.
        if (text != null && text.trim().length() > 0) {

            // Try to find the cursor name
            for (int i = 0; i < cursorNames.length; i++) {
                if (cursorNames[i].equals(text))
                {
                    cursor     = Cursor.getPredefinedCursor(i);
                    this.text  = text;
                    break;
                }
            }
        } else {
            this.text = "";
            cursor = null;
        }

        firePropertyChange();
    }
}
