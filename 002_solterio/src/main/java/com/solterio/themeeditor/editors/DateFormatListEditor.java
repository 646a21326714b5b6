package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.panels.DateFormatPanel;
import com.solterio.util.dates.DateFormatList;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A custom editor for selecting a DateFormatList.
 */
public class DateFormatListEditor extends AbstractPropertyEditor
{
    public DateFormatListEditor()
    {
        super(DateFormatList.class, false);
    }

    protected AbstractEditorComponent createEditorComponent()
    {
        return new DateFormatListComponent();
    }

    private class DateFormatListComponent extends AbstractEditorComponent
    {
        private final DateFormatPanel panel = new DateFormatPanel(false);

        private DateFormatListComponent()
        {
            super(new BorderLayout());

            setBorder(new DividerBorder("DateFormat Properties", 0));

            add(panel, BorderLayout.NORTH);

            panel.addPropertyChangeListener("DateFormat", new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent pe)
                {
                    commitFromComponent();
                }
            });
        }

        public Object getValue()
        {
            return panel.getDateFormatList();
        }

        public void setValue(Object aObj)
        {
            panel.setDateFormatPattern((DateFormatList) aObj);
        }

        public void resetEditorComponent()
        {
            setValue(new DateFormatList(""));
        }
    }
}
