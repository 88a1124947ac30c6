/*
 * Parses game mode and camp settings from bundled binary assets on first request, keeps them in
 * static lists, and answers lookups over them. Mode entries are sorted by their order field and,
 * unless the caller asks for all of them, narrowed to those whose minimum Android version the
 * running client meets. The per-game and per-mode lookups also drop entries that are switched off.
 * A mode's matchCampId links it to a camp entry, and that camp decides the one-versus-one and solo
 * checks and the player counts. Clearing the cache nulls the fields, so the next getter parses the
 * assets again.
 */
package com.tencent.solromex.social.module.config;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;

import solromex.Common.GamePara;
import solromex.GameConf.GameMatchTipsConf;
import solromex.GameModeConfOuterClass.GameCampConf;
import solromex.GameModeConfOuterClass.GameCampConfList;
import solromex.GameModeConfOuterClass.GameModeConf;
import solromex.GameModeConfOuterClass.GameModeConfList;
import solromex.GameModeConfOuterClass.MatchStrategyConf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameModeConfigUtil {
    /**
     * Null until the first successful load, and still null after a failed parse, so each later
     * call tries the parse again.
     */
    private static List<GameModeConf>  gameModeConfList;
    private static List<GameCampConf>  gameCampConfList;
    private static List<MatchStrategyConf>  matchStrategyConfList;
    private static List<GameMatchTipsConf>  gameMatchTipsConfList;

    /**
     * With isAll true, the cached list itself is returned, which is null if loading failed.
     * Otherwise a fresh list holds only the entries the current client version may show, and it is
     * empty when loading failed.
     */
    public synchronized static List<GameModeConf> getGameModeConfList(boolean isAll) {
        if (gameModeConfList == null) {
            try {
                List<GameModeConf> gameModeList = new ArrayList<>();
                gameModeList.addAll(GameModeConfList.parseFrom(ResourceProxy.readAssetBytes
                        ("config/game_mode_conf.bin")).getListDataList());
                // Ascending by order; Collections.sort is stable, so entries with equal order keep
                // their asset order.
                Collections.sort(gameModeList, new Comparator<GameModeConf>() {
                    @Override
                    public int compare(GameModeConf o1, GameModeConf o2) {
                        int order1 = o1.getOrder();
                        int order2 = o2.getOrder();
                        return Integer.compare(order1, order2);
                    }
                });
                // The field is assigned only after parsing and sorting succeed, so a failure
                // leaves it null rather than half built.
                gameModeConfList = new ArrayList<>();
                gameModeConfList.addAll(gameModeList);
            } catch (Exception e) {
                Logger.e("GameModeConfigUtil", e.toString(), e);
            }
        }
        if (!isAll) {
            List<GameModeConf> resultList = new ArrayList<>();
            if (gameModeConfList != null && gameModeConfList.size() > 0) {
                String currVersionName = GlobalConstants.getVersionName();
                for (GameModeConf gameModeConf : gameModeConfList) {
                    // An empty minimum version always passes; otherwise the entry is kept when
                    // compareVersion of the current and minimum versions is zero or positive.
                    if (TextUtils.isEmpty(gameModeConf.getAndroidMinVersion()) || (ResourceUpdateManager.compareVersion(currVersionName, gameModeConf.getAndroidMinVersion()) >= 0)) {
                        resultList.add(gameModeConf);
                    }
                }
            }
            return resultList;
        } else {
            return gameModeConfList;
        }
    }

    /**
     * Same as the three-argument form with both flags false, so one-versus-one modes are included.
     */
    public static List<GameModeConf> getGameModeConfs(int gameId) {
        return getGameModeConfs(gameId, false);
    }

    public static List<GameModeConf> getGameModeConfs(int gameId, boolean ignoreOneVsOne) {
        return getGameModeConfs(gameId, ignoreOneVsOne, false);
    }

    /**
     * Keeps enabled modes of the given game from the version-filtered list. ignoreOneVsOne drops
     * one-versus-one modes and isOnlyOneVsOne keeps only them; with both true every mode is
     * skipped and the result is empty.
     */
    public static List<GameModeConf> getGameModeConfs(int gameId, boolean ignoreOneVsOne, boolean isOnlyOneVsOne) {
        List<GameModeConf> gameModeConfs = new ArrayList<>();
        List<GameModeConf> allGameModeConfs = getGameModeConfList(false);
        if (allGameModeConfs != null){
            for (GameModeConf modeConf : allGameModeConfs) {
                if (modeConf == null) {
                    continue;
                }
                // A zero or negative isOn value marks a switched-off mode.
                if (modeConf.getIsOn() <= 0){
                    continue;
                }
                if (modeConf.getGameId() == gameId) {
                    if (ignoreOneVsOne && isOneVsOne(modeConf)) {
                        continue;
                    }
                    if (isOnlyOneVsOne && !isOneVsOne(modeConf)) {
                        continue;
                    }
                    gameModeConfs.add(modeConf);
                }
            }
        }
        return gameModeConfs;
    }

    /**
     * True only when the linked camp has exactly two camps, at least two camp entries, and a
     * maximum of one player in each of the first two. A null mode or an unknown camp id gives
     * false.
     */
    public static boolean isOneVsOne(GameModeConf gameModeConf) {
        GameCampConf campConf = gameModeConf != null ? getGameCampConf(gameModeConf.getMatchCampId()) : null;
        if (campConf != null &&
                campConf.getCampNum() == 2 &&
                campConf.getCampListCount() >= 2 &&
                campConf.getCampList(0).getCampMaxPlayerNum() == 1 &&
                campConf.getCampList(1).getCampMaxPlayerNum() == 1) {
            return true;
        }
        return false;
    }

    public static boolean isSupportRoomTeam(GameModeConf gameModeConf) {
        return gameModeConf != null && gameModeConf.getSupportRoomTeam() == 1;
    }

    /**
     * A camp count of zero or one counts as solo; a null mode or an unknown camp id gives false.
     */
    public static boolean isSoloCamp(GameModeConf gameModeConf) {
        GameCampConf campConf = gameModeConf != null ? getGameCampConf(gameModeConf.getMatchCampId()) : null;
        if (campConf != null && campConf.getCampNum() <= 1) {
            return true;
        }
        return false;
    }

    public static GameModeConf getGameModeConf(int gameId, int modeId) {
        return getGameModeConf(gameId, modeId, false);
    }

    /**
     * isAll true skips the version filter but still skips switched-off modes. Returns the first
     * match in sorted order, or null.
     */
    public static GameModeConf getGameModeConf(int gameId, int modeId, boolean isAll) {
        List<GameModeConf> gameModeConfs = getGameModeConfList(isAll);
        if (gameModeConfs != null) {
            for (GameModeConf modeConf : gameModeConfs) {
                if (modeConf == null) {
                    continue;
                }
                if (modeConf.getIsOn() <= 0){
                    continue;
                }
                if (modeConf.getGameId() == gameId && modeConf.getModeId() == modeId) {
                    return modeConf;
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty string unless the game has at least two enabled, version-allowed modes. For
     * example, a game with a single mode gets an empty name even when modeId matches, while
     * getModeNameFromList needs only one mode.
     */
    public static String getModeName(int gameId, int modeId) {
        String modeName = "";
        List<GameModeConf> gameModeConfs = getGameModeConfs(gameId, false);
        if (gameModeConfs != null && gameModeConfs.size() > 1) {
            for (GameModeConf gameModeConf : gameModeConfs) {
                // getGameModeConfs already keeps only enabled modes of this game, so in practice
                // only the modeId comparison narrows the result here.
                if (gameModeConf.getIsOn() <= 0) {
                    continue;
                }
                if (gameModeConf.getGameId() == gameId && gameModeConf.getModeId() == modeId) {
                    modeName = gameModeConf.getModeName();
                    break;
                }
            }
        }
        return modeName;
    }

    public static String getModeNameFromList(int gameId, int modeId) {
        String modeName = "";
        List<GameModeConf> gameModeConfs = getGameModeConfs(gameId, false);
        if (gameModeConfs != null && gameModeConfs.size() > 0) {
            for (GameModeConf gameModeConf : gameModeConfs) {
                if (gameModeConf.getIsOn() <= 0) {
                    continue;
                }
                if (gameModeConf.getGameId() == gameId && gameModeConf.getModeId() == modeId) {
                    modeName = gameModeConf.getModeName();
                    break;
                }
            }
        }
        return modeName;
    }

    /**
     * Finds the mode through the mode id in gamePara's match parameters, then finds its camp.
     * Returns 10 when gamePara, its match parameters, the mode or the camp is missing.
     */
    public static int getPlayerNum(int gameId,GamePara gamePara, boolean isMax) {
        if (gamePara != null && gamePara.hasMatchGamePara()) {
            GameModeConf modeInfo = getGameModeConf(gameId, gamePara.getMatchGamePara().getModeId());
            if (modeInfo != null) {
                GameCampConf campConf = getGameCampConf(modeInfo.getMatchCampId());
                if (campConf != null) {
                    // For a room-team mode the maximum is the camp's whole max player number.
                    // Otherwise the maximum is shared among the camps: max 10 with campNum 2 gives
                    // 5, and a campNum of 0 is treated as 1 to avoid division by zero. With isMax
                    // false the camp's min player number is returned.
                    return isMax ? isSupportRoomTeam(modeInfo)?campConf.getMaxPlayerNum():campConf.getMaxPlayerNum() / Math.max(campConf.getCampNum(), 1) : campConf.getMinPlayerNum();
                }
            }
        }
        return 10;
    }

    /**
     * Unlike the mode list, this field is set to an empty list before parsing. A failed parse
     * therefore leaves an empty, non-null list, and the parse is not retried until clearCache.
     */
    public synchronized static List<GameCampConf> getGameCampConfList() {
        if (gameCampConfList == null) {
            try {
                gameCampConfList = new ArrayList<>();
                gameCampConfList.addAll(GameCampConfList.parseFrom(ResourceProxy.readAssetBytes
                        ("config/game_camp_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("GameModeConfigUtil", e.toString(), e);
            }
        }
        return gameCampConfList;
    }

    /**
     * Linear search by camp id; returns the first match or null.
     */
    public static GameCampConf getGameCampConf(int gameCampId) {
        List<GameCampConf> gameCampConfs = getGameCampConfList();
        for (GameCampConf campConf : gameCampConfs) {
            if (campConf.getGameCampId() == gameCampId) {
                return campConf;
            }
        }
        return null;
    }

    /**
     * Resetting the fields makes each getter parse its asset again on its next call.
     */
    public static void clearCache() {
        if (gameModeConfList != null) {
            gameModeConfList = null;
        }
        if (gameCampConfList != null){
            gameCampConfList = null;
        }
        if (matchStrategyConfList != null){
            matchStrategyConfList = null;
        }
        if (gameMatchTipsConfList != null){
            gameMatchTipsConfList = null;
        }
    }
}
