/*
 * Checks the figures a match record screen derives from a list of player rows: which row is the
 * own player, whose uid is MVP, the result text, each player's share of team totals, team maxima
 * and sums, percent text, and career games outside ranked seasons. Every row comes from one
 * builder that fixes owner_smoba_uid at 100, so a row with player_uid 100 is the own player. Each
 * test calls a helper directly, with no screen involved.
 */
package com.tencent.solromex.social.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.database.battle.RankSeanSumInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Figures of a match record screen: own player, MVP, result, team shares and non-ranked counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatchStatsHelperTest {

    private final MatchStatsHelper helper = new MatchStatsHelper();

    /**
     * All stats are set from the arguments, and the camps stay at their defaults until a test sets
     * them.
     */
    private static GameMatchPlayerInfoModel player(long uid, int kill, int assist, int hurt, int taken, int coin, int mvp) {
        GameMatchPlayerInfoModel p = new GameMatchPlayerInfoModel();
        p.player_uid = uid;
        p.owner_smoba_uid = 100;
        p.kill = kill;
        p.assist = assist;
        p.hurt_to_hero = hurt;
        p.hurt_taken_by_enemy = taken;
        p.total_coin = coin;
        p.mvp_score = mvp;
        return p;
    }

    @Test
    public void ownPlayerMvpAndResultComeFromTheRecord() {
        GameMatchPlayerInfoModel a = player(7, 0, 0, 0, 0, 0, 900);
        GameMatchPlayerInfoModel self = player(100, 0, 0, 0, 0, 0, 1200);
        GameMatchPlayerInfoModel b = player(8, 0, 0, 0, 0, 0, 1200);
        GameMatchPlayerInfoModel hidden = player(0, 0, 0, 0, 0, 0, 0);
        List<GameMatchPlayerInfoModel> players = Arrays.asList(a, hidden, self, b);

        assertSame(self, helper.findSelfPlayer(players));
        // When no uid matches 100, the row with uid 0 is still taken as the own player. When there
        // is neither, the result is null.
        assertSame(hidden, helper.findSelfPlayer(Arrays.asList(a, hidden, b)));
        assertNull(helper.findSelfPlayer(Arrays.asList(a, b)));
        // Self and b tie at 1200, both above a's 900. The expected uid 100 means the earlier row
        // in the list wins the tie.
        assertEquals(100L, helper.getMvpUid(players));
        assertEquals(0L, helper.getMvpUid(Collections.singletonList(hidden)));

        // The result text depends only on whether player_camp equals win_camp: 1 and 1 gives the
        // win text, and 1 and 2 gives the other.
        self.player_camp = 1;
        self.win_camp = 1;
        assertEquals("胜利", helper.getResultText(self));
        self.win_camp = 2;
        assertEquals("失败", helper.getResultText(self));
    }

    @Test
    public void sharesAreOfTheTeamTotalAndZeroWhenTheTeamHasNone() {
        GameMatchPlayerInfoModel self = player(100, 3, 5, 300, 100, 2000, 0);
        GameMatchPlayerInfoModel mate = player(9, 17, 0, 900, 300, 6000, 0);
        List<GameMatchPlayerInfoModel> team = Arrays.asList(self, mate);

        // The team totals are hurt 1200, taken 400 and coin 8000, so self's 300, 100 and 2000 are
        // each 25 percent.
        assertEquals(25f, helper.getHurtToHeroPercent(self, team), 0.001f);
        assertEquals(25f, helper.getHurtTakenPercent(self, team), 0.001f);
        assertEquals(25f, helper.getCoinPercent(self, team), 0.001f);
        // Self's kill plus assist is 8, measured against the team's 20 kills rather than its 25
        // kills and assists, so 8/20 gives 40 percent.
        assertEquals(40f, helper.getKillAssistPercent(self, team), 0.001f);
        assertEquals(900, helper.maxHurtToHero(team));
        assertEquals(17, helper.maxKillAssist(team));
        assertEquals(20, helper.sumKills(team));
        assertEquals(5, helper.sumAssists(team));

        GameMatchPlayerInfoModel idle = player(1, 0, 0, 0, 0, 0, 0);
        // A team whose total is zero yields exactly 0, not NaN, which is why the tolerance is
        // zero.
        assertEquals(0f, helper.getHurtToHeroPercent(idle, Collections.singletonList(idle)), 0f);
        assertEquals(0f, helper.getKillAssistPercent(idle, Collections.singletonList(idle)), 0f);
    }

    @Test
    public void percentTextHasOneDecimalBelowAHundredAndNoneFromAHundred() {
        assertEquals("25.0", helper.formatFloat(25f, 1));
        assertEquals("33.3", helper.formatFloat(33.333f, 1));
        // 99.96 rounds to 100.0, and a rounded value of 100 or more is shown with no decimal.
        assertEquals("100", helper.formatFloat(99.96f, 1));
        assertEquals("150", helper.formatFloat(150f, 1));
    }

    @Test
    public void nonRankedGamesAreCareerMinusAllRankedSeasons() {
        GameRoleCapInfoModel career = new GameRoleCapInfoModel();
        career.win_num = 120;
        career.lose_num = 80;
        RankSeanSumInfoModel s1 = new RankSeanSumInfoModel();
        s1.total_win_cnt = 40;
        s1.total_fight_cnt = 60;
        RankSeanSumInfoModel s2 = new RankSeanSumInfoModel();
        s2.total_win_cnt = 30;
        s2.total_fight_cnt = 50;

        // Career games are 120 + 80 = 200. The seasons add up to 70 wins over 110 fights, which
        // leaves 50 wins and 90 fights.
        assertEquals(50, helper.getNonSeasonWinCount(career, Arrays.asList(s1, s2)));
        assertEquals(90, helper.getNonSeasonFightCount(career, Arrays.asList(s1, s2)));
        // A null career yields 0 wins.
        assertEquals(0, helper.getNonSeasonWinCount(null, Arrays.asList(s1)));
    }
}
