/*
 * Edits an XtdTexturePaint through an XtdTexturePanel. The panel's "Texture" property changes are
 * forwarded to the owning editor's commitFromComponent, and the editor reads the panel's paint
 * back through getValue. The Java initialization string is built by EditorUtil from the current
 * value. Reset installs a texture paint that wraps a newly built XtdImage, so every reset gets its
 * own paint and image.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.panels.XtdTexturePanel;
import com.solterio.util.gfx.XtdImage;
import com.solterio.util.gfx.XtdTexturePaint;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class XtdTexturePaintEditor extends AbstractPropertyEditor
{
    public XtdTexturePaintEditor()
    {
        super(XtdTexturePaint.class, false);
    }

    /**
     * Creates the component that is used as the GUI of this editor.
     *
     * @return a new editor component
     */
    @Override
    protected AbstractEditorComponent createEditorComponent() {
        return new XtdTexturePaintComponent();
    }

    @Override
    public String getJavaInitializationString() {
        // Casts the current value, so it must be an XtdTexturePaint or null.
        return EditorUtil.getInitString((XtdTexturePaint) getValue());
    }


    private class XtdTexturePaintComponent extends AbstractEditorComponent {

        private final XtdTexturePanel panel;

        private XtdTexturePaintComponent() {
            super(new BorderLayout());
            panel = new XtdTexturePanel();
            add(panel, BorderLayout.CENTER);

            // The property name here is "Texture", not the class name used by the other editors,
            // and only that name triggers a commit.
            panel.addPropertyChangeListener("Texture", new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent ev)
                {
                    XtdTexturePaintEditor.this.commitFromComponent();
                }
            });
        }

        @Override
        public Object getValue()
        {
            return panel.getPaint();
        }

        @Override
        public void setValue(Object value)
        {
            // A null value is ignored and the panel keeps showing the texture it had.
            if (value != null)
                panel.setPaint((XtdTexturePaint) value);
        }

        @Override
        public void resetEditorComponent()
        {
            // Reset goes through setValue, so the non-null reset paint is always applied to the
            // panel.
            setValue(new XtdTexturePaint(new XtdImage("", 1)));
        }
    }
}
