/*
 * Builds a Swing form that edits a FlexGridLayout: layout contexts, add direction, wrap geometry,
 * optional cell width and height, gaps, first-cell location and a placement rectangle.
 * FlexGridLayoutPanel holds these controls, and every listener it registers calls the outer
 * editor's commitFromComponent. getValue assembles a new FlexGridLayout from the current control
 * states each time it is called. setValue copies a layout's fields back into the controls.
 * setDirection and setWrapGeometry translate between the layout's booleans and numbers and the
 * combo-box items. The place rectangle is the one field not held in a widget; it lives in a field
 * and is changed only through a modal dialog.
 */
package com.solterio.calendar.layout;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.RelRectDialog;
import com.solterio.themeeditor.editors.AbstractEditorComponent;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;
import com.solterio.themeeditor.panels.AtSizeValuePanel;
import com.solterio.themeeditor.panels.CommaStringPanel;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FlexGridLayoutEditor extends AbstractPropertyEditor
{
	public static final String PROP_NAME = "FlexGridLayout";

	/**
	 * These three labels are both the combo-box items and the keys that getWrapGeometry and
	 * setWrapGeometry compare against, so renaming one changes both sides.
	 */
	protected static final String GEOM_CELL_WRAP = "Cells Before Wrap";
	protected static final String GEOM_RATIO = "Row/Column Ratio";
	protected static final String GEOM_FLOW = "Flow";

	public FlexGridLayoutEditor()
	{
		super(FlexGridLayout.class, false);
	}

	protected AbstractEditorComponent createEditorComponent()
	{
		return new FlexGridLayoutPanel();
	}

	// ************************************************
	// Inner Classes
	// ************************************************

	private class FlexGridLayoutPanel extends AbstractEditorComponent
	{
		/**
		 * Null stands for "fill all available bounds": the edit button opens the dialog with
		 * AbsRect.FILL in that case, and getValue turns FILL back into null.
		 */
		private PlaceRect placeRect = null;

		private CommaStringPanel contextsPanel = new CommaStringPanel("Comma separated layout contexts:", true);

		// ---- Generic Settings ----

		private final JPanel genericPanel = new JPanel(new GridBagLayout());

		private final JLabel addDirectionLabel = new JLabel("Add Direction:");
		/**
		 * Item order is fixed: setDirection selects by index (0 right-down, 1 right-up, 2
		 * left-down, 3 left-up), and getValue parses the text for "Right" and "Down".
		 */
		private final JComboBox addDirectionBox = new JComboBox(new String[] {"Right, Down", "Right, Up", "Left, Down", "Left, Up"});

		private final JLabel wrapLabel = new JLabel("Wrap Geometry:");
		/**
		 * A double model so the same spinner can hold both a whole cell count and a fractional
		 * row/column ratio; getWrapGeometry converts the value by mode.
		 */
		private final JSpinner wrapSpinner = new JSpinner(new SpinnerNumberModel(1d, 0d, 1000d, 1d));
		private final JComboBox wrapGeometryBox = new JComboBox(new String[] {GEOM_CELL_WRAP, GEOM_RATIO, GEOM_FLOW});

		private final JCheckBox cellWidthCheck = new JCheckBox("Cell Width:", true);
		private final JSpinner cellWidthSpinner = new JSpinner(new SpinnerNumberModel(10, 1, 1000, 1));

		private final JCheckBox cellHeightCheck = new JCheckBox("Cell Height:", true);
		private final JSpinner cellHeightSpinner = new JSpinner(new SpinnerNumberModel(10, 1, 1000, 1));

		private final JLabel hGapLabel = new JLabel("Horizontal Gap:");
		private final JSpinner hGapSpinner = new JSpinner(new SpinnerNumberModel(2, -100, 100, 1));

		private final JLabel vGapLabel = new JLabel("Vertical Gap:");
		private final JSpinner vGapSpinner = new JSpinner(new SpinnerNumberModel(2, -100, 100, 1));

		/**
		 * Index 0 of this panel is the horizontal start and index 1 the vertical start, matching
		 * the getAtSizeValue and setAtSizeValue calls below.
		 */
		private final AtSizeValuePanel startPanel = new AtSizeValuePanel(new String[] {"Horizontal:", "Vertical:"},
				new Class[] {AtStart.class, AtFraction.class, AtEnd.class, AtFixed.class}, 5, false, false, true);

		private final JPanel placementPanel = new JPanel(new GridBagLayout());
		private final JButton editPlaceRectButton = new JButton("Edit Place Rectangle...");


		private FlexGridLayoutPanel()
		{
			super(new GridBagLayout());

			setBorder(new EmptyBorder(7, 7, 7, 7));

			contextsPanel.setBorder(new DividerBorder("Recognized Layout Contexts", 10));
			genericPanel.setBorder(new DividerBorder("Generic Settings", 10));
			startPanel.setBorder(new DividerBorder("Location of first cell", 10));
			placementPanel.setBorder(new DividerBorder("Where to layout within totaly available bounds", 10));

			genericPanel.add(addDirectionLabel, 	new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,25,0,0), 0, 0));
			genericPanel.add(addDirectionBox, 	new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,0,0), 0, 0));

			genericPanel.add(wrapLabel, 		new GridBagConstraints(0, 2, 1, 1, 0.7f, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15,25,0,0), 0, 0));
			genericPanel.add(wrapSpinner, 	new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15,5,0,0), 0, 0));
			genericPanel.add(wrapGeometryBox, 	new GridBagConstraints(2, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15,5,0,0), 0, 0));

			genericPanel.add(cellWidthCheck, 	new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15,20,0,0), 0, 0));
			genericPanel.add(cellWidthSpinner, 	new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15,5,0,0), 0, 0));

			genericPanel.add(cellHeightCheck, 	new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3,20,0,0), 0, 0));
			genericPanel.add(cellHeightSpinner, 	new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3,5,0,0), 0, 0));

			genericPanel.add(hGapLabel, 	new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15,25,0,0), 0, 0));
			genericPanel.add(hGapSpinner, 	new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15,5,0,0), 0, 0));

			genericPanel.add(vGapLabel, 	new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3,25,0,0), 0, 0));
			genericPanel.add(vGapSpinner, 	new GridBagConstraints(1, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3,5,0,0), 0, 0));

			placementPanel.add(editPlaceRectButton, 	new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3,200,0,0), 0, 0));

			add(contextsPanel, 	new GridBagConstraints(0, 0, 3, 1, 1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			add(genericPanel, 	new GridBagConstraints(0, 1, 3, 1, 1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			add(startPanel, 	new GridBagConstraints(0, 2, 3, 1, 1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			// Only the placement row has vertical weight, so extra height collects below the
			// button and the other sections stay packed at the top.
			add(placementPanel, new GridBagConstraints(0, 3, 3, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

			ItemListener il = new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					// Flow mode has no numeric wrap value, so the spinner is disabled whenever
					// Flow is selected and enabled for the other two modes.
					wrapSpinner.setEnabled(!wrapGeometryBox.getSelectedItem().equals(GEOM_FLOW));
					FlexGridLayoutEditor.this.commitFromComponent();
				}
			};
			addDirectionBox.addItemListener(il);
			wrapGeometryBox.addItemListener(il);

			PropertyChangeListener pcl = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt)
				{
					String theProp = evt.getPropertyName();
					// Swing components fire property changes for many unrelated bound properties,
					// such as a border, so only the panels' own value properties trigger a commit.
					if (theProp.equals("AtSizeValue") || theProp.equals("Insets") || theProp.equals("CommaString"))
						FlexGridLayoutEditor.this.commitFromComponent();
				}
			};
			contextsPanel.addPropertyChangeListener(pcl);
			startPanel.addPropertyChangeListener(pcl);

			ChangeListener cl = new ChangeListener() {
				public void stateChanged(ChangeEvent e)
				{
					FlexGridLayoutEditor.this.commitFromComponent();
				}
			};

			wrapSpinner.addChangeListener(cl);
			cellWidthSpinner.addChangeListener(cl);
			cellHeightSpinner.addChangeListener(cl);
			hGapSpinner.addChangeListener(cl);
			vGapSpinner.addChangeListener(cl);

			cellWidthCheck.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					cellWidthSpinner.setEnabled(cellWidthCheck.isSelected());
					FlexGridLayoutEditor.this.commitFromComponent();
				}
			});
			cellHeightCheck.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					cellHeightSpinner.setEnabled(cellHeightCheck.isSelected());
					FlexGridLayoutEditor.this.commitFromComponent();
				}
			});

			editPlaceRectButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					// The dialog needs a non-null rectangle, so a missing one is shown as FILL;
					// cancelling leaves placeRect and the committed value untouched.
					PlaceRect pr = placeRect != null ? placeRect : AbsRect.FILL;
					RelRectDialog dlg = new RelRectDialog(pr, JOptionPane.getFrameForComponent(placementPanel), true);
					dlg.setVisible(true);
					if (dlg.isOkPressed()) {
						placeRect = dlg.getPlaceRect();
						FlexGridLayoutEditor.this.commitFromComponent();
					}
				}
			});

		}

		/**
		 * Reads every control afresh; for example "Left, Down" gives goRight false and goDown
		 * true, and an unchecked Cell Width box gives a null width.
		 */
		public Object getValue()
		{
			AtRefRangeNumber startX = startPanel.getAtSizeValue(0);
			AtRefRangeNumber startY = startPanel.getAtSizeValue(1);
			boolean goRight = ((String)addDirectionBox.getSelectedItem()).indexOf("Right") != -1;
			boolean goDown = ((String)addDirectionBox.getSelectedItem()).indexOf("Down") != -1;
			Number wrap = getWrapGeometry();
			// The integer spinners return Integer values, so these casts rely on the models built
			// in the field declarations.
			Integer cellWidth = cellWidthCheck.isSelected() ? (Integer)cellWidthSpinner.getValue() : null;
			Integer cellHeight = cellHeightCheck.isSelected() ? (Integer)cellHeightSpinner.getValue() : null;
			int hGap = (Integer)hGapSpinner.getValue();
			int vGap = (Integer)vGapSpinner.getValue();

			// Normalises FILL to null so both forms of "use all bounds" produce the same layout;
			// note this also clears the field itself.
			if (placeRect != null && placeRect.equals(AbsRect.FILL))
				placeRect = null;

			FlexGridLayout lay = new FlexGridLayout(startX, startY, goRight, goDown, wrap, cellWidth, cellHeight, vGap, hGap, placeRect);
			lay.setLayoutContexts(contextsPanel.getStrings());

			return lay;
		}

		/**
		 * A null value is ignored and the controls keep their current state. Each control whose
		 * state really changes fires its listener, so commits happen partway through this method
		 * before all fields are copied.
		 */
		public void setValue(Object value)
		{
			if (value == null)
				return;

			// Any non-null value must be a FlexGridLayout, otherwise the cast throws
			// ClassCastException.
			FlexGridLayout lay = (FlexGridLayout)value;

			contextsPanel.setStrings(lay.getLayoutContexts());

			startPanel.setAtSizeValue(0, lay.getStartX());
			startPanel.setAtSizeValue(1, lay.getStartY());

			setDirection(lay.isGoRight(), lay.isGoDown());
			setWrapGeometry(lay.getWrapGeometry());

			Integer cellWidth = lay.getCellWidth();
			cellWidthCheck.setSelected(cellWidth != null);
			// When a size is absent the spinner is parked at 1, the model minimum, and stays
			// disabled by the check box's listener.
			cellWidthSpinner.setValue(cellWidth != null ? cellWidth : new Integer(1));

			Integer cellHeight = lay.getCellHeight();
			cellHeightCheck.setSelected(cellHeight != null);
			cellHeightSpinner.setValue(cellHeight != null ? cellHeight : new Integer(1));

			hGapSpinner.setValue(new Integer(lay.getHorizontalGap()));
			vGapSpinner.setValue(new Integer(lay.getVerticalGap()));

			placeRect = lay.getPlaceRect();
		}

		/**
		 * Resets the controls to the defaults of a newly built FlexGridLayout.
		 */
		public void resetEditorComponent()
		{
			setValue(new FlexGridLayout());
		}

		/**
		 * Every combination of the two booleans maps to exactly one of the four combo indices.
		 */
		protected void setDirection(boolean goRight, boolean goDown)
		{
			if (goRight && goDown) {
				addDirectionBox.setSelectedIndex(0);
			} else if (!goRight && goDown) {
				addDirectionBox.setSelectedIndex(2);
			} else if (goRight && !goDown) {
				addDirectionBox.setSelectedIndex(1);
			} else if (!goRight && !goDown) {
				addDirectionBox.setSelectedIndex(3);
			}
		}

		/**
		 * Flow gives null, Cells Before Wrap truncates the spinner to an Integer (4.0 gives 4),
		 * and Row/Column Ratio gives a Float (1.5 gives 1.5f).
		 */
		protected Number getWrapGeometry()
		{
			String geom = (String)wrapGeometryBox.getSelectedItem();
			if (geom.equals(GEOM_FLOW))
				return null;

			if (geom.equals(GEOM_CELL_WRAP))
				return new Integer(((Number)wrapSpinner.getValue()).intValue());

			if (geom.equals(GEOM_RATIO))
				return new Float(((Number)wrapSpinner.getValue()).floatValue());

			// Reached only if the combo box holds an item other than the three constants.
			throw new IllegalArgumentException("Unknown geometry: " + geom);
		}

		/**
		 * The Number's concrete type chooses the mode: Float or Double selects the ratio, Integer
		 * the cell count, and null selects Flow.
		 */
		protected void setWrapGeometry(Number value)
		{
			if (value instanceof Float || value instanceof Double) {
				wrapGeometryBox.setSelectedItem(GEOM_RATIO);
				// The value goes through its text form into a Double because the spinner model
				// holds doubles; for example Integer 3 becomes 3.0.
				wrapSpinner.setValue(new Double(value.toString()));
				wrapSpinner.setEnabled(true);
			} else if (value instanceof Integer) {
				wrapGeometryBox.setSelectedItem(GEOM_CELL_WRAP);
				wrapSpinner.setValue(new Double(value.toString()));
				wrapSpinner.setEnabled(true);
			} else {
				if (value != null) {
					wrapSpinner.setEnabled(true);
					wrapGeometryBox.setSelectedItem(GEOM_FLOW);
					throw new IllegalArgumentException("Unknown geometry value: " + value);
				}
				wrapGeometryBox.setSelectedItem(GEOM_FLOW);
				// Flow has no wrap value, so the spinner is zeroed, which is the model minimum,
				// and disabled.
				wrapSpinner.setValue(new Double(0));
				wrapSpinner.setEnabled(false);
			}
		}
	}
}
