/*
 * Edits an AbsRect: a four-row coordinate editor for x1, y1, x2 and y2 and an optional resize
 * Insets editor sit in a control strip above a live demo panel. Edits in either child come back to
 * this panel as a re-fired PROP_NAME event. This panel listens to its own property changes,
 * rebuilds the rectangle through getAbsRect and hands it to the demo. setAbsRect pushes a
 * rectangle back into the children, and getAbsRect reads them in the same row order.
 */
package com.solterio.themeeditor.panels;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;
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

public class AbsRectPanel extends JPanel {

	public static final String PROP_NAME ="AbsRect";

	/**
	 * The order of these labels fixes the row indices 0 to 3 that getAbsRect and setAbsRect use.
	 */
	private final String[] coordLabels = new String[] {"x1:", "y1:", "x2:", "y2:"};

	protected final JPanel insetPropsPanel = new JPanel(new GridBagLayout());
	protected final JCheckBox useIns = new JCheckBox("Enable", false);
	protected final InsetsPanel insetsPanel = new InsetsPanel(0);

	/**
	 * The single array is applied to every coordinate row, so each row offers these four number
	 * kinds.
	 */
	@SuppressWarnings("unchecked")
	private final Class[] coordTypes = new Class[] {
			AtStart.class, AtFraction.class, AtEnd.class, AtFixed.class};

	protected final AtSizeValuePanel coordsPanel =
		new AtSizeValuePanel(coordLabels, coordTypes, 10, true, true, true);

	public AbsRectPanel() {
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

		// Row 0, the coordinates, grows in both directions, while row 1, the resize box, only
		// stretches across.
		control.add(coordsPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		control.add(insetPropsPanel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		add(control, BorderLayout.NORTH);

		final PlaceRectDemoPanel demo = new PlaceRectDemoPanel();

		add(demo, BorderLayout.CENTER);

		// This runs before any listener below is attached, so filling in the initial value
		// forwards no events.
		setAbsRect(AbsRect.FILL);

		useIns.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				insetsPanel.setEnabled(useIns.isSelected());
				// Turning the resize on or off changes the rectangle.
				AbsRectPanel.this.firePropertyChange(PROP_NAME, null, null);
			}
		});

		// Syncs the insets editor with the box's initial unchecked state, since the item listener
		// only runs on later changes.
		insetsPanel.setEnabled(useIns.isSelected());

		// Only Insets and AtSizeValue events are forwarded. Passing null as both old and new value
		// keeps PropertyChangeSupport from dropping the event as unchanged, so listeners must read
		// the value through getAbsRect.
		PropertyChangeListener cl = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("Insets") || evt.getPropertyName().equals(AtSizeValuePanel.PROP_NAME))
					AbsRectPanel.this.firePropertyChange(PROP_NAME, null, null);
			}
		};

		insetsPanel.addPropertyChangeListener(cl);
		coordsPanel.addPropertyChangeListener(cl);

		// This listener is registered for every property name, so any property change on this
		// panel, not just PROP_NAME, refreshes the demo.
		this.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				demo.setPlaceRect(getAbsRect());
				AbsRectPanel.this.repaint();
			}
		});
	}

	public PlaceRect getAbsRect() {

		AtRefRangeNumber x1 = coordsPanel.getAtSizeValue(0);
		AtRefRangeNumber y1 = coordsPanel.getAtSizeValue(1);
		AtRefRangeNumber x2 = coordsPanel.getAtSizeValue(2);
		AtRefRangeNumber y2 = coordsPanel.getAtSizeValue(3);

		// An unchecked box yields a null resize even when the insets editor holds values.
		Insets resize = useIns.isSelected() ? insetsPanel.getInsetsValue() : null;
		return new AbsRect(x1, y1, x2, y2, null, null, resize);
	}

	public void setAbsRect(AbsRect r) {

		coordsPanel.setAtSizeValue(0, r.getX1());
		coordsPanel.setAtSizeValue(1, r.getY1());
		coordsPanel.setAtSizeValue(2, r.getX2());
		coordsPanel.setAtSizeValue(3, r.getY2());

		Insets resize = r.getResize();
		// A null resize clears the box and shows zero insets. If the box's state changes here, the
		// item listener runs and re-fires PROP_NAME.
		useIns.setSelected(resize != null);
		insetsPanel.setInsetsValue(resize != null ? resize : new Insets(0, 0, 0, 0));
	}
}
