package com.solterio.dbconnect;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Lends out database connections. Every borrowed connection is handed back with returnConnection.
 */
public abstract class ConnectionProvider
{
	/**
	 * Lends out a connection.
	 * @return A connection to the database.
	 * @throws SQLException If no connection can be had.
	 */
	public abstract Connection borrowConnection() throws SQLException;

	/**
	 * Hands back a borrowed connection.
	 * @param con The connection.
	 */
	public abstract void returnConnection(Connection con);

	/**
	 * Marks a borrowed connection as broken, so it is closed instead of reused when it is returned.
	 * @param con The connection.
	 */
	public abstract void markFaulty(Connection con);

	/**
	 * Releases the connections that this provider holds.
	 */
	public abstract void dispose();
}
