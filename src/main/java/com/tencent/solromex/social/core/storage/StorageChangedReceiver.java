package com.tencent.solromex.social.core.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.EnvironmentUtil;

/**
 * Listens for external storage being mounted, removed or ejected, so the cached storage path is
 * looked up again on its next use.
 */
public class StorageChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i("StorageChangedReceiver", "storage changed - " + intent.getAction());
        EnvironmentUtil.resetSDPathWhenStateChanged();
    }

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry a file: data URI and only reach filters with that scheme.
        filter.addDataScheme("file");
        return filter;
    }
}
