/*
 * Edits a java.awt.Font through one FontPanel pinned to the top of a border layout. setValue and
 * getValue pass the font straight to and from the panel, and each "Font" property change the panel
 * fires calls commitFromComponent.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.panels.FontPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A custom editor for selecting a Font.
 */
public class FontEditor extends AbstractPropertyEditor
{
	public FontEditor()
	{
		super(Font.class, false);
	}

	protected AbstractEditorComponent createEditorComponent()
	{
		return new FontEditorComponent();
	}

	private class FontEditorComponent extends AbstractEditorComponent
	{
		private final FontPanel fontPanel;

		private FontEditorComponent()
		{
			super(new BorderLayout());

			fontPanel = new FontPanel(false, true);

			setBorder(new DividerBorder("Font Properties", 0));

			add(fontPanel, BorderLayout.NORTH);

			fontPanel.addPropertyChangeListener("Font", new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					commitFromComponent();
				}
			});
		}

		public Object getValue()
		{
			return fontPanel.getSelectedFont();
		}

		public void setValue(Object value)
		{
			// A value that is not a Font fails this cast.
			fontPanel.setSelectedFont((Font)value);
		}

		public void resetEditorComponent()
		{
			// Reset loads the logical Dialog font, plain style, size 12, through setValue.
			setValue(new Font("Dialog", Font.PLAIN, 12));
		}

	}
}
