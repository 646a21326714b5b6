package com.solterio.themeeditor;

import com.solterio.themeeditor.editors.AbstractEditorComponent;
import com.solterio.themeeditor.editors.PlaceRectEditor;
import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.Frame;

/**
 * Edits a PlaceRect with the PlaceRectEditor's component, with OK and Cancel buttons.
 */
public class RelRectDialog extends OkCancelDialog
{
	private final PlaceRect placeRect;

	private final AbstractEditorComponent editorComp;

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Constructors ----
// --------------------------------------------------------------------

	/**
	 * @param placeRect The rectangle to start from.
	 * @param owner The owner frame, may be null.
	 * @param modal If the dialog blocks its owner while showing.
	 */
	public RelRectDialog(PlaceRect placeRect, Frame owner, boolean modal)
	{
		this(placeRect, owner, modal, createEditorComponent(placeRect));
	}

	private RelRectDialog(PlaceRect placeRect, Frame owner, boolean modal, AbstractEditorComponent editorComp)
	{
		super(owner, "Place Rectangle", modal, editorComp);
		this.placeRect = placeRect;
		this.editorComp = editorComp;
	}

	private static AbstractEditorComponent createEditorComponent(PlaceRect placeRect)
	{
		PlaceRectEditor editor = new PlaceRectEditor();
		editor.setValue(placeRect);
		return (AbstractEditorComponent) editor.getCustomEditor();
	}

// --------------------------------------------------------------------
// --------------------------------------------------------------------
// ---- Methods ----
// --------------------------------------------------------------------

	/**
	 * Returns the edited rectangle if OK closed the dialog, else the one it started from.
	 * @return The rectangle.
	 */
	public PlaceRect getPlaceRect()
	{
		return isOkPressed() ? (PlaceRect) editorComp.getValue() : placeRect;
	}
}
