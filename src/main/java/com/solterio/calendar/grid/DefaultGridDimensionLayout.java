/*
 * Sizes and positions the rows along one dimension of a Grid and reports that dimension's minimum,
 * preferred and maximum sizes. layout lets the dimension's GridLineProvider claim space for its
 * lines, then splits the remainder among rows with GridUtil.getCellSizes and merges row and line
 * positions from 0. Size queries add the lines' total size to either the summed per-row sizes from
 * the row layout or the main row segment spec's size.
 */
package com.solterio.calendar.grid;

public class DefaultGridDimensionLayout implements GridDimensionLayout
{
    private final int dimension;
    private final GridSegmentSpec mainRowSegmentSpec;
    private final GridRowLayout rowLayout;

    private final boolean fillRemaining;

    public DefaultGridDimensionLayout(int dimension, GridSegmentSpec mainRowSegmentSpec, boolean fillRemaining)
    {
        this(dimension, mainRowSegmentSpec, (GridRowLayout) null, fillRemaining);
    }

    public DefaultGridDimensionLayout(int dimension, GridSegmentSpec mainRowSegmentSpec, int rowAlignment, boolean fillRemaining)
    {
        this(dimension, mainRowSegmentSpec, new DefaultGridRowLayout(true, rowAlignment), fillRemaining);
    }

    public DefaultGridDimensionLayout(int dimension, GridSegmentSpec mainRowSegmentSpec, GridRowLayout gridRowLayout, boolean fillRemaining)
    {
        this.dimension = dimension;
        this.mainRowSegmentSpec = mainRowSegmentSpec;
        // A null row layout falls back to DefaultGridRowLayout(true), so rowLayout is never null.
        this.rowLayout = gridRowLayout != null ? gridRowLayout : new DefaultGridRowLayout(true);
        this.fillRemaining = fillRemaining;
    }

    public void layout(Grid g)
    {
        GridRow[] rows = g.getGridRows(dimension);
        int totalSize = g.getSize(dimension);

        GridLineProvider gridLineProvider = g.getGridLineSpecification().getProvider(dimension);
        GridLine[] gridLines = g.getGridLines(dimension);

        // Lines are configured first because their size comes out of the total; for example, a
        // size of 500 with lines taking 20 leaves 480 for the rows.
        int positionsSize = totalSize - gridLineProvider.configureGridLines(rows, gridLines);

        int[] rowSizes = GridUtil.getCellSizes(rows, rowLayout, mainRowSegmentSpec, positionsSize, fillRemaining);

        for (int i = 0; i < rowSizes.length; i++)
            rows[i].setSize(rowSizes[i]);

        GridUtil.mergePositions(0, rows, gridLines);

        // The rows are laid out by the row layout only for dimension 1.
        if (dimension == 1)
        {
            for (GridRow row : rows)
                rowLayout.layout(row);
        }
    }

    /**
     * Returns the larger of two sums: the summed row minimums plus the lines, and the main spec
     * minimum plus the lines. For example, rows of 30 and 40 with lines of 10 give 80, while a
     * main minimum of 100 gives 110, so 110 is returned.
     */
    public int getMinimumSize(Grid g)
    {
        Integer minTot = computeSize(g, 0);

        int mainSMin = getLinesSize(g) + mainRowSegmentSpec.getMinSize();
        return minTot != null && minTot.intValue() > mainSMin ? minTot.intValue() : mainSMin;
    }

    /**
     * A preferred size on the main spec wins. Otherwise the rows' preferred sizes are summed,
     * giving null if any row has none.
     */
    public Integer getPreferredSize(Grid g)
    {
        Integer mainSize = mainRowSegmentSpec.getPreferredSize();
        if (mainSize != null)
            return new Integer(getLinesSize(g) + mainSize.intValue());

        return computeSize(g, 1);
    }

    /**
     * With both limits the smaller wins, with one that one is used, and with neither the result is
     * null. For example, rows at 300 and a main maximum of 200 with lines of 10 return 210.
     */
    public Integer getMaximumSize(Grid g)
    {
        Integer rowsMax = computeSize(g, 2);
        Integer mainSMax = mainRowSegmentSpec.getMaxSize();

        if (rowsMax == null && mainSMax == null)
            return null;
        else if (rowsMax != null && mainSMax != null)
        {
            mainSMax = getLinesSize(g) + mainSMax.intValue();
            return rowsMax.intValue() < mainSMax.intValue() ? rowsMax : mainSMax;
        }
        else
        {
            if (rowsMax != null)
                return rowsMax;
            else
                return new Integer(getLinesSize(g) + mainSMax.intValue());
        }
    }

    /**
     * Type 0 sums minimums, skipping rows without one. Types 1 and 2 sum preferred and maximum
     * sizes, where a single row without a value makes the whole result null.
     */
    private Integer computeSize(Grid g, int type)
    {
        GridRow[] rows = g.getGridRows(dimension);
        int totSize = 0;
        for (GridRow row : rows)
        {
            if (type == 0)
            {
                Integer i = rowLayout.getMinimumSize(row);
                if (i != null)
                    totSize += i.intValue();
            }
            else
            {
                Integer s = type == 2 ? rowLayout.getMaximumSize(row) : rowLayout.getPreferredSize(row);
                if (s == null)
                    return null;
                else
                    totSize += s.intValue();
            }
        }

        return new Integer(getLinesSize(g) + totSize);
    }

    private int getLinesSize(Grid g)
    {
        GridRow[] rows = g.getGridRows(dimension);
        return g.getGridLineSpecification().getProvider(dimension).getGridLinesSize(rows);
    }

    public int getDimension()
    {
        return dimension;
    }

    public GridSegmentSpec getMainRowSegmentSpec()
    {
        return mainRowSegmentSpec;
    }
}
