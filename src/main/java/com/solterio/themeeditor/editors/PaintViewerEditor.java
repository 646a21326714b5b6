package com.solterio.themeeditor.editors;

import com.solterio.util.gfx.BackgroundPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;

import javax.swing.border.LineBorder;

/**
 * A simple editor for Paint objects with the main objective
 * to view the result of the Paint, and not to edit (like ColorEditor).
 * This editor only displays a Paint. The component registers no listener, so it never commits a
 * value.
 */
public class PaintViewerEditor extends AbstractPropertyEditor {

	public PaintViewerEditor() {
		super(Paint.class, false);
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
		public void setValue(Object value) {
			// A value that is not a Paint fails here with a ClassCastException.
			backgroundPanel.setBackgroundPaint((Paint)value);
		}

		/**
		 * Reset shows solid black.
		 */
		@Override
		public void resetEditorComponent() {
			setValue(Color.BLACK);
		}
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
}
