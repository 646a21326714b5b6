/*
 * Builds a Swing form that edits a HideLayout: a comma-separated list of layout contexts and a
 * pair of range counts. Index 0 of the counts holds the "hide below" limit and index 1 holds the
 * "hide above" limit. Changes to either panel make the outer editor commit. getValue builds a new
 * HideLayout from the panels each time it is called, and setValue copies a layout's fields back
 * into them.
 */
package com.solterio.calendar.layout;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.editors.AbstractEditorComponent;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;
import com.solterio.themeeditor.panels.CommaStringPanel;
import com.solterio.themeeditor.panels.RangeCountPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class HideLayoutEditor extends AbstractPropertyEditor
{
	public static final String PROP_NAME = "HideLayout";

	public HideLayoutEditor()
	{
		super(HideLayout.class, false);
	}

	protected AbstractEditorComponent createEditorComponent()
	{
		return new HideLayoutPanel();
	}

	// ************************************************
	// Inner Classes
	// ************************************************

	private class HideLayoutPanel extends AbstractEditorComponent
	{
		private CommaStringPanel contextsPanel = new CommaStringPanel("Comma separated layout contexts:", true);
		/**
		 * Index 0 is the lower limit and index 1 the upper limit; getValue and setValue rely on
		 * this order.
		 */
		private final RangeCountPanel rangeCountPanel = new RangeCountPanel(new String[] {"Hide if spans less than:", "Hide if spans more than:"}, true);

		private HideLayoutPanel()
		{
			super(new GridBagLayout());

			setBorder(new EmptyBorder(7, 7, 7, 7));

			contextsPanel.setBorder(new DividerBorder("Recognized Layout Contexts", 20));
			rangeCountPanel.setBorder(new DividerBorder("Range Count", 20));

			add(contextsPanel, 	new GridBagConstraints(0, 0, 1, 1, 1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			add(rangeCountPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			// An empty filler with all the vertical weight pushes the two panels to the top of the
			// editor.
			add(new JPanel(), new GridBagConstraints(0, 9, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			// Listening only to the named "RangeCount" and "CommaString" properties keeps
			// unrelated property events, such as border changes, from committing.
			rangeCountPanel.addPropertyChangeListener("RangeCount", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt)
				{
					HideLayoutEditor.this.commitFromComponent();
				}
			});
			contextsPanel.addPropertyChangeListener("CommaString", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt)
				{
					HideLayoutEditor.this.commitFromComponent();
				}
			});
		}

		public Object getValue()
		{
			// The constructor takes the lower limit first, then the upper.
			HideLayout lay = new HideLayout(rangeCountPanel.getRangeCount(0), rangeCountPanel.getRangeCount(1));
			lay.setLayoutContexts(contextsPanel.getStrings());

			return lay;
		}

		public void setValue(Object value)
		{
			// A null value leaves the panels as they are; any other value must be a HideLayout, or
			// the cast throws ClassCastException.
			if (value == null)
				return;

			HideLayout lay = (HideLayout)value;
			contextsPanel.setStrings(lay.getLayoutContexts());
			rangeCountPanel.setRangeCount(0, lay.getHideBelow());
			rangeCountPanel.setRangeCount(1, lay.getHideAbove());
		}

		/**
		 * Resets both panels to the defaults of a newly built HideLayout.
		 */
		public void resetEditorComponent()
		{
			setValue(new HideLayout());
		}
	}
}
