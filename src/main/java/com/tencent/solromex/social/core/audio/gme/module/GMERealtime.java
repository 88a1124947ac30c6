/*
 * Manages entering and leaving a GME real-time voice room and reacts to the room events passed to
 * onEvent. enterRoom always leaves the current room first and saves the room name, identifier,
 * type and mic default. Reconnect and retry use these saved values. A failed entry schedules
 * RejoinRunnable on the "handler_thread_ui" handler after one second; any later enter, exit or
 * uninit cancels it. A static table of per-room mic choices decides whether capture opens after a
 * successful entry, and userList tracks members from user-update events.
 */
package com.tencent.solromex.social.core.audio.gme.module;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.TMG.ITMGContext;
import com.tencent.TMG.ITMGContext.ITMG_MAIN_EVENT_TYPE;
import com.tencent.av.sig.AuthBuffer;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.zennoren.lib.thread.HandlerFactory;

import java.util.HashMap;
import java.util.HashSet;

public class GMERealtime {

    public static final int SPEAK_THRESHOLD = 1;//说话阈值

    private final ITMGContext tmgContext;

    /**
     * Saved by enterRoom so that disconnect recovery and RejoinRunnable can repeat the same
     * request.
     */
    private int savedRoomType;
    private boolean savedDefaultOpenDevice;
    private String currentIdentifier;
    public String currentRoomName;
    /**
     * Static, so it is shared by all instances. It maps a room name to the user's mic choice,
     * which overrides savedDefaultOpenDevice when that room is entered.
     */
    private static HashMap<String, Boolean> currentRoleMap = new HashMap<>(); //以否打开麦克风

    /**
     * Created on the first failed entry and reused afterwards; its fields are overwritten before
     * each posting.
     */
    RejoinRunnable rejoinRunnable;

    /**
     * Emptied on every enter result and on exit, then filled only by user-update events.
     */
    public HashSet<String> userList = new HashSet<>();


    public GMERealtime(ITMGContext tmgContext) {
        this.tmgContext = tmgContext;
    }


    public int enterRoom(String roomName, String identifier, int roomType, boolean defaultOpenDevice) {
        // Stops a pending retry from entering the room a second time once this explicit call is
        // made.
        HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(rejoinRunnable);
        // Leaving first drops the per-room mic choice of the previous room, unless the same room is re-entered.
        Boolean keptRole = roomName != null && roomName.equals(currentRoomName) ? currentRoleMap.get(roomName) : null;
        // For example, re-entering room "A" with mic false stored keeps false. Entering "B" from
        // "A" drops A's entry but keeps any choice already stored for "B".
        exitRoom();
        if (keptRole != null) {
            currentRoleMap.put(roomName, keptRole);
        }

        AuthBuffer authBufferInstance = AuthBuffer.getInstance();
        byte[] authBuffer = authBufferInstance.genAuthBuffer(Integer.parseInt(GMEManager.getAppId()), roomName, identifier, GMEManager.getAppKey());

        // These are set after exitRoom, which nulls the identifier and room name.
        currentIdentifier = identifier;
        currentRoomName = roomName;
        savedRoomType = roomType;
        savedDefaultOpenDevice = defaultOpenDevice;

        int ret = tmgContext.EnterRoom(roomName, roomType, authBuffer);
        GMEManager.log("enterRoom", roomName + "_" + identifier + "_" + roomType + "_" + ret);
        return ret;
    }


    public int exitRoom() {
        HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(rejoinRunnable);
        int ret = tmgContext.ExitRoom();
        if (GMEManager.getGmeACtrl() != null) {
            GMEManager.getGmeACtrl().resetMicLevel();
        }

        currentIdentifier = null;
        // The mic choice for the room being left is forgotten, so a later entry uses the default
        // unless it is set again.
        currentRoleMap.remove(currentRoomName);
        currentRoomName = null;


        GMEManager.log("exitRoom", ret + "");
        return ret;
    }


    public boolean isRoomEntered() {
        return tmgContext.IsRoomEntered();
    }

    public void onUnInited() {
        HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(rejoinRunnable);
    }

