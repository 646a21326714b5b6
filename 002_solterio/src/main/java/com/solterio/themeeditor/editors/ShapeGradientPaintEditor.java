package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.panels.GradientPaintPanel;
import com.solterio.util.gfx.ShapeGradientPaint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;

public class ShapeGradientPaintEditor extends AbstractPropertyEditor {
    public ShapeGradientPaintEditor() {
        super(ShapeGradientPaint.class, false);
    }

    /**
     * Should return an instance of @see AbstractEditorComponent.
     *
     * @return the editor component
     */
    @Override
    protected AbstractEditorComponent createEditorComponent() {
        return new ShapeGradientPaintComponent();
    }


    /**
     * Internal class for viewing and setting ShapeGradientPaint values in the ShapeGradientPaintEditor.
     */
    private class ShapeGradientPaintComponent extends AbstractEditorComponent {

        private final GradientPaintPanel paintPanel = new GradientPaintPanel();
        private final JCheckBox nullCheckBox = new JCheckBox("Is null", false);

        private ShapeGradientPaintComponent() {
            super(new BorderLayout());
            // The checkbox is shown only for nullable editors. getValue and setValue still use it,
            // so setValue(null) selects it even when it is hidden and getValue then returns null.
            if (ShapeGradientPaintEditor.this.isNullable()) {
                add(nullCheckBox, BorderLayout.NORTH);
            }
            add(paintPanel, BorderLayout.CENTER);
            // Only the panel's "Paint" property commits. Other property changes on the panel are
            // ignored.
            paintPanel.addPropertyChangeListener("Paint", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    ShapeGradientPaintEditor.this.commitFromComponent();
                }
            });

            nullCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evt) {
                    // Toggling null only enables or disables the panel and does not commit. The
                    // null state is picked up at the next commit.
                    EditorUtil.enableDeep(paintPanel, !nullCheckBox.isSelected());
                }
            });
        }

        @Override
        public Object getValue() {
            return nullCheckBox.isSelected() ? null : paintPanel.getPaint();
        }

        @Override
        public void setValue(Object obj) {
            nullCheckBox.setSelected(obj == null);
            // For null the panel keeps its previous paint, so unchecking the box brings that paint
            // back.
            if (obj != null)
                paintPanel.setPaint((ShapeGradientPaint) obj);
        }

        @Override
        public void resetEditorComponent() {
            setValue(new ShapeGradientPaint(Color.BLACK, Color.WHITE, 0f, 1f, 0.5f, false));
        }
    }

}
