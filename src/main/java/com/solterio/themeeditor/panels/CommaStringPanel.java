/*
 * Edits a list of strings as one comma-separated line in a labeled text field. setStrings joins an
 * array into the field, and getStrings splits the current text back into tokens, optionally
 * trimming each one. Every text change fires a "CommaString" property change with null values, so
 * listeners must call getStrings to see the new list.
 */
package com.solterio.themeeditor.panels;

import com.solterio.util.MigUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CommaStringPanel extends JPanel
{
    public static final String PROP_NAME = "CommaString";
    /**
     * When true, getStrings strips leading and trailing whitespace from each token, so " b"
     * becomes "b".
     */
    private final boolean trimTokens;

    private final JTextField textField = new JTextField(30);

    public CommaStringPanel(String label, boolean trimTokens) {
        super(new GridBagLayout());

        this.trimTokens = trimTokens;

        // Keeps the field at least 150 pixels wide when the grid shrinks.
        textField.setMinimumSize(new Dimension(150, textField.getMinimumSize().height));

        add(new JLabel(label),  new GridBagConstraints(0, 0, 1, 1, 0f, 0f, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(textField,          new GridBagConstraints(1, 0, 1, 1, 0f, 0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

        textField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                // Null old and new values make the event fire on every edit, since only equal
                // non-null values are suppressed.
                firePropertyChange(PROP_NAME, null, null);
            }
            public void insertUpdate(DocumentEvent documentEvent) {
                firePropertyChange(PROP_NAME, null, null);
            }
            public void removeUpdate(DocumentEvent documentEvent) {
                firePropertyChange(PROP_NAME, null, null);
            }
        });
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);

        // Covers the two children added in the constructor, the label and the text field.
        for (int i = 0; i < getComponentCount(); i++) {
            getComponent(i).setEnabled(b);
        }
    }

    public void setStrings(String[] strings) {
        // setText raises document events, so this also fires the property change.
        textField.setText(MigUtil.toCSString(strings));
    }

    public String[] getStrings() {
        String[] strings = MigUtil.toTokens(textField.getText(), ',');

        if (trimTokens == true) {
            for (int i = 0; i < strings.length; i++) {
                strings[i] = strings[i].trim();
            }
        }

        return strings;
    }
}
