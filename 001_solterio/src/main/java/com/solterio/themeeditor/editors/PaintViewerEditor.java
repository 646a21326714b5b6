package com.solterio.themeeditor.editors;

import com.solterio.util.gfx.BackgroundPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;

import javax.swing.border.LineBorder;

/**
 * This editor only displays a Paint. The component registers no listener, so it never commits a
 * value.
 */
public class PaintViewerEditor extends AbstractPropertyEditor {

	public PaintViewerEditor() {
		super(Paint.class, false);
	}

	private class PaintViewerComponent extends AbstractEditorComponent {

		private final BackgroundPanel backgroundPanel = new BackgroundPanel();

		private PaintViewerComponent() {
			super(new BorderLayout());
			setBorder(new LineBorder(Color.BLACK));

			add(backgroundPanel, BorderLayout.CENTER);
		}

		public Object getValue() {
			return backgroundPanel.getBackgroundPaint();
		}

		public void setValue(Object value) {
			backgroundPanel.setBackgroundPaint((Paint)value);
		}

		/**
		 * Reset shows solid black.
		 */
		public void resetEditorComponent() {
			setValue(Color.BLACK);
		}
	}

	protected AbstractEditorComponent createEditorComponent() {
		return new PaintViewerComponent();
	}
}
