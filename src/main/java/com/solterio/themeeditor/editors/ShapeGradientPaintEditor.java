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
	 * Internal class for viewing and setting ShapeGradientPaint values in the ShapeGradientPaintEditor.
	 */
	private class ShapeGradientPaintEditorComponent extends AbstractEditorComponent {

		private final GradientPaintPanel gradientPanel = new GradientPaintPanel();
		private final JCheckBox nullCheckBox = new JCheckBox("Is null", false);

		private ShapeGradientPaintEditorComponent() {
			super(new BorderLayout());

			// The null check box is only offered to nullable properties.
			// The checkbox is shown only for nullable editors. getValue and setValue still use it,
			// so setValue(null) selects it even when it is hidden and getValue then returns null.
			if(ShapeGradientPaintEditor.this.isNullable())
				add(nullCheckBox, BorderLayout.NORTH);

			add(gradientPanel, BorderLayout.CENTER);

			gradientPanel.addPropertyChangeListener("Paint", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					ShapeGradientPaintEditor.this.commitFromComponent();
				}
			});

			nullCheckBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Toggling the box enables or disables the panel and commits null or the paint.
					EditorUtil.enableDeep(gradientPanel, !nullCheckBox.isSelected());
					ShapeGradientPaintEditor.this.commitFromComponent();
				}
			});
		}

		@Override
		public Object getValue() {
			// When the box is checked, the result is null whatever the panel holds.
			return nullCheckBox.isSelected() ? null : gradientPanel.getPaint();
		}

		@Override
		public void setValue(Object value) {
			nullCheckBox.setSelected(value == null);

			// A null value leaves the panel's previous paint in place, so unchecking the box
			// brings it back.
			if(value != null)
				gradientPanel.setPaint((ShapeGradientPaint)value);
		}

		@Override
		public void resetEditorComponent() {
			setValue(new ShapeGradientPaint(Color.BLACK, Color.WHITE, 0f, 1f, 0.5f, false));
		}
	}

	/**
	 * Should return an instance of @see AbstractEditorComponent.
	 *
	 * @return the editor component
	 */
	@Override
	protected AbstractEditorComponent createEditorComponent() {
		return new ShapeGradientPaintEditorComponent();
	}
}
