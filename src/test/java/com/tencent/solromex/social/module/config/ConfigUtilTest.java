/*
 * Checks that the config tables bundled in the app's assets load and hold the entries the app
 * expects. Game 101 must appear in the list from getGameListFiltered(false, true), room game 1
 * must have a mode, and the room-and-match list must not be empty. Day 7 of the continuous
 * check-in rewards must begin with a coin reward.
 */
package com.tencent.solromex.social.module.config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import solromex.GameConf;
import solromex.UserTaskConfOuterClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The config tables are read from the APK's assets: the team-up lobby's games, a room game's modes, the check-in streak's rewards. */
@RunWith(RobolectricTestRunner.class)
public class ConfigUtilTest {

    @Test
    public void shippedConfigsGiveLobbyGamesModesAndCheckInRewards() {
        List<Integer> lobbyGames = new ArrayList<>();
        // Collecting only the game IDs means a failing assertion below prints a short list of
        // numbers instead of whole protobuf messages.
        for (GameConf.GameListConf conf : ConfigUtil.getGameListFiltered(false, true)) {
            lobbyGames.add(conf.getGameId());
        }
        assertTrue("team-up lobby games: " + lobbyGames, lobbyGames.contains(101));
        assertTrue("room game 1 has a mode", ConfigUtil.hasAvailableMode(1));
        assertTrue(ConfigUtil.getRoomAndMatchGames().size() > 0);

        UserTaskConfOuterClass.ContinuousCheckInRewardConf day7 = ConfigUtil.getContinuousCheckInRewardConf(7);
        assertEquals(UserTaskConfOuterClass.ResCheckInRewardType.RES_CHECK_IN_REWARD_TYPE_COIN,
                day7.getRewardList(0).getRewardType());
    }
}
