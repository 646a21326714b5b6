package com.solterio.calendar.header;

/**
 * One level of the rows under a header cell, e.g. the sub-categories of a category.
 */
public interface SubRowLevel
{
	/**
	 * The names of the cells a level can apply to; the index is the level's applies-to code.
	 */
	public static final String[] APPLY_STRS = new String[] {"All Cells", "Cells With Sub Rows", "Cells Without Sub Rows", "Expanded Cells", "Collapsed Cells"};
}
