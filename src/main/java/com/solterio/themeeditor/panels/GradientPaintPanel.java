package com.solterio.themeeditor.panels;

import com.solterio.util.gfx.BackgroundPanel;
import com.solterio.util.gfx.ShapeGradientPaint;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits a ShapeGradientPaint given by its angle: two colours, the angle, the length and the
 * alignment of the gradient, and if it is cyclic; with a preview. Every change fires PROP_NAME
 * with null values.
 */
public class GradientPaintPanel extends JPanel
{
	public static final String PROP_NAME = "Paint";

	private Color color1 = Color.BLACK;
	private Color color2 = Color.WHITE;

	private final PaintButton color1Button = new PaintButton("Start Color...", color1);
	private final PaintButton color2Button = new PaintButton("End Color...", color2);
	/**
	 * In degrees: 0 runs left to right, 90 top to bottom.
	 */
	private final JSpinner angleSpinner = new JSpinner(new SpinnerNumberModel(Float.valueOf(0f), Float.valueOf(-360f), Float.valueOf(360f), Float.valueOf(15f)));
	/**
	 * The part of the shape the gradient covers, 1 is all of it.
	 */
	private final JSpinner lengthSpinner = new JSpinner(new SpinnerNumberModel(Float.valueOf(1f), Float.valueOf(0f), Float.valueOf(100f), Float.valueOf(0.05f)));
	/**
	 * Where that part lies, 0 at the start and 1 at the end.
	 */
	private final JSpinner alignmentSpinner = new JSpinner(new SpinnerNumberModel(Float.valueOf(0.5f), Float.valueOf(0f), Float.valueOf(1f), Float.valueOf(0.05f)));
	private final JCheckBox cyclicCheckBox = new JCheckBox("Cyclic");
	private final BackgroundPanel previewPanel = new BackgroundPanel();

	public GradientPaintPanel()
	{
		super(new GridBagLayout());

		// Two rows, so the panel fits a narrow dialog: the colours, then the geometry.
		JComponent[][] rows = {{color1Button, color2Button, cyclicCheckBox},
				{new JLabel("Angle:"), angleSpinner, new JLabel("Length:"), lengthSpinner, new JLabel("Alignment:"), alignmentSpinner}};
		for (int r = 0; r < rows.length; r++) {
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			for (int i = 0; i < rows[r].length; i++) {
				// The spinners' own widths follow their maximum and may cut off decimals.
				if (rows[r][i] instanceof JSpinner)
					rows[r][i].setPreferredSize(new Dimension(60, rows[r][i].getPreferredSize().height));
				row.add(rows[r][i]);
			}
			add(row, new GridBagConstraints(0, r, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(r * 5, 0, 0, 0), 0, 0));
		}

		previewPanel.setBorder(new LineBorder(Color.GRAY));
		previewPanel.setPreferredSize(new Dimension(200, 100));
		add(previewPanel, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
		previewPanel.setBackgroundPaint(getPaint());

		ActionListener al = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				boolean first = e.getSource() == color1Button;
				Color c = JColorChooser.showDialog(GradientPaintPanel.this, first ? "Start Color" : "End Color", first ? color1 : color2);
				// Null means the chooser was cancelled.
				if (c != null)
					setColors(first ? c : color1, first ? color2 : c);
			}
		};
		color1Button.addActionListener(al);
		color2Button.addActionListener(al);

		ChangeListener cl = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				fireChange();
			}
		};
		angleSpinner.addChangeListener(cl);
		lengthSpinner.addChangeListener(cl);
		alignmentSpinner.addChangeListener(cl);
		cyclicCheckBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				fireChange();
			}
		});
	}

	private void setColors(Color c1, Color c2)
	{
		color1 = c1;
		color2 = c2;
		color1Button.setIconPaint(c1);
		color2Button.setIconPaint(c2);
		fireChange();
	}

	private void fireChange()
	{
		previewPanel.setBackgroundPaint(getPaint());
		firePropertyChange(PROP_NAME, null, null);
	}

	/**
	 * Returns a new paint from the controls.
	 */
	public ShapeGradientPaint getPaint()
	{
		return new ShapeGradientPaint(color1, color2, getFloat(angleSpinner), getFloat(lengthSpinner), getFloat(alignmentSpinner), cyclicCheckBox.isSelected());
	}

	/**
	 * Of a paint given by two points only the colours and the cyclic flag are taken; the controls
	 * then make it a paint given by its angle. Each part that changes fires PROP_NAME.
	 */
	public void setPaint(ShapeGradientPaint paint)
	{
		if (paint.getMode() == 0) {
			angleSpinner.setValue(Float.valueOf(paint.getAngle()));
			lengthSpinner.setValue(Float.valueOf(paint.getLength()));
			alignmentSpinner.setValue(Float.valueOf(paint.getAlignment()));
		}
		cyclicCheckBox.setSelected(paint.isCyclic());
		setColors(paint.getColor1(), paint.getColor2());
	}

	private static float getFloat(JSpinner spinner)
	{
		return ((Float) spinner.getValue()).floatValue();
	}
}
