/*
 * Offers a combo box of the choices supplied by the editor's property capabilities and stores the
 * chosen pair's value rather than the pair itself. setValue reloads the choices on every call
 * before selecting the item that matches the given value. Each action event from the combo box
 * commits through the enclosing editor.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.util.NameValuePair;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class NameValuePairEditor extends AbstractPropertyEditor {

    public NameValuePairEditor() {
        super(NameValuePair.class, false);
    }

    protected AbstractEditorComponent createEditorComponent() {
        return new NameValuePairComponent();
    }

    private class NameValuePairComponent extends AbstractEditorComponent {

        private final JComboBox choiceComboBox = new JComboBox();

        private NameValuePairComponent() {
            super(new FlowLayout(FlowLayout.CENTER, 5, 5));

            setBorder(new DividerBorder("NameValuePair Properties", 0));

            add(new JLabel("Choices:"));
            add(choiceComboBox);

            choiceComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    NameValuePairEditor.this.commitFromComponent();
                }
            });
        }

        public Object getValue() {
            // The combo holds NameValuePair items, and only the value inside the selected pair is
            // returned.
            return ((NameValuePair)choiceComboBox.getSelectedItem()).getValue();
        }

        public void setValue(Object value) {
            // A fresh model is built on each call, so the list follows whatever possible values
            // the capabilities report at that moment.
            choiceComboBox.setModel(new DefaultComboBoxModel(NameValuePairEditor.this.getPropertyCapabilities().getPossibleValues()));
            NameValuePair.selectComboBoxItem(choiceComboBox, value);
        }

        public void resetEditorComponent() {
            // Reset picks the first possible value, so the capability list must contain at least
            // one entry.
            setValue(NameValuePairEditor.this.getPropertyCapabilities().getPossibleValues()[0].getValue());
        }
    }
}
