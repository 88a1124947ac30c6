/*
 * Keeps the microphone and speaker state for voice rooms and applies it to the GME audio
 * controller. The per-room-type mic switch and speaker volume are stored in the user preferences
 * under keys built from the RoomType name. Global flags live in static fields: the connection
 * flag, the posting ban, and the web-game and battle-game mic locks. Setters save to preferences
 * and then call refreshMic or refreshSpeaker, which recompute the effective state and apply it
 * when the controller exists; refreshMic also posts a MicEnableEvent. refreshAll chooses which
 * room type's settings to apply based on where the user currently is.
 */
package com.tencent.solromex.social.core.audio;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.event.MicEnableEvent;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.game.arena.gameroom.TreasureGameRoomFragment;
import com.tencent.solromex.social.module.kaihei.room.RoomModeRegistry;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.multiprocess.InterProcessUtil;
import com.tencent.solromex.social.module.multiprocess.handler.IsInBattleGameHandler;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Common;

import de.greenrobot.event.EventBus;

/**
 * 业务层使用, 对麦克风和扬声器的修改, 获取等
 */
public class GMERoomAudioManager {
    /**
     * Read by refreshMic and getSpeakerVolume: while it is false, refreshMic disables the mic and
     * getSpeakerVolume returns 0, whatever is saved.
     */
    public static boolean isApolloConnected = false;

    /**
     * Set by refreshBaninfo; while it is true, getMicEnable returns false for every room type.
     */
    public static boolean isBannedPost = false;

    /**
     * The web-game lock is never saved; it only blocks the mic in refreshMic and
     * getMicEnableWithWebGameFlag. The battle-game flag is only recorded and logged here, and its
     * effect goes through the saved BATTLE_GAME mic switch.
     */
    private static boolean mIsMicDisabledByWebGame = false;
    private static boolean mIsMicDisabledByBattleGame = false;

    public static boolean isMicDisabledByWebGame() {
        return mIsMicDisabledByWebGame;
    }

