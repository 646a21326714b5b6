package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.panels.DateFormatPanel;
import com.solterio.util.dates.DateFormatList;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A custom editor for selecting a DateFormatList.
 * Property editor for DateFormatList values, edited through a single DateFormatPanel.
 */
public class DateFormatListEditor extends AbstractPropertyEditor {
    public DateFormatListEditor() {
        super(DateFormatList.class, false);
    }

    @Override
    protected AbstractEditorComponent createEditorComponent() {
        return new DateFormatListEditorComponent();
    }

    private class DateFormatListEditorComponent extends AbstractEditorComponent {
        private final DateFormatPanel dateFormatPanel = new DateFormatPanel(false);

        private DateFormatListEditorComponent() {
            super(new BorderLayout());

            setBorder(new DividerBorder("DateFormat Properties", 0));

            add(dateFormatPanel, BorderLayout.NORTH);

            // Only "DateFormat" property changes commit. Other events from the panel do not.
            dateFormatPanel.addPropertyChangeListener("DateFormat", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    commitFromComponent();
                }
            });
        }

        @Override
        public Object getValue() {
            // The panel gives null for an empty pattern; the value is then the empty list that
            // the reset shows.
            DateFormatList list = dateFormatPanel.getDateFormatList();
            return list != null ? list : new DateFormatList("");
        }

        @Override
        public void setValue(Object value) {
            dateFormatPanel.setDateFormatPattern((DateFormatList) value);
        }

        @Override
        public void resetEditorComponent() {
            // Reset shows a list built from an empty pattern.
            setValue(new DateFormatList(""));
        }
    }
}
