/*
 * Runs ActivityDataSynchronizer against the test database through DBDataProvider, with a fresh
 * table and depository context for each test instance. Local changes to the depository reach the
 * table when flush runs the queued writes. Rows written by a second provider on the same table,
 * acting as another client, reach the depository only after schedulePoll followed by flush. The
 * tests cover insert, update and soft delete, polled foreign edits and deletes, the
 * concurrent-update listener and the CRUD filter. The test is skipped when no database is named.
 */
package com.solterio.dbconnect;

import static com.solterio.dbconnect.DBTestSupport.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solterio.calendar.activity.AbstractActivity;
import com.solterio.calendar.activity.Activity;
import com.solterio.calendar.activity.ActivityDepository;
import com.solterio.calendar.activity.DefaultActivity;
import com.solterio.dbconnect.mappings.PropertyMapping;
import com.solterio.util.PropertyConsumerMap;
import com.solterio.util.PropertyKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ActivityDataSynchronizerTest
{
	private static final PropertyKey NAME = PropertyKey.getKey("summary");

	/**
	 * The context is the unique table name, so each test instance gets its own depository and its
	 * activities do not mix with other tests.
	 */
	private final String table = DBTestSupport.uniqueName("act");
	private final String context = table;
	private final ActivityDepository dep = ActivityDepository.getInstance(context);
	private DBDataProvider provider;
	private ActivityDataSynchronizer sync;

	@BeforeEach
	void setUp() throws Exception
	{
		// With autoWrite set, the depository changes in the tests are queued as writes that each
		// flush carries out.
		provider = new DBDataProvider(DBTestSupport.pool(), DBTestSupport.mappings(table, AbstractActivity.PROP_ID, AbstractActivity.PROP_LAST_MODIFIED, NAME));
		DBTestSupport.createTables(table);
		sync = new ActivityDataSynchronizer(provider, context);
		sync.setAutoWrite(true);
	}

	@AfterEach
	void tearDown()
	{
		// sync stays null when setUp stops early, for example when the database assumption skips
		// the test, and then there is nothing to shut down.
		if (sync != null) {
			sync.flushAndShutdown(10000);
			provider.dispose();
		}
	}

	private static DefaultActivity activity(long id, String name)
	{
		PropertyConsumerMap props = new PropertyConsumerMap(4);
		props.put(AbstractActivity.PROP_ID, id);
		props.put(AbstractActivity.PROP_LAST_MODIFIED, System.currentTimeMillis());
		props.put(NAME, name);
		return new DefaultActivity(props);
	}

	/** The columns another client writes for an activity. */
	private static Map row(long id, String name)
	{
		Map row = new HashMap();
		row.put("id_db", id);
		row.put("last_modified", System.currentTimeMillis());
		row.put("name", name);
		return row;
	}

	private Object column(String column, long id) throws Exception
	{
		// Returns null when no row has this id, which the filter test relies on.
		return query("SELECT " + column + " FROM " + table + " WHERE id_db = " + id);
	}

	@Test
	void addedChangedAndRemovedActivitiesAreInsertedUpdatedAndSoftDeleted() throws Exception
	{
		long id = DBTestSupport.uniqueID();
		DefaultActivity act = activity(id, "Meeting");
		dep.addBrokedActivity(act, this, 3);
		sync.flush();
		assertEquals("Meeting", column("name", id));

		act.setProperty(NAME, "Lunch", null);
		sync.flush();
		assertEquals("Lunch", column("name", id));

		// Removal soft-deletes: status turns 1 while the row and its last name stay in the table.
		dep.removeBrokedActivity(act, 4);
		sync.flush();
		assertEquals(1, column("status", id));
		assertEquals("Lunch", column("name", id));

		// Once its deleted row is polled, the id is no longer skipped: another client brings it back.
		sync.schedulePoll();
		sync.flush();
		// The second provider reuses this provider's mappings, so its writes go to the same table
		// and update table.
		DBDataProvider other = new DBDataProvider(DBTestSupport.pool(), provider.getPropertyMappings());
		Map back = row(id, "Back");
		// Setting the status to normal is what turns the soft-deleted row back into a live
		// activity.
		back.put("status", PropertyMapping.STATUS_NORMAL);
		other.update(back, null);
		other.dispose();
		sync.schedulePoll();
		sync.flush();
		assertEquals("Back", dep.getActivity(id).getProperty(NAME));
	}

	@Test
	void pollBringsRowsChangedAndDeletedByAnotherClient() throws Exception
	{
		long id = DBTestSupport.uniqueID();
		DBDataProvider other = new DBDataProvider(DBTestSupport.pool(), DBTestSupport.mappings(table, AbstractActivity.PROP_ID, AbstractActivity.PROP_LAST_MODIFIED, NAME));
		try {
			other.create(row(id, "Call"));
			sync.schedulePoll();
			sync.flush();
			assertEquals("Call", dep.getActivity(id).getProperty(NAME));

			// Without an update table a read from a change mark reads every row.
			DBDataProvider noMarks = new DBDataProvider(DBTestSupport.pool(), new PropertyMappingList(table, provider.getPropertyMappings().getPropertyMappings()));
			// The table holds only the one row created above, so reading every row gives a length
			// of 1 even from mark 1.
			assertEquals(1, noMarks.read(1L, null).getData().length);
			noMarks.dispose();

			other.update(row(id, "Call back"), null);
			sync.schedulePoll();
			sync.flush();
			assertEquals("Call back", dep.getActivity(id).getProperty(NAME));

			// A delete by the other client has to remove the activity from the depository at the
			// next poll.
			other.delete(id, null);
			sync.schedulePoll();
			sync.flush();
			assertNull(dep.getActivity(id));
		} finally {
			other.dispose();
		}
	}

	@Test
	void concurrentUpdateReachesTheListenerAndAbortKeepsTheDatabaseRow() throws Exception
	{
		List<ConcurrentUpdateEvent> events = new ArrayList<>();
		// The listener records every event and aborts the update, so the local edit must not
		// overwrite the other client's row.
		provider.addConcurrentUpdateListener(e -> {
			events.add(e);
			e.setActionToTake(ConcurrentUpdateEvent.ABORT_UPDATE);
		});
		long id = DBTestSupport.uniqueID();
		DefaultActivity act = activity(id, "Mine");
		dep.addBrokedActivity(act, this, 3);
		sync.flush();

		DBDataProvider other = new DBDataProvider(DBTestSupport.pool(), provider.getPropertyMappings());
		other.update(row(id, "Theirs"), null);
		other.dispose();

		// This edit follows the other client's update, so flushing it must raise exactly one event
		// for this id while "Theirs" stays in the column.
		act.setProperty(NAME, "Mine again", null);
		sync.flush();
		assertEquals(1, events.size());
		assertEquals(id, events.get(0).getUpdatingObjectID());
		assertEquals("Theirs", column("name", id));
	}

	@Test
	void crudsFilterVetoStopsTheOperation() throws Exception
	{
		// The filter vetoes only a create of an activity named "Private"; that insert never
		// happens, so its column query returns null while "Public" is written.
		sync.setFilter((obj, operation) -> operation != DataProvider.OPER_CREATE || !"Private".equals(((Activity) obj).getProperty(NAME)));
		long privateID = DBTestSupport.uniqueID(), publicID = DBTestSupport.uniqueID();
		dep.addBrokedActivity(activity(privateID, "Private"), this, 3);
		dep.addBrokedActivity(activity(publicID, "Public"), this, 3);
		sync.flush();
		assertNull(column("name", privateID));
		assertEquals("Public", column("name", publicID));
	}

	@Test
	void readmeExampleAddsAnActivityThatAnotherClientPolls() throws Exception
	{
		// Skips unless SOLTERIO_DB_URL is set; the credentials come from the same environment
		// variables the example reads.
		DBTestSupport.assumeDatabase();
		Activity seen = ActivityStoreExample.run(DBTestSupport.URL, System.getenv("SOLTERIO_DB_USER"), System.getenv("SOLTERIO_DB_PASSWORD"));
		assertEquals("Dentist", seen.getProperty(ActivityStoreExample.SUMMARY));
	}
}
