/*
 * Launches the game app from this app. launchGame checks that the game is installed and resolves
 * an intent, preferring the activity that answers the MSDK scheme and falling back to the
 * package's launch intent. When game data is present it encodes the open id and data into a scheme
 * URI plus extras; startGameIntent then starts the intent, waiting 500 ms first on one
 * manufacturer. A SecurityException on a first attempt is retried by starting GameSchemeActivity,
 * which calls launchGame again with fromScheme true, so a second failure only shows a toast.
 */
package com.tencent.solromex.social.module.kaihei.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import java.util.Iterator;
import java.util.List;

public class GameLauncher {

    public static String LOG_TAG = "SMobaUtils";

    /**
     * 王者荣耀包名
     */
    public static String getGamePackageName() {
        // Server type "3" selects the "ce" package; every other value, including null, selects the
        // default package.
        if ("3".equals(SocialUtil.getServerType())) {
            return ("com.tencent.tmgp.sgamece");
        } else {
            return ("com.tencent.tmgp.sgame");
        }
    }

    /**
     * 王者荣耀的MSDK拉起scheme
     */
    public static String getMsdkAppId() {

        // launchGame uses the returned value as a URI scheme, as id + "://", both to probe for the
        // activity and to build the game scheme.
        String msdkAppId = "tencentmsdkYOUR_QQ_APP_ID";

        if ("3".equals(SocialUtil.getServerType())) {
        }

        return msdkAppId;
    }

    /**
     * 检查游戏是否安装
     *
     * @return true代表游戏安装
     */
    public static boolean checkGameInstalled() {

        // Checks through the global context and shows a toast when the game is missing, adding a
        // suffix that names the other client when the "ce" package is expected.
        String strPkgName = getGamePackageName();
        if (!isPackageInstalled(BaseAppLike.getGlobalContext(), strPkgName)) {
            String toastMsg = "请先安装王者荣耀";
            if ("com.tencent.tmgp.sgamece".equals(strPkgName)) {
                toastMsg += "体验服客户端";
            }
            CustomToastView.showToastView(toastMsg);
            return false;
        }
        return true;
    }

