/*
 * Edits a KeySequence by capturing key presses in a read-only text field. KeyEventSequencer is
 * started when a component is built. Each key press in the field replaces the held sequence with
 * the sequencer's current one, shows it as text, and commits. The reset button loads an empty
 * sequence and then commits. getValue returns the held sequence field, which setValue replaces.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.util.KeyEventSequencer;
import com.solterio.util.KeySequence;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class KeySequenceEditor extends AbstractPropertyEditor {

    public KeySequenceEditor() {
        super(KeySequence.class, false);
    }

    protected AbstractEditorComponent createEditorComponent() {
        return new KeySequenceComponent();
    }

    private class KeySequenceComponent extends AbstractEditorComponent {

        private final JLabel currentKeyLabel = new JLabel("Current Key Sequence:");
        private final JTextField keyField = new JTextField();
        private final JButton resetButton = new JButton("Set to: <No Key>");
        private final JLabel hintLabel = new JLabel("(Select the text field and press one or more keys)");
        /**
         * This field is the component's value. It starts empty and is only ever replaced as a
         * whole.
         */
        private KeySequence keySequence = new KeySequence();

        private KeySequenceComponent() {
            super(new GridBagLayout());

            setBorder(new DividerBorder("Key Sequence Properties", 0));

            // Because the field is not editable, typed characters never become text. It still
            // takes focus and receives key events, and it displays only the sequence string.
            keyField.setEditable(false);
            // The sequencer is started in the constructor, before the key listener below can ask
            // it for the current sequence.
            KeyEventSequencer.start();

            add(currentKeyLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            add(keyField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
            add(resetButton, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            add(hintLabel, new GridBagConstraints(1, 1, 1, 1, 0, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(1, 7, 0, 0), 0, 0));

            keyField.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e)
                {
                    // The sequence comes from the sequencer rather than from this single event, so
                    // it can cover several keys, as the hint label describes.
                    keySequence = KeyEventSequencer.getCurrentSequence();
                    keyField.setText(keySequence.toString());
                    KeySequenceEditor.this.commitFromComponent();
                }
            });

            resetButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // resetEditorComponent only updates the widgets, so the commit has to follow
                    // explicitly.
                    resetEditorComponent();
                    KeySequenceEditor.this.commitFromComponent();
                }
            });
        }

        public Object getValue() {
            return keySequence;
        }

        public void setValue(Object value) {
            // The value must be non-null, because the next line calls toString on it.
            keySequence = (KeySequence)value;
            keyField.setText(keySequence.toString());
        }

        public void resetEditorComponent() {
            setValue(new KeySequence());
        }
    }
}
