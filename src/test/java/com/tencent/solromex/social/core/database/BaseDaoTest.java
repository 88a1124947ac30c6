/*
 * Tests the DAO base on a ChatListModel table in a database file of its own, opened before each
 * test and closed after it. Writes notify registered observers on the main looper, and awaitUi
 * drives that looper until a check passes. Create and update notices reach an observer only for
 * rows its constraint matches. Delete notices reach an observer even when no deleted row matches
 * its constraint. Batch writes are refused on the main thread and report success or failure
 * through a callback when run from a worker. A second DAO instance and the DAO wrapper are checked
 * against the same table.
 */
package com.tencent.solromex.social.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.handler.table.ChatListModelTableHandler;
import com.tencent.solromex.social.core.database.helper.BaseDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Writes through the DAO base: observers told on the UI thread (filtered by their constraint), deletes, batch rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDaoTest {

    /**
     * Opened anew in setUp and closed in tearDown, so no connection outlives a test.
     */
    private BaseDatabaseHelper helper;
    private ChatListModel.ChatListDao dao;

    /**
     * Keeps the groupId of each created or updated row in the order it was told, plus a count of
     * delete notices.
     */
    static class Recorder implements IDBObserver<ChatListModel> {
        final List<Long> updated = new ArrayList<>();
        int deletes;

        @Override
        public void onCreateOrUpdate(ArrayList<ChatListModel> datas) {
            for (ChatListModel m : datas) {
                updated.add(m.groupId);
            }
        }

        @Override
        public void onDelete() {
            deletes++;
        }
    }

    @Before
    public void setUp() {
        // The model class and its table handler are registered before the helper is built, so the
        // helper can create the table and return this model's DAO.
        BaseDatabaseHelper.registerDatabaseModelClass(ChatListModel.class, new ChatListModelTableHandler());
        helper = new BaseDatabaseHelper(RuntimeEnvironment.getApplication(), "base_dao_test.db", null, 193);
        // The cast relies on getDao returning the model's own ChatListDao subclass, whose observer
        // and batch methods the tests call.
        dao = (ChatListModel.ChatListDao) helper.getDao(ChatListModel.class);
    }

    @After
    public void tearDown() {
        helper.close();
    }

    /**
     * Only type and groupId are set. The id is filled in when the row is written, as the last
     * test's use of row.id after insertOrUpdate relies on.
     */
    private static ChatListModel model(int type, long groupId) {
        ChatListModel m = new ChatListModel();
        m.type = type;
        m.groupId = groupId;
        return m;
    }

    /** Notifications go through a pool thread and then the main looper. */
    private static void awaitUi(Runnable check) throws InterruptedException {
        // The check is retried up to 300 times, 10 ms apart (about 3 s). Each failure is kept so
        // the last one is rethrown if the check never passes.
        AssertionError last = null;
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                last = e;
            }
            Thread.sleep(10);
        }
        throw last;
    }

    @Test
    public void observersGetTheRowsTheirConstraintMatches() throws Exception {
        Recorder all = new Recorder();
        Recorder groupsOnly = new Recorder();
        Recorder none = new Recorder();
        dao.registerObserver(all);
        dao.registerObserver(groupsOnly, ObserverConstraint.create().addEqual("type", 1));
        dao.registerObserver(none, ObserverConstraint.create().addEqual("type", 9));

        // Rows of type 0, 1 and 1 with groupIds 1, 2 and 3. The unfiltered observer should get all
        // three in insert order, the type-1 observer only 2 and 3, and the type-9 observer none.
        dao.insertOrUpdateAll(Arrays.asList(model(0, 1), model(1, 2), model(1, 3)));

        awaitUi(() -> {
            assertEquals(Arrays.asList(1L, 2L, 3L), all.updated);
            assertEquals(Arrays.asList(2L, 3L), groupsOnly.updated);
        });
        assertEquals(0, none.updated.size());
        assertEquals(3, dao.queryAll().size());

        dao.unregisterObserver(all);
        dao.insertOrUpdate(model(1, 4));
        awaitUi(() -> assertEquals(Arrays.asList(2L, 3L, 4L), groupsOnly.updated));
        // The unregistered observer keeps its three earlier ids and gets nothing for groupId 4.
        assertEquals(3, all.updated.size());
    }

    @Test
    public void deletesTellEveryObserverAndDeleteAllCountsTheRows() throws Exception {
        Recorder recorder = new Recorder();
        // The type-5 constraint matches neither row written below (both are type 0), yet delete
        // notices are still expected to reach this observer.
        dao.registerObserver(recorder, ObserverConstraint.create().addEqual("type", 5));
        ChatListModel first = model(0, 1);
        dao.insertOrUpdate(first);
        dao.insertOrUpdate(model(0, 2));

        assertEquals(1, dao.delete(first));
        awaitUi(() -> assertEquals(1, recorder.deletes));

        // One row is left after the single delete, so the first deleteAll returns 1 and the
        // second, on an empty table, returns 0.
        assertEquals(1, dao.deleteAll());
        assertEquals(0, dao.deleteAll());
        assertEquals(0, dao.queryAll().size());
        awaitUi(() -> assertEquals(2, recorder.deletes));
        dao.unregisterObserver(recorder);
    }

    @Test
    public void batchWritesRefuseTheMainThreadAndReportSuccessFromAWorker() throws Exception {
        try {
            // The callback can be null here because the call throws before anything is reported.
            dao.batchInsertOrUpdate(Arrays.asList(model(0, 1)), null);
            fail("batch write ran on the main thread");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("mainThread"));
        }

        AtomicReference<Boolean> result = new AtomicReference<>();
        Thread worker = new Thread(() -> dao.batchInsertOrUpdate(Arrays.asList(model(0, 1), model(0, 2)),
                (success, code, msg, obj) -> result.set(success)));
        worker.start();
        // The join waits at most 5 s. If the callback has not run by then, result is still null
        // and the assertion fails.
        worker.join(5000);
        assertEquals(Boolean.TRUE, result.get());
        assertEquals(2, dao.queryAll().size());
    }

    @Test
    public void aBatchWriteTheDatabaseRefusesReportsFailure() throws Exception {
        // With the table gone, every write below fails inside the database. Each batch method is
        // expected to report false through its callback rather than throw out of the worker.
        helper.getWritableDatabase().execSQL("DROP TABLE " + ChatListModel.TABLE_NAME);
        List<Boolean> results = new ArrayList<>();
        Thread worker = new Thread(() -> {
            dao.batchInsertOrUpdate(Arrays.asList(model(0, 1)), (success, code, msg, obj) -> results.add(success));
            dao.batchDelete(Arrays.asList(model(0, 1)), (success, code, msg, obj) -> results.add(success));
            dao.batchDeleteById(Arrays.asList(1L), (success, code, msg, obj) -> results.add(success));
        });
        worker.start();
        worker.join(5000);
        assertEquals(Arrays.asList(false, false, false), results);
    }

    @Test
    public void twoDaoInstancesDoNotChangeTheObserversUnderEachOther() throws Exception {
        // A second DAO instance over the same connection source. Its unregisterObserver runs on
        // another thread while the first instance is still delivering the delete.
        ChatListModel.ChatListDao other = new ChatListModel.ChatListDao(helper.getConnectionSource(), ChatListModel.class);
        Recorder x = new Recorder(), y = new Recorder();
        Thread[] unregister = new Thread[1];
        // while the delete is told, the other instance unregisters an observer not yet told
        Recorder z = new Recorder() {
            @Override
            public void onDelete() {
                super.onDelete();
                // The guard starts the unregistering thread only on z's first delete notice and
                // waits up to 500 ms for it.
                if (unregister[0] == null) {
                    unregister[0] = new Thread(() -> other.unregisterObserver(x));
                    unregister[0].start();
                    try {
                        unregister[0].join(500);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        };
        dao.registerObserver(x);
        dao.registerObserver(y);
        dao.registerObserver(z);
        ChatListModel row = model(0, 1);
        dao.insertOrUpdate(row);
        dao.delete(row);

        awaitUi(() -> assertEquals(1, y.deletes));
        unregister[0].join(5000);
        // z is told of the one delete exactly once, while y also gets its notice.
        assertEquals(1, z.deletes);
        dao.unregisterObserver(y);
        dao.unregisterObserver(z);
    }

    @Test
    public void wrapperUpdateByIdWritesTheValuesIntoThatRow() throws Exception {
        // The wrapper is built over the test's own DAO, so its update lands in the same table the
        // assertions read.
        BaseDaoWrapper<ChatListModel> wrapper = new BaseDaoWrapper<ChatListModel>() {
            @Override
            protected Dao initDao() {
                return BaseDaoTest.this.dao;
            }
        };
        ChatListModel row = model(0, 1);
        dao.insertOrUpdate(row);

        // update by id writes model(0, 2)'s values into the row that has row.id. groupId becomes 2
        // and no second row is added.
        wrapper.update(row.id, model(0, 2));
        assertEquals(2L, dao.query(row.id).groupId);
        assertEquals(1, dao.queryAll().size());
    }
}
