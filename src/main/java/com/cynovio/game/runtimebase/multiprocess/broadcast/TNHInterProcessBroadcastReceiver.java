package com.cynovio.game.runtimebase.multiprocess.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.tencent.solromex.social.core.io.serialization.SerializableUtil;

import static com.cynovio.game.runtimebase.multiprocess.broadcast.TNHInterProcessBroadcast.BROADCAST_DATA_KEY;
import static com.cynovio.game.runtimebase.multiprocess.broadcast.TNHInterProcessBroadcast.BROADCAST_PROCESS_ID_KEY;
import static com.cynovio.game.runtimebase.multiprocess.broadcast.TNHInterProcessBroadcast.BROADCAST_PROCESS_NAME_KEY;

abstract public class TNHInterProcessBroadcastReceiver extends BroadcastReceiver {

    public abstract void onReceive(@Nullable Object data, int processId, @Nullable String processName);


    /**
     * Unpacks the serialized payload and the sender's process id and name,
     * then forwards them to {@link #onReceive(Object, int, String)}.
     *
     * @param context The Context in which the receiver is running.
     * @param intent  The Intent being received.
     */

    @CallSuper
    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] dataBytes = intent.getByteArrayExtra(BROADCAST_DATA_KEY);
        int processId = intent.getIntExtra(BROADCAST_PROCESS_ID_KEY, 0);
        String processName = intent.getStringExtra(BROADCAST_PROCESS_NAME_KEY);
        if (dataBytes == null) {
            onReceive(null, processId, processName);
            return;
        }
        Object data = SerializableUtil.toObject(dataBytes);
        onReceive(data, processId, processName);
    }
}
