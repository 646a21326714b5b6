/*
 * Editor panel that builds a UIColor from three inputs and shows the result in a preview: a color
 * name picked or typed in a combo box, an optional tint from -1 to 1, and an optional forced alpha
 * from 0 to 255. Every control goes through the same loop: its listener calls getUIColor to read
 * the controls, then setUIColor writes them back. setUIColor then syncs each spinner with its
 * slider, repaints the preview and fires a UIColor property change with null values. Sliders only
 * feed their spinners, so the spinners hold the values that are read.
 */
package com.solterio.themeeditor.panels;

import com.solterio.themeeditor.EditorConfig;
import com.solterio.util.gfx.UIColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class
		UIColorPanel extends JPanel {
	public static final String PROP_NAME = "UIColor";

	private PaintPanel previewPanel;
	private JComboBox colorCombo;
	private JCheckBox tintCheckBox;
	private JSpinner tintSpinner;
	private JSlider tintSlider;
	private JCheckBox forceAlphaCheckBox;
	private JSpinner alphaSpinner;
	private JSlider alphaSlider;
	private JLabel colorStringLabel;
	private TitledBorder titledBorder = null;

	public UIColorPanel() {
		this(null);
	}

	public UIColorPanel(String title) {
		super(new GridBagLayout());
		previewPanel = new PaintPanel(false, null);
		colorStringLabel = new JLabel("UIColor String:");
		colorCombo = new JComboBox(UIColor.getColorStrings());
		tintCheckBox = new JCheckBox("Tint:", false);
		tintSpinner = new JSpinner(new SpinnerNumberModel(new Float(0f), new Float(-1f), new Float(1f), new Float(0.1f)));

		// The slider works in thousandths so its integer range -1000 to 1000 maps onto the tint
		// range; slider 250 becomes tint 0.25.
		tintSlider = new JSlider(SwingConstants.HORIZONTAL, -1000, 1000, 0);
		forceAlphaCheckBox = new JCheckBox("Force Alpha:", false);
		alphaSpinner = new JSpinner(new SpinnerNumberModel(new Integer(255), new Integer(0), new Integer(255), new Integer(1)));
		alphaSlider = new JSlider(SwingConstants.HORIZONTAL, 0, 255, 255);

		setBackground(null);
		if(title != null) {
			titledBorder = new TitledBorder(title);
			setBorder(new CompoundBorder(titledBorder, new EmptyBorder(15, 10, 10, 10)));
		}

		// Sorting the array in place gives an alphabetical list; the combo is editable so names
		// outside the list can also be typed.
		String[] colorStrings = UIColor.getColorStrings();
		Arrays.sort(colorStrings);
		colorCombo = new JComboBox(colorStrings);
		colorCombo.setPrototypeDisplayValue("PopupMenu.selectedWindowInputMapBindings.RightToLeftXXXX");
		colorCombo.setEditable(true);
		colorCombo.setMaximumRowCount(20);
		colorCombo.setRenderer(new ColorCellRenderer());

		// The small preferred width stops the slider from widening the panel, yet it still fills
		// its cell through its x-weight of 1 and horizontal fill.
		tintSlider.setPreferredSize(new Dimension(25, tintSlider.getPreferredSize().height));
		tintSlider.setBackground(null);

		previewPanel.setBorder(new LineBorder(Color.DARK_GRAY));
		previewPanel.setDrawRGB(true);

		// index counts grid rows: label, combo and preview take one row each, and each tint or
		// alpha triple shares a row, advancing only on its last cell.
		int index = 0;
		add(colorStringLabel, new GridBagConstraints(0, index++, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0));
		add(colorCombo, new GridBagConstraints(0, index++, 3, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(previewPanel, new GridBagConstraints(0, index++, 10, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 0, 0, 0), 0, 0));

		add(tintCheckBox, new GridBagConstraints(0, index, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
		add(tintSpinner, new GridBagConstraints(1, index, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 5), 0, 0));
		add(tintSlider, new GridBagConstraints(2, index++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));

		add(forceAlphaCheckBox, new GridBagConstraints(0, index, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		add(alphaSpinner, new GridBagConstraints(1, index, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0));
		add(alphaSlider, new GridBagConstraints(2, index++, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), 0, 0));

		// setUIColor only reselects when the item differs, which stops this listener from
		// triggering itself again.
		colorCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				setUIColor(getUIColor());
			}
		});

		ChangeListener cl = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				setUIColor(getUIColor());
			}
		};
		tintSpinner.addChangeListener(cl);
		alphaSpinner.addChangeListener(cl);
		ChangeListener sliderListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Unless EditorConfig.adjustLive is set, values during a drag are skipped and only
				// the release updates the spinner.
				if(!EditorConfig.adjustLive && (((JSlider) e.getSource()).getModel()).getValueIsAdjusting()) return;

				if(e.getSource() == tintSlider) {
					// The spinner's listener then runs the full read/write cycle, which sets the
					// slider to the value it already holds, so the loop ends.
					tintSpinner.setValue(new Float(tintSlider.getValue() / 1000f));
				} else if(e.getSource() == alphaSlider) {
					alphaSpinner.setValue(new Integer(alphaSlider.getValue()));
				}
			}
		};
		tintSlider.addChangeListener(sliderListener);
		alphaSlider.addChangeListener(sliderListener);

		ItemListener il = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				updateEnabledState();
				setUIColor(getUIColor());
			}
		};
		tintCheckBox.addItemListener(il);
		forceAlphaCheckBox.addItemListener(il);
		updateEnabledState();
	}

	/**
	 * Also repaints the preview, so even a plain read updates what the user sees; tint and alpha
	 * are null, not defaults, when their boxes are unticked.
	 */
	public UIColor getUIColor() {
		String colStr = (String) colorCombo.getSelectedItem();
		Float tint = tintCheckBox.isSelected() ? (Float) tintSpinner.getValue() : null;
		Integer alpha = forceAlphaCheckBox.isSelected() ? (Integer) alphaSpinner.getValue() : null;
		UIColor newCol = new UIColor(colStr, tint, alpha);
		previewPanel.setPaint(newCol);
		return newCol;
	}

	/**
	 * newCol must not be null. A name missing from the list is appended first so it can be
	 * selected. A null tint or alpha resets its controls to 0 or 255 and unticks the box. The
	 * change event fires on every call, even when nothing differs.
	 */
	public void setUIColor(UIColor newCol) {
		String colStr = newCol.getColorName();
		Float tint = newCol.getTint();
		Integer alpha = newCol.getForcedAlpha();
		if(((DefaultComboBoxModel) colorCombo.getModel()).getIndexOf(colStr) == -1) {
			colorCombo.addItem(colStr);
		}
		if(!colorCombo.getSelectedItem().equals(colStr)) {
			colorCombo.setSelectedItem(colStr);
		}
		tintSpinner.setValue(tint != null ? tint : new Float(0));
		// Rounding rather than truncating absorbs float error in the product; tint 0.25 gives
		// slider 250.
		tintSlider.setValue(tint != null ? Math.round(tint.floatValue() * 1000) : 0);
		tintCheckBox.setSelected(tint != null);

		alphaSpinner.setValue(alpha != null ? new Integer(alpha.intValue()) : new Integer(255));
		alphaSlider.setValue(alpha != null ? alpha.intValue() : 255);
		forceAlphaCheckBox.setSelected(alpha != null);
		previewPanel.setPaint(newCol);

		firePropertyChange(PROP_NAME, null, null);
	}

	/**
	 * The tint and alpha controls follow only their own boxes here; setEnabled(false) overrides
	 * this and setEnabled(true) applies it again.
	 */
	private void updateEnabledState() {
		tintSlider.setEnabled(tintCheckBox.isSelected());
		tintSpinner.setEnabled(tintCheckBox.isSelected());
		alphaSlider.setEnabled(forceAlphaCheckBox.isSelected());
		alphaSpinner.setEnabled(forceAlphaCheckBox.isSelected());
	}

	/**
	 * Enabling restores the box-dependent states, and the preview frame and title colour switch
	 * with the enabled state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Every child is switched; on enabling, the tint and alpha controls then follow their boxes.
		for(int i = 0; i < getComponentCount(); i++) {
			getComponent(i).setEnabled(enabled);
		}
		if(enabled)
			updateEnabledState();
		previewPanel.setBorder(enabled ? new LineBorder(Color.DARK_GRAY) : new LineBorder(Color.GRAY));
		// The titled border only exists when a title was given
		if(titledBorder != null) {
			titledBorder.setTitleColor(enabled ? Color.DARK_GRAY : Color.GRAY);
		}
	}

	/**
	 * Draws each combo entry as a colour swatch beside its name; one panel is reused for every
	 * cell, so each call overwrites its text, paint and border.
	 */
	static class
			ColorCellRenderer implements ListCellRenderer {
		JPanel panel;
		JTextField textField;
		PaintPanel swatch;
		Border selectedBorder;
		Border unselectedBorder;

		public ColorCellRenderer() {
			panel = new JPanel(new BorderLayout());
			textField = new JTextField();
			swatch = new PaintPanel(false);

			swatch.setPreferredSize(new Dimension(40, 10));
			swatch.setBackdropSquareSize(new Dimension(5, 5));
			// Selected rows get thin top and bottom lines in the control colour, and unselected
			// rows get the same lines in the field background, so row height never changes.
			selectedBorder = new MatteBorder(1, 0, 1, 0, UIColor.decodeToColor("control"));
			unselectedBorder = new MatteBorder(1, 0, 1, 0, textField.getBackground());
			textField.setBorder(new EmptyBorder(0, 3, 0, 0));
			panel.setBackground(textField.getBackground());
			panel.add(swatch, BorderLayout.WEST);
			panel.add(textField, BorderLayout.CENTER);
			swatch.setBorder(new LineBorder(Color.GRAY));
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// A null value is shown and decoded as the string "null".
			String valueStr = value != null ? value.toString() : "null";
			textField.setText(valueStr);
			swatch.setPaint(UIColor.decodeToColor(valueStr));
			panel.setBorder(isSelected ? selectedBorder : unselectedBorder);
			return panel;
		}
	}
}
