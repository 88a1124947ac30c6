/*
 * Launches an external game package from this app, picking its package name by server type.
 * launchGame checks installation, offering a download dialog or a toast when the package is
 * absent. It then resolves an activity for the scheme, falling back to the package's launch
 * intent, and fills a Bundle with the open id, game data and platform-specific keys. The same keys
 * go on the intent as extras and as a query string on the scheme URI. startIntentSafely starts it,
 * and a SecurityException reroutes the launch through GameSchemeActivity unless fromSchemeActivity
 * is set.
 */
package com.tencent.solromex.social.module.kaihei.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import java.util.Iterator;
import java.util.List;

public class SmobaLauncher {

    public static String logTag = "SMobaUtils";

    /**
     * Server types "3" and "1" select the alternate package; every other value, null included,
     * keeps the default.
     */
    public static String getSmobaPackageName() {
        String smobaPackageName = "com.tencent.tmgp.sgame";
        if ("3".equals(SocialUtil.getServerType()) || "1".equals(SocialUtil.getServerType())) {
            smobaPackageName = "com.tencent.tmgp.sgamece";
        }
        return smobaPackageName;
    }

    public static String getSmobaScheme() {
        String smobaScheme = "tencentmsdkYOUR_QQ_APP_ID";
        if ("3".equals(SocialUtil.getServerType()) || "1".equals(SocialUtil.getServerType())) {
            smobaScheme = "tencentmsdkYOUR_QQ_APP_ID";
        }
        return smobaScheme;
    }

    /**
     * Checks the package from getSmobaPackageName using the global context. With showDownloadDlg
     * true it only shows a toast before returning false.
     */
    public static boolean ensureSmobaInstalled(boolean showDownloadDlg) {
        String smobaPackageName = getSmobaPackageName();
        boolean installed = isPackageInstalled(BaseAppLike.getGlobalContext(), smobaPackageName);

        if (!installed) {
            if (showDownloadDlg) {
                String warning = "";
                warning += "com.tencent.tmgp.sgamece".equals(smobaPackageName) ? "" : "";

                CustomToastView.showToastView(warning);
            }
            return false;
        }
        return true;
    }

