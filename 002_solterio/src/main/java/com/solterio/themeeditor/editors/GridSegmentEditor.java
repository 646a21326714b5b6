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
 */
public class GridSegmentEditor extends AbstractPropertyEditor
{
	/** Creates a new GridSegmentEditor instance. */
    public GridSegmentEditor()
    {
        super(GridSegment.class, false);
    }

    protected AbstractEditorComponent createEditorComponent()
    {
        return new GridSegmentComponent();
    }

    /**
     * GridSegmentComponent is a AbstractEditorComponent subclass for
     * the GridSegment Editor.
     */
    private class GridSegmentComponent extends AbstractEditorComponent
    {
        private final JSpinner countSpinner = new JSpinner(new SpinnerNumberModel(24, 1, 10000, 1));

        private final Class[][] sizeClasses = new Class[][]
        {
        	{AtFixed.class},
			{AtFraction.class, AtFixed.class},
			{AtFixed.class},
        };

        private final AtSizeValuePanel sizePanel = new AtSizeValuePanel(new String[]{"Minimum Column/Row Size:", "Preferred Column/Row Size:", "Maximum Column/Row Size:"},
        																sizeClasses, 5, true, false, true);

        private final JLabel label = new JLabel("Columns/Rows in Segment:");

        private final JPanel panel = new JPanel(new GridBagLayout());

        private GridSegmentComponent()
        {
            super(new BorderLayout());

            panel.setBorder(new DividerBorder("Grid Segment Properties", 0));

            panel.add(label,        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                           GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                           new Insets(5, 0, 0, 0), 0, 0));
            panel.add(countSpinner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                           GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                           new Insets(5, 5, 0, 40), 0, 0));
            panel.add(sizePanel,    new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                                                           GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                           new Insets(20, 0, 0, 0), 0, 0));
            panel.add(new JPanel(), new GridBagConstraints(0, 10, 5, 1, 0.0, 1.0,
                                                           GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                           new Insets(0, 0, 0, 0), 0, 0));

            add(panel, BorderLayout.NORTH);

            countSpinner.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent ce)
                {
                    commitFromComponent();
                }
            });

            PropertyChangeListener propListener = new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    commitFromComponent();
                }
            };

            sizePanel.addPropertyChangeListener("AtSizeValue", propListener);
        }

        public Object getValue()
        {
            int cellCount = ((Integer)countSpinner.getValue()).intValue();
            AtFixed minCellSize = (AtFixed)sizePanel.getAtSizeValue(0);
            AtRefNumber prefCellSize = (AtRefNumber)sizePanel.getAtSizeValue(1);
            AtFixed maxCellSize = (AtFixed)sizePanel.getAtSizeValue(2);

            return new GridSegment(cellCount, minCellSize, prefCellSize, maxCellSize);
        }

        public void setValue(Object aObj)
        {
            GridSegment gridSegment = (GridSegment)aObj;

            countSpinner.setValue(new Integer(gridSegment.getCellCount()));
            sizePanel.setAtSizeValue(0, gridSegment.getMinCellSize());
            sizePanel.setAtSizeValue(1, gridSegment.getPreferredCellSize());
            sizePanel.setAtSizeValue(2, gridSegment.getMaxCellSize());
        }

        public void resetEditorComponent()
        {
            setValue(new GridSegment(1, null, null, null));
        }
    }
}
