/*
 * A one-row form for choosing an arithmetic operation code and a float auxiliary value, reporting
 * each user edit as a property change named by PROP_NAME. The combo holds NameValuePair entries
 * whose integer values are the codes that getOperationType returns and setOperationType accepts.
 * Picking an entry updates whether the auxiliary controls are enabled before the change event
 * fires, so listeners that read the panel back see the matching state.
 */
package com.solterio.themeeditor.panels;

import com.solterio.util.NameValuePair;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OperFilterPanel extends JPanel
{
	public static final String PROP_NAME = "OperFilter";

	/**
	 * The listed order is not the code order: Minimum comes first with code 4 and Add third with
	 * code 0, so the default first selection yields operation type 4.
	 */
	private static final NameValuePair[] operationItems = new NameValuePair[] {
		new NameValuePair("Minimum", new Integer(4)),
		new NameValuePair("Maximum", new Integer(5)),
		new NameValuePair("Add", new Integer(0)),
		new NameValuePair("Subtract", new Integer(1)),
		new NameValuePair("Multiply", new Integer(2)),
		new NameValuePair("Divide", new Integer(3)),
		new NameValuePair("Percent", new Integer(6)),
		new NameValuePair("Set", new Integer(7)),
	};

	private final JLabel operationLabel = new JLabel("Operation Type:");
	private final JComboBox operationCombo = new JComboBox(operationItems);
	private final JLabel auxLabel = new JLabel("Auxiliary Value:");
	/**
	 * The model's value, bounds and step are all Float, and getAuxValue casts to Float on that
	 * basis; the range is plus or minus one million in steps of 0.1.
	 */
	private final JSpinner auxSpinner = new JSpinner(new SpinnerNumberModel(new Float(0f), new Float(-1e6f), new Float(1e6f), new Float(0.1f)));

	public OperFilterPanel()
	{
		super(new GridBagLayout());

		// Only the width is fixed at 60 pixels; the height keeps the spinner's own preferred
		// value.
		auxSpinner.setPreferredSize(new Dimension(60, auxSpinner.getPreferredSize().height));

		add(operationLabel, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,0,0,0),0,0));
		add(operationCombo, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,0,0,0),0,0));
		add(auxLabel, new GridBagConstraints(2,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,20,0,0),0,0));
		add(auxSpinner, new GridBagConstraints(3,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0,0,0,0),0,0));

		// Runs once before the listeners are attached, so the initial state matches the first
		// combo item and no event fires.
		updateAuxEnabled();

		operationCombo.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// An item listener gets DESELECTED for the old item as well as SELECTED for the
				// new one; filtering keeps this to one property change per selection.
				if(e.getStateChange() == ItemEvent.SELECTED)
				{
					updateAuxEnabled();
					// Old and new values are both null, so this is only a notification; listeners
					// must read the state back through the getters.
					firePropertyChange(PROP_NAME, null, null);
				}
			}
		});

		auxSpinner.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				firePropertyChange(PROP_NAME, null, null);
			}
		});
	}

	// The auxiliary value is only used by the "Percent" operation (6)
	private void updateAuxEnabled()
	{
		boolean enable = ((NameValuePair)operationCombo.getSelectedItem()).getValueAsInt() == 6;
		auxLabel.setEnabled(enable);
		auxSpinner.setEnabled(enable);
	}


	/**
	 * Enabling cascades to every child, including the auxiliary label and spinner, whatever
	 * operation is selected.
	 */
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);

		for(int i = 0; i < this.getComponentCount(); i++)
			this.getComponent(i).setEnabled(enable);
	}

	public void setOperationType(int type)
	{
		// The item is matched by its Integer code, not by its position in the list.
		NameValuePair.selectComboBoxItem(operationCombo, new Integer(type));
	}

	public int getOperationType()
	{
		return ((NameValuePair)operationCombo.getSelectedItem()).getValueAsInt();
	}

	public void setAuxValue(float auxValue)
	{
		auxSpinner.setValue(new Float(auxValue));
	}

	public float getAuxValue()
	{
		return ((Float)auxSpinner.getValue()).floatValue();
	}
}
