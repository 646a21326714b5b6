/*
 * A grid with one row per label, each pairing a count spinner with a date-range combo to edit a
 * RangeCount by row index. The rows live in three parallel arrays indexed like labels. When
 * canEnableDisable is true, each row's label is a check box that enables or disables that row and
 * makes getRangeCount return null for it. Any spinner, combo or check box change fires a property
 * change named by PROP_NAME with null values.
 */
package com.solterio.themeeditor.panels;

import com.solterio.util.NameValuePair;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.RangeCount;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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

public class RangeCountPanel extends JPanel
{
	public static final String PROP_NAME = "RangeCount";

	/**
	 * Holds a JCheckBox per row when canEnableDisable is true and a JLabel otherwise; the
	 * instanceof checks below tell the two modes apart.
	 */
	private final JComponent[] controls;
	private final JSpinner[] spinners;
	private final JComboBox[] rangeCombos;

	public RangeCountPanel(String[] labels, boolean canEnableDisable)
	{
		super(new GridBagLayout());

		ChangeListener changeListener = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				firePropertyChange(PROP_NAME, null, null);
			}
		};

		int labelCount = labels.length;
		controls = new JComponent[labelCount];
		spinners = new JSpinner[labelCount];
		rangeCombos = new JComboBox[labelCount];

		ItemListener rangeComboListener = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Not filtered by state change, so one combo selection fires twice, once for
				// DESELECTED and once for SELECTED.
				firePropertyChange(PROP_NAME, null, null);
			}
		};

		ItemListener checkListener = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// The cast holds because this listener is attached only when every control is a
				// check box; all rows are resynced, not just the clicked one.
				for(int i = 0; i < controls.length; i++)
				{
					boolean enable = ((JCheckBox)controls[i]).isSelected();
					spinners[i].setEnabled(enable);
					rangeCombos[i].setEnabled(enable);
				}

				firePropertyChange(PROP_NAME, null, null);
			}
		};

		for(int i = 0; i < labelCount; i++)
		{
			controls[i] = canEnableDisable ? new JCheckBox(labels[i], true) : new JLabel(labels[i]);
			// Counts run from 0 to 10000 and start at 1; the int constructor makes the values
			// Integer, which getRangeCount casts to.
			spinners[i] = new JSpinner(new SpinnerNumberModel(1, 0, 10000, 1));
			rangeCombos[i] = new JComboBox(DateRangeI.DATE_RANGES);

			int topInsets = i == 0 ? 0 : 5;

			add(controls[i], new GridBagConstraints(0,i,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(topInsets, 0,0,0),0,0));
			add(spinners[i], new GridBagConstraints(1,i,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(topInsets, 5,0,0),0,0));
			// Column 3 is the only one with weightx 1 and horizontal fill, so the combos take up
			// any extra width.
			add(rangeCombos[i], new GridBagConstraints(3,i,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(topInsets, 5,0,0),0,0));

			if(controls[i] instanceof JCheckBox)
				((JCheckBox)controls[i]).addItemListener(checkListener);

			spinners[i].addChangeListener(changeListener);
			rangeCombos[i].addItemListener(rangeComboListener);
		}
	}

	public void setRangeCount(int index, RangeCount rangeCount)
	{
		// Null means the row is switched off, which only a check box can show, so label mode
		// rejects it. In check box mode, null unchecks the row and leaves its spinner and combo
		// values as they were.
		if(rangeCount == null && !(controls[index] instanceof JCheckBox))
			throw new IllegalArgumentException("RangeCount can only be null if 'canEnableDisable' is set to true in the constructor!");

		if(controls[index] instanceof JCheckBox)
			((JCheckBox)controls[index]).setSelected(rangeCount != null);

		if(rangeCount != null)
		{
			// The combo entry is matched by the range type's Integer code, not by list position.
			NameValuePair.selectComboBoxItem(rangeCombos[index], new Integer(rangeCount.getType()));
			spinners[index].setValue(new Integer(rangeCount.getCount()));
		}
	}

	public RangeCount getRangeCount(int index)
	{
		// An unchecked row reads as null whatever its spinner and combo hold.
		if(controls[index] instanceof JCheckBox && !((JCheckBox)controls[index]).isSelected())
			return null;

		int count = ((Integer)spinners[index].getValue()).intValue();
		int type = ((NameValuePair)rangeCombos[index].getSelectedItem()).getValueAsInt();

		return new RangeCount(count, type);
	}
}
