/*
 * Edits an AlignRect: two alignment rows, horizontal then vertical, plus an optional resize Insets
 * editor, sit above a live demo panel. Changes in either child are re-fired as PROP_NAME. This
 * panel's own listener then rebuilds the value through getAlignRect and passes it to the demo
 * before repainting. setAlignRect and getAlignRect use row index 0 for horizontal and 1 for
 * vertical.
 */
package com.solterio.themeeditor.panels;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.util.gfx.geometry.AlignRect;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class AlignRectPanel extends JPanel {

	public static final String PROP_NAME ="AlignRect";

	private final String[] alignLabels = new String[] {"Horizontal:", "Vertical:"};

	protected final JPanel insetPropsPanel = new JPanel(new GridBagLayout());
	protected final JCheckBox useIns = new JCheckBox("Enable", false);
	protected final InsetsPanel insetsPanel = new InsetsPanel(0);

	@SuppressWarnings("unchecked")
	private final Class[] alignTypes = new Class[] {
			AtStart.class, AtFraction.class, AtEnd.class, AtFixed.class};

	/**
	 * Unlike the coordinate editor in AbsRectPanel, these rows have no checkbox and no scroll
	 * pane; the last flag, showConst, is still true.
	 */
	protected final AtSizeValuePanel coordsPanel =
		new AtSizeValuePanel(alignLabels, alignTypes, 10, false, false, true);

	public AlignRectPanel() {
		super(new BorderLayout(0, 0));

		JPanel control = new JPanel(new GridBagLayout());

		Dimension minS = new Dimension(700, 200);
		Dimension maxS = new Dimension(2000, 400);

		coordsPanel.setBorder(new DividerBorder("Coordinates and Constraints", 5));
		coordsPanel.setMinimumSize(minS);
		coordsPanel.setMaximumSize(maxS);

		insetPropsPanel.setBorder(new DividerBorder("Absolute Resize", 5));
		insetPropsPanel.add(useIns, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		insetPropsPanel.add(insetsPanel, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

		control.add(coordsPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		control.add(insetPropsPanel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		add(control, BorderLayout.NORTH);

		final PlaceRectDemoPanel demo = new PlaceRectDemoPanel();
		// The demo gets a 50 by 50 Dimension here, which AbsRectPanel does not set.
		demo.setDemoSizeRect(new Dimension(50, 50));

		add(demo, BorderLayout.CENTER);

		useIns.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				insetsPanel.setEnabled(useIns.isSelected());
				// Turning the resize on or off changes the alignment rectangle.
				AlignRectPanel.this.firePropertyChange(PROP_NAME, null, null);
			}
		});

		// Starts the insets editor disabled to match the unchecked box. The constructor sets no
		// initial AlignRect, so the rows are not filled from one.
		insetsPanel.setEnabled(useIns.isSelected());

		// Null old and new values stop PropertyChangeSupport from discarding the event as a no-op,
		// so listeners read the actual value via getAlignRect.
		PropertyChangeListener cl = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("Insets") || evt.getPropertyName().equals(AtSizeValuePanel.PROP_NAME))
					AlignRectPanel.this.firePropertyChange(PROP_NAME, null, null);
			}
		};

		insetsPanel.addPropertyChangeListener(cl);
		coordsPanel.addPropertyChangeListener(cl);

		// Listens to all property names on this panel, so unrelated property changes also refresh
		// the demo.
		this.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				demo.setPlaceRect(getAlignRect());
				AlignRectPanel.this.repaint();
			}
		});
	}

	public AlignRect getAlignRect() {

		AtRefRangeNumber xAlign = coordsPanel.getAtSizeValue(0);
		AtRefRangeNumber yAlign = coordsPanel.getAtSizeValue(1);

		// Resize is null whenever the box is unchecked, whatever the insets editor shows.
		Insets resize = useIns.isSelected() ? insetsPanel.getInsetsValue() : null;
		return new AlignRect(xAlign, yAlign, resize);
	}

	public void setAlignRect(AlignRect r) {

		coordsPanel.setAtSizeValue(0, r.getXAlign());
		coordsPanel.setAtSizeValue(1, r.getYAlign());

		Insets resize = r.getResize();
		// A null resize unchecks the box and shows zero insets. A state change in the box runs the
		// item listener and so fires PROP_NAME.
		useIns.setSelected(resize != null);
		insetsPanel.setInsetsValue(resize != null ? resize : new Insets(0, 0, 0, 0));
	}
}
