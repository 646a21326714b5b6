/*
 * Gathers a font family name, bold and italic flags and a point size into one Font, plus a
 * separate underline width. Every control change runs through fireChange, which refreshes the
 * preview label and then notifies listeners, who read the result back through getSelectedFont and
 * getUnderlineWidth. setSelectedFont pushes a Font into the controls, and setEnabled passes the
 * enabled state on to every child.
 */
package com.solterio.themeeditor.panels;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits a Font (name, bold, italic and size) and, optionally, an underline width. Every change,
 * the underline width's included, fires PROP_NAME with null values.
 */
public class FontPanel extends JPanel
{
	public static final String PROP_NAME = "Font";

	/**
	 * Editable, so a font name that is not installed here is kept as it is.
	 */
	private final JComboBox nameCombo = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	private final JCheckBox boldCheckBox = new JCheckBox("Bold");
	private final JCheckBox italicCheckBox = new JCheckBox("Italic");
	/**
	 * Sizes run from 1 to 500 points in steps of 1, starting at 12.
	 */
	private final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(12, 1, 500, 1));
	/**
	 * 0 means no underline.
	 */
	private final JSpinner underlineSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
	private final JLabel previewLabel = new JLabel("AaBbYyZz 0123");

	/**
	 * @param showUnderline If the underline width can be edited.
	 * @param showPreview If a sample text is shown in the selected font.
	 */
	public FontPanel(boolean showUnderline, boolean showPreview)
	{
		super(new GridBagLayout());

		nameCombo.setEditable(true);

		JComponent[] comps = {nameCombo, boldCheckBox, italicCheckBox, new JLabel("Size:"), sizeSpinner, new JLabel("Underline:"), underlineSpinner};
		// The last two components, the underline label and spinner, are left out when
		// showUnderline is false, so count is 7 or 5.
		int count = showUnderline ? comps.length : comps.length - 2;
		for (int i = 0; i < count; i++)
			add(comps[i], new GridBagConstraints(i, 0, 1, 1, i == 0 ? 1 : 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, i > 0 ? 5 : 0, 0, 0), 0, 0));

		if (showPreview)
			add(previewLabel, new GridBagConstraints(0, 1, count, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

		// This runs before any listener is added, so the starting plain 12-point Dialog font fires
		// no event.
		setSelectedFont(new Font("Dialog", Font.PLAIN, 12));

		nameCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fireChange();
			}
		});
		ItemListener il = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				fireChange();
			}
		};
		boldCheckBox.addItemListener(il);
		italicCheckBox.addItemListener(il);
		ChangeListener cl = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				fireChange();
			}
		};
		sizeSpinner.addChangeListener(cl);
		underlineSpinner.addChangeListener(cl);
	}

	private void fireChange()
	{
		// The preview label is updated on every change, even when it was never added to the panel.
		previewLabel.setFont(getSelectedFont());
		firePropertyChange(PROP_NAME, null, null);
	}

	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);

		for (int i = 0; i < getComponentCount(); i++)
			getComponent(i).setEnabled(enable);
	}

	public Font getSelectedFont()
	{
		// With both boxes ticked the style is Font.BOLD | Font.ITALIC, which is 3.
		int style = (boldCheckBox.isSelected() ? Font.BOLD : 0) | (italicCheckBox.isSelected() ? Font.ITALIC : 0);
		// String.valueOf keeps whatever text was typed into the editable combo, not only listed
		// family names.
		return new Font(String.valueOf(nameCombo.getSelectedItem()), style, ((Integer) sizeSpinner.getValue()).intValue());
	}

	/**
	 * Each part that changes fires PROP_NAME.
	 */
	public void setSelectedFont(Font font)
	{
		// The combo takes font.getName(); a name not in its list is still shown, because the combo
		// is editable.
		nameCombo.setSelectedItem(font.getName());
		boldCheckBox.setSelected(font.isBold());
		italicCheckBox.setSelected(font.isItalic());
		sizeSpinner.setValue(Integer.valueOf(font.getSize()));
		// The preview is set here as well, because a setter whose value does not change fires
		// nothing.
		previewLabel.setFont(font);
	}

	public int getUnderlineWidth()
	{
		return ((Integer) underlineSpinner.getValue()).intValue();
	}

	public void setUnderlineWidth(int width)
	{
		// The width is kept apart from the Font; its change fires PROP_NAME through the shared
		// listener but does not alter the preview.
		underlineSpinner.setValue(Integer.valueOf(width));
	}
}
