package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.panels.DimensionPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A custom editor for selecting a Dimension.
 */
public class DimensionEditor extends AbstractPropertyEditor
{
    public DimensionEditor()
    {
        super(Dimension.class, false);
    }

    protected AbstractEditorComponent createEditorComponent()
    {
        return new DimensionComponent();
    }

    private class DimensionComponent extends AbstractEditorComponent
    {
        private final DimensionPanel panel = new DimensionPanel();

        private DimensionComponent()
        {
            super(new FlowLayout(FlowLayout.CENTER));

            setBorder(new DividerBorder("Dimension Properties", 0));

            add(panel);

            panel.addPropertyChangeListener("Dimension", new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent pe)
                {
                    commitFromComponent();
                }
            });
        }

        public Object getValue()
        {
            return panel.getDimensionValue();
        }

        public void setValue(Object aObj)
        {
            panel.setDimensionValue((Dimension) aObj);
        }

        public void resetEditorComponent()
        {
            setValue(new Dimension(100, 100));
        }
    }
}
