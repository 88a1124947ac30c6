/*
 * Event tying a list of chosen PhotoInfo items to one session id.
 */
package com.tencent.solromex.social.core.event.chat;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.tencent.solromex.social.core.event.BaseEvent;

import java.util.ArrayList;

public class ChatImageEvent extends BaseEvent {

    private long sessionId = -1;
    private ArrayList<PhotoInfo> chosenPhotos;

    public ChatImageEvent(long sessionId, ArrayList<PhotoInfo> chosenPhotos) {
        this.sessionId = sessionId;
        this.chosenPhotos = chosenPhotos;
    }

    /**
     * Gives the list only for a non-negative id equal to the stored one, and null otherwise: with
     * 5 stored, asking for 5 returns the list, while asking for -1 or 6 returns null.
     */
    public ArrayList<PhotoInfo> getChosenPhoto(long sessionId) {
        if (sessionId >= 0 && this.sessionId == sessionId) {
            return chosenPhotos;
        } else {
            return null;
        }
    }
}
