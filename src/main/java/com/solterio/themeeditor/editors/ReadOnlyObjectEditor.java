package com.solterio.themeeditor.editors;

import java.awt.BorderLayout;

import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * An editor for Object when there is no known editor for the specified instance.
 * It only shows the referenced value and never modifies it.
 * This is a catch-all for Object values. It only displays them, and since the component never
 * commits, the value is returned exactly as set.
 */
public class ReadOnlyObjectEditor extends AbstractPropertyEditor {

	public ReadOnlyObjectEditor() {
		// Registered for Object, so it can hold a value of any type.
		super(Object.class, true);
	}

	/**
	 * getValue returns exactly the object last given to setValue. Nothing here commits, so the
	 * value is never changed.
	 */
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

		@Override
		public Object getValue() {
			return value;
		}

		@Override
		public void setValue(Object value) {
			// String concatenation shows a null value as "null".
			textArea.setText("There are no editors installed that accepts responsibility for editing " +
					"one or more of the capabilities for this key. This is not a problem, it only makes the object " +
					"Read Only.\n\nCurrently referencing:\n" + value);
			this.value = value;
		}

		@Override
		public void resetEditorComponent() {
			setValue(null);
		}
	}

	/**
	 * Returns a name that can be used instead of the java class as
	 * a friendly name.
	 *
	 * @return a friendly name
	 */
	@Override
	public String getFriendlyName() {
		return "Default Object Viewer (Read Only)";
	}

	/**
	 * Should return an instance of @see AbstractEditorComponent
	 *
	 * @return the editor component
	 */
	@Override
	protected AbstractEditorComponent createEditorComponent() {
		return new ReadOnlyObjectEditorComponent();
	}
}
