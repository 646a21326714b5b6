/*
 * Supplies the editing component for grid line repetitions, made of a repetition panel, a
 * decoration panel with a width spinner and a paint panel, and a two-slot panel for gridline
 * length. Each relevant widget change calls the enclosing editor's commitFromComponent. getValue
 * builds a fresh GridLineRepetition from the current state of all widgets at once, so no part of
 * the value is patched in place. setValue spreads a value back over the widgets one field at a
 * time. resetEditorComponent sends a fixed default through setValue.
 */
package com.solterio.themeeditor.editors;

import com.solterio.calendar.grid.GridLineRepetition;
import com.solterio.themeeditor.DividerBorder;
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
 * A custom editor for selecting a GridLineRepetition.
 * Editor for GridLineRepetition values. Its component combines a repetition panel, a width spinner
 * and paint panel, and start/end line-length values, and rebuilds the whole value from them on
 * every change.
 */
public class GridLineRepetitionEditor extends AbstractPropertyEditor {

    public GridLineRepetitionEditor() {
        super(GridLineRepetition.class, true);
    }

    /**
     * Each call builds a new component with its own widgets, listeners and layout.
     */
    protected AbstractEditorComponent createEditorComponent() {
        return new GridLineRepetitionComponent();
    }

    /**
     * GridLineRepetitionComponent is a AbstractEditorComponent subclass for
     * the GridLineRepetition Editor.
     */
    private class GridLineRepetitionComponent extends AbstractEditorComponent {

        private final JPanel decorationPanel = new JPanel(new GridBagLayout());
        private final RepetitionPanel repetitionPanel = new RepetitionPanel(false);
        /**
         * The spinner starts at 1, accepts 0 to 1000 in steps of 1, and holds Integer values,
         * which is what the cast in getValue expects.
         */
        private final JSpinner widthSpinner = new JSpinner(new SpinnerNumberModel(1, 0, 1000, 1));
        private final PaintPanel paintPanel = new PaintPanel(true);
        /**
         * Slot 0 holds where a line starts and slot 1 where it ends. Each slot accepts one of the
         * four listed number classes. The remaining arguments are passed to AtSizeValuePanel as
         * they stand.
         */
        private final AtSizeValuePanel lengthPanel = new AtSizeValuePanel(
                new String [] {"Start:", "End:"},
                new Class[] {AtFraction.class, AtStart.class, AtEnd.class, AtFixed.class},
                5, true, false, true);

        private GridLineRepetitionComponent() {
            super(new GridBagLayout());

            repetitionPanel.setBorder(new DividerBorder("Repetition", 20));
            decorationPanel.setBorder(new DividerBorder("Decoration", 20));
            lengthPanel.setBorder(new DividerBorder("Gridline Length", 10));

            // The initial slots are set before any listener is attached further down, so building
            // the component triggers no commit.
            lengthPanel.setAtSizeValue(0, new AtStart(0f));
            lengthPanel.setAtSizeValue(1, new AtEnd(0f));

            final JLabel widthLabel = new JLabel("Gridline Width:");
            final JLabel paintLabel = new JLabel("Paint:");

            paintPanel.setPreferredSize(new Dimension(100, 50));
            // GridBagLayout falls back to minimum sizes when space is short, so the paint panel
            // can shrink from 50 to 20 pixels high but keeps its 100-pixel width.
            paintPanel.setMinimumSize(new Dimension(100, 20));

            decorationPanel.add(widthLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            decorationPanel.add(widthSpinner, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 0), 0, 0));

            // Row 1 of the decoration panel is left empty, and GridBagLayout collapses empty rows,
            // so the paint row sits directly under the width row, 10 pixels lower.
            decorationPanel.add(paintLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
            decorationPanel.add(paintPanel, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

            // The three sections stack in rows 0 to 2 and stretch horizontally. Only the length
            // panel has a vertical weight of 1, so it takes any extra height.
            add(repetitionPanel, new GridBagConstraints(0, 0, 5, 1, 1, 0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(decorationPanel, new GridBagConstraints(0, 1, 5, 1, 1, 0, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(lengthPanel, new GridBagConstraints(0, 2, 5, 1, 1, 1, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            // Spinner changes made in code, such as the one in setValue, fire this listener and
            // commit just like user edits.
            ChangeListener commitChangeL = new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    GridLineRepetitionEditor.this.commitFromComponent();
                }
            };
            widthSpinner.addChangeListener(commitChangeL);
            PropertyChangeListener commitPropL = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // The listener is registered without a property name, so it hears every
                    // property change of the three panels. Only these three names lead to a
                    // commit.
                    if(evt.getPropertyName().equals("Paint") || evt.getPropertyName().equals("Repetition") ||
                            evt.getPropertyName().equals("AtSizeValue"))
                        GridLineRepetitionEditor.this.commitFromComponent();
                }
            };
            paintPanel.addPropertyChangeListener(commitPropL);
            repetitionPanel.addPropertyChangeListener(commitPropL);
            lengthPanel.addPropertyChangeListener(commitPropL);

        }

        public Object getValue() {
            // With no repetition selected, the value falls back to offset 0, interval 1 and null
            // start and end indices. For example, a null repetition with width 2 gives
            // GridLineRepetition(0, 1, null, null, 2, paint, lineStart, lineEnd).
            DefaultRepetition r = repetitionPanel.getRepetition();
            int offset = r != null ? r.getOffset() : 0;
            int interval = r != null ? r.getInterval() : 1;
            AtRefRangeNumber startIndex = r != null ? r.getStartIndex() : null;
            AtRefRangeNumber endIndex = r != null ? r.getEndIndex() : null;

            int width = (Integer)widthSpinner.getValue();
            AtRefRangeNumber lineStart = lengthPanel.getAtSizeValue(0);
            AtRefRangeNumber lineEnd = lengthPanel.getAtSizeValue(1);
            Paint paint = paintPanel.getPaint();
            return new GridLineRepetition(offset, interval, startIndex, endIndex,
                    width, paint, lineStart, lineEnd);
        }

        /**
         * A null value leaves the widgets as they are. Setting the spinner to a different number
         * fires its change listener, which commits while the later widgets still hold their old
         * state.
         */
        public void setValue(Object value) {
            if (value == null) return;
            GridLineRepetition glr = (GridLineRepetition)value;
            int offset = glr.getOffset();
            int interval = glr.getInterval();
            AtRefRangeNumber startIndex = glr.getStartIndex();
            AtRefRangeNumber endIndex = glr.getEndIndex();
            int width = glr.getGridLineSize();
            AtRefRangeNumber lineStart = glr.getLineStart();
            AtRefRangeNumber lineEnd = glr.getLineEnd();
            // The panel receives a new DefaultRepetition built from the value's four index fields
            // rather than the value object itself.
            repetitionPanel.setRepetition(new DefaultRepetition(offset, interval, startIndex, endIndex));
            widthSpinner.setValue(new Integer(width));
            paintPanel.setPaint(glr.getPaint());
            lengthPanel.setAtSizeValue(0, lineStart);
            lengthPanel.setAtSizeValue(1, lineEnd);
        }

        public void resetEditorComponent() {
            // The default is offset 0, interval 1, no index limits, width 1 and black paint. Its
            // null line start and end are passed straight into the length panel.
            setValue(new GridLineRepetition(0, 1, null, null, 1, Color.BLACK, null, null));
        }
    }
}