    public static void setMicDisabledByWebGame(boolean isMicDisabledByWebGame) {
        Logger.i("GMEManager_" + AnchorRoomManager.TAG, "setMicDisabledByWebGame - " + isMicDisabledByWebGame + ", originalSwitch is " + GMERoomAudioManager.mIsMicDisabledByWebGame);
        // A refresh runs only when the value actually changes, and always for ENTERTAINMENT, so
        // repeating a call does nothing.
        if (GMERoomAudioManager.mIsMicDisabledByWebGame != isMicDisabledByWebGame) {
            GMERoomAudioManager.mIsMicDisabledByWebGame = isMicDisabledByWebGame;
            refreshMic(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
        }
    }

    public static boolean isMicDisabledByBattleGame() {
        return mIsMicDisabledByBattleGame;
    }

    public static void setMicDisabledByBattleGame(boolean isMicDisabledByBattleGame) {
        Logger.i("GMEManager_" + "BattleGameFragment", "setMicDisabledByBattleGame - " + isMicDisabledByBattleGame + ", originalSwitch is " + GMERoomAudioManager.mIsMicDisabledByBattleGame);
        // Unlike the web-game lock, this writes the BATTLE_GAME mic preference itself: true saves
        // the mic as off, and false saves it as on even if the user had switched it off before.
        GMERoomAudioManager.mIsMicDisabledByBattleGame = isMicDisabledByBattleGame;
        setMicEnable(GMERoomManager.RoomConfig.RoomType.BATTLE_GAME, !isMicDisabledByBattleGame);
    }


    public static void refreshMic(GMERoomManager.RoomConfig.RoomType roomType) {
        GMEManager.log("refreshMic", roomType.toString());

        // The mic is sent only when three things hold: the saved switch allows it (getMicEnable,
        // which also folds in the ban), the connection flag is set, and no web game has locked it.
        // Here the web-game lock applies to every room type. The event is posted even when the
        // controller is absent.
        if (getMicEnable(roomType) && isApolloConnected && !mIsMicDisabledByWebGame) {
            if (GMEManager.getGmeACtrl() != null) {
                GMEManager.getGmeACtrl().enableAudioSend(true);
            }
            EventBus.getDefault().post(new MicEnableEvent(true));
        } else {
            if (GMEManager.getGmeACtrl() != null) {
                GMEManager.getGmeACtrl().enableAudioSend(false);
            }
            EventBus.getDefault().post(new MicEnableEvent(false));
        }
    }

    public static void setMicEnable(GMERoomManager.RoomConfig.RoomType roomType, boolean open) {
        GMEManager.log("setMicEnable", roomType.toString() + "_" + open);
        RoomModeRegistry.RoomMode[] values = RoomModeRegistry.RoomMode.values();
        for (int i = 0; i < values.length; i++) {
            // Only the first RoomMode in enum order that has a config gets the new voice flag;
            // later modes that also have configs keep their old value.
            if (RoomModeRegistry.getConfig(values[i]) != null) {
                //tip机制中也有改变麦克风的接口,在这里也应该对tip中的值同步
                RoomModeRegistry.getConfig(values[i]).setVoiceEnabled(open);
                break;
            }
        }
        //麦克风开关状态以房间类型为key保存
        String key = roomType.toString();
        // Saved under "<RoomType name>_gcloud_mic", for example "GAME_gcloud_mic", which is the
        // key getMicEnable reads.
        SharePreferenceManager.getInstance().getUserSP().putBoolean(key + "_gcloud_mic", open);
        refreshMic(roomType);
    }

    public static boolean getMicEnable(GMERoomManager.RoomConfig.RoomType roomType) {
        boolean enable = true;
        boolean smobaEnableFlag = true;

        // Only GAME rooms consult the Smoba flag; for every other type it stays true.
        if (roomType == GMERoomManager.RoomConfig.RoomType.GAME) {
            smobaEnableFlag = getSmobaEnableFlag();
        }

        //麦克风开关状态以房间类型为key读取
        String key = roomType.toString();
        // Example: with nothing saved, ENTERTAINMENT falls back to true, so the result is true
        // unless banned, while DEFAULT falls back to false. The web-game lock is only logged here,
        // not applied.
        enable = !isBannedPost && SharePreferenceManager.getInstance().getUserSP().getBoolean(key + "_gcloud_mic", getDefaultMicEnable(roomType)) && smobaEnableFlag;

        GMEManager.log("getMicEnable", roomType.toString() + "_" + enable + "_" + isBannedPost + "_" + mIsMicDisabledByWebGame);
        return enable;
    }

    private static boolean getSmobaEnableFlag() {
        boolean smobaEnableFlag = true;
        // With no game core or no room info the flag stays true; in a Smoba quick room the mic
        // follows whether the user is in a team.
        if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomInfo() != null) {
            RoomInfo roomInfo = RoomManager.getInstance().getGameCore().getRoomInfo();
            if (roomInfo.isSmobaQuickRoom()) {
                smobaEnableFlag = roomInfo.isInTeam();
            }
        }

        return smobaEnableFlag;
    }

    public static boolean getMicEnableWithWebGameFlag(GMERoomManager.RoomConfig.RoomType roomType) {
        // Same as getMicEnable, except that ENTERTAINMENT is also false while the web-game lock is
        // on; other types ignore that lock.
        return getMicEnable(roomType) && !(roomType == GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT && mIsMicDisabledByWebGame);

    }

    /**
     * Only ENTERTAINMENT defaults to an open mic; every other type, and null, defaults to closed.
     */
    public static boolean getDefaultMicEnable(GMERoomManager.RoomConfig.RoomType type) {
        if (type != null) {
            switch (type) {
                case ENTERTAINMENT:
                    return true;
            }
        }
        return false;
    }

    public static void refreshSpeaker(GMERoomManager.RoomConfig.RoomType roomType) {
        // Without a controller nothing is applied and only a log line is written; the saved volume
        // takes effect on a later refresh.
        if (GMEManager.getGmeACtrl() != null) {
            GMEManager.log("refreshSpeaker", roomType.toString());

            int vol = getSpeakerVolume(roomType);
            GMEManager.getGmeACtrl().setSpeakerVolume(vol);
            // Receiving is switched off entirely at volume 0, which is always the result while
            // isApolloConnected is false.
            if (vol > 0) {
                GMEManager.getGmeACtrl().enableAudioRecv(true);
            } else {
                GMEManager.getGmeACtrl().enableAudioRecv(false);
            }
        } else {
            GMEManager.log("refreshSpeaker", roomType.toString() + " getGmeACtrl not ready");
        }
    }

