package com.solterio.dbconnect;

/**
 * An expression that will always return the same SQL string
 */
public class StaticSQLExpression extends SQLExpression
{
	private final String sqlString; // must not be null

	public StaticSQLExpression(String sql)
	{
		// Rejected up front so that getSQL never returns null.
		if (sql == null)
			throw new IllegalArgumentException("The SQL string may not be null.");

		this.sqlString = sql;
	}

	public String getSQL()
	{
		return sqlString;
	}
}
