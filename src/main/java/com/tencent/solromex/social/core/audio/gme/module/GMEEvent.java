package com.tencent.solromex.social.core.audio.gme.module;

import android.content.Intent;

import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands GME events to the listeners registered for their type. A listener is registered under a
 * key (usually the view or object that owns it); registering again under the same key replaces
 * it, and unregistListener with that key removes it.
 */
public class GMEEvent {

    private final Map<ITMGContext.ITMG_MAIN_EVENT_TYPE, LinkedHashMap<Object, IGMECallback>> listeners = new HashMap<>();

    public synchronized void registListener(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Object key, IGMECallback callback) {
        if (eventType == null || key == null || callback == null) {
            return;
        }
        LinkedHashMap<Object, IGMECallback> map = listeners.get(eventType);
        if (map == null) {
            map = new LinkedHashMap<>();
            listeners.put(eventType, map);
        }
        map.put(key, callback);
    }

    public synchronized void unregistListener(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Object key) {
        LinkedHashMap<Object, IGMECallback> map = listeners.get(eventType);
        if (map != null) {
            map.remove(key);
            if (map.isEmpty()) {
                listeners.remove(eventType);
            }
        }
    }

    /**
     * Delivers an event the app makes itself (not from the engine) to the same listeners.
     */
    public void invokeEventListener(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
        onEvent(eventType, data);
    }

    /**
     * Called for every engine event. Listeners are called in the order they registered; one may
     * unregister itself from its callback.
     */
    public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
        List<IGMECallback> callbacks;
        synchronized (this) {
            LinkedHashMap<Object, IGMECallback> map = listeners.get(eventType);
            if (map == null || map.isEmpty()) {
                return;
            }
            callbacks = new ArrayList<>(map.values());
        }
        for (IGMECallback callback : callbacks) {
            callback.onEvent(eventType, data);
        }
    }
}
