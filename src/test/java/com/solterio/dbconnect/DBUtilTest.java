/*
 * Exercises DBUtil over a mapping list that holds every kind of mapping. The mapping list and a
 * synchronizer's queue of data actions are each saved and loaded as XML and as Java serialization,
 * and a round trip passes when the XML encoding of the loaded object matches the original's byte
 * for byte. The DDL test generates tables from the mappings, writes two activities through one
 * synchronizer, polls them into a second depository context, and then compares property values and
 * raw columns.
 */
package com.solterio.dbconnect;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.solterio.calendar.activity.AbstractActivity;
import com.solterio.calendar.activity.Activity;
import com.solterio.calendar.activity.ActivityDepository;
import com.solterio.calendar.activity.DefaultActivity;
import com.solterio.dbconnect.actions.CreateAction;
import com.solterio.dbconnect.actions.DataAction;
import com.solterio.dbconnect.actions.DeleteAction;
import com.solterio.dbconnect.actions.SynchronizeAction;
import com.solterio.dbconnect.actions.UpdateAction;
import com.solterio.dbconnect.mappings.IDToManyPropertyMapping;
import com.solterio.dbconnect.mappings.PropertyKeyMapping;
import com.solterio.dbconnect.mappings.PropertyMapping;
import com.solterio.dbconnect.mappings.SimplePropertyMapping;
import com.solterio.dbconnect.mappings.StaticPropertyMapping;
import com.solterio.dbconnect.mappings.StringDecorateMapping;
import com.solterio.dbconnect.mappings.UpdateMapping;
import com.solterio.util.PropertyConsumerMap;
import com.solterio.util.PropertyKey;
import com.solterio.util.dates.ImmutableDateRange;
import com.solterio.util.io.IOUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class DBUtilTest
{
	private static final PropertyKey NAME = PropertyKey.getKey("name"), RANGE = AbstractActivity.BASE_DATE_RANGE,
			CATEGORIES = AbstractActivity.PROP_CATEGORY_IDS, TAGS = PropertyKey.getKey("tags"),
			NOTE = PropertyKey.getKey("note"), EXTRA = PropertyKey.getKey("extra");

	/** Every kind of mapping, with an ID-to-many table and an update table. */
	private static PropertyMappingList mappings(String table)
	{
		// Besides the main columns, the list names a one-to-many table "<table>_tags" keyed by
		// id_db for the tags and an update table "<table>_upd" for polling.
		return new PropertyMappingList(table, new PropertyMapping[] {
				PropertyMapping.getIDMapping("id_db", AbstractActivity.PROP_ID, PropertyMapping.LONG_NOT_NULL),
				PropertyMapping.getStatusMapping("status"),
				PropertyMapping.getVersionMapping("version"),
				PropertyMapping.getLastModifiedMapping("last_modified", AbstractActivity.PROP_LAST_MODIFIED),
				new SimplePropertyMapping("name", NAME, Types.VARCHAR, PropertyMapping.MTYPE_GENERIC, PropertyMapping.VARCHAR_256),
				PropertyMapping.getDateRangeMapping("date_range", RANGE),
				PropertyMapping.getStringArrayMapping("category_ids", CATEGORIES, Long.class, ' '),
				PropertyMapping.getActivityAffectedStartMapping("affected_start"),
				PropertyMapping.getActivityAffectedEndMapping("affected_end"),
				new StaticPropertyMapping("source", "test", Types.VARCHAR, PropertyMapping.MTYPE_GENERIC, PropertyMapping.VARCHAR_20),
				new StringDecorateMapping(".txt", new SimplePropertyMapping("note", NOTE, Types.VARCHAR, PropertyMapping.MTYPE_GENERIC, PropertyMapping.STRING)),
				PropertyMapping.getXMLDelegateMapping("extra", PropertyMapping.MTYPE_GENERIC, EXTRA)},
				new IDToManyPropertyMapping(table + "_tags", "id_db", new PropertyKeyMapping("tag", PropertyMapping.MTYPE_GENERIC, PropertyMapping.STRING, TAGS)),
				new UpdateMapping(table + "_upd", "mark", "id_db"));
	}

	private static byte[] xml(Object o)
	{
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		// Any encoding error fails the test, so a property the encoder cannot write cannot
		// silently drop out of the byte comparison.
		IOUtil.writeXMLObject(xml, o, e -> fail(e));
		return xml.toByteArray();
	}

	@Test
	void mappingsSavedAsXMLAndSerializedLoadBack() throws Exception
	{
		PropertyMappingList list = mappings("saved");
		ByteArrayOutputStream xml = new ByteArrayOutputStream(), ser = new ByteArrayOutputStream();
		DBUtil.saveMappingsXML(list, xml, e -> fail(e));
		DBUtil.saveMappingsSerializable(list, ser);

		// Both loaded lists must encode to exactly the bytes of the original, whichever format
		// they were saved in.
		assertArrayEquals(xml(list), xml(DBUtil.loadMappingsXML(new ByteArrayInputStream(xml.toByteArray()), e -> fail(e))));
		assertArrayEquals(xml(list), xml(DBUtil.loadMappingsSerializable(new ByteArrayInputStream(ser.toByteArray()))));
	}

	private static Map row(long id)
	{
		Map row = new HashMap();
		row.put("id_db", id);
		row.put("name", "Saved");
		// A typed SQL null for category_ids, so the queue formats also have to carry this wrapper.
		row.put("category_ids", NullSQLType.wrap(Types.VARCHAR));
		return row;
	}

	@Test
	void queueSavedAsXMLAndSerializedLoadsBack() throws Exception
	{
		// One action of each kind, with an update that nests a create; the ids and extra numbers
		// only need to come back unchanged.
		DataAction[] queued = {new CreateAction(7L, row(7)), new UpdateAction(7L, row(7), 42, new CreateAction(7L, row(7))),
				new SynchronizeAction(8L, row(8), 43), new DeleteAction(9L, 44)};
		String context = DBTestSupport.uniqueName("saved");
		DBDataProvider provider = new DBDataProvider(DBTestSupport.pool(), mappings(context));
		// Both synchronizers share one provider and context; pausing them keeps the queued actions
		// from running against tables that this test never creates.
		ActivityDataSynchronizer saving = new ActivityDataSynchronizer(provider, context), loading = new ActivityDataSynchronizer(provider, context);
		try {
			saving.setPaused(true);
			loading.setPaused(true);
			saving.addDataActions(List.of(queued));
			ByteArrayOutputStream xml = new ByteArrayOutputStream(), ser = new ByteArrayOutputStream();
			DBUtil.saveDataActionQueueXML(saving, xml, 5000, e -> fail(e));
			DBUtil.saveDataActionQueueSerializable(saving, ser, 5000);

			DBUtil.loadDataActionQueueXML(loading, new ByteArrayInputStream(xml.toByteArray()), e -> fail(e));
			assertArrayEquals(xml(queued), xml(loading.getDataActionsInQueue()));
			// The queue is emptied between loads, so the serialized load is compared on its own
			// rather than appended to the XML one.
			loading.removeAllDataActions();
			DBUtil.loadDataActionQueueSerializable(loading, new ByteArrayInputStream(ser.toByteArray()));
			assertArrayEquals(xml(queued), xml(loading.getDataActionsInQueue()));
		} finally {
			// Clearing the queues first leaves shutdown with no queued action to flush.
			saving.removeAllDataActions();
			loading.removeAllDataActions();
			saving.flushAndShutdown(5000);
			loading.flushAndShutdown(5000);
			provider.dispose();
		}
	}

	@Test
	void generatedDDLMakesWorkingTables() throws Exception
	{
		String table = DBTestSupport.uniqueName("ddl");
		PropertyMappingList list = mappings(table);
		PooledConnectionProvider pool = DBTestSupport.pool();
		Connection con = pool.borrowConnection();
		// The tables come from DBUtil's generated DDL rather than DBTestSupport.createTables,
		// which is what this test checks; the connection goes back to the pool before the
		// synchronizers use it.
		DBUtil.createTable(con, list, false, "PRIMARY KEY (id_db)");
		DBUtil.createIDToManyTables(con, list, false, null);
		DBUtil.createUpdateTable(con, list, false, null);
		pool.returnConnection(con);

		PropertyConsumerMap props = new PropertyConsumerMap(16);
		long id = DBTestSupport.uniqueID(), start = System.currentTimeMillis();
		// A non-default time zone and locale, so a range read back with default ones would fail
		// the equality check.
		ImmutableDateRange range = new ImmutableDateRange(start, start + 3600000, false, TimeZone.getTimeZone("America/Argentina/Buenos_Aires"), new Locale("sv", "SE"), true, true);
		props.put(AbstractActivity.PROP_ID, id);
		props.put(AbstractActivity.PROP_LAST_MODIFIED, start);
		props.put(NAME, "Planning");
		props.put(RANGE, range);
		props.put(CATEGORIES, new Long[] {3L, 5L});
		props.put(TAGS, new String[] {"a", "b"});
		props.put(NOTE, "minutes.txt");
		props.put(EXTRA, new java.awt.Point(1, 2));
		ActivityDataSynchronizer writer = new ActivityDataSynchronizer(new DBDataProvider(pool, list), table);
		// The reader has its own context, so its depository gets the activities only through
		// polling the table.
		ActivityDataSynchronizer reader = new ActivityDataSynchronizer(new DBDataProvider(pool, list), table + "_reader");
		writer.setAutoWrite(true);
		ActivityDepository.getInstance(table).addBrokedActivity(new DefaultActivity(props), this, 3);
		// Without a note the column stays NULL, and reads back as no note.
		long bare = DBTestSupport.uniqueID();
		PropertyConsumerMap bareProps = new PropertyConsumerMap(16);
		bareProps.putAll(props);
		bareProps.remove(NOTE);
		bareProps.put(AbstractActivity.PROP_ID, bare);
		ActivityDepository.getInstance(table).addBrokedActivity(new DefaultActivity(bareProps), this, 3);
		// The writer's shutdown flushes both inserts before the reader polls, and the reader's
		// shutdown runs that poll.
		writer.flushAndShutdown(10000);
		reader.schedulePoll();
		reader.flushAndShutdown(10000);
		pool.dispose();

		Activity read = ActivityDepository.getInstance(table + "_reader").getActivity(id);
		// Scalar properties are compared with equals, and arrays with assertArrayEquals, since
		// array equals compares identity.
		for (PropertyKey key : new PropertyKey[] {AbstractActivity.PROP_LAST_MODIFIED, NAME, RANGE, NOTE, EXTRA})
			assertEquals(props.getProperty(key), read.getProperty(key), key.getName());
		assertArrayEquals((Object[]) props.getProperty(CATEGORIES), (Object[]) read.getProperty(CATEGORIES));
		assertArrayEquals((Object[]) props.getProperty(TAGS), (Object[]) read.getProperty(TAGS));
		// affected_end must hold the range end, start + 3600000.
		assertEquals(start + 3600000, DBTestSupport.query("SELECT affected_end FROM " + table + " WHERE id_db = " + id));
		assertEquals(null, DBTestSupport.query("SELECT note FROM " + table + " WHERE id_db = " + bare));
		// The activity without a note has a NULL note column and reads back with no note at all.
		assertEquals(null, ActivityDepository.getInstance(table + "_reader").getActivity(bare).getProperty(NOTE));
		// The static mapping writes "test" whatever the activity's properties are.
		assertEquals("test", DBTestSupport.query("SELECT source FROM " + table + " WHERE id_db = " + id));
	}
}
