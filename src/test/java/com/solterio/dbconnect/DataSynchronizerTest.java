/*
 * Tests the queue of database actions that an ActivityDataSynchronizer runs against one table
 * through a DBDataProvider. Each test calls start to pair a provider with a new synchronizer on a
 * table name unique to that test instance. Tests that need the table call createTables first, so
 * until then every action fails. tearDown flushes and shuts the queue down, then disposes the
 * provider, so a test must empty the queue of actions that can never succeed. The cases cover
 * retries and pausing after a failure, error reporting, flushing on shutdown, refusing to save a
 * busy queue, and coalescing adjacent updates.
 */
package com.solterio.dbconnect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solterio.calendar.activity.AbstractActivity;
import com.solterio.dbconnect.actions.CreateAction;
import com.solterio.dbconnect.actions.DeleteAction;
import com.solterio.dbconnect.actions.SynchronizeAction;
import com.solterio.dbconnect.actions.UpdateAction;
import com.solterio.util.ExceptionEvent;
import com.solterio.util.PropertyKey;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DataSynchronizerTest
{
	/**
	 * A fresh name per test instance keeps the tests from seeing each other's rows, and the table
	 * does not exist until createTables is called.
	 */
	private final String table = DBTestSupport.uniqueName("queue");
	private DBDataProvider provider;
	private ActivityDataSynchronizer sync;

	/**
	 * Must run before sync is used; the provider is kept so tearDown can dispose it.
	 */
	private void start(DBDataProvider provider)
	{
		this.provider = provider;
		sync = new ActivityDataSynchronizer(provider, table);
	}

	private PropertyMappingList mappings()
	{
		return DBTestSupport.mappings(table, AbstractActivity.PROP_ID, AbstractActivity.PROP_LAST_MODIFIED, PropertyKey.getKey("name"));
	}

	@AfterEach
	void tearDown()
	{
		// A null sync means start never ran, so there is no queue to shut down and no provider to
		// dispose.
		if (sync != null) {
			sync.flushAndShutdown(10000);
			provider.dispose();
		}
	}

	/**
	 * The row uses the column names id_db, last_modified and name, and the same id is also given
	 * to the action.
	 */
	private static CreateAction create(long id)
	{
		Map row = new HashMap();
		row.put("id_db", id);
		row.put("last_modified", System.currentTimeMillis());
		row.put("name", "Queued");
		return new CreateAction(id, row);
	}

	/**
	 * COUNT(*) comes back as a Long, which is why the tests compare it with 1L and Long.valueOf
	 * values.
	 */
	private Object count() throws Exception
	{
		return DBTestSupport.query("SELECT COUNT(*) FROM " + table);
	}

	@Test
	void failingActionIsRetriedThenPausesTheQueueAndIsReported() throws Exception
	{
		AtomicInteger attempts = new AtomicInteger();
		start(new DBDataProvider(DBTestSupport.pool(), mappings())
		{
			public synchronized void create(Map data) throws Exception
			{
				// Each call to create counts as one attempt, whether or not super.create then
				// throws.
				attempts.incrementAndGet();
				super.create(data);
			}
		});
		// Two retries with no delay give 3 attempts in all: the first try plus 2 retries, with no
		// wait between them.
		sync.setRetryCount(2);
		sync.setRetryDelay(0);
		List<ExceptionEvent> exceptions = Collections.synchronizedList(new ArrayList<>());
		CountDownLatch queueError = new CountDownLatch(1);
		sync.addExceptionListener(exceptions::add);
		sync.addQueueErrorListener(e -> queueError.countDown());

		CreateAction action = create(DBTestSupport.uniqueID());
		// Pausing before adding keeps the queue from running the action on its own, so the flush
		// below is what runs it.
		sync.setPaused(true);
		sync.addDataAction(action); // the table does not exist yet
		// A flush runs the action and ends when its failure pauses the queue.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> sync.flush());
		assertTrue(queueError.await(10, TimeUnit.SECONDS));
		assertEquals(3, attempts.get());
		assertTrue(sync.getPaused());
		// The failed action is not dropped; it stays at the head of the queue for a later run.
		assertSame(action, sync.getFirstDataAction());
		// Three failed attempts yield one exception event, and its source is the synchronizer.
		assertEquals(1, exceptions.size());
		assertSame(sync, exceptions.get(0).getSource());

		// Once the table exists, unpausing and flushing runs the same kept action, and one row is
		// written.
		DBTestSupport.createTables(table);
		sync.setPaused(false);
		sync.flush();
		assertEquals(1L, count());
	}

	@Test
	void failedSynchronizeIsReported() throws Exception
	{
		start(new DBDataProvider(DBTestSupport.pool(), mappings()));
		// With no retries and no pause, the action runs and fails on its own, and no flush is
		// needed.
		sync.setRetryCount(0);
		CountDownLatch queueError = new CountDownLatch(1);
		sync.addQueueErrorListener(e -> queueError.countDown());
		long id = DBTestSupport.uniqueID();
		sync.addDataAction(new SynchronizeAction(id, create(id).getPropertyMap(), null)); // the table does not exist yet
		assertTrue(queueError.await(10, TimeUnit.SECONDS));
		// The action can never succeed without the table, so it is cleared before tearDown
		// flushes.
		sync.removeAllDataActions();
	}

	@Test
	void flushAndShutdownDoesTheQueuedActions() throws Exception
	{
		start(new DBDataProvider(DBTestSupport.pool(), mappings()));
		DBTestSupport.createTables(table);
		// Even with a 60000 ms coalesce delay, flushAndShutdown must write the row within its
		// 10000 ms wait.
		sync.setCoalesceDelay(60000);
		sync.addDataAction(create(DBTestSupport.uniqueID()));
		sync.flushAndShutdown(10000);
		assertEquals(1L, count());

		// What is still queued when the wait ends is done all the same.
		provider.dispose();
		// The new synchronizer uses the same table, which already holds one row, so the expected
		// total is 1 + 3 = 4.
		start(new DBDataProvider(DBTestSupport.pool(), mappings()));
		// Three actions at 300 ms each take about 900 ms, far past the 100 ms wait, so actions are
		// still queued when the wait ends.
		sync.setActionDelay(300);
		sync.addDataActions(Arrays.asList(create(DBTestSupport.uniqueID()), create(DBTestSupport.uniqueID()), create(DBTestSupport.uniqueID())));
		sync.flushAndShutdown(100);
		// The remaining actions finish after flushAndShutdown returns, so the count is polled for
		// up to 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!Long.valueOf(4).equals(count()) && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals(4L, count());
	}

	@Test
	void queueThatIsNotIdleInTimeIsNotSavedAndRunsOn() throws Exception
	{
		start(new DBDataProvider(DBTestSupport.pool(), mappings()));
		DBTestSupport.createTables(table);
		// With a 2000 ms delay after each action, the queue is still busy once the first of the
		// two rows appears.
		sync.setActionDelay(2000);
		sync.addDataActions(Arrays.asList(create(DBTestSupport.uniqueID()), create(DBTestSupport.uniqueID())));
		long end = System.currentTimeMillis() + 10000;
		while (!Long.valueOf(1).equals(count()) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		// The first action is done and its delay runs: the queue is busy.
		assertFalse(DBUtil.saveDataActionQueueXML(sync, new ByteArrayOutputStream(), 100, null));
		assertFalse(DBUtil.saveDataActionQueueSerializable(sync, new ByteArrayOutputStream(), 100));
		// A save that times out leaves the queue running, not paused.
		assertFalse(sync.getPaused());
	}

	@Test
	void adjacentCoalescingKeepsTheNewerAction() throws Exception
	{
		start(new DBDataProvider(DBTestSupport.pool(), mappings()));
		// While the queue is paused nothing runs, so its contents can be compared.
		sync.setPaused(true);
		long id = DBTestSupport.uniqueID();
		DeleteAction other = new DeleteAction(DBTestSupport.uniqueID());
		UpdateAction older = new UpdateAction(id, Collections.singletonMap("name", "old"));
		UpdateAction newer = new UpdateAction(id, Collections.singletonMap("name", "new"));
		UpdateAction newest = new UpdateAction(id, Collections.singletonMap("name", "newest"));
		sync.addDataAction(other);
		sync.addDataAction(older);
		sync.addDataActions(Arrays.asList(newer, newest));
		// Trace: [other, older], then adding newer gives [other, newer], then newest gives [other,
		// newest]. other has another id, so it stays.
		assertEquals(Arrays.asList(other, newest), Arrays.asList(sync.getDataActionsInQueue()));

		// A property map may be null: only another null map coalesces with it.
		UpdateAction bare = new UpdateAction(id, null), bareAgain = new UpdateAction(id, null);
		sync.addDataAction(bare);
		sync.addDataAction(bareAgain);
		// bare does not merge with newest, whose map is not null, but bareAgain replaces bare.
		assertEquals(Arrays.asList(other, newest, bareAgain), Arrays.asList(sync.getDataActionsInQueue()));
		// The table was never created, so the queue is emptied before tearDown flushes it.
		sync.removeAllDataActions();
	}
}
