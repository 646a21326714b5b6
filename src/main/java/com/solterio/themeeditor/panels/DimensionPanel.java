/*
 * Keeps a width and a height in two spinners, each limited to 0 through 100000 with a step of 1.
 * getDimensionValue builds a new Dimension from them, setDimensionValue writes into them, and any
 * spinner change notifies property listeners, which must read the value back themselves.
 */
package com.solterio.themeeditor.panels;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits a Dimension with a width and a height spinner. Every change fires PROP_NAME with null
 * values.
 */
public class DimensionPanel extends JPanel
{
	public static final String PROP_NAME = "Dimension";

	private final JSpinner widthSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100000, 1));
	private final JSpinner heightSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100000, 1));

	public DimensionPanel()
	{
		this("Width:", "Height:");
	}

	public DimensionPanel(String widthLabel, String heightLabel)
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// Only the height label gets a 10-pixel left gap, because the FlowLayout adds no gaps and
		// the height label sits right after the width spinner.
		JLabel hLabel = new JLabel(heightLabel);
		hLabel.setBorder(new EmptyBorder(0, 10, 0, 3));
		JLabel wLabel = new JLabel(widthLabel);
		wLabel.setBorder(new EmptyBorder(0, 0, 0, 3));

		add(wLabel);
		add(widthSpinner);
		add(hLabel);
		add(heightSpinner);

		// Both spinners share this listener; with both values null, Component.firePropertyChange
		// never suppresses the event as unchanged.
		ChangeListener cl = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				firePropertyChange(PROP_NAME, null, null);
			}
		};
		widthSpinner.addChangeListener(cl);
		heightSpinner.addChangeListener(cl);
	}

	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);

		// Passes the state on to the labels and spinners, since disabling the JPanel alone leaves
		// its children enabled.
		for (int i = 0; i < getComponentCount(); i++)
			getComponent(i).setEnabled(enable);
	}

	public Dimension getDimensionValue()
	{
		return new Dimension(((Integer) widthSpinner.getValue()).intValue(), ((Integer) heightSpinner.getValue()).intValue());
	}

	/**
	 * Width and height that change each fire PROP_NAME.
	 */
	public void setDimensionValue(Dimension size)
	{
		// Width is set before height, so a listener reacting to the first event sees the new width
		// with the old height.
		widthSpinner.setValue(Integer.valueOf(size.width));
		heightSpinner.setValue(Integer.valueOf(size.height));
	}
}
