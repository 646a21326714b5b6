package com.solterio.themeeditor.editors;

import java.awt.BorderLayout;

import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * This is a catch-all for Object values. It only displays them, and since the component never
 * commits, the value is returned exactly as set.
 */
public class ReadOnlyObjectEditor extends AbstractPropertyEditor {

	public ReadOnlyObjectEditor() {
		super(Object.class, true);
	}

	private class ReadOnlyObjectEditorComponent extends AbstractEditorComponent {
		Object value;
		JTextArea textArea = new JTextArea();
		private ReadOnlyObjectEditorComponent() {
			super(new BorderLayout());
			setBorder(new EmptyBorder(20, 20, 20, 20));

			textArea.setEditable(false);
			textArea.setWrapStyleWord(true);
			textArea.setLineWrap(true);
			add(textArea, BorderLayout.CENTER);
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			// String concatenation shows a null value as "null".
			textArea.setText("There are no editors installed that accepts responsibility for editing " +
					"one or more of the capabilities for this key. This is not a problem, it only makes the object " +
					"Read Only.\n\nCurrently referencing:\n" + value);
			this.value = value;
		}

		public void resetEditorComponent() {
			setValue(null);
		}
	}

	public String getFriendlyName() {
		return "Default Object Viewer (Read Only)";
	}

	protected AbstractEditorComponent createEditorComponent() {
		return new ReadOnlyObjectEditorComponent();
	}
}
