// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;

/**
 * MSDK's platform entry. No QQ or WeChat sign-in or share is available here: no platform app is
 * installed, no login record exists, and sends and url opens are dropped (logged).
 */
public class WGPlatform {
    private static Activity sActivity;

    /**
     * Only records the activity, its application and the base info; the real call also sets up the
     * QQ and WeChat SDKs, which never happens here.
     */
    public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
        sActivity = activity;
        MSDKEnv env = MSDKEnv.getInstance();
        env.currentActivity = activity;
        if (activity != null) {
            env.application = activity.getApplication();
        }
        if (baseInfo != null) {
            env.gameInfo = baseInfo;
        }
        MLog.i("WGPlatform.Initialized (stand-in: no platform SDK)");
    }

    public static boolean IsDifferentActivity(Activity activity) {
        return sActivity != null && sActivity != activity;
    }

    /**
     * The permissions are ignored here, while MSDK passes them on as the QQ login scope.
     */
    public static void WGSetPermission(int permissions) {
    }

    public static boolean handleCallback(Intent intent) {
        return false;
    }

    /** No platform app can be used here. */
    public static boolean WGIsPlatformInstalled(EPlatform platform) {
        return false;
    }

    /** No login record: ret is left as it is (platform 0) and 0 (no platform) is returned. */
    public static int WGGetLoginRecord(LoginRet ret) {
        return 0;
    }

    public static String WGGetVersion() {
        // A fixed string, where MSDK returns the version of the SDK itself.
        return "0.0.0";
    }

    public static void WGOpenUrl(String url) {
        MLog.i("WGOpenUrl dropped: " + url);
    }

    public static void WGSendToQQ(eQQScene scene, String title, String desc, String url, String imgUrl, int imgUrlLen) {
        MLog.i("WGSendToQQ dropped: " + title);
    }

    public static void WGSendToQQWithMusic(eQQScene scene, String title, String desc, String musicUrl,
                                           String musicDataUrl, String imgUrl) {
        MLog.i("WGSendToQQWithMusic dropped: " + title);
    }

    public static void WGSendToQQWithPhoto(eQQScene scene, String imgFilePath) {
        MLog.i("WGSendToQQWithPhoto dropped: " + imgFilePath);
    }

    public static void WGSendToWeixin(String title, String desc, String mediaTagName, byte[] thumbImgData,
                                      int thumbImgDataLen, String messageExt) {
        MLog.i("WGSendToWeixin dropped: " + title);
    }

    public static void WGSendToWeixinWithMusic(eWechatScene scene, String title, String desc, String musicUrl,
                                               String musicDataUrl, String mediaTagName, byte[] imgData,
                                               int imgDataLen, String messageExt, String messageAction) {
        MLog.i("WGSendToWeixinWithMusic dropped: " + title);
    }

    public static void WGSendToWeixinWithPhotoPath(eWechatScene scene, String mediaTagName, String imgPath,
                                                   String messageExt, String messageAction) {
        MLog.i("WGSendToWeixinWithPhotoPath dropped: " + imgPath);
    }

    public static void WGSendToWeixinWithUrl(eWechatScene scene, String title, String desc, String url,
                                             String mediaTagName, byte[] thumbImgData, int thumbImgDataLen,
                                             String messageExt) {
        MLog.i("WGSendToWeixinWithUrl dropped: " + title);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onRestart() {
    }

    public static void onDestory(Activity activity) {
        if (sActivity == activity) {
            sActivity = null;
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
