/*
 * Keeps two user settings, vibrate and sound on incoming messages, cached in static Boolean fields
 * backed by the user SharedPreference store. It also offers a check for, and shortcuts to, the
 * system notification settings. A null field means the value is not loaded yet: each getter reads
 * the store on first use with a default of true, and each setter writes the store and then the
 * cache. onLogout resets both fields to null, so the next account reads its own values. All cache
 * access is guarded by the class lock.
 */
package com.tencent.solromex.social.core.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.os.Build;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.solromex.social.module.base.RegisteredListenerBase;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.PermissionUtils;

public class NotificationUtils extends RegisteredListenerBase {
    /**
     * Null until the first read or write; reset to null on logout.
     */
    private static Boolean needVibrateWhenReceiveMessage = null;
    private static Boolean needSoundWhenReceiveMessage = null;

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public synchronized static boolean getNeedVibrateWhenReceiveMessage() {
        if (needVibrateWhenReceiveMessage == null) {
            // A user who never changed this setting gets true.
            needVibrateWhenReceiveMessage = SharePreferenceManager.getInstance().getUserSP().getBoolean("need_vibrate_when_receive_message", true);
        }
        return needVibrateWhenReceiveMessage;
    }

    public synchronized static void setNeedVibrateWhenReceiveMessage(boolean need) {
        // The store is written before the cache, so a reload after logout sees the new value.
        SharePreferenceManager.getInstance().getUserSP().putBoolean("need_vibrate_when_receive_message", need);
        needVibrateWhenReceiveMessage = need;
    }

    public synchronized static boolean getNeedSoundWhenReceiveMessage() {
        if (needSoundWhenReceiveMessage == null) {
            needSoundWhenReceiveMessage = SharePreferenceManager.getInstance().getUserSP().getBoolean("need_sound_when_receive_message", true);
        }
        return needSoundWhenReceiveMessage;
    }

    public synchronized static void setNeedSoundWhenReceiveMessage(boolean need) {
        SharePreferenceManager.getInstance().getUserSP().putBoolean("need_sound_when_receive_message", need);
        needSoundWhenReceiveMessage = need;
    }

    @Override
    public void onRoleChanged(long oldUin) {

    }

    @Override
    public void onLogout() {
        synchronized (NotificationUtils.class) {
            needSoundWhenReceiveMessage = null;
            needVibrateWhenReceiveMessage = null;
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onAccountLogin(long newUin) {

    }

    /**
     * Returns true without asking the system when context is null or the API level is 19 or lower,
     * so callers treat those cases as enabled.
     */
    public static boolean isNotificationOpen(Context context) {
        boolean isOpen = true;
        if (context != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {//api大于19的判断方式
            isOpen = NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return isOpen;
    }

    public static void jumpNotificationSettingActivity(Context context) {
        // A null context is only logged, and no settings page opens.
        if (context == null) {
            Logger.e("NotificationUtils", "jumpNotificationSettingActivity context is null");
        } else {
            new PermissionUtils(context).goIntentSetting();
        }
    }

    /**
     * Opens the app's notification settings for a result, so the caller can check the switch when
     * the user comes back; the app details page where the system has no notification page.
     */
    public static void jumpNotificationSettingActivityForResult(Activity activity, int requestCode) {
        if (activity == null) {
            Logger.e("NotificationUtils", "jumpNotificationSettingActivityForResult activity is null");
            return;
        }
        Intent intent;
        // Android 8.0 and later have a per-app notification settings page addressed by package
        // name. Older versions open the app details page through a package: URI instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.e("NotificationUtils", "jumpNotificationSettingActivityForResult no settings page", e);
        }
    }
}
