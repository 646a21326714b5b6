package com.solterio.themeeditor.editors;

import com.solterio.util.gfx.BackgroundPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;

import javax.swing.border.LineBorder;

/**
 * A simple editor for Paint objects with the main objective
 * to view the result of the Paint, and not to edit (like ColorEditor).
 */
public class PaintViewerEditor extends AbstractPropertyEditor {

    public PaintViewerEditor() {
        // Any Paint is accepted. The component never commits, so the editor only displays the
        // value.
        super(Paint.class, false);
    }

    /**
     * Should return an instance of @see AbstractEditorComponent
     *
     * @return the editor component
     */
    @Override
    protected AbstractEditorComponent createEditorComponent() {
        return new PaintViewerComponent();
    }

    /**
     * Internal class for viewing and setting Paint values in the PaintViewerEditor.
     */
    private class PaintViewerComponent extends AbstractEditorComponent {

        private final BackgroundPanel backgroundPanel = new BackgroundPanel();

        private PaintViewerComponent() {
            super(new BorderLayout());
            setBorder(new LineBorder(Color.BLACK));
            add(backgroundPanel, BorderLayout.CENTER);
        }

        @Override
        public Object getValue() {
            return backgroundPanel.getBackgroundPaint();
        }

        @Override
        public void setValue(Object obj) {
            // A value that is not a Paint fails here with a ClassCastException.
            backgroundPanel.setBackgroundPaint((Paint) obj);
        }

        @Override
        public void resetEditorComponent() {
            // Reset shows a solid black fill.
            setValue(Color.BLACK);
        }
    }

}
