package com.solterio.dbconnect;

import com.solterio.calendar.activity.AbstractActivity;
import com.solterio.calendar.activity.Activity;
import com.solterio.calendar.activity.ActivityDepository;
import com.solterio.calendar.activity.DefaultActivity;
import com.solterio.dbconnect.mappings.PropertyMapping;
import com.solterio.dbconnect.mappings.SimplePropertyMapping;
import com.solterio.dbconnect.mappings.UpdateMapping;
import com.solterio.util.PropertyConsumerMap;
import com.solterio.util.PropertyKey;
import com.solterio.util.dates.ImmutableDateRange;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The README's example of a caller of dbconnect: two clients, "office" and "home", keep the
 * activities of their own depository in one table. The office adds an activity; the home client's
 * next poll brings it into its depository. The database is the one named by SOLTERIO_DB_URL,
 * SOLTERIO_DB_USER and SOLTERIO_DB_PASSWORD.
 */
public class ActivityStoreExample
{
	static final PropertyKey SUMMARY = PropertyKey.getKey("summary");

	public static void main(String[] args) throws Exception
	{
		Activity seen = run(System.getenv("SOLTERIO_DB_URL"), System.getenv("SOLTERIO_DB_USER"), System.getenv("SOLTERIO_DB_PASSWORD"));
		System.out.println(seen != null ? "Home sees: " + seen.getProperty(SUMMARY) : "Home does not see the activity.");
	}

	/** @return The activity as the home client's poll brought it in, or <code>null</code>. */
	static Activity run(String url, String user, String password) throws Exception
	{
		// The tables: the activities, and the change marks that polling reads.
		try (Connection con = DriverManager.getConnection(url, user, password); Statement st = con.createStatement()) {
			st.execute("CREATE TABLE IF NOT EXISTS example_activity (id_db BIGINT PRIMARY KEY, status INTEGER,"
					+ " last_modified BIGINT NOT NULL, version INTEGER, date_range VARCHAR(256), summary TEXT)");
			st.execute("CREATE TABLE IF NOT EXISTS example_activity_upd (mark BIGSERIAL PRIMARY KEY, id_db BIGINT NOT NULL)");
		}
		ActivityDataSynchronizer office = connect(url, user, password, "office");
		ActivityDataSynchronizer home = connect(url, user, password, "home");
		home.setPollInterval(200);

		// Adding an activity to the office's depository inserts its row.
		PropertyConsumerMap props = new PropertyConsumerMap(4);
		long id = System.currentTimeMillis(), hour = 3600000;
		props.put(AbstractActivity.PROP_ID, id);
		props.put(AbstractActivity.BASE_DATE_RANGE, new ImmutableDateRange(id + hour, id + 2 * hour, false, TimeZone.getDefault(), Locale.getDefault(), true, true));
		props.put(SUMMARY, "Dentist");
		ActivityDepository.getInstance("office").addBrokedActivity(new DefaultActivity(props), null, 3);
		office.flush();

		// The home client's next poll brings the row into its depository.
		Activity seen = null;
		for (int i = 0; i < 50 && seen == null; i++) {
			Thread.sleep(100);
			seen = ActivityDepository.getInstance("home").getActivity(id);
		}
		office.flushAndShutdown(5000);
		home.flushAndShutdown(5000);
		office.getDataProvider().dispose();
		home.getDataProvider().dispose();
		return seen;
	}

	/** A pool, the column mappings, a data provider and a synchronizer for the depository of <code>context</code>. */
	static ActivityDataSynchronizer connect(String url, String user, String password, String context) throws SQLException
	{
		PooledConnectionProvider pool = new PooledConnectionProvider("org.postgresql.Driver", url, user, password);
		PropertyMappingList mappings = new PropertyMappingList("example_activity", new PropertyMapping[] {
				PropertyMapping.getIDMapping("id_db", AbstractActivity.PROP_ID, PropertyMapping.LONG_NOT_NULL),
				PropertyMapping.getStatusMapping("status"),
				PropertyMapping.getLastModifiedMapping("last_modified", AbstractActivity.PROP_LAST_MODIFIED),
				PropertyMapping.getVersionMapping("version"),
				PropertyMapping.getDateRangeMapping("date_range", AbstractActivity.BASE_DATE_RANGE),
				new SimplePropertyMapping("summary", SUMMARY, Types.VARCHAR)},
				null, new UpdateMapping("example_activity_upd", "mark", "id_db"));
		ActivityDataSynchronizer sync = new ActivityDataSynchronizer(new DBDataProvider(pool, mappings), context);
		sync.setAutoWrite(true);
		return sync;
	}
}
