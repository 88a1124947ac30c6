/*
 * A no-op base for voice room callbacks: it keeps the room id and room type it was created for,
 * and every callback body is empty, so a subclass overrides only the events it needs.
 */
package com.tencent.solromex.social.core.audio.listener;

import com.tencent.solromex.social.core.audio.GCloudRoomManager;
import com.tencent.solromex.social.core.audio.GCloudVoiceManager;

public class BaseGCloudVoiceListener implements GCloudVoiceManager.IJoinRoomCallback {
    /**
     * Not final, unlike roomType, so the room id can be reassigned after construction.
     */
    public String roomId;
    public final GCloudRoomManager.RoomConfig.RoomType roomType;

    public BaseGCloudVoiceListener(String roomId, GCloudRoomManager.RoomConfig.RoomType roomType) {
        this.roomId = roomId;
        this.roomType = roomType;
    }

    @Override
    public void onJoinRoom(int code, String roomName, int openId) {

    }

    @Override
    public void onQuitRoom(int code, String roomName) {

    }

    @Override
    public void onSetMode(int code) {

    }

    @Override
    public void onMemberVoice(int[] memberIds, int count) {

    }

    /**
     * Not an interface method here; it is an extra hook that does nothing by default.
     */
    public void onMemberSpeak(String openId) {

    }

}
