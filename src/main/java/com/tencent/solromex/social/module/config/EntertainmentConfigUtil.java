/*
 * Loads room configuration tables and emoji props from protobuf assets on first use, keeping each
 * in a static list. Every loader and clearCache is static synchronized, so they share the class
 * lock and a getter never returns a table that is still being filled. Lookup and filter helpers
 * call the loaders without holding the lock and scan the list they get back. A parse failure is
 * logged and leaves an empty list, and clearCache nulls the fields so the next call rereads each
 * asset.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.FmConfOuterClass;
import solromex.FmConfOuterClass.AllGameRoomIntroduceConf;
import solromex.FmConfOuterClass.AllGameRoomIntroduceConfList;
import solromex.FmConfOuterClass.GameRoomIntroduceConfList;
import solromex.FmConfOuterClass.RoomBackgroundConf;
import solromex.FmConfOuterClass.RoomBackgroundConfList;
import solromex.FmConfOuterClass.RoomIntroduceConf;
import solromex.FmConfOuterClass.RoomIntroduceConfList;
import solromex.FmConfOuterClass.RoomNoticeConf;
import solromex.FmConfOuterClass.RoomNoticeConfList;
import solromex.FmConfOuterClass.TruthConf;
import solromex.FmConfOuterClass.TruthConfList;
import solromex.ShopConfOuterClass;
import solromex.ShopConfOuterClass.PropsConf;

import java.util.ArrayList;
import java.util.List;

public class EntertainmentConfigUtil {

    private static ArrayList<FmConfOuterClass.FmConf> fmConfs;
    private static ArrayList<FmConfOuterClass.RoomThemeConf> roomThemeConfs;
    private static ArrayList<FmConfOuterClass.RoomAdConf> roomAdConfs;
    private static ArrayList<FmConfOuterClass.RoomBackgroundConf> roomBackgroundConfs;
    private static ArrayList<RoomIntroduceConf> roomIntroduceConfs;
    private static ArrayList<RoomIntroduceConf> gameRoomIntroduceConfs;
    private static ArrayList<AllGameRoomIntroduceConf> allGameRoomIntroduceConfs;
    private static ArrayList<RoomNoticeConf> roomNoticeConfs;
    private static ArrayList<ShopConfOuterClass.PropsConf> propsConfs;
    private static ArrayList<TruthConf> truthConfs;

    /**
     * The list is assigned before parsing, so a failed parse leaves it empty and the asset is not
     * reread until clearCache.
     */
    public static synchronized List<FmConfOuterClass.RoomThemeConf> getRoomThemeConfs() {

        if (roomThemeConfs == null) {
            try {
                roomThemeConfs = new ArrayList<>();
                roomThemeConfs.addAll(FmConfOuterClass.RoomThemeConfList.parseFrom(ResourceProxy.readAssetBytes("config/room_theme_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("EntertainmentConfigUtil", e.toString(), e);
            }
        }

        return roomThemeConfs;

    }

    /**
     * Splits the themes on id 100: a game room gets only the entry with id 100, and any other room
     * gets every entry except that one. Always returns a new list, empty when the table is empty.
     */
    public static List<FmConfOuterClass.RoomThemeConf> getRoomThemeConfsByFlag(boolean isGameRoom) {
        List<FmConfOuterClass.RoomThemeConf> newList = new ArrayList<>();

        List<FmConfOuterClass.RoomThemeConf> list = getRoomThemeConfs();
        if (list != null && list.size() > 0) {
            for (FmConfOuterClass.RoomThemeConf conf : list) {
                if (isGameRoom) {
                    if (conf.getId() == 100) {
                        newList.add(conf);
                    }
                } else {
                    if (conf.getId() != 100) {
                        newList.add(conf);
                    }
                }
            }
        }
        return newList;
    }

    /**
     * Returns the first theme with the id, or null on a miss.
     */
    public static FmConfOuterClass.RoomThemeConf getRoomThemeConf(int pictureId) {
        List<FmConfOuterClass.RoomThemeConf> roomThemeConfList = getRoomThemeConfs();
        if (roomThemeConfList != null && roomThemeConfList.size() > 0) {

            for (FmConfOuterClass.RoomThemeConf conf : roomThemeConfList) {
                if (conf.getId() == pictureId) {
                    return conf;
                }
            }
        }
        return null;
    }

    /**
     * An unknown id yields an empty string rather than null.
     */
    public static String getRoomThemeName(int pictureId) {
        FmConfOuterClass.RoomThemeConf themeConf = getRoomThemeConf(pictureId);
        if (themeConf != null) {
            return themeConf.getName();
        }
        return "";
    }

    public static synchronized List<FmConfOuterClass.RoomAdConf> getRoomAdConfs() {

        if (roomAdConfs == null) {
            try {
                roomAdConfs = new ArrayList<>();
                roomAdConfs.addAll(FmConfOuterClass.RoomAdConfList.parseFrom(ResourceProxy.readAssetBytes("config/room_ad_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("EntertainmentConfigUtil", e.toString(), e);
            }
        }

        return roomAdConfs;

    }

    public static synchronized List<RoomBackgroundConf> getRoomBackgroundConfs() {
        if (roomBackgroundConfs == null) {
            try {
                roomBackgroundConfs = new ArrayList<>();
                roomBackgroundConfs.addAll(RoomBackgroundConfList.parseFrom(ResourceProxy.readAssetBytes("config/room_background_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("EntertainmentConfigUtil", e.toString(), e);
            }
        }
        return roomBackgroundConfs;
    }

    public static List<RoomBackgroundConf> getRoomBackgroundConfsAny(boolean isGameRoom) {
        return getRoomBackgroundConfs();
    }


    /**
     * Returns null when no background has the id.
     */
    public static RoomBackgroundConf getRoomBackgroundConf(int id) {
        List<FmConfOuterClass.RoomBackgroundConf> roomBackgroundConfList = getRoomBackgroundConfs();

        for (RoomBackgroundConf roomBackgroundConf : roomBackgroundConfList) {
            if (roomBackgroundConf.getId() == id) {
                return roomBackgroundConf;
            }
        }

        return null;
    }

    public static synchronized List<RoomIntroduceConf> getRoomIntroduceConfs() {
        if (roomIntroduceConfs == null) {
            try {
                roomIntroduceConfs = new ArrayList<>();
                roomIntroduceConfs.addAll(RoomIntroduceConfList.parseFrom(ResourceProxy.readAssetBytes("config/room_introduce_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("EntertainmentConfigUtil", e.toString(), e);
            }
        }
        return roomIntroduceConfs;
    }


    public static synchronized List<RoomIntroduceConf> getGameRoomIntroduceConfs() {
        if (gameRoomIntroduceConfs == null) {
            try {
                gameRoomIntroduceConfs = new ArrayList<>();
                gameRoomIntroduceConfs.addAll(GameRoomIntroduceConfList.parseFrom(ResourceProxy.readAssetBytes("config/game_room_introduce_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("EntertainmentConfigUtil", e.toString(), e);
            }
        }
        return gameRoomIntroduceConfs;
    }

    public static synchronized List<AllGameRoomIntroduceConf> getAllGameRoomIntroduceConfs() {
        if (allGameRoomIntroduceConfs == null) {
            try {
                allGameRoomIntroduceConfs = new ArrayList<>();
                allGameRoomIntroduceConfs.addAll(AllGameRoomIntroduceConfList.parseFrom(ResourceProxy.readAssetBytes("config/all_game_room_introduce_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("EntertainmentConfigUtil", e.toString(), e);
            }
        }
        return allGameRoomIntroduceConfs;
    }

    /**
     * Builds new RoomIntroduceConf messages that carry only the id, order and content of each
     * all-game entry whose game id matches, in table order. Returns an empty list when none match.
     */
    public static List<RoomIntroduceConf> getGameRoomIntroduceConfsByGame(int gameId) {
        List<RoomIntroduceConf> list = new ArrayList<>();
        List<AllGameRoomIntroduceConf> allGameRoomIntroduceConfList = getAllGameRoomIntroduceConfs();
        if (allGameRoomIntroduceConfList != null && allGameRoomIntroduceConfList.size() > 0) {
            for (AllGameRoomIntroduceConf conf : allGameRoomIntroduceConfList) {
                if (conf.getGameId() == gameId) {
                    list.add(RoomIntroduceConf.newBuilder().setId(conf.getId()).setOrder(conf.getOrder()).setContent(conf.getContent()).build());
                }
            }
        }

        return list;
    }

    /**
     * A positive gameId with per-game entries returns those entries. Otherwise a non-game room
     * with gameId 0 or less gets the plain room table, and every other case gets the generic
     * game-room table, e.g. isGame false with gameId 7 and no entries for it gets the game-room
     * table.
     */
    public static List<RoomIntroduceConf> getRoomIntroduceConfsFor(boolean isGame, int gameId) {
        if (gameId > 0) {
            List<RoomIntroduceConf> listNew = getGameRoomIntroduceConfsByGame(gameId);
            if (listNew != null && listNew.size() > 0) {
                return listNew;
            }
        }

        if (!isGame && gameId <= 0) {
            return getRoomIntroduceConfs();
        } else {
            return getGameRoomIntroduceConfs();
        }

    }

    public static synchronized List<RoomNoticeConf> getRoomNoticeConfs() {
        if (roomNoticeConfs == null) {
            try {
                roomNoticeConfs = new ArrayList<>();
                roomNoticeConfs.addAll(RoomNoticeConfList.parseFrom(ResourceProxy.readAssetBytes("config/room_notice_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("EntertainmentConfigUtil", e.toString(), e);
            }
        }
        return roomNoticeConfs;
    }

    public static synchronized List<PropsConf> getPropsConfs() {
        if (propsConfs == null) {
            try {
                propsConfs = new ArrayList<>();
                // Keeps only free and paid emoji props, in asset order; other prop types are
                // dropped at load time.
                List<PropsConf> list = ShopConfOuterClass.PropsConfList.parseFrom(ResourceProxy.readAssetBytes("config/props_conf.bin")).getListDataList();
                for (PropsConf conf : list) {
                    if (conf.getPropsType() == ShopConfOuterClass.ResPropsType.RES_PROPS_TYPE_FREE_EMOJI || conf.getPropsType() == ShopConfOuterClass.ResPropsType.RES_PROPS_TYPE_PAID_EMOJI) {
                        propsConfs.add(conf);
                    }
                }

            } catch (Exception e) {
                Logger.e("EntertainmentConfigUtil", e.toString(), e);
            }
        }
        return propsConfs;
    }

    public static synchronized List<TruthConf> getTruthConfs() {
        if (truthConfs == null) {
            try {
                truthConfs = new ArrayList<>();
                List<TruthConf> temp = TruthConfList.parseFrom(ResourceProxy.readAssetBytes("config/truth_conf.bin")).getListDataList();
                truthConfs.addAll(temp);
            } catch (Exception e) {
                Logger.e("EntertainmentConfigUtil", e.toString(), e);
            }
        }
        return truthConfs;
    }

    /**
     * Returns the first truth entry with the id, or null on a miss or when the list is null.
     */
    public static TruthConf getTruthConf(int id) {
        List<TruthConf> list = getTruthConfs();
        if (list != null) {
            for (TruthConf truthConf : list) {
                if (truthConf.getId() == id) {
                    return truthConf;
                }
            }
        }
        return null;
    }

    /**
     * Because it holds the class lock, it cannot run while any loader is filling its table.
     */
    public synchronized static void clearCache() {
        if (roomNoticeConfs != null) {
            roomNoticeConfs = null;
        }

        if (roomIntroduceConfs != null) {
            roomIntroduceConfs = null;
        }

        if (gameRoomIntroduceConfs != null) {
            gameRoomIntroduceConfs = null;
        }

        if (roomBackgroundConfs != null) {
            roomBackgroundConfs = null;
        }

        if (allGameRoomIntroduceConfs != null) {
            allGameRoomIntroduceConfs = null;
        }

        if (roomAdConfs != null) {
            roomAdConfs = null;
        }

        if (roomThemeConfs != null) {
            roomThemeConfs = null;
        }

        if (fmConfs != null) {
            fmConfs = null;
        }

        if (propsConfs != null) {
            propsConfs = null;
        }

        if (truthConfs != null) {
            truthConfs = null;
        }
    }
}
