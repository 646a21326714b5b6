/*
 * Edits a java.awt.Dimension through a single DimensionPanel centered in a flow layout. setValue
 * and getValue pass the value straight to and from the panel, and each "Dimension" property change
 * the panel fires calls commitFromComponent.
 */
package com.solterio.themeeditor.editors;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.panels.DimensionPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A custom editor for selecting a Dimension.
 */
public class DimensionEditor extends AbstractPropertyEditor
{
	public DimensionEditor()
	{
		super(Dimension.class, false);
	}

	protected AbstractEditorComponent createEditorComponent()
	{
		return new DimensionEditorComponent();
	}

	private class DimensionEditorComponent extends AbstractEditorComponent
	{
		private final DimensionPanel dimensionPanel;

		private DimensionEditorComponent()
		{
			super(new FlowLayout(FlowLayout.CENTER));

			dimensionPanel = new DimensionPanel();

			setBorder(new DividerBorder("Dimension Properties", 0));

			add(dimensionPanel);

			dimensionPanel.addPropertyChangeListener("Dimension", new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					commitFromComponent();
				}
			});
		}

		public Object getValue()
		{
			return dimensionPanel.getDimensionValue();
		}

		public void setValue(Object value)
		{
			// A value that is not a Dimension fails this cast.
			dimensionPanel.setDimensionValue((Dimension)value);
		}

		public void resetEditorComponent()
		{
			// Reset loads a 100 by 100 dimension through setValue, which updates the panel.
			setValue(new Dimension(100, 100));
		}

	}
}
