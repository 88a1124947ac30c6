/*
 * Registers an InterProcessEventReceiver with TNHInterProcessBroadcast for the given context, so
 * inter-process broadcast events reach this module's receiver.
 */
package com.tencent.solromex.social.module.multiprocess;

import android.content.Context;

import com.tencent.solromex.social.module.multiprocess.receiver.InterProcessEventReceiver;
import com.cynovio.game.runtimebase.multiprocess.broadcast.TNHInterProcessBroadcast;

public class InterProcessBroadcastInitializer {

    public static void init(Context context) {
        TNHInterProcessBroadcast.init(context, new InterProcessEventReceiver());
    }

}
