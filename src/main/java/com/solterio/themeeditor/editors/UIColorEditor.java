/*
 * Edits a UIColor value through a UIColorPanel shown under a titled divider border. Each "UIColor"
 * property change the panel fires goes back to the owning editor through commitFromComponent. The
 * owning editor reads the panel's current color through getValue and pushes values into it through
 * setValue, and the Java initialization string comes from EditorUtil.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.panels.UIColorPanel;
import com.solterio.util.gfx.UIColor;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class UIColorEditor extends AbstractPropertyEditor
{
    public UIColorEditor()
    {
        super(UIColor.class, false);
    }

    /**
     * Creates the component that is used as the GUI of this editor.
     *
     * @return a new editor component
     */
    @Override
    protected AbstractEditorComponent createEditorComponent() {
        return new UIColorComponent();
    }

    @Override
    public String getJavaInitializationString() {
        // The cast means the current value must be a UIColor or null.
        return EditorUtil.getInitString((UIColor) getValue());
    }


    /**
     * Inner so the listener can reach the enclosing editor instance and call its
     * commitFromComponent.
     */
    private class UIColorComponent extends AbstractEditorComponent {

        private final UIColorPanel panel;

        private UIColorComponent() {
            super(new BorderLayout());
            panel = new UIColorPanel();
            setBorder(new DividerBorder("UIColor Properties", 10));
            add(panel, BorderLayout.CENTER);

            // Only the "UIColor" property is listened for, so other property changes fired by the
            // panel do not trigger a commit.
            panel.addPropertyChangeListener("UIColor", new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent ev)
                {
                    UIColorEditor.this.commitFromComponent();
                }
            });
        }

        @Override
        public Object getValue()
        {
            return panel.getUIColor();
        }

        @Override
        public void setValue(Object value)
        {
            // A null value is ignored and the panel keeps its previous color.
            if (value != null)
                panel.setUIColor((UIColor) value);
        }

        @Override
        public void resetEditorComponent()
        {
            // Reset goes through setValue with a color named "control", so the panel shows that
            // color rather than an empty state.
            setValue(new UIColor("control"));
        }
    }
}
