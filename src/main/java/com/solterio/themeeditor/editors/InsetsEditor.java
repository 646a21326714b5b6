/*
 * Wraps an InsetsPanel as the editing component for java.awt.Insets, centred in a flow layout
 * under a titled divider. Only the panel's Insets property change calls the enclosing editor's
 * commitFromComponent. getValue and setValue pass straight through to the panel, and reset loads
 * insets of zero on every side.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.panels.InsetsPanel;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A custom editor for selecting an Insets.
 * Editor for java.awt.Insets, delegating to an InsetsPanel.
 */
public class InsetsEditor extends AbstractPropertyEditor {

    public InsetsEditor() {
        super(Insets.class, false);
    }

    protected AbstractEditorComponent createEditorComponent() {
        return new InsetsComponent();
    }

    private class InsetsComponent extends AbstractEditorComponent {

        private final InsetsPanel insetsPanel = new InsetsPanel(0);

        private InsetsComponent() {
            super(new FlowLayout(FlowLayout.CENTER));
            setBorder(new DividerBorder("Insets Properties", 0));
            add(insetsPanel);
            // The listener is bound to the named Insets property, so other property changes of the
            // panel do not commit.
            insetsPanel.addPropertyChangeListener("Insets", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    InsetsEditor.this.commitFromComponent();
                }
            });
        }

        public Object getValue() {
            return insetsPanel.getInsetsValue();
        }

        public void setValue(Object value) {
            insetsPanel.setInsetsValue((Insets)value);
        }

        public void resetEditorComponent() {
            // Reset goes through setValue, so it uses the same path as any other value.
            setValue(new Insets(0, 0, 0, 0));
        }
    }
}
