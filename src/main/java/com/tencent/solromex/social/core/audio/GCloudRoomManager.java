/*
 * Keeps a stack of voice-room requests, with at most one per room type, and keeps the voice engine
 * in the room on top of that stack. pushConfig handles both entering (a named config) and leaving
 * (a config with an empty name, built by popConfig). Switching rooms quits the current room and
 * joins the new top 500 ms later through reJoinCallback. joinRoom's callbacks record join state in
 * roomStatus, store the member id in the top config, reapply the role and audio settings, and
 * notify listeners whose roomId matches on the "thread_ui" handler. Mic and speaker settings are
 * stored in user preferences, keyed by the top config's room type.
 */
package com.tencent.solromex.social.core.audio;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.solromex.social.core.audio.event.MicEnableEvent;
import com.tencent.solromex.social.core.audio.listener.BaseGCloudVoiceListener;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class GCloudRoomManager {

    /**
     * Both flags gate the mic in getMicEnable, and isApolloConnected also forces the speaker
     * volume to 0 when it is false. isBannedPost is recomputed by refreshBaninfo.
     */
    public static boolean isApolloConnected;
    public static boolean isBannedPost;
    /**
     * Maps a room name to its join state: true after a join reports code 1, false after quitRoom.
     * pushConfig rejoins the same room only when this holds false.
     */
    private static HashMap<String, Boolean> roomStatus = new HashMap<>();
    /**
     * Stack of requested rooms, with the top at the end. Because pushConfig drops older entries of
     * the pushed type, it holds at most one config per room type and never holds null.
     */
    private static ArrayList<RoomConfig> configLists = new ArrayList<>();

    /**
     * null is ignored. Example with the stack [GAME "a"]: pushing FM "b" gives [GAME a, FM b],
     * quits "a" and joins "b" 500 ms later. Pushing GAME "c" after that removes GAME a, gives [FM
     * b, GAME c], quits "b" and joins "c".
     */
    public static void pushConfig(RoomConfig config) {
        if (config != null) {
            Logger.i("wjywjy_GCloudRoomManager", "pushConfig: " + config.roomType + "  " + config.roomName);
            if (!TextUtils.isEmpty(config.roomName)) {
                RoomConfig currentConfig = getCurrentConfig();
                if (currentConfig != null) {
                    // Compares room name and type, so this branch runs when the same room is
                    // pushed again, even as a new instance.
                    if (TextUtils.equals(currentConfig.roomName, config.roomName) && currentConfig.roomType == config.roomType) { // 房间名称相等、类型不变，复用房间，后续做状态切换
                        // Puts the new instance in place of the current one and carries over its
                        // voiceId, so queryMemberId on the new instance still finds the member id.
                        for (int i = configLists.size() - 1; i >= 0; i--) {
                            if (configLists.get(i) != null && configLists.get(i) == currentConfig) {
                                config.voiceId = currentConfig.voiceId;
                                configLists.set(i, config);
                            }
                        }

                        // Rejoins only if the room was recorded as quit. With no entry, or with a
                        // successful join recorded, the live session is kept.
                        if (roomStatus.containsKey(config.roomName) && !roomStatus.get(config.roomName)) {
                            joinRoom(config);
                        }
                    } else {// 房间名称不同，处理栈逻辑
                        // Removes any lower entry of the same type before the push, which keeps
                        // one config per type.
                        for (int i = configLists.size() - 1; i >= 0; i--) {
                            if (configLists.get(i) != null && configLists.get(i).roomType == config.roomType) {
                                configLists.remove(i);
                            }
                        }
                        configLists.add(config);
                        // The old room is quit at once, but the join is deferred. Removing the
                        // pending callback first means that rapid pushes lead to a single join of
                        // whatever is on top when the callback fires.
                        quitRoom(currentConfig.roomName);
                        HandlerFactory.getHandler("thread_ui").removeCallbacks(reJoinCallback);
                        HandlerFactory.getHandler("thread_ui").postDelayed(reJoinCallback, 500);
                    }
                } else {
                    configLists.add(config);
                    joinRoom(config);
                }
            } else { // 退房,处理对应栈逻辑
                // Pop request: only a matching top entry leaves the current room. A matching lower
                // entry is simply dropped, and the active room is left alone.
                RoomConfig currentConfig = getCurrentConfig();
                if (currentConfig != null) {
                    if (currentConfig.roomType == config.roomType) {
                        configLists.remove(configLists.size() - 1);
                        quitRoom(currentConfig.roomName);
                        HandlerFactory.getHandler("thread_ui").removeCallbacks(reJoinCallback);
                        // After a pop, the room below is rejoined after the same 500 ms delay.
                        // With an empty stack nothing is scheduled.
                        if (configLists.size() > 0) {
                            HandlerFactory.getHandler("thread_ui").postDelayed(reJoinCallback, 500);
                        }
                    } else {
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

    /**
     * Builds a config with a null name so that pushConfig takes its leave branch for that type.
     */
    public static void popConfig(RoomConfig.RoomType roomType) {
        RoomConfig config = new RoomConfig(null, roomType);
        pushConfig(config);
    }

    /**
     * Joins whatever is on top when it runs, not the room it was scheduled for, and does nothing
     * if the stack was emptied in the meantime.
     */
    static Runnable reJoinCallback = new Runnable() {
        @Override
        public void run() {
            if (configLists.size() > 0) {
                joinRoom(configLists.get(configLists.size() - 1));
            }
        }
    };

    /**
     * 进房
     */
    private static void joinRoom(RoomConfig config) {
        if (config != null) {
            // Cancels a pending delayed rejoin, so a direct join is not followed by a second one.
            HandlerFactory.getHandler("thread_ui").removeCallbacks(reJoinCallback);
            GCloudVoiceManager.joinRoom(config.roomName, new GCloudRoomCallback(config.roomName) {

                // Starts at 0, so the first speaking event on this callback triggers a network
                // wakeup at once. After that there is at most one wakeup per KEEP_WAKE_INTERVAL
                // (60 000 ms).
                long lastTimeOnMemberVoice = 0;
                long KEEP_WAKE_INTERVAL = 60 * 1000;
                // There is one runnable per joined room, reused for every voice event, so at most
                // one notification for this room waits on the handler.
                private NotifyRunnable notifyMemberRunnable = new NotifyRunnable();

                @Override
                public void onJoinRoom(final int code, final String roomName, final int memberId) {
                    // On code 1 the join is recorded, and any role set earlier through
                    // changeRoomRole for this room is applied again.
                    if (code == 1) {
                        roomStatus.put(roomName, true);
                        if (currentRoleMap.containsKey(roomName)) {
                            GCloudRoomManager.changeRoomRole(roomName, currentRoleMap.get(roomName));
                        }
                    }
                    // Joins complete asynchronously, so the stack may have moved on. A join for a
                    // room that is no longer on top is left again right away, and the top config's
                    // voiceId is set to "-999", the same value queryMemberId returns by default.
                    RoomConfig currentConfig = getCurrentConfig();
                    if (currentConfig != null) {
                        if (TextUtils.equals(currentConfig.roomName, roomName)) {
                            refreshMic();
                            refreshSpeaker();
                            currentConfig.voiceId = memberId + "";
                        } else {
                            currentConfig.voiceId = "-999";// 房间信息不匹配
                            quitRoom(roomName);
                        }
                    } else {
                        quitRoom(roomName);
                    }
                    // Listeners are notified on the "thread_ui" handler whether or not the join
                    // matched the top config.
                    HandlerFactory.getHandler("thread_ui").post(new Runnable() {
                        @Override
                        public void run() {
                            for (Map.Entry<Object, BaseGCloudVoiceListener> listener : voiceListenerWeakHashSet.entrySet()) {
                                BaseGCloudVoiceListener baseGCloudVoiceListener = listener.getValue();
                                if (baseGCloudVoiceListener != null && TextUtils.equals(baseGCloudVoiceListener.roomId, roomName)) {
                                    baseGCloudVoiceListener.onJoinRoom(code, roomName, memberId);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onQuitRoom(final int code, final String roomName) {
                    RoomConfig currentConfig = getCurrentConfig();
                    if (currentConfig != null) {
                        // Clears the member id of the top config, whatever room the quit was for.
                        currentConfig.voiceId = "-999";
                    }
                    HandlerFactory.getHandler("thread_ui").post(new Runnable() {
                        @Override
                        public void run() {
                            for (Map.Entry<Object, BaseGCloudVoiceListener> listener : voiceListenerWeakHashSet.entrySet()) {
                                BaseGCloudVoiceListener baseGCloudVoiceListener = listener.getValue();
                                if (baseGCloudVoiceListener != null && TextUtils.equals(baseGCloudVoiceListener.roomId, roomName)) {
                                    baseGCloudVoiceListener.onQuitRoom(code, roomName);
                                }
                            }
                        }
                    });
                }

                // members holds (voiceId, level) pairs
                @Override
                public void onMemberVoice(int[] members, int count) {
                    // members is flat: entries 0 and 1 are the first voiceId and level, entries 2
                    // and 3 the next pair, and a trailing unpaired entry is skipped. Example: {12,
                    // 0, 34, 5} yields notifyIds ["34"]. count only sets the list's initial
                    // capacity.
                    if (voiceListenerWeakHashSet != null && voiceListenerWeakHashSet.size() > 0) {
                        ArrayList<String> notifyIds = null;
                        for (int i = 0; i < members.length; ) {
                            if (i + 1 < members.length) {
                                String voiceId = members[i] + "";
                                int level = members[1 + i];
                                if (level > 0) {
                                    if (notifyIds == null) {
                                        notifyIds = new ArrayList<>(count);
                                    }
                                    notifyIds.add(voiceId);
                                }
                            }
                            i += 2;
                        }
                        if (notifyIds != null && notifyIds.size() > 0) {
                            notifyMemberRunnable.setNotifyIds(notifyIds);
                            // Removing before posting replaces an undelivered list with the newest
                            // one instead of queuing both.
                            HandlerFactory.getHandler("thread_ui").removeCallbacks(notifyMemberRunnable);
                            HandlerFactory.getHandler("thread_ui").post(notifyMemberRunnable);
                            if (System.currentTimeMillis() - lastTimeOnMemberVoice > KEEP_WAKE_INTERVAL) {
                                lastTimeOnMemberVoice = System.currentTimeMillis();
                                SocketRequest.getInstance().forceWakeupNetworkBackground();
                            }
                        }
                    }
                }

                @Override
                public void onSetMode(final int mode) {
                    // Mode 1 reapplies the speaker and mic settings. The listener filter below
                    // uses this callback's roomName field, the room passed to joinRoom, because
                    // this method has no roomName parameter; NotifyRunnable does the same.
                    if (mode == 1) {
                        refreshSpeaker();
                        refreshMic();
                    }
                    HandlerFactory.getHandler("thread_ui").post(new Runnable() {
                        @Override
                        public void run() {
                            for (Map.Entry<Object, BaseGCloudVoiceListener> listener : voiceListenerWeakHashSet.entrySet()) {
                                BaseGCloudVoiceListener baseGCloudVoiceListener = listener.getValue();
                                if (baseGCloudVoiceListener != null && TextUtils.equals(baseGCloudVoiceListener.roomId, roomName)) {
                                    baseGCloudVoiceListener.onSetMode(mode);
                                }
                            }
                        }
                    });
                }

                class NotifyRunnable implements Runnable {

                    private ArrayList<String> notifyIds;

                    public void setNotifyIds(ArrayList<String> notifyIds) {
                        this.notifyIds = notifyIds;
                    }

                    @Override
                    public void run() {
                        try {
                            for (Map.Entry<Object, BaseGCloudVoiceListener> listener : voiceListenerWeakHashSet.entrySet()) {
                                BaseGCloudVoiceListener baseGCloudVoiceListener = listener.getValue();
                                // Each matching listener gets one onMemberSpeak call per id, in
                                // the order the ids appeared in members. The try covers the whole
                                // loop, so an exception is logged and the rest of this batch is
                                // skipped.
                                if (baseGCloudVoiceListener != null && TextUtils.equals(baseGCloudVoiceListener.roomId, roomName)) {
                                    for (int i = 0; i < notifyIds.size(); i++) {
                                        baseGCloudVoiceListener.onMemberSpeak(notifyIds.get(i));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(Logger.TAG, e.toString(), e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the last role set for each room. It is kept across quits so that onJoinRoom can
     * restore the role after a rejoin.
     */
    private static HashMap<String, Integer> currentRoleMap = new HashMap<>();

    /**
     * Sends the role to the engine, records it for later rejoins and then reapplies the mic state.
     */
    public static void changeRoomRole(String roomName, int role) {
        GCloudVoiceManager.changeRoomRole(roomName, role);
        currentRoleMap.put(roomName, role);
        refreshMic();
    }

    /**
     * Does nothing in every engine callback. It stores the room name the join was requested for,
     * so the subclass in joinRoom can filter listeners by that name.
     */
    static class GCloudRoomCallback implements GCloudVoiceManager.IJoinRoomCallback {

        public String roomName;

        public GCloudRoomCallback(String roomName) {
            this.roomName = roomName;
        }

        @Override
        public void onJoinRoom(int code, String roomName, int memberId) {

        }

        @Override
        public void onQuitRoom(int code, String roomName) {

        }

        @Override
        public void onMemberVoice(int[] members, int count) {

        }

        @Override
        public void onSetMode(int mode) {

        }
    }

    /**
     * Keys are weakly held, so an entry goes away once its key object is garbage collected. A
     * second registration with the same key replaces the listener.
     */
    private static WeakHashMap<Object, BaseGCloudVoiceListener> voiceListenerWeakHashSet = new WeakHashMap<>();

    public static void registListener(Object object, BaseGCloudVoiceListener listener) {
        if (listener != null) {
            // null listeners are ignored. Listeners only receive events whose room matches their
            // roomId.
            voiceListenerWeakHashSet.put(object, listener);
        }
    }

    public static void unregistListener(Object object) {
        if (voiceListenerWeakHashSet != null && voiceListenerWeakHashSet.containsKey(object)) {
            voiceListenerWeakHashSet.remove(object);
        }
    }

    private static void quitRoom(String roomName) {
        int result = 0;
        // With an empty name, leaveRoom is not called and result stays 0, but the name is still
        // marked as quit.
        if (!TextUtils.isEmpty(roomName)) {
            result = GCloudVoiceManager.leaveRoom(roomName);
        }
        Logger.i("GCloudRoomManager", "quitRoom - " + roomName + " result:" + result);
        roomStatus.put(roomName, false);
        // 8193: REALTIME_STATE_ERR
        if (result == 8193) {
            Logger.e("GCloudRoomManager", "quitRoom REALTIME_STATE_ERR - " + roomName);
            // After REALTIME_STATE_ERR the top room is also marked as quit, so the next push or
            // refresh of that room joins it again.
            RoomConfig currentConfig = getCurrentConfig();
            if (currentConfig != null) {
                roomStatus.put(currentConfig.roomName, false);
            }
        }
    }

    public static void refreshMic() {
        int result = -1;
        // Posts a MicEnableEvent with the resulting state on every call, whether or not the state
        // changed.
        if (getMicEnable()) {
            result = GCloudVoiceManager.openMic();
            EventBus.getDefault().post(new MicEnableEvent(true));
        } else {
            result = GCloudVoiceManager.muteMic();
            EventBus.getDefault().post(new MicEnableEvent(false));
        }

        // 8193: REALTIME_STATE_ERR
        if (result == 8193) {
            Logger.e("GCloudRoomManager", "refreshMic REALTIME_STATE_ERR - ");
            RoomConfig currentConfig = null;
            if(configLists.size() > 0){
                currentConfig = configLists.get(configLists.size() - 1);
            }
            if(currentConfig != null){
                roomStatus.put(currentConfig.roomName, false);
            }
            // The top room is marked as quit and pushed again, and pushConfig's same-room branch
            // then rejoins it. With an empty stack pushConfig receives null and does nothing.
            pushConfig(currentConfig);
        }
    }


    /**
     * Forces a rejoin of the top room the same way refreshMic does after an error: it marks the
     * room as quit and pushes the same instance again.
     */
    public static void refreshConfig() {

        Logger.e("GCloudRoomManager", "refreshConfig called");
        RoomConfig currentConfig = null;
        if(configLists.size() > 0){
            currentConfig = configLists.get(configLists.size() - 1);
        }
        if (currentConfig != null) {
            roomStatus.put(currentConfig.roomName, false);
        }
        pushConfig(currentConfig);
    }

    public static void refreshSpeaker() {
        int volume = getSpeakerVolume();
        GCloudVoiceManager.changeSpeakerVolume(volume);
        // getSpeakerVolume returns 0 when the engine is not connected or the stored volume is 0,
        // and 0 mutes the speaker.
        if (volume > 0) {
            GCloudVoiceManager.openSpeaker();
        } else {
            GCloudVoiceManager.muteSpeaker();
        }
    }

    public static void setMicEnable(boolean enable) {
        String typePre = "";
        RoomConfig config = null;
        if(configLists.size() > 0){
            config = configLists.get(configLists.size() - 1);
        }
        if(config != null){
            typePre = config.roomType.toString();
        }
        // The key is the room type name followed by "_gcloud_mic", so each room type keeps its own
        // mic choice. With no room on the stack, only the suffix is used.
        SharePreferenceManager.getInstance().getUserSP().putBoolean(typePre + "_gcloud_mic", enable);
        refreshMic();
    }

    public static boolean getMicEnable() {
        String typePre = "";
        RoomConfig config = null;
        if(configLists.size() > 0){
            config = configLists.get(configLists.size() - 1);
        }
        if(config != null){
            typePre = config.roomType.toString();
        }
        // A ban or a lost connection turns the mic off regardless of the stored choice. With no
        // stored value, the default comes from the top room's type.
        return !isBannedPost && isApolloConnected && SharePreferenceManager.getInstance().getUserSP().getBoolean(typePre + "_gcloud_mic", getDefaultMicEnable());
    }

    /**
     * Only FM defaults to an open mic. Any other type, or an empty stack, gives false.
     */
    static boolean getDefaultMicEnable() {
        RoomConfig config = null;
        if(configLists.size() > 0){
            config = configLists.get(configLists.size() - 1);
        }

        if(config != null){
            switch (config.roomType) {
                case FM:
                    return true;
            }
        }
        return false;
    }

    public static boolean getMicEnable(RoomConfig.RoomType roomType) {
        String typePre = "";
        if(roomType != null){
            typePre = roomType.toString();
        }
        // The default comes from roomType; only FM defaults to an open mic.
        return !isBannedPost && isApolloConnected && SharePreferenceManager.getInstance().getUserSP().getBoolean(typePre + "_gcloud_mic", roomType == RoomConfig.RoomType.FM);
    }

    public static int getMicVolume() {
        return GCloudVoiceManager.getMicVolume();
    }

    public static void setSpeakerVolume(int volume) {
        String typePre = "";
        RoomConfig config = null;
        if(configLists.size() > 0){
            config = configLists.get(configLists.size() - 1);
        }
        if(config != null){
            typePre = config.roomType.toString();
        }
        SharePreferenceManager.getInstance().getUserSP().putInt(typePre + "_gcloud_speaker", volume);
        refreshSpeaker();
    }

    public static int getSpeakerVolume() {
        String typePre = "";
        RoomConfig config = null;
        if(configLists.size() > 0){
            config = configLists.get(configLists.size() - 1);
        }
        if(config != null){
            typePre = config.roomType.toString();
        }
        // Stored values are doubled, so the default 100 gives 200 and a stored 50 gives 100. When
        // the engine is not connected the result is always 0.
        return isApolloConnected ? (int) (SharePreferenceManager.getInstance().getUserSP().getInt(typePre + "_gcloud_speaker", 100) * 2.0f) : 0;
    }

    public static String queryMemberId(RoomConfig config) {
        String memberId = "-999";
        if (config != null) {
            for (int i = 0; i < configLists.size(); i++) {
                // RoomConfig does not override equals, so this matches only the same instance. A
                // config that was replaced by a same-room push returns "-999".
                if (config.equals(configLists.get(i))) {
                    memberId = config.voiceId;
                }
            }
        }
        return memberId;
    }

    public static void quitAll() {
        RoomConfig currentConfig = getCurrentConfig();
        // The stack is cleared before quitRoom, so quitRoom's error path finds no current config,
        // and a pending reJoinCallback later finds the stack empty. All listeners are dropped too.
        configLists.clear();
        if(currentConfig != null){
            quitRoom(currentConfig.roomName);
        }
        voiceListenerWeakHashSet.clear();
    }

    public static RoomConfig getCurrentConfig() {
        return configLists.size() > 0 ? configLists.get(configLists.size() - 1) : null;
    }

    public static void refreshBaninfo() {
        try {
            String bannedStr = SharePreferenceManager.getInstance().getUserSP().getString("banInfoList_2", null);
            if (!TextUtils.isEmpty(bannedStr)) {
                byte[] datas = Base64.decode(bannedStr, Base64.DEFAULT);
                Common.BanInfo banInfo = Common.BanInfo.parseFrom(datas);
                // Keeps the low 32 bits of the ban time as an unsigned seconds value and scales it
                // by 1000 before comparing it with the server time. A ban time still in the future
                // means posting is banned.
                long banTime = 0xFFFFFFFFL & banInfo.getBanTime();
                isBannedPost = banTime * 1000 - TimeUtils.getCurrentServerTime() > 0;
            } else {
                isBannedPost = false;
            }
        } catch (Exception e) {
            Logger.e(Logger.TAG, e.toString(), e);
            isBannedPost = false;
        }
    }

    /**
     * Scans the stack for any entry with the given type.
     */
    public static boolean isConfigExist(RoomConfig.RoomType roomType){
        if(configLists.size() > 0){
            Iterator<RoomConfig> iterator = configLists.iterator();
            while (iterator.hasNext()){
                RoomConfig config = iterator.next();
                if(config.roomType == roomType){
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * A room request. A null or empty roomName means "leave that type", and voiceId is filled in
     * by the join callbacks.
     */
    public static class RoomConfig {

        public String roomName;
        public String voiceId;
        public RoomType roomType;

        public RoomConfig(String roomName, RoomType roomType) {
            this.roomName = roomName;
            this.roomType = roomType;
        }

        /**
         * The constant's name is the prefix of the mic and speaker preference keys.
         */
        public enum RoomType {
            GAME,
            FM,
            ENTERTAINMENT_PREVIEW
        }
    }
}
