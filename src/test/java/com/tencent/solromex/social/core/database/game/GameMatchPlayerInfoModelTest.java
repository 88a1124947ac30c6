/*
 * Tests the DAO for the players of one match, whose rows carry uid, area, partition, desk id, desk
 * req, player uid and camp ranking. save fixes uid 10, area 1, partition 2 and desk req 1 and
 * varies desk, player and ranking. players reads through the four-argument query with 10, 2, the
 * desk and 1, which match the values save writes.
 */
package com.tencent.solromex.social.core.database.game;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.solromex.social.core.database.handler.table.GameMatchPlayerInfoModelTableHandler;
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

/** The players of one cached match, as the match detail screen lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameMatchPlayerInfoModelTest {

    private BaseDatabaseHelper helper;
    private GameMatchPlayerInfoModel.GameMatchPlayerInfoDao dao;

    @Before
    public void setUp() {
        BaseDatabaseHelper.registerDatabaseModelClass(GameMatchPlayerInfoModel.class, new GameMatchPlayerInfoModelTableHandler());
        helper = new BaseDatabaseHelper(RuntimeEnvironment.getApplication(), "match_players_test.db", null, 193);
        dao = (GameMatchPlayerInfoModel.GameMatchPlayerInfoDao) helper.getDao(GameMatchPlayerInfoModel.class);
    }

    @After
    public void tearDown() {
        helper.close();
    }

    private void save(int desk, long playerUid, int ranking) {
        GameMatchPlayerInfoModel m = new GameMatchPlayerInfoModel();
        m.uid = 10;
        m.area = 1;
        m.partition = 2;
        m.desk_id = desk;
        m.desk_req = 1;
        m.player_uid = playerUid;
        m.camp_ranking = ranking;
        dao.insertOrUpdate(m);
    }

    private List<Long> players(int desk) {
        List<Long> uids = new ArrayList<>();
        for (GameMatchPlayerInfoModel m : dao.query(10, 2, desk, 1)) {
            uids.add(m.player_uid);
        }
        return uids;
    }

    @Test
    public void aMatchListsItsPlayersByRankingAndIsDeletedAsAWhole() {
        save(7, 500, 3);
        save(7, 501, 1);
        save(7, 502, 2);
        save(8, 600, 1);

        // Rankings 3, 1 and 2 for players 500, 501 and 502 give 501, 502, 500, so the list follows
        // ascending camp ranking and not insertion order.
        assertEquals("[501, 502, 500]", players(7).toString());

        // Deleting desk 7 removes all three of its players, while the desk 8 player stays.
        dao.deleteByRole(10, 1, 2, 7, 1);
        assertEquals(0, players(7).size());
        assertEquals("[600]", players(8).toString());
    }
}
