/*
 * Lets the user pick one of the runtime's available locales by display name from a combo box. The
 * locale array is sorted by display name once, and the combo strings are built from it in that
 * order. As a result a combo index is also an index into the array, and both getValue and setValue
 * rely on that. Each action event from the combo box commits through the enclosing editor.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class LocaleEditor extends AbstractPropertyEditor {

    public LocaleEditor() {
        super(Locale.class, false);
    }

    protected AbstractEditorComponent createEditorComponent() {
        return new LocaleComponent();
    }

    private class LocaleComponent extends AbstractEditorComponent {

        private final JComboBox localeComboBox;
        private final Locale [] locales = Locale.getAvailableLocales();


        private LocaleComponent() {
            super(new FlowLayout(FlowLayout.LEFT, 5, 5));

            setBorder(new DividerBorder("Locale Properties", 0));

            // The sort must happen in place before the strings are built, so that combo indices
            // line up with array indices.
            Arrays.sort(locales, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((Locale)o1).getDisplayName().compareTo(((Locale)o2).getDisplayName());
                }
            });

            String [] localeStrings = new String[locales.length];
            for (int i = 0; i < locales.length; i++) {
                localeStrings[i] = locales[i].getDisplayName();
            }

            localeComboBox = new JComboBox(localeStrings);
            // The prototype string only sizes the combo box's width; it is never a selectable
            // entry.
            localeComboBox.setPrototypeDisplayValue("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");

            add(new JLabel("Locale:"));
            add(localeComboBox);

            localeComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    LocaleEditor.this.commitFromComponent();
                }
            });
        }

        public Object getValue() {
            // The selected combo index maps straight back into the sorted array.
            return locales[localeComboBox.getSelectedIndex()];
        }

        public void setValue(Object value) {
            // The loop does not stop at a match, so with equal entries the last one wins. A value
            // not in the list leaves the selection as it was. Changing the index fires the action
            // listener and commits.
            for (int i = 0; i < locales.length; i++) {
                if(locales[i].equals(value))
                    localeComboBox.setSelectedIndex(i);
            }
        }

        public void resetEditorComponent() {
            // Reset selects the runtime's default locale if it appears in the list.
            setValue(Locale.getDefault());
        }
    }
}
