package com.solterio.themeeditor.panels;

import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFollow;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtOffset;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.Dimension;
import java.awt.FlowLayout;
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
 * Edits one AtRefRangeNumber in a row: a label, a combo of the allowed number classes and the
 * number. With a check box in place of the label, an unticked box means null. Every change fires
 * PROP_NAME with null values.
 */
public class AtXXXNumberPanel extends JPanel
{
	public static final String PROP_NAME = "AtXXXNumber";

	private final Class[] types;

	private final JComponent label;
	private final JComboBox typeCombo;
	/**
	 * Float values throughout: a Float model stepped with a Double would throw.
	 */
	private final JSpinner numberSpinner = new JSpinner(new SpinnerNumberModel(Float.valueOf(0f), Float.valueOf(-100000f), Float.valueOf(100000f), Float.valueOf(1f)));

	/**
	 * True while setAtValue fills the controls, so they fire once, at the end.
	 */
	private boolean setting = false;

	/**
	 * The combo shows the simple class names.
	 */
	public AtXXXNumberPanel(String label, int labelWidth, Class[] types, boolean hasCheckBox, boolean addScrollbar, boolean showConst)
	{
		this(label, labelWidth, types, null, hasCheckBox, addScrollbar, showConst);
	}

	/**
	 * @param label The text before the number.
	 * @param labelWidth The label's width in pixels, or -1 for its own width.
	 * @param types The allowed classes: AtFixed, AtFraction, AtOffset, AtStart, AtEnd or AtFollow.
	 * @param typeNames The names the combo shows for <code>types</code>, or null for the simple
	 * class names.
	 * @param hasCheckBox If the label is a check box; unticked, the value is null.
	 * @param addScrollbar The calling panel's own layout option; a row has no scroll bar.
	 * @param showConst Accepted for the callers' form; a row shows no more than its number.
	 */
	public AtXXXNumberPanel(String label, int labelWidth, Class[] types, String[] typeNames, boolean hasCheckBox, boolean addScrollbar, boolean showConst)
	{
		super(new FlowLayout(FlowLayout.LEFT, 5, 0));

		this.types = types;

		String[] names = typeNames;
		if (names == null) {
			names = new String[types.length];
			for (int i = 0; i < types.length; i++)
				names[i] = types[i].getSimpleName();
		}
		typeCombo = new JComboBox(names);

		this.label = hasCheckBox ? new JCheckBox(label, true) : new JLabel(label);
		if (labelWidth >= 0)
			this.label.setPreferredSize(new Dimension(labelWidth, this.label.getPreferredSize().height));
		numberSpinner.setPreferredSize(new Dimension(80, numberSpinner.getPreferredSize().height));

		add(this.label);
		add(typeCombo);
		add(numberSpinner);

		updateControls();

		if (hasCheckBox) {
			((JCheckBox) this.label).addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					updateControls();
					fireChange();
				}
			});
		}
		typeCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateControls();
				fireChange();
			}
		});
		numberSpinner.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				fireChange();
			}
		});
	}

	private void fireChange()
	{
		if (!setting)
			firePropertyChange(PROP_NAME, null, null);
	}

	/**
	 * The combo and number follow the check box and the panel; AtFollow has no number, and a
	 * fraction steps by hundredths.
	 */
	private void updateControls()
	{
		boolean on = isEnabled() && !isNull();
		label.setEnabled(isEnabled());
		typeCombo.setEnabled(on);
		numberSpinner.setEnabled(on && getSelectedType() != AtFollow.class);

		// A new step size notifies the spinner's listeners, but the number stays the same.
		boolean wasSetting = setting;
		setting = true;
		((SpinnerNumberModel) numberSpinner.getModel()).setStepSize(Float.valueOf(getSelectedType() == AtFraction.class ? 0.01f : 1f));
		setting = wasSetting;
	}

	private boolean isNull()
	{
		return label instanceof JCheckBox && !((JCheckBox) label).isSelected();
	}

	private Class getSelectedType()
	{
		return types[Math.max(typeCombo.getSelectedIndex(), 0)];
	}

	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);
		updateControls();
	}

	/**
	 * Returns a new number of the selected class, or null when the check box is unticked.
	 */
	public AtRefRangeNumber getAtValue()
	{
		if (isNull())
			return null;

		Class type = getSelectedType();
		float v = ((Float) numberSpinner.getValue()).floatValue();
		if (type == AtFixed.class)
			return new AtFixed(v);
		if (type == AtFraction.class)
			return new AtFraction(v);
		if (type == AtOffset.class)
			return new AtOffset(v);
		if (type == AtStart.class)
			return new AtStart(v);
		if (type == AtEnd.class)
			return new AtEnd(v);
		return AtFollow.getInstance();
	}

	/**
	 * Null unticks the check box and keeps the rest. A class that is not allowed keeps the
	 * selected class. Fires PROP_NAME once.
	 */
	public void setAtValue(AtRefRangeNumber value)
	{
		setting = true;
		try {
			if (label instanceof JCheckBox)
				((JCheckBox) label).setSelected(value != null);
			if (value != null) {
				for (int i = 0; i < types.length; i++) {
					if (types[i] == value.getClass())
						typeCombo.setSelectedIndex(i);
				}
				numberSpinner.setValue(Float.valueOf(getNumber(value)));
			}
		} finally {
			setting = false;
		}
		fireChange();
	}

	private static float getNumber(AtRefRangeNumber value)
	{
		if (value instanceof AtFixed)
			return ((AtFixed) value).getValue();
		if (value instanceof AtFraction)
			return ((AtFraction) value).getFraction();
		if (value instanceof AtOffset)
			return ((AtOffset) value).getOffset();
		if (value instanceof AtStart)
			return ((AtStart) value).getOffset();
		if (value instanceof AtEnd)
			return ((AtEnd) value).getOffset();
		return 0f;
	}
}
