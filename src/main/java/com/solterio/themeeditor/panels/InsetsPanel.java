package com.solterio.themeeditor.panels;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits an Insets with one spinner per side. Every change fires PROP_NAME with null values.
 */
public class InsetsPanel extends JPanel
{
	public static final String PROP_NAME = "Insets";

	/**
	 * Top, left, bottom and right, in the order of the Insets constructor.
	 */
	private final JSpinner[] spinners = new JSpinner[4];

	/**
	 * @param indent The space in pixels before the first field.
	 */
	public InsetsPanel(int indent)
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));

		String[] labels = {"Top:", "Left:", "Bottom:", "Right:"};

		ChangeListener cl = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				firePropertyChange(PROP_NAME, null, null);
			}
		};

		for (int i = 0; i < spinners.length; i++) {
			JLabel label = new JLabel(labels[i]);
			label.setBorder(new EmptyBorder(0, i == 0 ? indent : 10, 0, 3));
			// Negative insets are allowed: a resize may grow a rectangle as well as shrink it.
			spinners[i] = new JSpinner(new SpinnerNumberModel(0, -10000, 10000, 1));
			spinners[i].addChangeListener(cl);
			add(label);
			add(spinners[i]);
		}
	}

	/**
	 * A JPanel does not pass setEnabled on to its children, so each child is set here.
	 */
	public void setEnabled(boolean enable)
	{
		super.setEnabled(enable);

		for (int i = 0; i < getComponentCount(); i++)
			getComponent(i).setEnabled(enable);
	}

	public Insets getInsetsValue()
	{
		return new Insets(getInt(0), getInt(1), getInt(2), getInt(3));
	}

	/**
	 * Each side that changes fires PROP_NAME.
	 */
	public void setInsetsValue(Insets insets)
	{
		spinners[0].setValue(Integer.valueOf(insets.top));
		spinners[1].setValue(Integer.valueOf(insets.left));
		spinners[2].setValue(Integer.valueOf(insets.bottom));
		spinners[3].setValue(Integer.valueOf(insets.right));
	}

	private int getInt(int i)
	{
		return ((Integer) spinners[i].getValue()).intValue();
	}
}
