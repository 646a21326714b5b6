package com.solterio.themeeditor;

import com.solterio.themeeditor.editors.AbstractEditorComponent;
import com.solterio.themeeditor.editors.beans.PaintBeanEditor;

import java.awt.Frame;
import java.awt.Paint;

/**
 * Chooses a Paint: null, a colour, a UI colour, a gradient, a texture, or the paint it opened with.
 * It shows the paint editor's panels with OK and Cancel; after it closes, isOkPressed tells if
 * OK closed it.
 */
public class PaintChooseDialog extends OkCancelDialog
{
	private final AbstractEditorComponent chooser;

	public PaintChooseDialog(Paint paint, Frame owner, boolean modal)
	{
		this(createChooser(paint), owner, modal);
	}

	private PaintChooseDialog(AbstractEditorComponent chooser, Frame owner, boolean modal)
	{
		super(owner, "Choose Paint", modal, chooser);
		this.chooser = chooser;
	}

	private static AbstractEditorComponent createChooser(Paint paint)
	{
		PaintBeanEditor editor = new PaintBeanEditor();
		editor.setValue(paint);
		return (AbstractEditorComponent) editor.getCustomEditor();
	}

	/**
	 * Returns a paint built from the panel shown now, so a texture that was not applied yet is
	 * built from its fields. Null if null is chosen.
	 */
	public Paint getSelectedPaint()
	{
		return (Paint) chooser.getValue();
	}
}
