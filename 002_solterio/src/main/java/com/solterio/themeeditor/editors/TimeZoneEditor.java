package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class TimeZoneEditor extends AbstractPropertyEditor {
    public TimeZoneEditor() {
        super(TimeZone.class, false);
    }

    /**
     * Should return an instance of @see AbstractEditorComponent
     *
     * @return the editor component
     */
    @Override
    protected AbstractEditorComponent createEditorComponent() {
        return new TimeZoneComponent();
    }

    private class TimeZoneComponent extends AbstractEditorComponent {

        private final JComboBox zoneCombo;

        private TimeZoneComponent() {
            super(new FlowLayout(FlowLayout.LEFT, 5, 5));

            setBorder(new DividerBorder("Time Zone Properties", 0));
            String[] zones = TimeZone.getAvailableIDs();
            // Sorted because the order of getAvailableIDs is unspecified. Sorting lists the IDs
            // alphabetically.
            Arrays.sort(zones);

            zoneCombo = new JComboBox(zones);
            // Sizes the combo from a fixed 32-character prototype instead of measuring every ID.
            // This keeps its width stable.
            zoneCombo.setPrototypeDisplayValue("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");

            add(new JLabel("Time Zone:"));
            add(zoneCombo);

            // Also fires on programmatic setSelectedItem, so setValue commits as well.
            zoneCombo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    TimeZoneEditor.this.commitFromComponent();
                }
            });
        }

        @Override
        public Object getValue() {
            // Items come from getAvailableIDs, so the lookup resolves to that zone. An unknown ID
            // would give GMT instead.
            return TimeZone.getTimeZone((String) zoneCombo.getSelectedItem());
        }

        @Override
        public void setValue(Object obj) {
            // A null is ignored and the previous selection stays. An ID not in the list also
            // leaves the selection unchanged, because the combo is not editable.
            if (obj != null)
                zoneCombo.setSelectedItem(((TimeZone) obj).getID());
        }

        @Override
        public void resetEditorComponent() {
            // Reset selects the JVM's default time zone.
            setValue(TimeZone.getDefault());
        }
    }

}