    public void onEvent(ITMG_MAIN_EVENT_TYPE type, Intent data) {
        switch (type) {
            case ITMG_MAIN_EVENT_TYPE_ENTER_ROOM:
                HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(rejoinRunnable);
                int result = data.getIntExtra("result", -1);
                if (result == 0) {
                    boolean shouldOpenDevice;
                    // A stored choice wins, even false. Without one, savedDefaultOpenDevice
                    // decides whether capture opens, while playback is always enabled.
                    if (currentRoleMap.containsKey(currentRoomName)) {
                        shouldOpenDevice = currentRoleMap.get(currentRoomName); //优先取用户的设定
                    } else {
                        shouldOpenDevice = savedDefaultOpenDevice; //取默认值
                    }

                    if (shouldOpenDevice) {
                        //打开麦克风
                        if (GMEManager.getGmeACtrl() != null) {
                            GMEManager.getGmeACtrl().enableAudioCaptureDevice(true); //打开本地麦克风
                        }
                    }

                    if (GMEManager.getGmeACtrl() != null) {
                        GMEManager.getGmeACtrl().enableAudioPlayDevice(true);//打开扬声器
                    }

                    tmgContext.GetAudioCtrl().SetMicVolume(150);//Mic音量
                    tmgContext.GetAudioCtrl().TrackingVolume(0.75f);//定时周期,单位秒(s)
                    GMEManager.log("join success", "shouldOpenDevice:" + shouldOpenDevice);
                } else {
                    GMEManager.log("join error", "result:" + result + " try rejoin " + currentRoomName);
                    if (rejoinRunnable == null) {
                        rejoinRunnable = new RejoinRunnable();
                    }
                    rejoinRunnable.roomName = currentRoomName;
                    // The retry takes the identifier from GMEManager, not currentIdentifier; the
                    // other values come from the last enterRoom.
                    rejoinRunnable.identifier = GMEManager.identifier;
                    rejoinRunnable.roomType = savedRoomType;
                    rejoinRunnable.defaultOpenDevice = savedDefaultOpenDevice;
                    // The retry runs once after 1000 ms. If it fails again, the next ENTER_ROOM
                    // failure posts it again.
                    HandlerFactory.getHandler("handler_thread_ui").postDelayed(rejoinRunnable, 1000L);
                }

                userList.clear();
                break;

            case ITMG_MAIN_EVENT_TYPE_EXIT_ROOM:
                tmgContext.GetAudioCtrl().StopTrackingVolume();
                userList.clear();
                break;

            case ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT:
                GMEManager.log("room disconnect", "room disconnect rejoin");
                // The saved values are passed as arguments before enterRoom's inner exitRoom
                // clears them. Because the room name matches, the stored mic choice survives the
                // reconnect.
                enterRoom(currentRoomName, currentIdentifier, savedRoomType, savedDefaultOpenDevice);//掉线重连
                break;

            case ITMG_MAIN_EVNET_TYPE_USER_UPDATE:
                onUserUpdate(data);
                break;

            case ITMG_MAIN_EVNET_TYPE_USER_VOLUMES:
                if (data != null && data.getExtras() != null && data.getExtras().keySet() != null) {
                    for (String key : data.getExtras().keySet()) {
                        // Each key is parsed as a long, which fails on non-numeric keys, and
                        // masked. The masked id is added next to the original key, and the
                        // original key stays in the extras.
                        String uid = "" + (Long.valueOf(key) & ~0xf00000000L); //音量返回uid为非法UID,需要去掉
                        data.putExtra(uid, data.getIntExtra(key, 0));
                    }
                }

                // The SDK's volume list leaves out the local user, so an entry for
                // currentIdentifier is added. It is 0 unless sending and capture are both enabled,
                // and otherwise the measured mic level.
                if (!TextUtils.isEmpty(currentIdentifier)) {
                    int volume = 0;
                    //音量返回不会告诉自己的音量，需要测麦
                    if (tmgContext != null && tmgContext.GetAudioCtrl().IsAudioSendEnabled() && tmgContext.GetAudioCtrl().IsAudioCaptureDeviceEnabled()) {
                        volume = GMEManager.getGmeACtrl().getMicLevel();
                    }
                    data.putExtra(currentIdentifier, volume);
                }
                break;
        }
    }

    public void enableMicWhenJoinRoom(String roomName, GMERoomManager.RoomConfig.RoomType roomType, boolean openMic) {
        // The prefixed name must equal the name later passed to enterRoom for ENTER_ROOM to find
        // this choice. The capture device is also switched at once.
        currentRoleMap.put(GMERoomManager.RoomConfig.getRoomWithPrefix(roomName, roomType), openMic);
        GMEManager.log("enableMicWhenJoinRoom", roomName + "_" + openMic + "_" + GMEManager.getGmeACtrl().enableAudioCaptureDevice(openMic));
    }

    private void onUserUpdate(Intent data) {
        int eventType = data.getIntExtra("event_id", 0);
        String[] userList = data.getStringArrayExtra("user_list");

        // An event_id of 1 adds members and 2 removes them; other values change nothing.
        switch (eventType) {
            case 1:
                //有成员进房间
                if (userList != null) {
                    for (int i = 0; i < userList.length; i++) {
                        this.userList.add(userList[i]);
                    }
                }
                break;
            case 2:
                //有成员出房间
                if (userList != null) {
                    for (int i = 0; i < userList.length; i++) {
                        this.userList.remove(userList[i]);
                    }
                }
                break;
        }
    }

    /**
     * Inner class: run repeats enterRoom on the owning instance with the copied values, and that
     * call first cancels this same runnable.
     */
    class RejoinRunnable implements Runnable {

        public String roomName;
        public String identifier;
        public int roomType;
        public boolean defaultOpenDevice;

        @Override
        public void run() {
            enterRoom(roomName, identifier, roomType, defaultOpenDevice);
        }
    }

}
