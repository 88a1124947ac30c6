/*
 * Keeps one shared, process-wide table of RoomModeConfig per RoomMode, holding the voice room
 * type, player limit and the voice, KTV and pinned flags. Callers store a config with setConfig
 * and read it back with getConfig. The config objects are mutable, so a setter on a returned
 * config changes what every later reader sees.
 */
package com.tencent.solromex.social.module.kaihei.room;

import com.tencent.solromex.social.core.audio.GMERoomManager;

import java.util.HashMap;

public class RoomModeRegistry {
    public static class RoomModeConfig{
        GMERoomManager.RoomConfig.RoomType roomType;
        boolean voiceEnabled;
        int maxPlayers;
        boolean ktvEnabled;
        boolean pinned;

        public RoomModeConfig(GMERoomManager.RoomConfig.RoomType roomType, boolean voiceEnabled, int maxPlayers, boolean ktvEnabled, boolean pinned) {
            this.roomType = roomType;
            this.voiceEnabled = voiceEnabled;
            this.maxPlayers = maxPlayers;
            this.ktvEnabled = ktvEnabled;
            this.pinned = pinned;
        }

        public int getMaxPlayers() {
            return maxPlayers;
        }

        public GMERoomManager.RoomConfig.RoomType getRoomType() {
            return roomType;
        }

        public boolean isVoiceEnabled() {
            return voiceEnabled;
        }

        public boolean isKtvEnabled() {
            return ktvEnabled;
        }

        public boolean isPinned() {
            return pinned;
        }

        public void setKtvEnabled(boolean ktvEnabled) {
            this.ktvEnabled = ktvEnabled;
        }

        public void setPinned(boolean pinned) {
            this.pinned = pinned;
        }

        public void setVoiceEnabled(boolean voiceEnabled) {
            this.voiceEnabled = voiceEnabled;
        }
    }

    public enum RoomMode {
        NONE,
        VOICE,
        KTV
    }

    /**
     * Static map shared by all callers; a mode never set yields null from getConfig.
     */
    static HashMap<RoomMode, RoomModeConfig> configs = new HashMap<>();

    public static void setConfig(RoomMode roomMode, RoomModeConfig config) {
        // Storing a config for a mode replaces any earlier one for that mode.
        configs.put(roomMode, config);
    }

    public static RoomModeConfig getConfig(RoomMode roomMode) {
        return configs.get(roomMode);
    }
}
