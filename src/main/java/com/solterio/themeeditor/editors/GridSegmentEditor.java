/*
 * Builds the editing component for GridSegment values from a count spinner and a three-slot size
 * panel holding minimum, preferred and maximum sizes. Changes to the spinner, or to the panel's
 * AtSizeValue property, call the enclosing editor's commitFromComponent. getValue rebuilds a
 * GridSegment from the current widgets. setValue copies a segment's count and three sizes back
 * into them. Reset loads a one-cell segment with no sizes.
 */
package com.solterio.themeeditor.editors;

import com.solterio.calendar.grid.GridSegment;
import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.panels.AtSizeValuePanel;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A custom editor for GridSegment.
 * Editor for GridSegment values: a cell count plus minimum, preferred and maximum cell sizes.
 */
public class GridSegmentEditor extends AbstractPropertyEditor {

    /** Creates a new GridSegmentEditor instance. */
    public GridSegmentEditor() {
        super(GridSegment.class, false);
    }

    protected AbstractEditorComponent createEditorComponent() {
        return new GridSegmentComponent();
    }

    /**
     * GridSegmentComponent is a AbstractEditorComponent subclass for
     * the GridSegment Editor.
     */
    private class GridSegmentComponent extends AbstractEditorComponent {

        /**
         * The count starts at 24 and is limited to 1 through 10000, so a value read from the
         * spinner is never below 1.
         */
        private final JSpinner countSpinner = new JSpinner(new SpinnerNumberModel(24, 1, 10000, 1));
        /**
         * Slots 0 and 2 accept only AtFixed, while slot 1 accepts AtFraction or AtFixed. The casts
         * in getValue depend on these lists.
         */
        private final Class[][] sizeTypes = new Class[][] {{AtFixed.class}, {AtFraction.class, AtFixed.class}, {AtFixed.class}};
        private final AtSizeValuePanel sizePanel = new AtSizeValuePanel(
                new String [] {"Minimum Column/Row Size:", "Preferred Column/Row Size:", "Maximum Column/Row Size:"}, sizeTypes, 5,
                true, false, true);

        private final JLabel countLabel = new JLabel("Columns/Rows in Segment:");
        private final JPanel segmentPanel = new JPanel(new GridBagLayout());

        private GridSegmentComponent() {
            // Placing the segment panel at NORTH of a BorderLayout keeps it at the top at its
            // preferred height.
            super(new BorderLayout());

            segmentPanel.setBorder(new DividerBorder("Grid Segment Properties", 0));

            segmentPanel.add(countLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
            segmentPanel.add(countSpinner, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 40), 0, 0));

            segmentPanel.add(sizePanel, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));

            // This empty filler sits at row 10 with a vertical weight of 1. Rows 2 to 9 are empty
            // and collapse, so the filler takes the spare height and keeps the real rows packed at
            // the top.
            segmentPanel.add(new JPanel(), new GridBagConstraints(0, 10, 5, 1, 0, 1, GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

            add(segmentPanel, BorderLayout.NORTH);

            countSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    GridSegmentEditor.this.commitFromComponent();
                }
            });

            PropertyChangeListener commitPropL = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    GridSegmentEditor.this.commitFromComponent();
                }
            };
            // The listener is registered for the AtSizeValue property only, so it needs no name
            // check of its own.
            sizePanel.addPropertyChangeListener("AtSizeValue", commitPropL);
        }

        public Object getValue() {
            int count = ((Integer)countSpinner.getValue()).intValue();
            // Slot 1 is read as AtRefNumber because it may hold either of its two allowed types. A
            // null slot passes through the cast as null.
            AtFixed min = (AtFixed)sizePanel.getAtSizeValue(0);
            AtRefNumber pref = (AtRefNumber)sizePanel.getAtSizeValue(1);
            AtFixed max = (AtFixed)sizePanel.getAtSizeValue(2);

            return new GridSegment(count, min, pref, max);
        }

        public void setValue(Object value) {
            if (value == null) return;
            GridSegment gs = (GridSegment)value;
            // Setting a different count fires the spinner's listener, which commits before the
            // three size slots are updated.
            countSpinner.setValue(new Integer(gs.getCellCount()));
            sizePanel.setAtSizeValue(0, gs.getMinCellSize());
            sizePanel.setAtSizeValue(1, gs.getPreferredCellSize());
            sizePanel.setAtSizeValue(2, gs.getMaxCellSize());
        }

        public void resetEditorComponent() {
            // The reset value is a single cell with all three sizes null.
            setValue(new GridSegment(1, null, null, null));
        }
    }
}
