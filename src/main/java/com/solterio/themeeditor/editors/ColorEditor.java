/*
 * Provides a property editor for java.awt.Color values whose component wraps one ColorPanel. Every
 * "Color" property change from the panel goes to commitFromComponent. getValue reads the panel's
 * RGB spinner color, setValue pushes a color into the panel, and a reset shows black.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.panels.ColorPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ColorEditor extends AbstractPropertyEditor {
    public ColorEditor() {
        super(Color.class, false);
    }

    @Override
    protected AbstractEditorComponent createEditorComponent() {
        return new ColorEditorComponent();
    }

    @Override
    public String getJavaInitializationString() {
        // Builds the code string from the editor's current value, cast to Color.
        return EditorUtil.getInitString((Color) getValue());
    }

    private class ColorEditorComponent extends AbstractEditorComponent {
        private final ColorPanel colorPanel = new ColorPanel();

        private ColorEditorComponent() {
            super(new BorderLayout());

            setBorder(new DividerBorder("Color Properties", 0));

            add(colorPanel, BorderLayout.CENTER);

            // The listener is bound to the "Color" name only, so the panel's other property
            // changes do not commit.
            colorPanel.addPropertyChangeListener("Color", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    commitFromComponent();
                }
            });
        }

        @Override
        public Object getValue() {
            return colorPanel.getRGBSpinnerColor();
        }

        @Override
        public void setValue(Object value) {
            colorPanel.setColor((Color) value);
        }

        @Override
        public void resetEditorComponent() {
            setValue(Color.BLACK);
        }
    }
}
