/*
 * Edits a DateBoundaryException through a Swing panel with a date boundary combo, a repetition
 * panel, a gridline width spinner, a gridline paint panel and a two-row gridline length panel.
 * Each user change in any of these controls calls the outer editor's commitFromComponent. getValue
 * builds a new DateBoundaryException from the current control state on every call. setValue copies
 * an existing exception's boundary type and GridLineRepetition fields back into the controls.
 * resetEditorComponent loads fixed defaults by going through setValue.
 */
package com.solterio.calendar.grid;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.editors.AbstractEditorComponent;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;
import com.solterio.themeeditor.panels.AtSizeValuePanel;
import com.solterio.themeeditor.panels.PaintPanel;
import com.solterio.themeeditor.panels.RepetitionPanel;
import com.solterio.util.NameValuePair;
import com.solterio.util.dates.DateRangeI;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.repetition.DefaultRepetition;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A custom editor for {@link com.solterio.calendar.grid.DateBoundaryException DateBoundaryExceptions}.
 */
public class DateBoundaryExceptionEditor extends AbstractPropertyEditor
{
    public DateBoundaryExceptionEditor()
    {
        super(DateBoundaryException.class, false);
    }

    /**
     * Returns a new inner component on each call; the inner class is non-static, so its listeners
     * can reach this editor's commitFromComponent.
     */
    protected AbstractEditorComponent createEditorComponent()
    {
        return new EditorComponent();
    }

    private class EditorComponent extends AbstractEditorComponent
    {
        private final JPanel boundaryPanel = new JPanel(new GridBagLayout());
            private final JLabel boundaryLabel = new JLabel("Date Boundary:");
            /**
             * Items come from DateRangeI.DATE_RANGES. getValue casts the selected item to
             * NameValuePair and reads its int value as the boundary range type, and setValue
             * selects an item by that same int.
             */
            private final JComboBox boundaryCombo = new JComboBox(DateRangeI.DATE_RANGES);
        private final JPanel decorationPanel = new JPanel(new GridBagLayout());
        private final RepetitionPanel repetitionPanel = new RepetitionPanel(false);
        /**
         * Starts at 1 and accepts whole numbers from 0 to 1000 in steps of 1; getValue unboxes the
         * model value as an Integer.
         */
        private final JSpinner gridLineWidthSpinner = new JSpinner(new SpinnerNumberModel(1, 0, 1000, 1));
        private final PaintPanel gridLineColorPanel = new PaintPanel(true);
        /**
         * Row 0 is the start length and row 1 the end length, the two indexes that getValue and
         * setValue use; each row may hold an AtFraction, AtStart, AtEnd or AtFixed value.
         */
        private final AtSizeValuePanel gridLineLengthPanel = new AtSizeValuePanel(new String[] {"Start:", "End:"}, new Class[] {AtFraction.class, AtStart.class, AtEnd.class, AtFixed.class}, 5, true, false, true);

