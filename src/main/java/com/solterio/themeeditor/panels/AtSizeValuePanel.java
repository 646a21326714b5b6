/*
 * Stacks one AtXXXNumberPanel row per label in a single column, optionally inside a scroll pane,
 * and exposes the row values by index. Every label is given the width of the widest one so the
 * rows line up. Any row's AtXXXNumber change is re-fired from this panel as PROP_NAME with null
 * values.
 */
package com.solterio.themeeditor.panels;

import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class AtSizeValuePanel extends JPanel {

	public static final String PROP_NAME ="AtSizeValue";

	private final AtXXXNumberPanel[] valuePanels;

	@SuppressWarnings("unchecked")
	public AtSizeValuePanel(String[] labels, Class[] allowedTypes, int rowGap, boolean hasCheckBox, boolean addScrollbar, boolean showConst) {
		// Wraps the single type array as the only entry, so the fallback in the main constructor
		// gives it to every row.
		this(labels, new Class[][]{allowedTypes}, rowGap, hasCheckBox, addScrollbar, showConst);
	}

	@SuppressWarnings("unchecked")
	public AtSizeValuePanel(String[] labels, Class[][] allowedTypes, int rowGap, boolean hasCheckBox, boolean addScrollbar, boolean showConst) {
		super(new BorderLayout());

		valuePanels = new AtXXXNumberPanel[labels.length];

		JPanel inner = new JPanel(new GridBagLayout());

		PropertyChangeListener cl = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				AtSizeValuePanel.this.firePropertyChange(PROP_NAME, null, null);
			}
		};

		int maxLabelWidth = getMaxLabelWidths(labels, hasCheckBox);

		for (int i = 0; i < labels.length; i++) {
			// Rows past the end of allowedTypes reuse its last entry. With four labels and one
			// array, every row gets index 0. An empty outer array makes that index -1, which
			// throws.
			valuePanels[i] = new AtXXXNumberPanel(labels[i], maxLabelWidth, allowedTypes[i < allowedTypes.length ? i : allowedTypes.length - 1], hasCheckBox, addScrollbar, showConst);
			// Every row after the first gets rowGap pixels of space above it.
			inner.add(valuePanels[i], new GridBagConstraints(0, i, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(i > 0 ? rowGap : 0, 0, 0, 0), 0, 0));

			valuePanels[i].addPropertyChangeListener("AtXXXNumber", cl);
		}

		if (addScrollbar) {
			// The 7-pixel padding and the 20-pixel scroll step apply only when the rows scroll.
			inner.setBorder(new EmptyBorder(7, 7, 7, 7));
			JScrollPane scp = new JScrollPane(inner);
			scp.getVerticalScrollBar().setUnitIncrement(20);
			add(scp, BorderLayout.CENTER);
		} else {
			add(inner, BorderLayout.CENTER);
		}
	}

	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		for (int i = 0, iSize = valuePanels.length; i < iSize; i++)
			valuePanels[i].setEnabled(b);
	}

	/** Checks the widths needed for the labels. Returns the maximum in pixels.
	 */
	public int getMaxLabelWidths(String[] labels, boolean useCheckBox)
	{
		int maxWidth = 0;

		// One throwaway component is reused for every label, so the widths come from the same font
		// and, with checkboxes, include the box icon.
		JComponent comp = useCheckBox ? new JCheckBox() : new JLabel();

		for (int i = 0, iSize = labels.length; i < iSize; i++) {
			if (useCheckBox)
				((JCheckBox)comp).setText(labels[i]);
			else
				((JLabel)comp).setText(labels[i]);

			int width = comp.getPreferredSize().width;
			if (width > maxWidth)
				maxWidth = width;
		}
		// Returns 0 when labels is empty.
		return maxWidth;
	}

	/**
	 * ind follows label order; an index outside it throws ArrayIndexOutOfBoundsException.
	 */
	public void setAtSizeValue(int ind, AtRefRangeNumber value)
	{
		valuePanels[ind].setAtValue(value);
	}

	public AtRefRangeNumber getAtSizeValue(int ind)
	{
		return valuePanels[ind].getAtValue();
	}
}
