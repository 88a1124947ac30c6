/*
 * Runs app-wide work tied to the topmost activity and to resume events. The show and hide helpers
 * look up the current activity through ActivityManager, forward to whichever of the two base
 * activity types it is, and report whether anything was done. While the app is not yet in the
 * foreground, doOnResume compares the cached network type with a fresh reading and reposts network
 * events through EventBus if they differ. It then triggers the share API's foreground handling
 * once Apollo is initialized.
 */
package com.tencent.solromex.social.core.tools;

import android.app.Activity;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.NetworkReceiverEvent;
import com.tencent.solromex.social.core.sns.SnsShareAPI;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.zennoren.apollo.ApolloManager;
import com.zennoren.lib.utils.network.NetworkUtil;

import de.greenrobot.event.EventBus;

public class ActivityLifeCycleBiz {

    private static final String TAG = "ActivityLifeCycleBiz";

    /**
     * Returns false when there is no current activity or it is neither base type, so the caller
     * knows no loading indicator was shown; BaseFragmentActivity is tested first.
     */
    public static boolean showFullScreenLoadingIfTopActivity() {
        Activity top = ActivityManager.getInstance().currentActivity();
        if (top != null) {
            if (top instanceof BaseFragmentActivity) {
                BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) top;
                baseFragmentActivity.showFullScreenLoading();
                return true;
            } else if (top instanceof SolromexBaseActivity) {
                SolromexBaseActivity baseActivity = (SolromexBaseActivity) top;
                baseActivity.showFullScreenLoading();
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors the show method with the same lookup and type order, returning false when no base
     * activity is on top.
     */
    public static boolean hideFullScreenLoadingIfTopActivity() {
        Activity top = ActivityManager.getInstance().currentActivity();
        if (top != null) {
            if (top instanceof BaseFragmentActivity) {
                BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) top;
                baseFragmentActivity.hideFullScreenLoading();
                return true;
            } else if (top instanceof SolromexBaseActivity) {
                SolromexBaseActivity baseActivity = (SolromexBaseActivity) top;
                baseActivity.hideFullScreenLoading();
                return true;
            }
        }
        return false;
    }

    /**
     * 在 onResume() 时执行的全局逻辑
     */
    public static void doOnResume(String activityName){
        Logger.i(TAG, "doOnResume "+activityName+" pre:"+ActivityManager.frontActivityHashCode);
        // The network check runs only while ActivityManager.isForeground() is false, whereas the
        // share API call below runs on every resume that reaches it.
        if (!ActivityManager.isForeground()) {
            //后台跳前台时，判断当前网络类型与缓存的网络类型是否一致，不一致则怀疑网络事件丢失
            int cacheNetType = NetworkUtil.getNetworkType();
            int latestNetworkType = NetworkUtil.getNetworkType(true);
            // For example a cached type of 1 against a fresh type of 0 differs, so the events are
            // reposted; equal values skip the repost.
            if(cacheNetType != latestNetworkType){
                Logger.e(TAG, "NetworkChangedReceiver fixManualPostNetworkEvent cachedNetType = " + cacheNetType + " lastestType = " + latestNetworkType);
                fixManualPostNetworkEvent();
            }
            Logger.i(TAG, "notify AppBecomeForeground event");
        }
        // Skipped until Apollo has been initialized, so resumes before that never reach
        // SnsShareAPI.
        if (ApolloManager.getInstance().hasApolloInited()) {
            SnsShareAPI.getInstance().doWhenForegroundEvent();
        }

    }

    /**
     * 用户后台切换到前台的时候，会进行网络状况检测，如果检测有网络事件丢失，则会进行网络事件手动触发操作
     */
    public static void fixManualPostNetworkEvent(){
        // Posts two events in a fixed order: a bare NetworkReceiverEvent first, then a
        // NetworkChangedEvent carrying the availability flag read at posting time.
        EventBus.getDefault().post(new NetworkReceiverEvent());
        EventBus.getDefault().post(new NetworkChangedEvent(NetworkUtil.isNetworkAvailable()));
    }
}
