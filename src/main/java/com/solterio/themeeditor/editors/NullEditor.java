/*
 * Shows a fixed HTML notice that the property value is null and offers no editable widgets.
 * getValue returns null, while setValue and reset do nothing. Committing from this component
 * therefore always yields null.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;

import java.awt.BorderLayout;

import javax.swing.JLabel;

public class NullEditor extends AbstractPropertyEditor {

    public NullEditor() {
        super(null, false);
    }

    protected AbstractEditorComponent createEditorComponent() {
        return new NullComponent();
    }

    private class NullComponent extends AbstractEditorComponent {

        /**
         * Text that begins with <html> makes JLabel render it as HTML, so the br and li tags
         * become line breaks and list items.
         */
        private final JLabel messageLabel = new JLabel("<html>" +
                "<font name=\"SansSerif\" style=\"font-size: 11pt\">" +
                "<br>The value is set to null. The meaning of this is different depending on the interpreter." +
                "<br>Normally:<br><b><li>None</li><li>Not Applicable</li><li>Feature Off</li><li>OS Default</li></b>"
        );

        private NullComponent() {
            super(new BorderLayout());

            setBorder(new DividerBorder("Information", 10));
            add(messageLabel, BorderLayout.NORTH);
        }

        public Object getValue() {
            // The component holds no state, so null is the only value it can give.
            return null;
        }

        public void setValue(Object value) {
        }

        public void resetEditorComponent() {
        }
    }
}
