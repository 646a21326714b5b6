package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.panels.InsetsPanel;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A custom editor for selecting an Insets.
 */
public class InsetsEditor extends AbstractPropertyEditor
{
    public InsetsEditor()
    {
        super(Insets.class, false);
    }

    protected AbstractEditorComponent createEditorComponent()
    {
        return new InsetsComponent();
    }

    private class InsetsComponent extends AbstractEditorComponent
    {
        private final InsetsPanel panel = new InsetsPanel(0);

        private InsetsComponent()
        {
            super(new FlowLayout(FlowLayout.CENTER));

            setBorder(new DividerBorder("Insets Properties", 0));

            add(panel);

            panel.addPropertyChangeListener("Insets", new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent pe)
                {
                    commitFromComponent();
                }
            });
        }

        public Object getValue()
        {
            return panel.getInsetsValue();
        }

        public void setValue(Object aObj)
        {
            panel.setInsetsValue((Insets) aObj);
        }

        public void resetEditorComponent()
        {
            setValue(new Insets(0, 0, 0, 0));
        }
    }
}
