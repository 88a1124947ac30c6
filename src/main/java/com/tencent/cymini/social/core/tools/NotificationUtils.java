/*
 * Keeps the user's sound and vibration preferences for incoming messages and reports whether
 * system notifications are enabled. Each flag is cached in a static Boolean, where null means not
 * yet read. A getter loads its flag from the user SharePreferences on first use, defaulting to
 * true. A setter writes storage and cache together, and onLogout sets both caches back to null so
 * the next read goes to storage again. Every static entry point first calls ensureInstance so the
 * listener object exists. The two jump methods open the system settings screen through
 * PermissionUtils.
 */
package com.tencent.cymini.social.core.tools;

import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.module.base.EventListenerBase;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.PermissionUtils;

public class NotificationUtils extends EventListenerBase {
    private static final String TAG = "NotificationUtils";

    private static NotificationUtils instance;
    //通知播放铃声
    private static Boolean needSoundWhenReceiveMessage;
    //通知震动
    private static Boolean needVibrateWhenReceiveMessage;

    public NotificationUtils(String name) {
        super(name);
    }

    /**
     * Synchronized on the class, like the flag accessors, so two racing callers cannot both create
     * an instance here.
     */
    private static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new NotificationUtils("notification");
        }
    }

    /**
     * Worked case: with nothing stored, the first call reads the default true and caches it; later
     * calls return the cache without touching storage until onLogout clears it.
     */
    public static synchronized boolean getNeedVibrateWhenReceiveMessage() {
        ensureInstance();
        if (needVibrateWhenReceiveMessage == null) {
            needVibrateWhenReceiveMessage = SharePreferenceManager.getInstance().getUserSP().getBoolean("need_vibrate_when_receive_message", true);
        }
        return needVibrateWhenReceiveMessage;
    }

    /**
     * Writes storage and cache together, so the next getter returns the new value without reading
     * storage.
     */
    public static synchronized void setNeedVibrateWhenReceiveMessage(boolean needVibrate) {
        ensureInstance();
        SharePreferenceManager.getInstance().getUserSP().putBoolean("need_vibrate_when_receive_message", needVibrate);
        needVibrateWhenReceiveMessage = needVibrate;
    }

    public static synchronized boolean getNeedSoundWhenReceiveMessage() {
        ensureInstance();
        if (needSoundWhenReceiveMessage == null) {
            needSoundWhenReceiveMessage = SharePreferenceManager.getInstance().getUserSP().getBoolean("need_sound_when_receive_message", true);
        }
        return needSoundWhenReceiveMessage;
    }

    public static synchronized void setNeedSoundWhenReceiveMessage(boolean needVibrate) {
        ensureInstance();
        SharePreferenceManager.getInstance().getUserSP().putBoolean("need_sound_when_receive_message", needVibrate);
        needSoundWhenReceiveMessage = needVibrate;
    }

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * A null context, or an API level of 19 (KITKAT) or lower, counts as enabled; otherwise the
     * answer comes from NotificationManagerCompat.areNotificationsEnabled.
     */
    public static boolean isNotificationOpen(Context context) {
        ensureInstance();
        if (context == null) {
            return true;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        // 首先，先检查用户是否关闭了通知
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        boolean isOpened = manager.areNotificationsEnabled();
        if (!isOpened) {
            return false;
        }

        return isOpened;
    }

    public static void jumpNotificationSettingActivity(Context context) {
        ensureInstance();
        if (context == null) {
            Logger.e(TAG, "jumpNotificationSettingActivity context is null");
            return;
        }
        new PermissionUtils(context).goIntentSetting();
    }

    public static void jumpNotificationSettingActivityForResult(Context context, int requestCode) {
        ensureInstance();
        if (context == null) {
            Logger.e(TAG, "jumpNotificationSettingActivity context is null");
            return;
        }
        new PermissionUtils(context).goIntentSetttingForResult(requestCode);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLogout() {
        // Uses the same class monitor as the static synchronized accessors, so the reset cannot
        // interleave with a load or a store.
        synchronized (NotificationUtils.class) {
            needVibrateWhenReceiveMessage = null;
            needSoundWhenReceiveMessage = null;
        }
    }

    @Override
    public void onAccountLogin(long uuid) {
    }

    public void onRoleChanged(long uuid) {
    }
}
