/*
 * Edits an XtdImage through an XtdImagePanel and hands every "XtdImage" property change from the
 * panel to the owning editor through commitFromComponent. Values move into the panel through
 * setValue and out through getValue. Here a null value resets the panel instead of being ignored.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.panels.XtdImagePanel;
import com.solterio.util.gfx.XtdImage;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class XtdImageEditor extends AbstractPropertyEditor
{
    public XtdImageEditor()
    {
        super(XtdImage.class, false);
    }

    /**
     * Creates the component that is used as the GUI of this editor.
     *
     * @return a new editor component
     */
    @Override
    protected AbstractEditorComponent createEditorComponent() {
        return new XtdImageComponent();
    }


    private class XtdImageComponent extends AbstractEditorComponent {

        private final XtdImagePanel panel;

        private XtdImageComponent() {
            super(new BorderLayout());
            panel = new XtdImagePanel();
            add(panel, BorderLayout.CENTER);

            // Only changes named "XtdImage" lead to a commit.
            panel.addPropertyChangeListener("XtdImage", new PropertyChangeListener()
            {
                @Override
                public void propertyChange(PropertyChangeEvent ev)
                {
                    XtdImageEditor.this.commitFromComponent();
                }
            });
        }

        @Override
        public Object getValue()
        {
            return panel.getXtdImage();
        }

        @Override
        public void setValue(Object value)
        {
            // Null is routed to resetEditorComponent, which calls back into setValue with a
            // non-null image, so the recursion ends after one round.
            if (value != null)
                panel.setXtdImage((XtdImage) value);
            else
                resetEditorComponent();
        }

        @Override
        public void resetEditorComponent()
        {
            // A fresh image object is built on every reset, so the panel never shares an instance
            // with an earlier reset.
            setValue(new XtdImage("", 1));
        }
    }
}
