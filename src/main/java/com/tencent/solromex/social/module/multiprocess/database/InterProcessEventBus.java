package com.tencent.solromex.social.module.multiprocess.database;

import com.cynovio.game.runtimebase.multiprocess.broadcast.TNHInterProcessBroadcast;
import com.tencent.solromex.log.Logger;

import de.greenrobot.event.EventBus;

/**
 * Posts an event to the subscribers of this process and broadcasts it to the app's other
 * processes, where InterProcessEventReceiver posts it again on their default EventBus
 * (the receiver drops broadcasts that come from its own process).
 */
public class InterProcessEventBus {

    private static final String TAG = "InterProcessEventBus";

    private static volatile InterProcessEventBus sInstance;

    public static InterProcessEventBus getInstance() {
        if (sInstance == null) {
            synchronized (InterProcessEventBus.class) {
                if (sInstance == null) {
                    sInstance = new InterProcessEventBus();
                }
            }
        }
        return sInstance;
    }

    private InterProcessEventBus() {
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        EventBus.getDefault().post(event);
        // The broadcast channel is set up by InterProcessBroadcastInitializer; before that only
        // this process hears the event.
        if (TNHInterProcessBroadcast.context == null) {
            Logger.w(TAG, "broadcast not initialised, local only: " + event.getClass().getSimpleName());
            return;
        }
        try {
            TNHInterProcessBroadcast.post(event);
        } catch (Exception e) {
            Logger.e(TAG, "broadcast failed: " + event.getClass().getSimpleName(), e);
        }
    }
}
