package com.solterio.themeeditor.editors;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The custom component of an AbstractPropertyEditor. It shows and builds the edited value; the
 * editor that owns it commits that value, so the component has no commit logic of its own.
 */
public abstract class AbstractEditorComponent extends JPanel
{
// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------

	public AbstractEditorComponent()
	{
	}

	public AbstractEditorComponent(LayoutManager layout)
	{
		super(layout);
	}

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	/**
	 * Returns the value the component shows, built from its current state.
	 * @return The value, may be null.
	 */
	public abstract Object getValue();

	/**
	 * Shows <code>value</code> in the component.
	 * @param value The value, one the editor's capability accepts.
	 */
	public abstract void setValue(Object value);

	/**
	 * Sets the component back to its default value.
	 */
	public abstract void resetEditorComponent();
}