        private EditorComponent()
        {
            super(new GridBagLayout());

            boundaryPanel.setBorder(new DividerBorder("The Date Boundary for the Exceptions", 10));

            boundaryPanel.add(boundaryLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            boundaryPanel.add(boundaryCombo, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

            repetitionPanel.setBorder(new DividerBorder("Repetition", 20));
            decorationPanel.setBorder(new DividerBorder("Decoration", 20));
            gridLineLengthPanel.setBorder(new DividerBorder("Gridline Length", 10));

            // Default lengths run from AtStart(0) to AtEnd(0). They are set before any listener is
            // attached, so they don't trigger a commit.
            gridLineLengthPanel.setAtSizeValue(0, new AtStart(0f));
            gridLineLengthPanel.setAtSizeValue(1, new AtEnd(0f));

            JLabel gridLineWidthLabel = new JLabel("Gridline Width:");
            JLabel gridLineColorLabel = new JLabel("Gridline Color:");
            gridLineColorPanel.setPreferredSize(new Dimension(100, 50));
            gridLineColorPanel.setMinimumSize(new Dimension(100, 20));

            decorationPanel.add(gridLineWidthLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            decorationPanel.add(gridLineWidthSpinner, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 0), 0, 0));

            decorationPanel.add(gridLineColorLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
            decorationPanel.add(gridLineColorPanel, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

            // The four sections stack in rows 0 to 3, each spanning five columns and stretching
            // horizontally. Only the length panel has a vertical weight of 1, so it alone takes
            // any extra height.
            add(boundaryPanel, new GridBagConstraints(0, 0, 5, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(repetitionPanel, new GridBagConstraints(0, 1, 5, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(decorationPanel, new GridBagConstraints(0, 2, 5, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(gridLineLengthPanel, new GridBagConstraints(0, 3, 5, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            // Used for the width spinner; every change in its value commits the whole exception.
            javax.swing.event.ChangeListener changeListener = new javax.swing.event.ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    DateBoundaryExceptionEditor.this.commitFromComponent();
                }
            };

            // Changing the selection fires DESELECTED for the old item and SELECTED for the new
            // one, so acting only on SELECTED commits once per switch.
            boundaryCombo.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent evt)
                {
                    if (evt.getStateChange() == ItemEvent.SELECTED)
                    {
                        DateBoundaryExceptionEditor.this.commitFromComponent();
                    }
                }
            });

            gridLineWidthSpinner.addChangeListener(changeListener);

            // Only the Paint, Repetition and AtSizeValue properties commit. The bound properties
            // every Swing component fires, such as border or ancestor changes, are ignored.
            PropertyChangeListener propertyChangeListener = new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    if (evt.getPropertyName().equals("Paint") || evt.getPropertyName().equals("Repetition") || evt.getPropertyName().equals("AtSizeValue"))
                    {
                        DateBoundaryExceptionEditor.this.commitFromComponent();
                    }
                }
            };

            gridLineColorPanel.addPropertyChangeListener(propertyChangeListener);
            repetitionPanel.addPropertyChangeListener(propertyChangeListener);
            gridLineLengthPanel.addPropertyChangeListener(propertyChangeListener);
        }

        /**
         * Reads every control and builds a fresh exception. When the repetition panel returns
         * null, it uses offset 0, interval 1 and no start or end index; for example, a null
         * repetition with width 2 gives GridLineRepetition(0, 1, null, null, 2, paint, start,
         * end).
         */
        public Object getValue()
        {
            DefaultRepetition repetition = repetitionPanel.getRepetition();

            // Expects a selected combo item whose value converts to an int.
            int boundary = ((NameValuePair) boundaryCombo.getSelectedItem()).getValueAsInt();
            int offset = repetition != null ? repetition.getOffset() : 0;
            int interval = repetition != null ? repetition.getInterval() : 1;
            AtRefRangeNumber startIndex = repetition != null ? repetition.getStartIndex() : null;
            AtRefRangeNumber endIndex = repetition != null ? repetition.getEndIndex() : null;
            int gridLineSize = (Integer) gridLineWidthSpinner.getValue();
            AtRefRangeNumber startLineLength = gridLineLengthPanel.getAtSizeValue(0);
            AtRefRangeNumber endLineLength = gridLineLengthPanel.getAtSizeValue(1);
            Paint paint = gridLineColorPanel.getPaint();

            GridLineRepetition gridLineRepetition = new GridLineRepetition(offset, interval, startIndex, endIndex, gridLineSize, paint, startLineLength, endLineLength);
            return new DateBoundaryException(boundary, gridLineRepetition);
        }

        /**
         * A null value leaves the controls as they are. Otherwise the value must be a
         * DateBoundaryException with a non-null GridLineRepetition. The controls keep their
         * listeners while being filled, so setting them here can reach commitFromComponent.
         */
        public void setValue(Object value)
        {
            if (value == null) return;

            DateBoundaryException dbe = (DateBoundaryException) value;
            GridLineRepetition gridLineRepetition = dbe.getGridLineRepetition();
            int offset = gridLineRepetition.getOffset();
            int interval = gridLineRepetition.getInterval();
            AtRefRangeNumber startIndex = gridLineRepetition.getStartIndex();
            AtRefRangeNumber endIndex = gridLineRepetition.getEndIndex();
            int gridLineSize = gridLineRepetition.getGridLineSize();
            AtRefRangeNumber startLineLength = gridLineRepetition.getLineStart();
            AtRefRangeNumber endLineLength = gridLineRepetition.getLineEnd();

            NameValuePair.selectComboBoxItem(boundaryCombo, new Integer(dbe.getBoundaryRangeType()));
            // The four repetition fields are rebuilt into a DefaultRepetition, the same type that
            // getValue reads them back from.
            repetitionPanel.setRepetition(new DefaultRepetition(offset, interval, startIndex, endIndex));
            gridLineWidthSpinner.setValue(new Integer(gridLineSize));
            gridLineColorPanel.setPaint(gridLineRepetition.getPaint());
            gridLineLengthPanel.setAtSizeValue(0, startLineLength);
            gridLineLengthPanel.setAtSizeValue(1, endLineLength);
        }

        /**
         * Goes through setValue, so the defaults reach the controls by the same path, listeners
         * included, as any other value.
         */
        public void resetEditorComponent()
        {
            // Resets to the day boundary type with offset 0, interval 1, no start or end index, width
            // 1, black paint and null line lengths.
            setValue(new DateBoundaryException(DateRangeI.RANGE_TYPE_DAY, new GridLineRepetition(0, 1, null, null, 1, Color.BLACK, null, null)));
        }
    }

}
