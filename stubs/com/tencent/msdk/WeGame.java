// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;

import java.util.Map;

/** MSDK's global state: the game's activities and the WeChat api handle. */
public class WeGame {
    public static final int QQPLATID = 2;

    private static final WeGame INSTANCE = new WeGame();

    public IWXAPI api;
    public String wx_appid = "";

    private Activity mActivity;
    private Activity mFirstGameActivity;

    public static WeGame getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity != null ? mActivity.getApplicationContext() : null;
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
        MSDKEnv.getInstance().currentActivity = activity;
        if (activity != null && MSDKEnv.getInstance().application == null) {
            MSDKEnv.getInstance().application = activity.getApplication();
        }
    }

    public void setFirstGameActivity(Activity activity) {
        mFirstGameActivity = activity;
    }

    public String getMSDKSVNCode() {
        return "";
    }

    /** Reports an API call to MSDK's statistics: dropped (logged). */
    public void reportFunction(boolean success, String name, Map<String, String> params) {
        MLog.d("reportFunction dropped: " + name + " " + success);
    }

    public void handlerOnResume() {
    }

    public void handlerOnPause() {
    }

    public void handlerOnStop() {
    }

    public void handlerOnDestroy(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
    }
}
