/*
 * Runs CategoryDataSynchronizer against the test database. A local add, rename and removal in the
 * global CategoryDepository are flushed to a fresh table, and rows written by other clients reach
 * the depository after schedulePoll followed by flush. Categories live under one shared root
 * rather than a per-context depository, so lookups scan the root's children by id.
 */
package com.solterio.dbconnect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solterio.calendar.category.Category;
import com.solterio.calendar.category.CategoryDepository;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CategoryDataSynchronizerTest
{
	private final String table = DBTestSupport.uniqueName("cat");
	private DBDataProvider provider;
	private CategoryDataSynchronizer sync;

	@BeforeEach
	void setUp() throws Exception
	{
		// The same generic column layout as the activity tests, with category keys for id,
		// last-modified and name.
		provider = new DBDataProvider(DBTestSupport.pool(), DBTestSupport.mappings(table, Category.PROP_ID, Category.PROP_LAST_MODIFIED, Category.PROP_NAME));
		DBTestSupport.createTables(table);
		sync = new CategoryDataSynchronizer(provider);
		sync.setAutoWrite(true);
	}

	@AfterEach
	void tearDown()
	{
		if (sync != null) {
			sync.flushAndShutdown(10000);
			provider.dispose();
		}
	}

	/** The name of the category with <code>id</code> in the depository, or <code>null</code>. */
	private static Object name(long id)
	{
		// A linear scan of the root's direct children; the Long.equals check means a category
		// whose id is null or not a Long never matches.
		for (Category cat : CategoryDepository.getRoot().getChildren())
			if (Long.valueOf(id).equals(cat.getId()))
				return cat.getProperty(Category.PROP_NAME);
		return null;
	}

	private Object column(String column, long id) throws Exception
	{
		return DBTestSupport.query("SELECT " + column + " FROM " + table + " WHERE id_db = " + id);
	}

	@Test
	void addedChangedAndRemovedCategoriesAreInsertedUpdatedAndSoftDeleted() throws Exception
	{
		long id = DBTestSupport.uniqueID();
		Category cat = new Category(id, "Work", null);
		CategoryDepository.addBrokedCategory(cat, this, 3);
		sync.flush();
		assertEquals("Work", column("name", id));

		cat.setProperty(Category.PROP_NAME, "Office", null);
		sync.flush();
		assertEquals("Office", column("name", id));

		// As with activities, removal keeps the row and sets status to 1.
		CategoryDepository.removeBrokedCategoryById(id, this, 4);
		sync.flush();
		assertEquals(1, column("status", id));

		// Once its deleted row is polled, the id is no longer skipped: another client brings it back.
		sync.schedulePoll();
		sync.flush();
		// Polling reads change marks from the _upd table, so the direct SQL edit is paired with a
		// mark row for this id.
		DBTestSupport.exec("UPDATE " + table + " SET status = 0, name = 'Back' WHERE id_db = " + id,
				"INSERT INTO " + table + "_upd (id_db) VALUES (" + id + ")");
		sync.schedulePoll();
		sync.flush();
		assertEquals("Back", name(id));
	}

	@Test
	void pollBringsRowsChangedAndDeletedByAnotherClient() throws Exception
	{
		long id = DBTestSupport.uniqueID();
		// The same map is reused for the create and the later update, with only the name changed
		// in between.
		Map row = new HashMap();
		row.put("id_db", id);
		row.put("last_modified", System.currentTimeMillis());
		row.put("name", "Home");
		DBDataProvider other = new DBDataProvider(DBTestSupport.pool(), provider.getPropertyMappings());
		try {
			other.create(row);
			sync.schedulePoll();
			sync.flush();
			assertEquals("Home", name(id));

			row.put("name", "House");
			other.update(row, null);
			sync.schedulePoll();
			sync.flush();
			assertEquals("House", name(id));

			other.delete(id, null);
			sync.schedulePoll();
			sync.flush();
			assertNull(name(id));
		} finally {
			other.dispose();
		}
	}
}
