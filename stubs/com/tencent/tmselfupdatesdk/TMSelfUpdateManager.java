// Stand-in for YYB self-update SDK (not served): only the members this project calls, written from its callers.
package com.tencent.tmselfupdatesdk;

import android.content.Context;
import android.os.Bundle;

/**
 * App-store self-update. No update service here: a check reports "no update" (null info), the
 * store app is not installed (0), and updates are not started.
 */
public class TMSelfUpdateManager {
    private static final TMSelfUpdateManager INSTANCE = new TMSelfUpdateManager();

    private ITMSelfUpdateListener listener;

    public static TMSelfUpdateManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String channelId, ITMSelfUpdateListener listener,
                     YYBDownloadListener yybListener, Bundle extra) {
        this.listener = listener;
    }

    public void checkSelfUpdate() {
        if (listener != null) {
            listener.onUpdateInfoReceived(null);
        }
    }

    public int checkYYBInstallState() {
        return 0;
    }

    public void startSelfUpdate(boolean useYYB) {
    }

    public void onActivityResume() {
    }

    public void destroy() {
        listener = null;
    }
}
