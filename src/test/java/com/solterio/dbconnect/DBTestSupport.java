package com.solterio.dbconnect;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.solterio.dbconnect.mappings.PropertyMapping;
import com.solterio.dbconnect.mappings.SimplePropertyMapping;
import com.solterio.dbconnect.mappings.UpdateMapping;
import com.solterio.util.PropertyKey;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared set-up of the database tests: the test database named by SOLTERIO_DB_URL, SOLTERIO_DB_USER
 * and SOLTERIO_DB_PASSWORD, tables with unique names, and the mapping list for them.
 */
final class DBTestSupport
{
	static final String URL = System.getenv("SOLTERIO_DB_URL");

	private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis() * 1000);

	private DBTestSupport()
	{
	}

	/** Skips the test when no database is named. */
	static void assumeDatabase()
	{
		assumeTrue(URL != null, "SOLTERIO_DB_URL is not set");
	}

	/** A new pool on the test database. */
	static PooledConnectionProvider pool() throws SQLException
	{
		assumeDatabase();
		return new PooledConnectionProvider("org.postgresql.Driver", URL, System.getenv("SOLTERIO_DB_USER"), System.getenv("SOLTERIO_DB_PASSWORD"));
	}

	/** An id, or a name with <code>prefix</code>, that no other test uses. */
	static long uniqueID()
	{
		return ids.incrementAndGet();
	}

	static String uniqueName(String prefix)
	{
		return prefix + "_" + uniqueID();
	}

	/** Creates a table with the columns of {@link #mappings} and its update table. */
	static void createTables(String table) throws SQLException
	{
		exec("CREATE TABLE " + table + " (id_db BIGINT PRIMARY KEY, status INTEGER, last_modified BIGINT NOT NULL, version INTEGER, name TEXT)",
				"CREATE TABLE " + table + "_upd (mark BIGSERIAL PRIMARY KEY, id_db BIGINT NOT NULL)");
	}

	/** Mappings of the id, status, last-modified, version and name columns, and the update table for polling. */
	static PropertyMappingList mappings(String table, PropertyKey idKey, PropertyKey lastModifiedKey, PropertyKey nameKey)
	{
		return new PropertyMappingList(table, new PropertyMapping[] {
				PropertyMapping.getIDMapping("id_db", idKey, PropertyMapping.LONG_NOT_NULL),
				PropertyMapping.getStatusMapping("status"),
				PropertyMapping.getLastModifiedMapping("last_modified", lastModifiedKey),
				PropertyMapping.getVersionMapping("version"),
				new SimplePropertyMapping("name", nameKey, Types.VARCHAR)},
				null, new UpdateMapping(table + "_upd", "mark", "id_db"));
	}

	static void exec(String... sqls) throws SQLException
	{
		try (Connection con = DriverManager.getConnection(URL, System.getenv("SOLTERIO_DB_USER"), System.getenv("SOLTERIO_DB_PASSWORD")); Statement st = con.createStatement()) {
			for (String sql : sqls)
				st.execute(sql);
		}
	}

	/** The first column of the first row of <code>sql</code>, or <code>null</code> when there is no row. */
	static Object query(String sql) throws SQLException
	{
		try (Connection con = DriverManager.getConnection(URL, System.getenv("SOLTERIO_DB_USER"), System.getenv("SOLTERIO_DB_PASSWORD")); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getObject(1) : null;
		}
	}
}
