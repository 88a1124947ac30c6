/*
 * Tests the DAO for recent match summaries. Each row holds uid, open id, area, partition, desk id,
 * desk req 1 and start time. queryNearest takes uid, open id, area, partition and a limit and
 * returns that role's matches newest first. query finds one match by the role fields plus desk id
 * and req. deleteByRole removes one role's matches. When uid is 0, the open id tells the roles
 * apart.
 */
package com.tencent.solromex.social.core.database.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.tencent.solromex.social.core.database.handler.table.GameMatchSummaryModelTableHandler;
import com.tencent.solromex.social.core.database.helper.BaseDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The cached list of recent matches of a game role (by uid, or by open id when the uid is unknown). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameMatchSummaryModelTest {

    private BaseDatabaseHelper helper;
    private GameMatchSummaryModel.GameMatchSummaryDao dao;

    @Before
    public void setUp() {
        BaseDatabaseHelper.registerDatabaseModelClass(GameMatchSummaryModel.class, new GameMatchSummaryModelTableHandler());
        helper = new BaseDatabaseHelper(RuntimeEnvironment.getApplication(), "match_summary_test.db", null, 193);
        dao = (GameMatchSummaryModel.GameMatchSummaryDao) helper.getDao(GameMatchSummaryModel.class);
    }

    @After
    public void tearDown() {
        helper.close();
    }

    private void save(long uid, String openId, int area, int partition, int desk, int start) {
        GameMatchSummaryModel m = new GameMatchSummaryModel();
        m.uid = uid;
        m.open_id = openId;
        m.area = area;
        m.partition = partition;
        m.descId = desk;
        m.descReq = 1;
        m.gameStartTime = start;
        dao.insertOrUpdate(m);
    }

    private static List<Integer> desks(List<GameMatchSummaryModel> list) {
        List<Integer> ids = new ArrayList<>();
        for (GameMatchSummaryModel m : list) {
            ids.add(m.descId);
        }
        return ids;
    }

    @Test
    public void recentMatchesAreThoseOfTheRoleNewestFirstUpToTheLimit() {
        // Role uid 10 with area 1 and partition 2 owns desks 101, 102 and 103. Desk 104 is in
        // partition 3 and desk 105 belongs to uid 11, so both must be left out.
        save(10, "o10", 1, 2, 101, 1000);
        save(10, "o10", 1, 2, 102, 3000);
        save(10, "o10", 1, 2, 103, 2000);
        save(10, "o10", 1, 3, 104, 4000);
        save(11, "o11", 1, 2, 105, 5000);

        // Starts 3000 and 2000 come before 1000, and the limit of 2 drops desk 101.
        assertEquals("[102, 103]", desks(dao.queryNearest(10, "o10", 1, 2, 2)).toString());
        // With a nonzero uid the open id may be null and the match is still found.
        assertEquals(102, dao.query(10, null, 1, 2, 102, 1).descId);
        // Desk 102 is in partition 2, so a lookup under partition 3 gives null.
        assertNull(dao.query(10, null, 1, 3, 102, 1));
    }

    @Test
    public void withoutUidTheOpenIdFindsAndDeletesTheRolesMatches() {
        // All three rows have uid 0, so only the open id separates openA from openB.
        save(0, "openA", 1, 2, 201, 1000);
        save(0, "openA", 1, 2, 202, 2000);
        save(0, "openB", 1, 2, 203, 3000);

        // A limit of 10 exceeds the two openA matches; 202, started at 2000, comes before 201,
        // started at 1000.
        assertEquals("[202, 201]", desks(dao.queryNearest(0, "openA", 1, 2, 10)).toString());
        assertEquals(201, dao.query(0, "openA", 1, 2, 201, 1).descId);

        // Deleting by uid 0 and openA must leave the openB match in place.
        dao.deleteByRole(0, "openA", 1, 2);
        assertEquals(0, dao.queryNearest(0, "openA", 1, 2, 10).size());
        assertEquals("[203]", desks(dao.queryNearest(0, "openB", 1, 2, 10)).toString());
    }
}
