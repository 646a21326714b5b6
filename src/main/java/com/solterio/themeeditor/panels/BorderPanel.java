package com.solterio.themeeditor.panels;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits one simple Border: empty, line, bevel, etched or matte, with the colour, thickness and
 * insets that the kind uses. Every change fires PROP_NAME with null values.
 */
public class BorderPanel extends JPanel
{
	public static final String PROP_NAME = "Border";

	private static final int EMPTY = 0, LINE = 1, RAISED_BEVEL = 2, LOWERED_BEVEL = 3, ETCHED = 4, RAISED_ETCHED = 5, MATTE = 6, OTHER = 7;

	private final JComboBox typeCombo = new JComboBox(new String[] {"Empty", "Line", "Raised Bevel", "Lowered Bevel", "Etched", "Raised Etched", "Matte"});
	private final PaintButton colorButton = new PaintButton("Color...", Color.BLACK);
	private final JLabel thicknessLabel = new JLabel("Thickness:");
	private final JSpinner thicknessSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 100, 1));
	private final InsetsPanel insetsPanel = new InsetsPanel(10);

	private Color color = Color.BLACK;

	/**
	 * A border of a kind this panel cannot edit. It is shown as an extra combo entry and returned
	 * as it is while that entry is selected.
	 */
	private Border otherBorder = null;

	public BorderPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT, 5, 0));

		add(typeCombo);
		add(colorButton);
		add(thicknessLabel);
		add(thicknessSpinner);
		add(insetsPanel);

		setBorderValue(new LineBorder(Color.BLACK));

		typeCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fireChange();
			}
		});
		colorButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Color c = JColorChooser.showDialog(BorderPanel.this, "Border Color", color);
				// Null means the chooser was cancelled.
				if (c != null)
					setColor(c);
			}
		});
		thicknessSpinner.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				fireChange();
			}
		});
		insetsPanel.addPropertyChangeListener(InsetsPanel.PROP_NAME, new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				fireChange();
			}
		});
	}

	private void setColor(Color c)
	{
		color = c;
		colorButton.setIconPaint(c);
		fireChange();
	}

	/**
	 * Enables the controls that the selected kind uses, then fires PROP_NAME.
	 */
	private void fireChange()
	{
		int type = typeCombo.getSelectedIndex();
		colorButton.setEnabled(type == LINE || type == MATTE);
		thicknessLabel.setEnabled(type == LINE);
		thicknessSpinner.setEnabled(type == LINE);
		insetsPanel.setEnabled(type == EMPTY || type == MATTE);
		firePropertyChange(PROP_NAME, null, null);
	}

	/**
	 * Returns a new border from the controls.
	 */
	public Border getBorderValue()
	{
		Insets in = insetsPanel.getInsetsValue();
		switch (typeCombo.getSelectedIndex()) {
			case EMPTY: return new EmptyBorder(in);
			case LINE: return new LineBorder(color, ((Integer) thicknessSpinner.getValue()).intValue());
			case RAISED_BEVEL: return new BevelBorder(BevelBorder.RAISED);
			case LOWERED_BEVEL: return new BevelBorder(BevelBorder.LOWERED);
			case ETCHED: return new EtchedBorder(EtchedBorder.LOWERED);
			case RAISED_ETCHED: return new EtchedBorder(EtchedBorder.RAISED);
			case MATTE: return new MatteBorder(in, color);
			default: return otherBorder;
		}
	}

	/**
	 * Bevel and etched borders keep only their raised or lowered kind. Fires PROP_NAME.
	 * @param border A border that is not a CompoundBorder.
	 */
	public void setBorderValue(Border border)
	{
		if (otherBorder != null)
			typeCombo.removeItemAt(OTHER);
		otherBorder = null;

		int type;
		// MatteBorder extends EmptyBorder, so it is tested first.
		if (border instanceof MatteBorder) {
			type = MATTE;
			color = ((MatteBorder) border).getMatteColor();
		} else if (border instanceof EmptyBorder) {
			type = EMPTY;
		} else if (border instanceof LineBorder) {
			type = LINE;
			color = ((LineBorder) border).getLineColor();
			thicknessSpinner.setValue(Integer.valueOf(((LineBorder) border).getThickness()));
		} else if (border instanceof BevelBorder) {
			type = ((BevelBorder) border).getBevelType() == BevelBorder.RAISED ? RAISED_BEVEL : LOWERED_BEVEL;
		} else if (border instanceof EtchedBorder) {
			type = ((EtchedBorder) border).getEtchType() == EtchedBorder.RAISED ? RAISED_ETCHED : ETCHED;
		} else {
			type = OTHER;
			otherBorder = border;
			typeCombo.addItem(border.getClass().getSimpleName());
		}
		if (type == EMPTY || type == MATTE)
			insetsPanel.setInsetsValue(((EmptyBorder) border).getBorderInsets());
		colorButton.setIconPaint(color);
		typeCombo.setSelectedIndex(type);
		fireChange();
	}
}
