/*
 * Sends serialized objects as broadcasts limited to this app so that its separate processes can
 * exchange data. init stores the Context and registers the given receiver for BROADCAST_ACTION,
 * and it must run before post in a process, since post throws while no context is stored. post
 * turns the object into a byte array and sends it together with the sender's pid and process name,
 * and TNHInterProcessBroadcastReceiver unpacks those extras.
 */
package com.cynovio.game.runtimebase.multiprocess.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tencent.solromex.Manifest;
import com.zennoren.lib.utils.AppUtils;
import com.tencent.solromex.social.core.io.serialization.SerializableUtil;

public class TNHInterProcessBroadcast {
    public static final String BROADCAST_ACTION = "tnh_inter_process_action";
    public static final String BROADCAST_DATA_KEY = "broadcast_data_key";
    public static final String BROADCAST_PROCESS_ID_KEY = "broadcast_process_id_key";
    public static final String BROADCAST_PROCESS_NAME_KEY = "broadcast_process_name_key";
    public static final String BROADCAST_URI = "tnh://interProcessBroadCast";
    public static Context context;

    public TNHInterProcessBroadcast() {
    }

    public static void init(Context appContext, TNHInterProcessBroadcastReceiver receiver) {
        context = appContext;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_ACTION);
        // From Android 13 on the receiver is registered as not exported; older versions instead
        // require senders to hold the imported BROADCAST permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, Manifest.permission.BROADCAST, null);
        }
    }

    public static void post(Object data) {
        if (context == null) {
            throw new RuntimeException("TNHInterProcessBroadcast context must be set");
        } else {
            Intent intent = new Intent();
            intent.setAction(BROADCAST_ACTION);
            // Limiting the intent to this package keeps delivery to receivers inside this app.
            intent.setPackage(context.getPackageName());
            intent.putExtra(BROADCAST_DATA_KEY, SerializableUtil.toByteArray(data));
            // The pid and name tell receivers which process posted; a missing pid reads back as 0
            // in the receiver.
            intent.putExtra(BROADCAST_PROCESS_ID_KEY, android.os.Process.myPid());
            intent.putExtra(BROADCAST_PROCESS_NAME_KEY, AppUtils.getCurrentProcessName(context));
            context.sendBroadcast(intent);
        }
    }
}