    /*******************************
     * 应用间跳转的Callback
     *******************************/
    public interface LaunchErrorListener {
        /**
         * Receives the exception thrown while starting the target activity.
         */
        void onError(Exception e);
    }
    /*******************************
     * 应用间跳转的通用接口
     *******************************/
    private static void startIntentSafely(final Activity activity, final Intent intent, final String packageName, LaunchErrorListener listener) {
        if (isPackageInstalled(activity, packageName)) {
            if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
                ThreadPool.postUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (intent != null) {
                                activity.startActivity(intent);
                            } else {
                                launchAppByPackage(activity, packageName);
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    }
                }, 500);
            } else {
                try {
                    if (intent != null) {
                        activity.startActivity(intent);
                    } else {
                        launchAppByPackage(activity, packageName);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            }
        } else {
            CustomToastView.showToastView("");
        }
    }

    /**
     * Builds the package's launch intent from the application context and starts it in a new task,
     * which a non-activity context needs. It logs and returns when either argument is null or no
     * launch intent exists.
     */
    private static void launchAppByPackage(Context context, String pkg) {
        Logger.e(logTag, "launchApp pkgName:" + pkg);
        if (context == null || pkg == null) {
            Logger.e(logTag, "launchApp context = null || pkgName = null");
            return;
        }

        context = context.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Logger.e(logTag, "launchApp err intent == null");
        }
    }

    /*******************************
     * 判断是否安装了应用
     *******************************/
    public static boolean isPackageInstalled(Context context, String pkgName) {
        // An empty or null name counts as not installed without asking the package manager.
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        try {
            PackageManager pkgManager = context.getPackageManager();
            // Any lookup that does not throw NameNotFoundException counts as installed.
            PackageInfo info = pkgManager.getPackageInfo(pkgName, 1024);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*******************************
     * 启动王者的SDK
     *******************************/
    public static boolean launchGame(final Activity actQQ, final int platform, String openId, String gameData, boolean fromSchemeActivity) {
        Logger.i(logTag, "" + gameData + " activity = " + actQQ + " fromSchemeActivity = " + fromSchemeActivity);

        if (actQQ == null) {
            CustomToastView.showToastView("");
            return false;
        }

        final boolean smobaInstalled = ensureSmobaInstalled(false);

        if (!smobaInstalled) {
            String resName;
            if ("3".equals(SocialUtil.getServerType())) {
                resName = "";
            } else {
                resName = "";
            }

            String url = ConfigUtil.getAndroidWzDownloadUrl();

            Logger.e(logTag, "isSmobaExist  false!!! " + resName + " " + url);
            // The download dialog appears only when the app store is disabled, the activity is not
            // finishing and a download URL is configured; any other case gets a toast.
            if (!ConfigUtil.isAndroidAppStoreEnabled() && !actQQ.isFinishing() && !TextUtils.isEmpty(url)) {
                ApolloDialog.Builder builder = new ApolloDialog.Builder(actQQ);
                builder.setTitle("" + resName + "");
                builder.setMessage("是否立即去下载");
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String downloadUrl = url;
                            if (!downloadUrl.startsWith("http://") && !downloadUrl.startsWith("https://")) {
                                downloadUrl = "http://" + downloadUrl;
                            }
                            Uri webIntent = Uri.parse(downloadUrl);
                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, webIntent);
                            actQQ.startActivity(launchBrowser);
                        }
                        catch (ActivityNotFoundException e) {
                            Logger.e(logTag, "gotoDownloadSmoba error ", e);
                            CustomToastView.showToastView("gantanhao", "跳转下载页面失败，请确保您的手机上已安装浏览器类应用", true);
                        }
                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                ApolloDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                CustomToastView.showToastView("未安装该游戏，请先去应用市场下载安装");
            }
            return false;
        }
        LoginPlatform2 loginPlatform = null;
        // Any platform that ConfigUtil does not recognize as QQ is treated as WX.
        if (ConfigUtil.isQqPlatform(platform)) {
            loginPlatform = LoginPlatform2.QQ;
        } else {
            loginPlatform = LoginPlatform2.WX;
        }

        final LoginPlatform2 finalLoginPlatform = loginPlatform;

        String smobaPackageName = getSmobaPackageName();
        String smobaScheme = getSmobaScheme();

        Intent intent = new Intent();
        intent.setPackage(smobaPackageName);
        intent.setData(Uri.parse(smobaScheme + "://"));
        // Looks for an activity in the target package that handles the bare scheme URI. The first
        // match is launched by explicit class name; otherwise the package's default launch intent
        // is used.
        List<ResolveInfo> resolveinfoList = actQQ.getPackageManager().queryIntentActivities(intent, 65536);

        Intent launchIntent;

        if (resolveinfoList != null && resolveinfoList.size() > 0) {
            ResolveInfo mResolveInfo = resolveinfoList.get(0);
            ActivityInfo activityInfo = mResolveInfo.activityInfo;
            launchIntent = new Intent();
            launchIntent.setClassName(activityInfo.packageName, activityInfo.name);
        } else {
            launchIntent = actQQ.getPackageManager().getLaunchIntentForPackage(smobaPackageName);
        }

        if (launchIntent == null) {
            CustomToastView.showToastView("王者荣耀启动失败");
            return false;
        }

        // On a SecurityException, when fromSchemeActivity is false and a global context exists,
        // the launch is retried by starting GameSchemeActivity in a new task with platform, openid
        // and gamedata extras. Any other failure shows a toast.
        final LaunchErrorListener errorlistener = new LaunchErrorListener() {
            @Override
            public void onError(Exception e) {
                TraceLogger.e(6, "launchGame ERROR " + fromSchemeActivity, e);

                if (!fromSchemeActivity && e != null && (e instanceof SecurityException) && BaseAppLike.getGlobalContext() != null) {
                    Context ctx = BaseAppLike.getGlobalContext();
                    Intent schemeIntent = new Intent(ctx, GameSchemeActivity.class);
                    schemeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    schemeIntent.putExtra("platform", platform);
                    schemeIntent.putExtra("openid", openId);
                    schemeIntent.putExtra("gamedata", gameData);
                    ctx.startActivity(schemeIntent);
                } else {
                    CustomToastView.showToastView("启动游戏失败");
                }
            }
        };

        Bundle myBundle = new Bundle();
        // Concatenating with an empty string turns a null openId into the text null rather than a
        // missing value.
        myBundle.putString("user_openid", "" + openId);

        myBundle.putString("OpenId", "" + openId);
        if (!TextUtils.isEmpty(gameData)) {
            myBundle.putString("gamedata", gameData);
        }

        myBundle.putString("openid", "" + openId);
        if (finalLoginPlatform == LoginPlatform2.QQ) {
            myBundle.putString("platform", "");
            myBundle.putString("current_uin", "" + openId);
            myBundle.putString("leftViewText", actQQ.getResources().getString(R.string.appname));
        } else if (finalLoginPlatform == LoginPlatform2.WX) {
            myBundle.putString("platformId", "wechat");
            myBundle.putString("", "" + openId);
            myBundle.putString("wx_callback", "onReq");
            myBundle.putString("messageExt", actQQ.getResources().getString(R.string.appname));
        }

        // Writes every bundle key as key=value, joined by &, in the Bundle's key-set order, with
        // values appended as-is. For example, openid abc and gamedata x give the scheme, then
        // ://?openid=abc&gamedata=x, in some key order.
        StringBuilder sb = new StringBuilder(smobaScheme + "://?");
        Iterator<String> iter = myBundle.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            sb.append(key);
            sb.append("=");
            sb.append(myBundle.getString(key));
            if (iter.hasNext()) {
                sb.append("&");
            }
        }
        final String uri = sb.toString();

        Logger.i(logTag, "launchSmoba = " + gameData + " - " + launchIntent);

        // The built URI replaces the earlier scheme-only data, and the same bundle is also
        // attached as extras.
        launchIntent.setData(Uri.parse(uri));
        launchIntent.putExtras(myBundle);
        // setFlags replaces any existing flags, leaving only FLAG_ACTIVITY_NEW_TASK.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startIntentSafely(actQQ, launchIntent, smobaPackageName, errorlistener);


        return true;
    }

    /**
     * Chosen in launchGame from the platform value; decides which set of keys goes into the launch
     * bundle.
     */
    public enum LoginPlatform2 {
        QQ,
        WX,
    }
}
