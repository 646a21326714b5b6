/*
 * Edits a String in a scrolling text area. Every insert, remove or attribute change in the area's
 * document commits the editor, so the property follows each keystroke. getValue reads the area's
 * text back, and reset empties it.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An editor for String values.
 */
public class StringEditor extends AbstractPropertyEditor {

	public StringEditor() {
		super(String.class, false);
	}

	private class StringEditorComponent extends AbstractEditorComponent {

		private final JTextArea textArea = new JTextArea(10, 40);

		private StringEditorComponent() {
			super(new BorderLayout());
			setBorder(new DividerBorder("String or Text", new Insets(40, 20, 20, 20)));

			textArea.setMargin(new Insets(2, 2, 2, 2));
			add(new JScrollPane(textArea), BorderLayout.CENTER);

			// All three document callbacks commit, so text replaced by setValue also reaches
			// commitFromComponent through this listener.
			textArea.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					StringEditor.this.commitFromComponent();
				}
				public void removeUpdate(DocumentEvent e) {
					StringEditor.this.commitFromComponent();
				}
				public void changedUpdate(DocumentEvent e) {
					StringEditor.this.commitFromComponent();
				}
			});
		}

		@Override
		public Object getValue() {
			return textArea.getText();
		}

		@Override
		public void setValue(Object value) {
			// A null value passes the cast and clears the area, so getValue then returns an empty
			// string rather than null.
			textArea.setText((String)value);
		}

		@Override
		public void resetEditorComponent() {
			setValue("");
		}
	}

	/**
	 * Should return an instance of @see AbstractEditorComponent
	 *
	 * @return the editor component
	 */
	@Override
	protected AbstractEditorComponent createEditorComponent() {
		return new StringEditorComponent();
	}
}
