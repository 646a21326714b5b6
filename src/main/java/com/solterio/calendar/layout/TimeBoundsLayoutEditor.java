/*
 * Provides a property editor for TimeBoundsLayout values. Its custom component is a column of
 * bordered sections for layout contexts, the gap between shapes, the gaps to the surroundings,
 * shape sizes and optional rounding to a date boundary. Every edit in a sub-panel, the check box
 * or the combo calls commitFromComponent. getValue builds a new TimeBoundsLayout from what the
 * panels currently hold. setValue pushes an existing layout back into the panels, and
 * resetEditorComponent loads a default layout the same way.
 */
package com.solterio.calendar.layout;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.editors.AbstractEditorComponent;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;
import com.solterio.themeeditor.panels.AtSizeValuePanel;
import com.solterio.themeeditor.panels.CommaStringPanel;
import com.solterio.util.NameValuePair;
import com.solterio.util.dates.BoundaryRounder;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.dates.DateRangeRounder;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class TimeBoundsLayoutEditor extends AbstractPropertyEditor
{
    public static final String PROP_NAME = "TimeBoundsLayout";

    public TimeBoundsLayoutEditor()
    {
        super(TimeBoundsLayout.class, false);
    }

    // ===============================================================================
    //                               Editor:
    // ===============================================================================

    protected AbstractEditorComponent createEditorComponent()
    {
        // Each call builds a new component with its own sub-panels and listeners.
        return new TimeBoundsEditorComponent();
    }

    /**
     * Lays out five sections in one column and moves values between them and a TimeBoundsLayout
     * through getValue and setValue.
     */
    private class TimeBoundsEditorComponent extends AbstractEditorComponent
    {
        /**
         * Holds the layout contexts as one comma separated string, and getStrings hands them back
         * to getValue as separate strings.
         */
        private CommaStringPanel layoutContextsPanel = new CommaStringPanel("Comma separated layout contexts:", true);

        /**
         * Holds one value, either a fraction or a fixed number, which getValue reads as index 0
         * and casts to AtRefNumber.
         */
        private final AtSizeValuePanel shapeGapPanel = new AtSizeValuePanel(
                new String[] {"Shape Gap:",},
                new Class[] {AtFraction.class, AtFixed.class},
                5, true, false, true);

        /**
         * Each of the five rows has its own list of allowed kinds. Rows 0 to 3 accept start,
         * fraction, end or fixed values. Row 4 accepts only AtFixed, which is why getValue can
         * cast it and take its int as the category gap.
         */
        private final AtSizeValuePanel dimensionPanel = new AtSizeValuePanel(
                new String[] {"Primary Dimension Start:", "Primary Dimension End:", "Secondary Dimension Start:", "Secondary Dimension End:", "Category Gap:"},
                new Class[][] {
                        {AtStart.class, AtFraction.class, AtEnd.class, AtFixed.class},
                        {AtStart.class, AtFraction.class, AtEnd.class, AtFixed.class},
                        {AtStart.class, AtFraction.class, AtEnd.class, AtFixed.class},
                        {AtStart.class, AtFraction.class, AtEnd.class, AtFixed.class},
                        {AtFixed.class}
                },
                5, false, false, true);

        /**
         * Indexes 0, 1 and 2 hold the preferred, minimum and maximum shape sizes, each a fraction
         * or a fixed value.
         */
        private final AtSizeValuePanel sizePanel = new AtSizeValuePanel(
                new String[] {"Preferred Size:", "Minimum Size:", "Maximum Size:"},
                new Class[] {AtFraction.class, AtFixed.class},
                5, true, false, true);

        private final JPanel roundingPanel = new JPanel(new GridBagLayout());

        private final JCheckBox roundToBoundaryCheckBox = new JCheckBox("Round to Boundary:");
        /**
         * Lists DateRangeI.DATE_RANGES at first, and setValue may append a non-boundary rounder as
         * an extra item.
         */
        private final JComboBox dateRangeComboBox = new JComboBox(DateRangeI.DATE_RANGES);


        TimeBoundsEditorComponent()
        {
            super(new GridBagLayout());

            setBorder(new EmptyBorder(7, 7, 7, 7));

            // Starts disabled to match the unselected check box, and the check box listener keeps
            // the two in step from then on.
            dateRangeComboBox.setEnabled(false);

            layoutContextsPanel.setBorder(new DividerBorder("Recognized Layout Contexts", 10));
            shapeGapPanel.setBorder(new DividerBorder("Gap Between Shapes", 10));
            dimensionPanel.setBorder(new DividerBorder("Gap Between Shapes and Surroundings", 10));
            sizePanel.setBorder(new DividerBorder("Size of Shapes", 10));
            roundingPanel.setBorder(new DividerBorder("Visually Round to Date Boundary", 10));

            // -------------------------------------

            roundingPanel.add(roundToBoundaryCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            roundingPanel.add(dateRangeComboBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

            // -------------------------------------

            add(layoutContextsPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(shapeGapPanel, new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(dimensionPanel, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(sizePanel, new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(roundingPanel, new GridBagConstraints(0, 4, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            // Empty filler with weighty 1 takes up the spare vertical space, so the sections stay
            // packed at the top.
            add(new JPanel(), new GridBagConstraints(2, 9, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

            // Commits on both select and deselect. Clearing the box means the next getValue sets
            // no rounder.
            roundToBoundaryCheckBox.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e) {
                    dateRangeComboBox.setEnabled(roundToBoundaryCheckBox.isSelected());
                    commitFromComponent();
                }
            });

            dateRangeComboBox.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e) {
                    // A combo selection change fires a DESELECTED event for the old item and a
                    // SELECTED event for the new one. Reacting only to SELECTED commits once per
                    // change.
                    if (e.getStateChange() == ItemEvent.SELECTED)
                        commitFromComponent();
                }
            });

            // One shared listener commits on any change in the three size panels ("AtSizeValue")
            // or in the contexts panel ("CommaString").
            PropertyChangeListener ll = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    commitFromComponent();
                }
            };
            shapeGapPanel.addPropertyChangeListener("AtSizeValue", ll);
            dimensionPanel.addPropertyChangeListener("AtSizeValue", ll);
            sizePanel.addPropertyChangeListener("AtSizeValue", ll);
            layoutContextsPanel.addPropertyChangeListener("CommaString", ll);
        }

        /**
         * Returns a new layout on every call. The combo is read only while the check box is
         * selected.
         */
        public Object getValue()
        {
            AtRefNumber shapeGap = (AtRefNumber)shapeGapPanel.getAtSizeValue(0);

            AtRefRangeNumber primaryDimCellStart = dimensionPanel.getAtSizeValue(0);
            AtRefRangeNumber primaryDimCellEnd = dimensionPanel.getAtSizeValue(1);
            AtRefRangeNumber start = dimensionPanel.getAtSizeValue(2);
            AtRefRangeNumber end = dimensionPanel.getAtSizeValue(3);
            // This cast holds because row 4 of dimensionPanel allows only AtFixed.
            int categoryGap = ((AtFixed)dimensionPanel.getAtSizeValue(4)).getIntValue();

            AtRefNumber rectPreferred = (AtRefNumber) sizePanel.getAtSizeValue(0);
            AtRefNumber rectMin = (AtRefNumber) sizePanel.getAtSizeValue(1);
            AtRefNumber rectMax = (AtRefNumber) sizePanel.getAtSizeValue(2);
            
            // The constructor takes the secondary start and end (rows 2 and 3). The primary cell
            // start and end (rows 0 and 1) are set afterwards through setters.
            TimeBoundsLayout tbl = new TimeBoundsLayout(shapeGap, start, end, categoryGap, rectPreferred, rectMin, rectMax);
            tbl.setPrimaryDimCellStart(primaryDimCellStart);
            tbl.setPrimaryDimCellEnd(primaryDimCellEnd);

            tbl.setLayoutContexts(layoutContextsPanel.getStrings());

            // A NameValuePair item becomes a new BoundaryRounder built from its int value. A
            // DateRangeRounder item, which setValue added, is passed back as the same object. Any
            // other item sets nothing.
            if (roundToBoundaryCheckBox.isSelected()) {
                Object item = dateRangeComboBox.getSelectedItem();
                if (item instanceof NameValuePair) {
                    int rangeType = ((NameValuePair) item).getValueAsInt();
                    tbl.setVisualDateRangeRounder(new BoundaryRounder(rangeType, true, true, false));
                } else if (item instanceof DateRangeRounder) {
                    tbl.setVisualDateRangeRounder((DateRangeRounder) item);
                }
            }

            return tbl;
        }

        /**
         * A null value returns at once and leaves the panels as they are. A value of any other
         * type fails the cast with a ClassCastException.
         */
        public void setValue(Object value)
        {
            if (value == null)
                return;

            TimeBoundsLayout tbl = (TimeBoundsLayout) value;
            layoutContextsPanel.setStrings(tbl.getLayoutContexts());
            shapeGapPanel.setAtSizeValue(0, tbl.getShapeGap());

            dimensionPanel.setAtSizeValue(0, tbl.getPrimaryDimCellStart());
            dimensionPanel.setAtSizeValue(1, tbl.getPrimaryDimCellEnd());
            dimensionPanel.setAtSizeValue(2, tbl.getStart());
            dimensionPanel.setAtSizeValue(3, tbl.getEnd());
            // The int category gap is wrapped in AtFixed, the only kind row 4 accepts.
            dimensionPanel.setAtSizeValue(4, new AtFixed(tbl.getCategoryGap()));

            sizePanel.setAtSizeValue(0, tbl.getPreferredRectangleSize());
            sizePanel.setAtSizeValue(1, tbl.getMinimumRectangleSize());
            sizePanel.setAtSizeValue(2, tbl.getMaximumRectangleSize());

            DateRangeRounder rounder = tbl.getVisualDateRangeRounder();
            // The combo item is chosen before the check box is set. Selecting the check box
            // triggers a commit, and that commit must already see the right item. Non-boundary
            // rounders are added to the combo once, as their own item, so getValue can hand the
            // same object back.
            if (rounder instanceof BoundaryRounder) {
                BoundaryRounder br = (BoundaryRounder) rounder;
                // Selects the combo item that matches the rounder's boundary type, so getValue
                // later builds a new BoundaryRounder from that item's value.
                NameValuePair.selectComboBoxItem(dateRangeComboBox, new Integer(br.getBoundaryType()));
                roundToBoundaryCheckBox.setSelected(true);
            } else {
                if (rounder != null) {
                    // Removing before adding keeps the same rounder from being listed twice when
                    // setValue is called again with it.
                    dateRangeComboBox.removeItem(rounder);
                    dateRangeComboBox.addItem(rounder);
                    dateRangeComboBox.setSelectedItem(rounder);
                }
                // A null rounder clears the box but leaves the combo's selection as it was.
                roundToBoundaryCheckBox.setSelected(rounder != null);
            }
        }

        public void resetEditorComponent()
        {
            // Loads the defaults of a freshly constructed TimeBoundsLayout into every panel.
            setValue(new TimeBoundsLayout());
        }
    }
}
