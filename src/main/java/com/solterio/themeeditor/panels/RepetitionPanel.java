/*
 * Swing editor panel that converts an offset, an optional repeat interval and a start/end index
 * pair into a DefaultRepetition and back. Every user edit raises one Repetition property change
 * with null old and new values: a checkbox toggle, a spinner change, or an AtSizeValue change in
 * the nested panel. Listeners must therefore call getRepetition to read the state. The enable box
 * gates the other controls and whether any repetition is returned at all.
 */
package com.solterio.themeeditor.panels;

import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.repetition.DefaultRepetition;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RepetitionPanel extends JPanel {
	public static final String PROP_NAME = "Repetition";
	JLabel offsetLabel;
	JCheckBox enableCheckBox;
	JCheckBox repeatCheckBox;
	JSpinner offsetSpinner;
	JSpinner intervalSpinner;
	AtSizeValuePanel atSizeValuePanel;


	/**
	 * When hasEnableCheckBox is false the enable box is hidden but starts ticked, so the panel
	 * always yields a repetition; when true it starts unticked and getRepetition returns null
	 * until the user ticks it.
	 */
	public RepetitionPanel(boolean hasEnableCheckBox) {
		super(new GridBagLayout());

		enableCheckBox = new JCheckBox("Enable", !hasEnableCheckBox);
		enableCheckBox.setVisible(hasEnableCheckBox);

		offsetLabel = new JLabel("Offset (-1 == last):");
		// The range runs from -1 to 1000, where -1 is the on-screen form of the Integer.MAX_VALUE
		// offset used by getRepetition and setRepetition.
		offsetSpinner = new JSpinner(new SpinnerNumberModel(0, -1, 1000, 1));
		repeatCheckBox = new JCheckBox("Repeat Every:", true);
		intervalSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 1000, 1));
		atSizeValuePanel = new AtSizeValuePanel(new String[] {"Start Ix:", "End Ix:"},
				new Class[] {AtStart.class, AtFraction.class, AtEnd.class}, 5, true, false, true);

		// Runs before any listener is attached, so the starting enabled states match the checkbox
		// values without firing a change.
		updateEnabledState();

		add(enableCheckBox, new GridBagConstraints(0, 0, 1, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

		add(offsetLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,11,0,0), 0,0));
		add(offsetSpinner, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,0,0), 0,0));

		add(repeatCheckBox, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,10,0,0), 0,0));
		add(intervalSpinner, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,0,0), 0,0));

		add(atSizeValuePanel, new GridBagConstraints(3, 0, 1, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,20,0,0), 0,0));

		// A toggle changes which controls are active, so enabled states are refreshed before
		// listeners are told.
		ItemListener il = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				updateEnabledState();
				firePropertyChange(PROP_NAME, null, null);
			}
		};
		repeatCheckBox.addItemListener(il);
		enableCheckBox.addItemListener(il);

		ChangeListener cl = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				firePropertyChange(PROP_NAME, null, null);
			}
		};
		offsetSpinner.addChangeListener(cl);
		intervalSpinner.addChangeListener(cl);

		PropertyChangeListener l = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				firePropertyChange(PROP_NAME, null, null);
			}
		};
		atSizeValuePanel.addPropertyChangeListener("AtSizeValue", l);
	}

	private void updateEnabledState()
	{
		boolean ena = enableCheckBox.isSelected();
		// The interval needs both boxes ticked; unticking repeat greys the spinner but keeps its
		// value for when repeat is ticked again.
		intervalSpinner.setEnabled(repeatCheckBox.isSelected() && ena);
		offsetLabel.setEnabled(ena);
		offsetSpinner.setEnabled(ena);
		repeatCheckBox.setEnabled(ena);
		atSizeValuePanel.setEnabled(ena);
	}

	/**
	 * Maps the controls to model sentinels, for example offset -1 with repeat unticked gives
	 * DefaultRepetition(Integer.MAX_VALUE, Integer.MAX_VALUE, start, end).
	 */
	public DefaultRepetition getRepetition()
	{
		if(!enableCheckBox.isSelected())
			return null;

		int offs = ((Integer)offsetSpinner.getValue()).intValue();
		if(offs == -1)
			offs = Integer.MAX_VALUE;

		int interval = repeatCheckBox.isSelected() ? ((Integer)intervalSpinner.getValue()).intValue() : Integer.MAX_VALUE;

		AtRefRangeNumber start = atSizeValuePanel.getAtSizeValue(0);
		AtRefRangeNumber end = atSizeValuePanel.getAtSizeValue(1);

		return new DefaultRepetition(offs, interval, start, end);
	}

	/**
	 * A MAX_VALUE interval unticks repeat and parks the spinner at 1, because the spinner minimum
	 * of 1 cannot hold MAX_VALUE. A null argument only unticks the enable box and leaves the other
	 * controls as they were. Each control change runs its own listener, so one call can raise
	 * several Repetition events.
	 */
	public void setRepetition(DefaultRepetition defaultRep)
	{
		if(defaultRep != null) {
			int offset = defaultRep.getOffset();
			if(offset == Integer.MAX_VALUE)
				offset = -1;

			int interval = defaultRep.getInterval();

			offsetSpinner.setValue(new Integer(offset));
			intervalSpinner.setValue(interval == Integer.MAX_VALUE ? new Integer(1) : new Integer(interval));
			repeatCheckBox.setSelected(interval != Integer.MAX_VALUE);
			atSizeValuePanel.setAtSizeValue(0, defaultRep.getStartIndex());
			atSizeValuePanel.setAtSizeValue(1, defaultRep.getEndIndex());
		}
		enableCheckBox.setSelected(defaultRep != null);
	}
}
