/*
 * Base layout for game result cards, holding state that every card in the process shares. One
 * static map stores boolean loading flags keyed by long, used for player uids and room keys alike.
 * A second map stores call states per room key and then per uid. clearAll empties both.
 */
package com.tencent.solromex.social.module.chat.view.message.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;

public class GameMessageView extends FrameLayout {

    /**
     * States of a call; LOADING and SUCCESS block new calls, FAILED allows a retry.
     */
    public enum CallState {
        LOADING(1), SUCCESS(2), FAILED(3);

        int code;

        CallState(int code) {
            this.code = code;
        }

    }

    /**
     * Static, so a flag set by one card is seen by every card; uid keys and room keys share this
     * map.
     */
    private static HashMap<Long, Boolean> loadingFlags = new HashMap<>();

    public static HashMap<Long, HashMap<Long, CallState>> callStates = new HashMap<>();

    public GameMessageView(Context context) {
        super(context);
    }

    public GameMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True only for LOADING; any other state or missing key gives false.
     */
    public boolean isCallLoading(long roomSeqNo, long uid) {
        if (callStates.get(roomSeqNo) != null && callStates.get(roomSeqNo).containsKey(uid)) {
            if (callStates.get(roomSeqNo).get(uid) == CallState.LOADING) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Creates the inner map on the first state for a room key, then overwrites the uid's state.
     */
    public void setCallState(long roomSeqNo, long uid, CallState loading) {
        if (callStates.get(roomSeqNo) == null) {
            HashMap<Long, CallState> map = new HashMap<>();
            map.put(uid, loading);
            callStates.put(roomSeqNo, map);
        } else {
            HashMap<Long, CallState> map = callStates.get(roomSeqNo);
            map.put(uid, loading);
            callStates.put(roomSeqNo, map);
        }
    }

    /**
     * A key that was never set reads as not loading.
     */
    public boolean isLoading(long roomSeqNo) {
        if (loadingFlags.containsKey(roomSeqNo)) {
            return loadingFlags.get(roomSeqNo);
        } else {
            return false;
        }
    }

    public void setLoading(long roomSeqNo, boolean loading) {
        loadingFlags.put(roomSeqNo, loading);
    }

    public static void clearAll() {
        if (callStates != null) {
            callStates.clear();
        }

        if (loadingFlags != null) {
            loadingFlags.clear();
        }
    }
}
