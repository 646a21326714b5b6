package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.panels.FontPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A custom editor for selecting a Font.
 */
public class FontEditor extends AbstractPropertyEditor
{
    public FontEditor()
    {
        super(Font.class, false);
    }

    protected AbstractEditorComponent createEditorComponent()
    {
        return new FontComponent();
    }

    private class FontComponent extends AbstractEditorComponent
    {
        private final FontPanel panel = new FontPanel(false, true);

        private FontComponent()
        {
            super(new BorderLayout());

            setBorder(new DividerBorder("Font Properties", 0));

            add(panel, BorderLayout.NORTH);

            panel.addPropertyChangeListener("Font", new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent pe)
                {
                    commitFromComponent();
                }
            });
        }

        public Object getValue()
        {
            return panel.getSelectedFont();
        }

        public void setValue(Object aObj)
        {
            panel.setSelectedFont((Font) aObj);
        }

        public void resetEditorComponent()
        {
            setValue(new Font("Dialog", Font.PLAIN, 12));
        }
    }
}
