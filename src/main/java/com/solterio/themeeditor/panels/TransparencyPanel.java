/*
 * Combo box panel for choosing a java.awt.Transparency constant or no choice, with a side label
 * that can show the value actually in use. Picking an item hides that label and fires a
 * Transparency property change with null values, after which callers read getTransparencyValue.
 */
package com.solterio.themeeditor.panels;

import com.solterio.util.NameValuePair;

import java.awt.FlowLayout;
import java.awt.Transparency;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TransparencyPanel extends JPanel {
	public static final String PROP_NAME = "Transparency";

	/**
	 * The first item's null value means no explicit choice, so getTransparencyValue returns null
	 * for it.
	 */
	final NameValuePair[] transparencyItems = {new NameValuePair("Get from Image", null),
												new NameValuePair("Opaque", new Integer(Transparency.OPAQUE)),
												new NameValuePair("Bitmask", new Integer(Transparency.BITMASK)),
												new NameValuePair("Translucent", new Integer(Transparency.TRANSLUCENT))};

	private final JComboBox transparencyCombo = new JComboBox(transparencyItems);
	private final JLabel usedValueLabel = new JLabel();

	public TransparencyPanel() {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		add(transparencyCombo);
		add(usedValueLabel);
		transparencyCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				usedValueLabel.setVisible(false);
				firePropertyChange(PROP_NAME, null, null);
			}
		});
	}

	public void setTransparencyValue(Integer transpValue) {
		NameValuePair.selectComboBoxItem(transparencyCombo, transpValue);
	}

	public void setUsedTransparencyLabel(int usedValue) {
		// Only 1 to 3, the OPAQUE, BITMASK and TRANSLUCENT constants, show the label; any other
		// value hides it, though its text is still set.
		usedValueLabel.setVisible(usedValue > 0 && usedValue < 4);
		usedValueLabel.setText(" (Current value: " + (NameValuePair.findByValue(transparencyItems, new Integer(usedValue))) + ")");
	}

	public Integer getTransparencyValue() {
		return (Integer) ((NameValuePair) transparencyCombo.getSelectedItem()).getValue();
	}
}
