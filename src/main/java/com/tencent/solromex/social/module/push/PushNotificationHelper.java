package com.tencent.solromex.social.module.push;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.Notification;
import com.tencent.solromex.social.module.splash.SplashActivity;
import com.tencent.solromex.tinker.BaseAppLike;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the notifications that XG and vendor pushes carry. A click opens the app through the
 * splash page with the push's landing link, which the splash hands on to MainActivity.
 */
public class PushNotificationHelper {

    private static final String TAG = "PushNotificationHelper";

    public static final String DEFAULT_LANDING = "solromex://landing?P=default";

    /**
     * A pass-through XG message. Its custom content (JSON) may name the landing link under "L";
     * without one the default landing page opens.
     */
    public static void onMessageReceived(XGPushTextMessage message) {
        String landing = DEFAULT_LANDING;
        String customContent = message.getCustomContent();
        if (!TextUtils.isEmpty(customContent)) {
            try {
                landing = new JSONObject(customContent).optString("L", DEFAULT_LANDING);
            } catch (JSONException e) {
                Logger.e(TAG, "onMessageReceived bad custom content " + customContent, e);
            }
        }
        showNotification(message.getTitle(), message.getContent(), landing);
    }

    /**
     * Posts a notification; a null or empty link opens the app's default page.
     */
    public static void showNotification(String title, String content, String landingUri) {
        Intent intent = new Intent(BaseAppLike.getGlobalContext(), SplashActivity.class);
        intent.setData(Uri.parse(TextUtils.isEmpty(landingUri) ? DEFAULT_LANDING : XGPushUtils.toLandingUri(landingUri)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification.getInstance().notification(title, content, intent);
    }
}