    public static void setSpeakerVolume(GMERoomManager.RoomConfig.RoomType roomType, int volume) {
        GMEManager.log("setSpeakerVolume", roomType.toString() + "_" + volume);
        String key = roomType.toString();
        // Stored unscaled under "<RoomType name>_gcloud_speaker"; getSpeakerVolume doubles the
        // value when it reads it.
        SharePreferenceManager.getInstance().getUserSP().putInt(key + "_gcloud_speaker", volume);
        refreshSpeaker(roomType);
    }


    public static int getSpeakerVolume(GMERoomManager.RoomConfig.RoomType roomType) {
        int vol = 0;
        String key = roomType.toString();
        if (isApolloConnected) {
            // The stored value is doubled: the default 100 becomes 200, and a saved 50 becomes
            // 100.
            vol = (int) (SharePreferenceManager.getInstance().getUserSP().getInt(key + "_gcloud_speaker", 100) * 2.0f);
        }
        GMEManager.log("getSpeakerVolume", roomType.toString() + "_" + vol + "_" + isApolloConnected);
        return vol;
    }

    public static void refreshBaninfo() {
        try {
            String banInfoBase64 = SharePreferenceManager.getInstance().getUserSP().getString("banInfoList_2", null);
            if (!TextUtils.isEmpty(banInfoBase64)) {
                Common.BanInfo banInfo = Common.BanInfo.parseFrom(Base64.decode(banInfoBase64, Base64.DEFAULT));
                // BanTime is masked to an unsigned 32-bit value and multiplied by 1000 before
                // being compared with the current server time. For example, banTime 1000 gives
                // 1000000, and the user counts as banned only while the server time is below that.
                GMERoomAudioManager.isBannedPost = ((banInfo.getBanTime() & 0xFFFFFFFFL) * 1000) - TimeUtils.getCurrentServerTime() > 0;
            } else {
                GMERoomAudioManager.isBannedPost = false;
            }
        } catch (Exception e) {
            Logger.e("Logger", e.toString(), e);
            GMERoomAudioManager.isBannedPost = false;
        }
        GMEManager.log("refreshBaninfo", "" + GMERoomAudioManager.isBannedPost);
    }

    public static void refreshAll() {
        GMEManager.log("refreshAll", null);

        // When the game process is running, its battle state is queried asynchronously and the
        // refresh happens in the callback, with an error treated as not in battle; otherwise the
        // refresh runs at once.
        if (InterProcessUtil.isGameProcessRunning(Env.getApplication())) {
            IsInBattleGameHandler.queryInBattleGame(new IResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean isInBattleGame) {
                    GMEManager.log("refreshAll isInBattleGame - " + isInBattleGame, null);
                    refreshAllInner(isInBattleGame);
                }

                @Override
                public void onError(int code, String msg) {
                    GMEManager.log("refreshAll isInBattleGame - onError " + code + " " + msg, null);
                    refreshAllInner(false);
                }
            });
        } else {
            GMEManager.log("refreshAll isGameProcessExist false", null);
            refreshAllInner(false);
        }

    }

    /**
     * Room types are tried in a fixed priority: battle game, then GAME when route info exists,
     * then ENTERTAINMENT when the anchor room has a game round, then ARENA when a treasure game
     * room is active, else DEFAULT. For the chosen type the speaker is refreshed before the mic.
     */
    private static void refreshAllInner(boolean isInBattleGame) {
        if (isInBattleGame) {
            refreshSpeaker(GMERoomManager.RoomConfig.RoomType.BATTLE_GAME);
            refreshMic(GMERoomManager.RoomConfig.RoomType.BATTLE_GAME);
        } else if (RoomManager.getInstance().getRouteInfo2() != null) {
            refreshSpeaker(GMERoomManager.RoomConfig.RoomType.GAME);
            refreshMic(GMERoomManager.RoomConfig.RoomType.GAME);
        } else if (AnchorRoomManager.getInstance().hasGameRound()) {
            refreshSpeaker(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
            refreshMic(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT);
        } else if (TreasureGameRoomFragment.Companion.isActive()) {
            refreshSpeaker(GMERoomManager.RoomConfig.RoomType.ARENA);
            refreshMic(GMERoomManager.RoomConfig.RoomType.ARENA);
        } else {
            refreshSpeaker(GMERoomManager.RoomConfig.RoomType.DEFAULT);
            refreshMic(GMERoomManager.RoomConfig.RoomType.DEFAULT);
        }
    }
}
