package com.solterio.dbconnect;

/**
 * A piece of SQL, such as a condition for a WHERE clause, that is produced each time it is asked for.
 */
public abstract class SQLExpression
{
	/**
	 * Returns the SQL of this expression.
	 * @return The SQL, or an empty string when the expression adds nothing.
	 */
	public abstract String getSQL();
}
