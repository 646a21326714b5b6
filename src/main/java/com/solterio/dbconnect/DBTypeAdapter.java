package com.solterio.dbconnect;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Converts the values a database returns into the Java types the mappings expect.
 * @see DBDataProvider#setDBTypeAdapter(DBTypeAdapter)
 */
public abstract class DBTypeAdapter
{
	/**
	 * Reads one value from the current row of <code>rs</code>.
	 * @param colNum The column number to read, or <code>null</code> to read by <code>columnName</code>.
	 * @param columnName The name of the column.
	 * @param propertyType The property type of the mapping, e.g. PropertyMapping.INTEGER.
	 * @param rs The result set, positioned on the row.
	 * @return The converted value.
	 * @throws SQLException If the value can not be read.
	 */
	public abstract Object convertFromDatabase(Integer colNum, String columnName, int propertyType, ResultSet rs) throws SQLException;
}
