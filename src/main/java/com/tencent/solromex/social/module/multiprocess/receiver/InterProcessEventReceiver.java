/*
 * Relays events broadcast by other processes onto this process's default EventBus, so local
 * subscribers receive them as if they were posted here.
 */
package com.tencent.solromex.social.module.multiprocess.receiver;

import com.cynovio.game.runtimebase.multiprocess.broadcast.TNHInterProcessBroadcastReceiver;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

public class InterProcessEventReceiver extends TNHInterProcessBroadcastReceiver {
    @Override
    public void onReceive(Object event, int pid, String processName) {
        // events sent by this process itself are ignored
        if (pid == android.os.Process.myPid()) {
            return;
        }
        // Null events are dropped; the others are handed to ThreadPool.post rather than posted
        // inline.
        if (event != null) {
            ThreadPool.post(() -> {
                postEvent(event);
            });
        }
    }

    private static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
