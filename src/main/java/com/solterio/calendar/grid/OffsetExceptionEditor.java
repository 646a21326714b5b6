/*
 * Edits an OffsetException through a Swing panel holding a repetition panel, a gridline width
 * spinner, a gridline paint panel and a two-row gridline length panel. These are the same controls
 * as DateBoundaryExceptionEditor, without the date boundary. Spinner changes, and Paint,
 * Repetition or AtSizeValue property changes from the panels, call the outer editor's
 * commitFromComponent. getValue assembles a new OffsetException around a GridLineRepetition built
 * from the controls, and setValue spreads an exception's GridLineRepetition back over them.
 */
package com.solterio.calendar.grid;

import com.solterio.themeeditor.DividerBorder;
import com.solterio.themeeditor.editors.AbstractEditorComponent;
import com.solterio.themeeditor.editors.AbstractPropertyEditor;
import com.solterio.themeeditor.panels.AtSizeValuePanel;
import com.solterio.themeeditor.panels.PaintPanel;
import com.solterio.themeeditor.panels.RepetitionPanel;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A custom editor for {@link com.solterio.calendar.grid.OffsetException OffsetExceptions}.
 */
public class OffsetExceptionEditor extends AbstractPropertyEditor
{
    public OffsetExceptionEditor()
    {
        super(OffsetException.class, false);
    }

    /**
     * Creates a new inner component per call; as an inner class it can call this editor's
     * commitFromComponent.
     */
    protected AbstractEditorComponent createEditorComponent()
    {
        return new EditorComponent();
    }

    private class EditorComponent extends AbstractEditorComponent
    {
        private final JPanel decorationPanel = new JPanel(new GridBagLayout());
        private final RepetitionPanel repetitionPanel = new RepetitionPanel(false);
        /**
         * Initial width is 1, limited to whole numbers 0 through 1000; getValue reads the value
         * back as an Integer.
         */
        private final JSpinner gridLineWidthSpinner = new JSpinner(new SpinnerNumberModel(1, 0, 1000, 1));
        private final PaintPanel gridLineColorPanel = new PaintPanel(true);
        /**
         * Index 0 holds the line start and index 1 the line end, each one of AtFraction, AtStart,
         * AtEnd or AtFixed.
         */
        private final AtSizeValuePanel gridLineLengthPanel = new AtSizeValuePanel(new String[] {"Start:", "End:"}, new Class[] {AtFraction.class, AtStart.class, AtEnd.class, AtFixed.class}, 5, true, false, true);

        private EditorComponent()
        {
            super(new GridBagLayout());

            repetitionPanel.setBorder(new DividerBorder("Repetition", 20));
            decorationPanel.setBorder(new DividerBorder("Decoration", 20));
            gridLineLengthPanel.setBorder(new DividerBorder("Gridline Length", 10));

            // Start and end default to AtStart(0) and AtEnd(0). They are set while no listener is
            // attached yet, so nothing is committed here.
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

            // Three sections sit in rows 0 to 2, each spanning five columns; the length panel's
            // vertical weight of 1 lets it absorb extra height.
            add(repetitionPanel, new GridBagConstraints(0, 0, 5, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(decorationPanel, new GridBagConstraints(0, 1, 5, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(gridLineLengthPanel, new GridBagConstraints(0, 2, 5, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            // Used only by the width spinner; any change in its value commits.
            javax.swing.event.ChangeListener changeListener = new javax.swing.event.ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    OffsetExceptionEditor.this.commitFromComponent();
                }
            };

            gridLineWidthSpinner.addChangeListener(changeListener);

            PropertyChangeListener propertyChangeListener = new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    // Other property names, such as Swing's own border or ancestor events, are
                    // filtered out so they don't commit.
                    if (evt.getPropertyName().equals("Paint") || evt.getPropertyName().equals("Repetition") || evt.getPropertyName().equals("AtSizeValue"))
                    {
                        OffsetExceptionEditor.this.commitFromComponent();
                    }
                }
            };

            gridLineColorPanel.addPropertyChangeListener(propertyChangeListener);
            repetitionPanel.addPropertyChangeListener(propertyChangeListener);
            gridLineLengthPanel.addPropertyChangeListener(propertyChangeListener);

        }

        /**
         * Builds a new OffsetException from the controls on each call. If the repetition panel
         * gives null, the repetition part falls back to offset 0, interval 1 and null indices;
         * with width 3 that yields GridLineRepetition(0, 1, null, null, 3, paint, start, end).
         */
        public Object getValue()
        {
            DefaultRepetition repetition = repetitionPanel.getRepetition();

            int offset = repetition != null ? repetition.getOffset() : 0;
            int interval = repetition != null ? repetition.getInterval() : 1;
            AtRefRangeNumber startIndex = repetition != null ? repetition.getStartIndex() : null;
            AtRefRangeNumber endIndex = repetition != null ? repetition.getEndIndex() : null;
            int gridLineSize = (Integer) gridLineWidthSpinner.getValue();
            AtRefRangeNumber startLineLength = gridLineLengthPanel.getAtSizeValue(0);
            AtRefRangeNumber endLineLength = gridLineLengthPanel.getAtSizeValue(1);
            Paint paint = gridLineColorPanel.getPaint();

            GridLineRepetition gridLineRepetition = new GridLineRepetition(offset, interval, startIndex, endIndex, gridLineSize, paint, startLineLength, endLineLength);
            return new OffsetException(gridLineRepetition);
        }

        /**
         * Does nothing for null; any other value must be an OffsetException whose
         * GridLineRepetition is not null. Listeners stay attached, so each control setter below
         * may commit along the way.
         */
        public void setValue(Object value)
        {
            if (value == null) return;

            OffsetException oe = (OffsetException) value;
            GridLineRepetition gridLineRepetition = oe.getGridLineRepetition();
            int offset = gridLineRepetition.getOffset();
            int interval = gridLineRepetition.getInterval();
            AtRefRangeNumber startIndex = gridLineRepetition.getStartIndex();
            AtRefRangeNumber endIndex = gridLineRepetition.getEndIndex();
            int gridLineSize = gridLineRepetition.getGridLineSize();
            AtRefRangeNumber startLineLength = gridLineRepetition.getLineStart();
            AtRefRangeNumber endLineLength = gridLineRepetition.getLineEnd();

            // The four repetition fields go back into a DefaultRepetition, the type that getValue
            // reads them from.
            repetitionPanel.setRepetition(new DefaultRepetition(offset, interval, startIndex, endIndex));
            gridLineWidthSpinner.setValue(new Integer(gridLineSize));
            gridLineColorPanel.setPaint(gridLineRepetition.getPaint());
            gridLineLengthPanel.setAtSizeValue(0, startLineLength);
            gridLineLengthPanel.setAtSizeValue(1, endLineLength);
        }

        /**
         * Loads offset 0, interval 1, no start or end index, width 1, black paint and null line
         * lengths through setValue.
         */
        public void resetEditorComponent()
        {
            setValue(new OffsetException(new GridLineRepetition(0, 1, null, null, 1, Color.BLACK, null, null)));
        }
    }
}
