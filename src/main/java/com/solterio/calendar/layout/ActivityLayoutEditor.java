/*
 * Lets a property sheet edit an ActivityLayout value by picking its concrete kind from a combo box
 * and showing the matching sub-editor below it. ActivityLayoutEditor supplies a LayoutSelector as
 * its custom component. Each combo entry pairs a label with one sub-editor instance, created once
 * and reused, and the selector reports that sub-editor's value as its own. A property change in
 * any sub-editor, and every switch of the combo box, makes the outer editor commit from the
 * component. Setting a value first selects the matching entry, which swaps in and resets that
 * sub-editor, and only then pushes the value into it.
 */
package com.solterio.calendar.layout;

import com.solterio.themeeditor.EditorUtil;
import com.solterio.themeeditor.editors.AbstractEditorComponent;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;
import com.solterio.themeeditor.editors.ReadOnlyObjectEditor;
import com.solterio.util.NameValuePair;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.geometry.numbers.AtFraction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ActivityLayoutEditor extends AbstractPropertyEditor
{
	public ActivityLayoutEditor()
	{
		super(ActivityLayout.class, false);
	}

	protected AbstractEditorComponent createEditorComponent()
	{
		return new LayoutSelector();
	}

	/**
	 * Returns the literal text "null" for a null value and delegates ActivityLayout values to
	 * EditorUtil; any other value type yields a Java null.
	 */
	public String getJavaInitializationString()
	{
		Object theValue = getValue();
		if (theValue == null)
			return "null";

		if (theValue instanceof ActivityLayout)
			return EditorUtil.getInitString((ActivityLayout)theValue);

		return null;
	}

	/**
	 * Draws only the simple class name of the current value, or "null", centred in the given
	 * rectangle.
	 */
	public void paintValue(Graphics g, Rectangle rect)
	{
		Graphics2D g2 = (Graphics2D)g;

		String name = "null";

		Object value = getValue();
		if (value != null) {
			name = value.getClass().getName();
			int index = name.lastIndexOf('.');
			// Strips the package only when at least two characters follow the last dot, e.g.
			// "com.solterio.calendar.layout.HideLayout" becomes "HideLayout".
			if (index > 0 && index < name.length() - 2)
				name = name.substring(index + 1);
		}

		GfxUtil.drawStringInRect(g2, name, rect, null, AtFraction.CENTER, 0, true, 9);
	}

	public boolean isPaintable()
	{
		return true;
	}

	// ************************************************
	// Inner Classes
	// ************************************************

	private class LayoutSelector extends AbstractEditorComponent
	{
		private AbstractPropertyEditor currentEditor = null;

		/**
		 * Index order matters: setValue selects by these positions (0 for null, 1 to 3 for the
		 * three known layouts, 4 for any other ActivityLayout).
		 */
		private final NameValuePair[] layoutChoices = {
				new NameValuePair("null", null),
				new NameValuePair("TimeBoundsLayout", new TimeBoundsLayoutEditor()),
				new NameValuePair("FlexGridLayout", new FlexGridLayoutEditor()),
				new NameValuePair("HideLayout", new HideLayoutEditor()),
				new NameValuePair("LayoutViever", new ReadOnlyObjectEditor()),
		};

		private final JLabel label = new JLabel("Layout Class:");
		private final JComboBox layoutSelector = new JComboBox(layoutChoices);
		private final JPanel editorPanel = new JPanel(new BorderLayout());


		private LayoutSelector()
		{
			super(new GridBagLayout());

			setBorder(new EmptyBorder(7, 7, 7, 7));

			// A fixed preferred size keeps the dialog from resizing each time a sub-editor with a
			// different size is swapped in.
			editorPanel.setPreferredSize(new Dimension(600, 600));

			add(label, 			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			add(layoutSelector, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
			add(editorPanel,	new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 0, 0, 0), 0, 0));

			// The item listener is not attached yet, so no showEditor runs here; currentEditor
			// stays null, which matches the "null" entry.
			layoutSelector.setSelectedIndex(0);

			PropertyChangeListener pcl = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt)
				{
					ActivityLayoutEditor.this.commitFromComponent();
				}
			};

			// One shared listener on every sub-editor makes any edit inside the visible sub-editor
			// commit through the outer editor; index 0 has no editor and is skipped.
			for (int i = 0; i < layoutChoices.length; i++) {
				AbstractPropertyEditor editor = (AbstractPropertyEditor)layoutChoices[i].getValue();
				if (editor != null)
					editor.addPropertyChangeListener(pcl);
			}

			layoutSelector.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					// Only SELECTED is handled, so the DESELECTED event for the old item does not
					// trigger a second swap.
					if (e.getStateChange() == ItemEvent.SELECTED)
						showEditor((NameValuePair)e.getItem());
				}
			});
		}

		private void showEditor(NameValuePair choice)
		{
			editorPanel.removeAll();
			currentEditor = choice != null ? (AbstractPropertyEditor)choice.getValue() : null;
			if (currentEditor != null)
				editorPanel.add(currentEditor.getCustomEditor(), BorderLayout.CENTER);
			else
				editorPanel.add(new JLabel("     null"), BorderLayout.CENTER);

			// Resetting puts the new sub-editor back to its default layout before the commit, so a
			// freshly chosen kind starts from defaults and not from leftover edits.
			if (currentEditor != null)
				((AbstractEditorComponent)currentEditor.getCustomEditor()).resetEditorComponent();
			// The switch itself commits, so choosing "null" gives a null value.
			ActivityLayoutEditor.this.commitFromComponent();

			revalidate();
			repaint();
		}

		public Object getValue()
		{
			if (currentEditor == null)
				return null;

			return currentEditor.getValue();
		}

		/**
		 * Values that are neither null nor an ActivityLayout are ignored and leave the current
		 * selection unchanged.
		 */
		public void setValue(Object value)
		{
			if (value == null || value instanceof ActivityLayout) {

				if (value == null) {
					layoutSelector.setSelectedIndex(0);
					// Returns early because index 0 has no sub-editor to receive the value.
					return;
				} else if (value instanceof TimeBoundsLayout) {
					layoutSelector.setSelectedIndex(1);
				} else if (value instanceof FlexGridLayout) {
					layoutSelector.setSelectedIndex(2);
				} else if (value instanceof HideLayout) {
					layoutSelector.setSelectedIndex(3);
				} else {
					// Any other ActivityLayout subclass goes to the read-only viewer entry.
					layoutSelector.setSelectedIndex(4);
				}

				// By now showEditor has run for the new index, so currentEditor is its sub-editor;
				// if that index was already selected no event fires, and the editor shown before,
				// which is the same one, stays current.
				currentEditor.setValue(value);
			}
		}

		public void resetEditorComponent()
		{
			setValue(null);
		}
	}
}
