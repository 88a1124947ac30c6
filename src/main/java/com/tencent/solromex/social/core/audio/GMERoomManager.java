/*
 * Keeps an ordered stack of room configs, at most one per RoomType, whose top is the voice room to
 * be in, and drives GMERealtime to enter or exit rooms as configs are pushed and popped. A config
 * with a name means join that room. A config without a name, as popConfig sends, means leave that
 * type; if that type was on top, the room beneath is rejoined. Room names carry a type prefix and
 * a server-type prefix.
 */
package com.tencent.solromex.social.core.audio;

import android.text.TextUtils;

import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.module.GMERealtime;
import com.tencent.solromex.social.core.global.SocialUtil;

import java.util.ArrayList;

/**
 * 业务层调用, 控制房间调用 GMERealtime 来进出房间
 */
public class GMERoomManager {


    public static class RoomConfig {
        public String roomName;
        public RoomType roomType;

        public RoomConfig(String roomName, RoomType roomType) {
            // The name is stored already prefixed, so two configs built from the same raw name and
            // type compare equal.
            this.roomName = getRoomWithPrefix(roomName, roomType);
            this.roomType = roomType;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof RoomConfig) {
                RoomConfig roomConfig = (RoomConfig) obj;
                return TextUtils.equals(roomName, roomConfig.roomName) && roomType == roomConfig.roomType;
            }
            return false;
        }

        /**
         * Example: "abc" as GAME with server type "2" becomes "KH_online_abc". DEFAULT gets no
         * type prefix, so with server type "0" it becomes "daily_abc", and an unrecognised server
         * type gives "unknow_". An empty or null name is returned unchanged, which pushConfig
         * treats as a leave.
         */
        public static String getRoomWithPrefix(String roomName, RoomType roomType) {
            if (!TextUtils.isEmpty(roomName)) {
                String prefix = "";
                switch (roomType) {
                    case ENTERTAINMENT:
                    case ENTERTAINMENT_PREVIEW:
                        prefix = "YL_";
                        break;
                    case ARENA:
                        prefix = "AN_";
                        break;
                    case GAME:
                        prefix = "KH_";
                        break;
                    case BATTLE_GAME:
                        prefix = "BG_";
                        break;
                }

                String serverPrefix = "";
                switch (SocialUtil.getServerType()) {
                    case "0":
                        serverPrefix = "daily_";
                        break;
                    case "1":
                        serverPrefix = "test_";
                        break;
                    case "2":
                        serverPrefix = "online_";
                        break;
                    case "3":
                        serverPrefix = "exp_";
                        break;
                    case "4":
                        serverPrefix = "pre_";
                        break;
                    default:
                        serverPrefix = "unknow_";
                        break;
                }

                return prefix + serverPrefix + roomName;
            }
            return roomName;
        }

        public enum RoomType {
            DEFAULT,
            GAME,
            ENTERTAINMENT,
            ENTERTAINMENT_PREVIEW,
            BATTLE_GAME,
            ARENA;
            /**
             * A cached copy of values() so fromInt does not build a new array on every call; i
             * must be an ordinal from 0 (DEFAULT) to 5 (ARENA), or the array access throws.
             */
            private static RoomType[] values = null;

            public static RoomType fromInt(int i) {
                if (values == null)
                    values = RoomType.values();
                return values[i];
            }
        }

        /**
         * Both entertainment types map to 3 and every other type to 1; this value and
         * getDefaultOpenDevice are passed to enterRoom.
         */
        public int getRoomType() {
            switch (roomType) {
                case ENTERTAINMENT:
                    return 3;
                case ENTERTAINMENT_PREVIEW:
                    return 3;
            }
            return 1;
        }

        public boolean getDefaultOpenDevice() {
            switch (roomType) {
                case ENTERTAINMENT:
                case ENTERTAINMENT_PREVIEW:
                    return false;
            }
            return true;
        }
    }

    /**
     * Kept in push order; the last element is the current room.
     */
    private static ArrayList<RoomConfig> configLists = new ArrayList<>();

    public static void pushConfig(RoomConfig config) {
        GMEManager.log("pushConfig", config != null ? config.toString() : null);
        if (config != null) {
            if (!TextUtils.isEmpty(config.roomName)) {
                // If the top differs, every config of the same type is dropped and the new one
                // goes on top, which keeps one config per type. enterRoom is called even when the
                // top already equals the config, so a repeated push joins the same room again.
                RoomConfig lastConfig = getCurrentConfig();
                if (lastConfig != null) {
                    if (!lastConfig.equals(config)) {
                        for (int i = configLists.size() - 1; i >= 0; i--) {
                            if (configLists.get(i) != null && configLists.get(i).roomType == config.roomType) {
                                configLists.remove(i);
                            }
                        }

                        configLists.add(config);
                    }
                    joinRoom(config);
                } else {
                    // With an empty list the config simply becomes the top.
                    configLists.add(config);
                    joinRoom(config);
                }
            } else {
                // Leave: with an empty list nothing happens. If the top has this type, it is
                // removed, the room is exited and the config beneath is joined; joinRoom ignores
                // null, so emptying the list just leaves the room.
                RoomConfig lastConfig = getCurrentConfig();
                if (lastConfig != null) {
                    if (lastConfig.roomType == config.roomType) {
                        configLists.remove(configLists.size() - 1);
                        GMERealtime gmeRTime = null;
                        if ((gmeRTime = GMEManager.getGmeRTime()) != null) {
                            gmeRTime.exitRoom();
                        }
                        joinRoom(getCurrentConfig());
                    } else {
                        // A type that is not on top is removed from the stack without touching the
                        // current room.
                        for (int i = configLists.size() - 1; i >= 0; i--) {
                            if (configLists.get(i) != null && configLists.get(i).roomType == config.roomType) {
                                configLists.remove(i);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void popConfig(RoomConfig.RoomType roomType) {
        GMEManager.log("popConfig", roomType + "");
        // The prefixing step keeps a null name null, so this is handled as a leave for roomType.
        pushConfig(new RoomConfig(null, roomType));

    }

    public static RoomConfig getCurrentConfig() {
        return configLists.size() > 0 ? configLists.get(configLists.size() - 1) : null;
    }


    static void joinRoom(RoomConfig config) {
        GMEManager.log("joinRoom", config != null ? config.toString() : null);
        if (config != null) {
            GMERealtime gmeRTime = null;
            // When GMERealtime is not available nothing is entered, though the config stays in the
            // list.
            if ((gmeRTime = GMEManager.getGmeRTime()) != null) {
                gmeRTime.enterRoom(config.roomName, GMEManager.identifier, config.getRoomType(), config.getDefaultOpenDevice());
            }
        }
    }

    public static boolean isConfigExist(RoomConfig.RoomType roomType) {
        if (configLists.size() > 0) {
            for (RoomConfig config : configLists) {
                if (config.roomType == roomType)
                    return true;
            }
        }
        return false;
    }

    public static RoomConfig getConfig(RoomConfig.RoomType roomType) {
        if (configLists.size() > 0) {
            // A linear scan; since each type appears at most once, the first match is the only
            // one.
            for (RoomConfig config : configLists) {
                if (config.roomType == roomType)
                    return config;
            }
        }
        return null;
    }
    //  ###################################
    //  ###### 主动退出房间   !!!!!
    //  ###################################

    public static void quitAll() {
        GMEManager.log("quitAll", null);
        // Every config is cleared, then the current room is exited if GMERealtime exists;
        // afterwards getCurrentConfig returns null.
        configLists.clear();
        if (GMEManager.getGmeRTime() != null)
            GMEManager.getGmeRTime().exitRoom();
    }

}
