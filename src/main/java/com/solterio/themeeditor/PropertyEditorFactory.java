package com.solterio.themeeditor;

import com.solterio.theme.PropertyCapability;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;

/**
 * Hands out the property editor for a capability. The theme editor asks its registered factories in
 * turn; a factory given with -e on the command line is loaded by name and needs a public no-argument
 * constructor.
 */
public interface PropertyEditorFactory
{
	/**
	 * Returns the editor for <code>capability</code>, or null if this factory does not edit its type.
	 * @param capability What the edited key accepts.
	 * @return The editor, or null.
	 */
	public AbstractPropertyEditor getEditorInstance(PropertyCapability capability);
}
