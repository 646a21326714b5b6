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
 */
public class GridLineRepetitionEditor extends AbstractPropertyEditor
{
    public GridLineRepetitionEditor()
    {
        super(GridLineRepetition.class, true);
    }

    protected AbstractEditorComponent createEditorComponent()
    {
        return new GridLineRepetitionComponent();
    }

    /**
     * GridLineRepetitionComponent is a AbstractEditorComponent subclass for
     * the GridLineRepetition Editor.
     */
    private class GridLineRepetitionComponent extends AbstractEditorComponent
    {
        private final JPanel decorationPanel = new JPanel(new GridBagLayout());
        private final RepetitionPanel repetitionPanel = new RepetitionPanel(false);
        private final JSpinner widthSpinner = new JSpinner(new SpinnerNumberModel(1, 0, 1000, 1));
        private final PaintPanel paintPanel = new PaintPanel(true);
        private final AtSizeValuePanel lengthPanel = new AtSizeValuePanel(new String[]{"Start:", "End:"},
        		                                                          new Class[]{AtFraction.class, AtStart.class, AtEnd.class, AtFixed.class},
                                                                          5, true, false, true);

        private GridLineRepetitionComponent()
        {
            super(new GridBagLayout());

            repetitionPanel.setBorder(new DividerBorder("Repetition", 20));
            decorationPanel.setBorder(new DividerBorder("Decoration", 20));
            lengthPanel.setBorder(new DividerBorder("Gridline Length", 10));

            lengthPanel.setAtSizeValue(0, new AtStart(0.0F));
            lengthPanel.setAtSizeValue(1, new AtEnd(0.0F));

			JLabel widthLabel = new JLabel("Gridline Width:");
            JLabel paintLabel = new JLabel("Paint:");

            paintPanel.setPreferredSize(new Dimension(100, 50));
			paintPanel.setMinimumSize(new Dimension(100, 20));

            decorationPanel.add(widthLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			decorationPanel.add(widthSpinner, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 0), 0, 0));
			decorationPanel.add(paintLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
			decorationPanel.add(paintPanel, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));

			add(repetitionPanel, new GridBagConstraints(0, 0, 5, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(decorationPanel, new GridBagConstraints(0, 1, 5, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(lengthPanel, new GridBagConstraints(0, 2, 5, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

            ChangeListener changeListener = new ChangeListener()
            {
                public void stateChanged(ChangeEvent ce)
                {
                    commitFromComponent();
                }
            };

            widthSpinner.addChangeListener(changeListener);

            PropertyChangeListener propListener = new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    if (evt.getPropertyName().equals("Paint") ||
                	        evt.getPropertyName().equals("Repetition") ||
                            evt.getPropertyName().equals("AtSizeValue"))
                        commitFromComponent();
                }
            };

            paintPanel.addPropertyChangeListener(propListener);
            repetitionPanel.addPropertyChangeListener(propListener);
            lengthPanel.addPropertyChangeListener(propListener);
        }

        public Object getValue()
        {
            DefaultRepetition repetition = repetitionPanel.getRepetition();

            int repOffset = repetition != null ? repetition.getOffset() : 0;
            int repInterval = repetition != null ? repetition.getInterval() : 1;
            AtRefRangeNumber repStartIndex = repetition != null ? repetition.getStartIndex() : null;
            AtRefRangeNumber repEndIndex = repetition != null ? repetition.getEndIndex() : null;

            int width = ((Integer)widthSpinner.getValue()).intValue();
            AtRefRangeNumber start = lengthPanel.getAtSizeValue(0);
            AtRefRangeNumber end = lengthPanel.getAtSizeValue(1);
            Paint paint = paintPanel.getPaint();

            return new GridLineRepetition(repOffset, repInterval, repStartIndex, repEndIndex, width, paint, start, end);
        }

        public void setValue(Object aObj)
        {
            GridLineRepetition grl = (GridLineRepetition)aObj;

            int repOffset = grl.getOffset();
            int repInterval = grl.getInterval();
            AtRefRangeNumber repStartIndex = grl.getStartIndex();
            AtRefRangeNumber repEndIndex = grl.getEndIndex();

            int lineWidth = grl.getGridLineSize();
            AtRefRangeNumber lineStart = grl.getLineStart();
            AtRefRangeNumber lineEnd = grl.getLineEnd();

            repetitionPanel.setRepetition(new DefaultRepetition(repOffset, repInterval, repStartIndex, repEndIndex));
            widthSpinner.setValue(new Integer(lineWidth));
            paintPanel.setPaint(grl.getPaint());
            lengthPanel.setAtSizeValue(0, lineStart);
            lengthPanel.setAtSizeValue(1, lineEnd);
        }

        public void resetEditorComponent()
        {
            setValue(new GridLineRepetition(0, 1, null, null, 1, Color.BLACK, null, null));
        }
    }
}
