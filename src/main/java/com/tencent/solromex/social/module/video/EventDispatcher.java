/*
 * A single shared dispatcher: pages register PlayerEventListeners, and dispatch passes the event
 * code, result and bundle to each registered listener in the order they were added.
 */
package com.tencent.solromex.social.module.video;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the player pages' events (share tapped, player closed with its position) to the
 * registered PlayerEventListeners.
 */
public class EventDispatcher {
    public static final int EVENT_SHARE = 1;
    public static final int EVENT_CLOSE = 2;

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    /**
     * A copy-on-write list lets a listener remove itself, or add another, inside onPlayerEvent;
     * the running loop keeps iterating over the old snapshot.
     */
    private final List<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(PlayerEventListener listener) {
        // Null and duplicates are ignored, so a listener added twice still gets each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayerEventListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(int event, int result, Bundle data) {
        for (PlayerEventListener listener : listeners) {
            listener.onPlayerEvent(event, result, data);
        }
    }
}