    /**
     * 启动王者荣耀
     */
    public static void launchGame(final Activity context, final int platform, final String openID, final String data, final boolean fromScheme) {
        // A null activity returns silently, before any install check or toast.
        if (context == null) {
            return;
        }
        if (!checkGameInstalled()) {
            return;
        }

        // Platform values that ConfigUtil reports as a QQ server type map to Platform.QQ, and
        // every other value maps to Platform.WX.
        final Platform loginPlatform = ConfigUtil.isQQServerType(platform) ? Platform.QQ : Platform.WX;

        String pkgName = getGamePackageName();
        String msdkAppId = getMsdkAppId();

        Intent intent = null;
        {
            // Probes for an activity in the game package that handles the scheme URI. The first
            // match is targeted by explicit class name, and when nothing matches the package's
            // launcher intent is used instead.
            Intent ltensent = new Intent();
            ltensent.setPackage(pkgName);
            ltensent.setData(Uri.parse(msdkAppId + "://"));

            List<ResolveInfo> resolveinifos = context.getPackageManager().queryIntentActivities(ltensent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveinifos != null && resolveinifos.size() > 0) {
                ResolveInfo resolveinfo = resolveinifos.get(0);
                String packageName = resolveinfo.activityInfo.packageName;
                String className = resolveinfo.activityInfo.name;
                intent = new Intent();
                intent.setClassName(packageName, className);
            } else {
                intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            }
        }

        // Both lookups can come back empty, for example when there is no scheme handler and no
        // launcher activity.
        if (intent == null) {
            CustomToastView.showToastView("王者荣耀启动失败");
            return;
        }

        // Only a SecurityException on a first attempt is retried, through GameSchemeActivity
        // started from the global context with NEW_TASK. Any other exception, or a failure during
        // the retry itself, only shows a toast, and fromScheme keeps the retry from looping.
        LaunchCallback callback = new LaunchCallback() {

            @Override
            public void onLaunchFailed(Exception e) {
                TraceLogger.e(6, "launchGame ERROR " + fromScheme, e);
                if (!fromScheme && e != null && e instanceof SecurityException
                        && BaseAppLike.getGlobalContext() != null) {

                    // 遇到SecurityException时通过GameSchemeActivity重新拉起游戏
                    Context globalContext = BaseAppLike.getGlobalContext();
                    Intent schemeLanuchIntent = new Intent(globalContext, GameSchemeActivity.class);
                    schemeLanuchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    schemeLanuchIntent.putExtra("platform", platform);
                    schemeLanuchIntent.putExtra("openid", openID);
                    schemeLanuchIntent.putExtra("gamedata", data);
                    globalContext.startActivity(schemeLanuchIntent);

                } else {
                    CustomToastView.showToastView("启动游戏失败");
                }
            }
        };

        // Null or empty game data starts the resolved intent with no open id or data attached.
        if (TextUtils.isEmpty(data)) {
            // 没有gamedata，直接普通安卓拉起游戏
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startGameIntent(context, intent, pkgName, callback);
        } else {

            // The open id goes under three keys. The "" + openID concatenation turns a null id
            // into the text "null".
            Bundle bundle = new Bundle();
            bundle.putString("user_openid", "" + openID);
            bundle.putString("OpenId", "" + openID);
            bundle.putString("gamedata", data);
            bundle.putString("openid", "" + openID);

            // Platform.QQ and Platform.WX add different key sets, and each includes this app's
            // name from resources.
            if (loginPlatform == Platform.QQ) {
                bundle.putString("platform", "qq_m");

                bundle.putString("current_uin", "" + openID);
                bundle.putString("leftViewText", context.getResources().getString(R.string.appname));
            } else if (loginPlatform == Platform.WX) {
                bundle.putString("platformId", "wechat");
                bundle.putString("wx_openId", "" + openID);
                bundle.putString("wx_callback", "onReq");
                bundle.putString("messageExt", context.getResources().getString(R.string.appname));
            }

            //构造跳转游戏的scheme
            StringBuilder schemeBuilder = new StringBuilder(msdkAppId + "://?");
            // Values are URL encoded when appended, and key order follows the bundle's own
            // ordering, so the query is built as it stands from the bundle.
            Iterator<String> keyIter = bundle.keySet().iterator();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                schemeBuilder.append(key).append("=").append(Uri.encode(bundle.getString(key)));
                if (keyIter.hasNext()) {
                    schemeBuilder.append("&");
                }
            }
            String gameScheme = schemeBuilder.toString();
            Logger.i(LOG_TAG, "launchSmoba = " + data);
            // The same bundle travels twice, encoded in the data URI and attached as extras.
            intent.setData(Uri.parse(gameScheme));
            intent.putExtras(bundle);
            // setFlags replaces any flags the resolved intent already carried with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startGameIntent(context, intent, pkgName, callback);
        }
    }

    /**
     * 启动游戏
     */
    private static void startGameIntent(final Activity context, final Intent intent, final String pkgName, final LaunchCallback callback) {
        // Rechecks installation with the activity's package manager; this path shows a toast
        // without the client suffix.
        if (!isPackageInstalled(context, pkgName)) {
            CustomToastView.showToastView("请先安装王者荣耀");
            return;
        }

        // On other manufacturers the intent is started at once on the calling thread. Exceptions
        // from startActivity go to the callback instead of propagating.
        if (!"oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
            try {
                if (intent != null) {
                    context.startActivity(intent);

                } else {
                    launchGameApp(context, pkgName);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onLaunchFailed(e);
                }
            }
        } else {
            // OPPO机型上延迟500ms再拉起游戏
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread 500 ms later with the activity captured earlier, and
                    // routes exceptions to the callback in the same way.
                    try {
                        if (intent != null) {
                            context.startActivity(intent);

                        } else {
                            launchGameApp(context, pkgName);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onLaunchFailed(e);
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Reached only when startGameIntent gets a null intent. It uses the application context with
     * NEW_TASK, and on null input or a missing launch intent it only logs.
     */
    private static void launchGameApp(Context context, String pkgName) {
        Logger.e(LOG_TAG, "launchApp pkgName:" + pkgName);
        if (context == null || pkgName == null) {
            Logger.e(LOG_TAG, "launchApp context = null || pkgName = null");
            return;
        }
        Context appContext = context.getApplicationContext();
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            intent.setPackage(appContext.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        } else {
            Logger.e(LOG_TAG, "launchApp err intent == null");
        }
    }

    /**
     * Returns true when the package manager finds the name. A null or empty name returns false
     * without a query, and NameNotFoundException also gives false; the context must be non-null.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_SHARED_LIBRARY_FILES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 启动游戏平台类型，QQ平台或WX平台
     */
    public static enum Platform {
        QQ,
        WX,
    }

    /**
     * Invoked by startGameIntent with the exception thrown while starting the game.
     */
    public static interface LaunchCallback {
        void onLaunchFailed(Exception e);
    }
}
