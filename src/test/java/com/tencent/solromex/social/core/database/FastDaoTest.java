/*
 * Tests a cached DAO for circle rows. Writes through insertOrUpdate and delete are answered by
 * query at once, while the table catches up on background tasks posted to ThreadPool. countOf
 * reads the table itself, so awaitRowCount polls it to see those background writes land.
 * superCreateOrUpdate stores a row that the cache does not learn of, which lets a test set up
 * stored rows apart from pending ones. Each test registers the table handler, opens a helper on
 * its own file and closes it afterwards.
 */
package com.tencent.solromex.social.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.tencent.solromex.social.core.database.circle.CircleInfoModel;
import com.tencent.solromex.social.core.database.handler.table.CircleInfoModelTableHandler;
import com.tencent.solromex.social.core.database.helper.BaseDatabaseHelper;
import com.zennoren.lib.thread.ThreadPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The cached DAO (circles and others): reads see writes at once, the database follows in the background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FastDaoTest {

    private BaseDatabaseHelper helper;
    private CircleInfoModel.CircleInfoDao dao;

    @Before
    public void setUp() {
        // The model class is registered before the helper is built, because the helper creates the
        // tables of the registered models.
        BaseDatabaseHelper.registerDatabaseModelClass(CircleInfoModel.class, new CircleInfoModelTableHandler());
        helper = new BaseDatabaseHelper(RuntimeEnvironment.getApplication(), "fast_dao_test.db", null, 193);
        dao = (CircleInfoModel.CircleInfoDao) helper.getDao(CircleInfoModel.class);
    }

    @After
    public void tearDown() {
        helper.close();
    }

    private static CircleInfoModel circle(int id, int members) {
        CircleInfoModel c = new CircleInfoModel(id);
        c.memberNum = members;
        return c;
    }

    /** Waits until the table (read past the cache) holds this many rows. */
    private void awaitRowCount(long expected) throws Exception {
        // At most 500 tries of 10 ms, about 5 seconds. The loop stops as soon as the count
        // matches, and the assertion after it reports the last count if it never does.
        for (int i = 0; i < 500 && dao.countOf() != expected; i++) {
            Thread.sleep(10);
        }
        assertEquals(expected, dao.countOf());
    }

    @Test
    public void writesAreReadAtOnceAndReachTheTable() throws Exception {
        dao.insertOrUpdate(circle(1, 10));
        // This read is served before the background write has reached the table; awaitRowCount
        // then waits for the table to hold the row.
        assertEquals(10, dao.query(1).memberNum);
        awaitRowCount(1);

        // The model passed here has memberNum 0 while the stored one has 10, so the delete goes by
        // circle id alone.
        dao.delete(circle(1, 0));
        assertNull(dao.query(1));
        awaitRowCount(0);
    }

    @Test
    public void deleteAllAlsoRemovesAWriteStillQueued() throws Exception {
        // the pool's five workers are busy, so the write waits in the queue
        CountDownLatch busy = new CountDownLatch(5), free = new CountDownLatch(1);
        // Each task counts down busy and then blocks on free for up to 5 seconds, so busy reaching
        // zero proves that all five workers are held before the write is posted.
        for (int i = 0; i < 5; i++) {
            ThreadPool.post(() -> {
                busy.countDown();
                awaitQuietly(free);
            });
        }
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        // The insert is queued behind the blocked workers, and deleteAll runs while it still
        // waits. If the queued insert ran after deleteAll unchecked, it would bring row 1 back.
        dao.insertOrUpdate(circle(1, 10));
        dao.deleteAll();
        // Releasing the workers lets the queued write run.
        free.countDown();

        // lower-priority tasks holding all five workers at once start only after the write is done
        CountDownLatch drained = new CountDownLatch(5);
        for (int i = 0; i < 5; i++) {
            // Each task counts down and then waits on the same latch, so drained reaches zero only
            // when all five run at once. That needs the queue ahead of them to be empty.
            ThreadPool.post(-1, () -> {
                drained.countDown();
                awaitQuietly(drained);
            });
        }
        assertTrue(drained.await(5, TimeUnit.SECONDS));
        // Zero rows in the table and a null cache read show that the queued insert left nothing
        // behind after deleteAll.
        assertEquals(0, dao.countOf());
        assertNull(dao.query(1));
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that the pool thread can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void aMissIsRememberedUntilTheIdIsWritten() throws Exception {
        // This first miss for id 7 is remembered. The row stored directly on the next line stays
        // invisible until insertOrUpdate replaces the remembered miss.
        assertNull(dao.query(7));
        dao.superCreateOrUpdate(circle(7, 3));
        assertNull(dao.query(7));

        dao.insertOrUpdate(circle(7, 4));
        assertEquals(4, dao.query(7).memberNum);
    }

    @Test
    public void queryAllMergesPendingWritesWithStoredRowsOncePerId() throws Exception {
        // Ids 1 and 2 are stored directly. Id 2 then gets a pending value of 20, and id 3 exists
        // only as a pending write, so the result must hold 2 just once and with 20.
        dao.superCreateOrUpdate(circle(1, 1));
        dao.superCreateOrUpdate(circle(2, 2));
        dao.insertOrUpdate(circle(2, 20));
        dao.insertOrUpdate(circle(3, 30));

        List<String> all = new ArrayList<>();
        for (CircleInfoModel c : dao.queryAll()) {
            all.add(c.circleId + ":" + c.memberNum);
        }
        // The list is sorted because this test does not fix the order of queryAll.
        Collections.sort(all);
        assertEquals("[1:1, 2:20, 3:30]", all.toString());
    }

    @Test
    public void manyIdsAreReadInBatchesAndUpdateBuilderIsRefused() throws Exception {
        List<Integer> ids = new ArrayList<>();
        // Ids 1 to 65 are stored and asked for together with the absent id 1000. The list result
        // holds only the 65 rows that exist, and the single query for 1000 gives null.
        for (int i = 1; i <= 65; i++) {
            dao.superCreateOrUpdate(circle(i, i));
            ids.add(i);
        }
        ids.add(1000);
        assertEquals(65, dao.query(ids).size());
        assertNull(dao.query(1000));

        try {
            // updateBuilder has to throw a RuntimeException whose message mentions the cache.
            dao.updateBuilder();
            fail("updateBuilder would bypass the cache");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("cache"));
        }
    }
}
