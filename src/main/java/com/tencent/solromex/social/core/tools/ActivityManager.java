/*
 * Tracks the app's live activities in one static stack: lifecycle hooks push an activity when it
 * is created and remove it when it finishes or is destroyed, and the top of the stack is treated
 * as the current activity. A per-instance map links a tag to an activity, so that opening a new
 * activity under an existing tag finishes every activity above the old one, including the old one.
 * Foreground state comes from resume and stop callbacks. The first resume while the app is marked
 * background posts a foreground event, and a qualifying stop posts a background event and calls
 * the report hook.
 */
package com.tencent.solromex.social.core.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.solromex.social.core.event.AppBecomeBackgroundEvent;
import com.tencent.solromex.social.core.event.AppBecomeForegroundEvent;
import com.tencent.solromex.social.core.report.selfreport.DataReportUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarActivity;
import com.tencent.solromex.social.module.main.MainActivity;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.log.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class ActivityManager {

    /**
     * Created eagerly at class load and returned by getInstance; the private constructor keeps
     * other code from making more instances.
     */
    public static ActivityManager instance = new ActivityManager();

    /**
     * Oldest pushed activity at index 0, most recently pushed at the top (last element); static,
     * so every caller shares it.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * Tag to the most recent activity registered under it; an entry is dropped only by
     * destroyTagedActivity, and only when the given activity still matches.
     */
    private HashMap<String, Activity> tagedActivityMap = new HashMap<>();

    /**
     * Hash code of the last activity passed to doOnResume; doOnStop compares against it to tell
     * whether the front activity is the one stopping.
     */
    static volatile int frontActivityHashCode = 0;

    private static volatile boolean isForeground = false;

    private ActivityManager() {

    }

    /**
     * Null is ignored, but duplicates are not checked, so the same activity can sit in the stack
     * twice.
     */
    public void pushActivity(Activity activity) {
        if (activity != null) {
            activityStack.add(activity);
        }
    }

    public int getActivityCount() {
        return activityStack.size();
    }

    /**
     * Returns null on an empty stack; remove(Object) deletes the first equal element from the
     * bottom, so for a twice-pushed activity the lower copy is the one removed.
     */
    public Activity popActivity() {
        Activity activity = null;
        if (activityStack.isEmpty()) {

        } else {
            activity = activityStack.lastElement();
            if (activity != null) {
                activityStack.remove(activity);
            }

        }
        return activity;
    }

    /**
     * Null or absent activities are ignored, so calling this from both doOnFinish and doOnDestroy
     * for one activity is harmless.
     */
    public void popActivity(Activity activity) {
        if (activity != null && activityStack.contains(activity)) {
            activityStack.remove(activity);
        }

    }

    /**
     * lastElement throws on an empty stack, and firstElement then throws too, so an empty stack
     * yields null after two printed stack traces.
     */
    public Activity currentActivity() {
        Activity activity = null;
        try {
            activity = activityStack.lastElement();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                activity = activityStack.firstElement();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return activity;
    }

    /**
     * 倒数第二个activity(top-1)
     *
     * @return Activity
     */
    public Activity secondActivity() {
        // Index size-2 is the element just under the top; for a stack [A, B, C] this returns B,
        // and with fewer than two entries it returns null.
        if (activityStack.size() >= 2) {
            return activityStack.get(activityStack.size() - 2);
        } else {
            return null;
        }
    }

    /**
     * Pops once per entry from top to bottom; this only empties the stack and does not call finish
     * on any activity.
     */
    public void popAllActivity() {
        int size = activityStack.size();
        for (int i = size;
             i > 0;
             i--) {
            popActivity();

        }
    }

    /**
     * Copies the stack from top to bottom into a new list, so [A, B, C] becomes [C, B, A];
     * changing the list does not change the stack.
     */
    public ArrayList<Activity> getActivityList() {
        ArrayList<Activity> list = new ArrayList<Activity>();
        for (int i = activityStack.size();
             i > 0;
             i--) {
            list.add(activityStack.get(i - 1));

        }
        return list;

    }

    /**
     * A null or empty tag does nothing at all, not even registration. Example: stack [Main, X, Y,
     * Z, N] with X under tag t, and N pushed under t; the walk skips N, collects Z, Y, then X and
     * stops, so Z, Y, X are removed and finished while Main stays, and t now maps to N.
     */
    public void pushTagedActivity(Activity activity, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            Activity oldActivity = tagedActivityMap.get(tag);
            if (oldActivity != null && !activityStack.isEmpty()) {
                //如果栈中存在旧的同tag Activity, 则从栈顶到它(含它本身)的所有Activity都从栈中移除并finish掉(跳过当前activity和MainActivity)
                if (activityStack.contains(oldActivity)) {
                    List<Activity> needFinishActivityList = new ArrayList<>();
                    boolean hasFindTagedActivity = false;
                    for (int i = activityStack.size() - 1;
                         i >= 0;
                         i--) {
                        // The check sits at the top of the next pass, so the old tagged activity
                        // itself is collected before the loop stops.
                        if (hasFindTagedActivity) {
                            break;
                        }
                        Activity ac = activityStack.get(i);
                        if (ac != null && ac != activity && !(ac instanceof MainActivity)) {
                            if (ac == oldActivity) {
                                hasFindTagedActivity = true;
                            }
                            needFinishActivityList.add(ac);
                        }
                    }

                    // Removal and finish happen after the indexed walk, so the stack's indices do
                    // not shift while it is being scanned.
                    if (needFinishActivityList.size() > 0) {
                        for (Activity ac : needFinishActivityList) {
                            activityStack.remove(ac);
                            ac.finish();
                        }
                    }
                }
            }
            // Registers the new activity even when no old one was found or the old one had already
            // left the stack, replacing any earlier entry.
            tagedActivityMap.put(tag, activity);
        }
    }

    /**
     * Removes the entry only if it still points at the given activity, so a finished older
     * activity cannot unregister a newer one that took its tag.
     */
    public void destroyTagedActivity(String tag, Activity oldActivity) {
        if (!TextUtils.isEmpty(tag)) {
            Activity ac = tagedActivityMap.get(tag);
            //parentActivity生命周期还没结束时才去移除
            if (ac != null && ac == oldActivity) {
                tagedActivityMap.remove(tag);
            }
        }
    }

    /**
     * Only the top activity is asked, and only if it is a BaseFragmentActivity or
     * TitleBarActivity; the return value says whether a loading view was requested.
     */
    public static boolean showFullScreenLoadingIfTopActivity() {
        Activity ac = ActivityManager.getInstance().currentActivity();
        if (ac != null) {
            if (ac instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) ac).showFullScreenLoading();
                return true;
            } else if (ac instanceof TitleBarActivity) {
                ((TitleBarActivity) ac).showFullScreenLoading();
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of showFullScreenLoadingIfTopActivity, with the same type checks in the same order.
     */
    public static boolean hideFullScreenLoadingIfTopActivity() {
        Activity ac = ActivityManager.getInstance().currentActivity();
        if (ac != null) {
            if (ac instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) ac).hideFullScreenLoading();
                return true;
            } else if (ac instanceof TitleBarActivity) {
                ((TitleBarActivity) ac).hideFullScreenLoading();
                return true;
            }
        }
        return false;
    }

    public static boolean isForeground() {
        return isForeground;
    }

    private static final String TAG = "wjyActivityManager";

    /**
     * Pushing at creation makes the stack order follow creation order rather than which activity
     * is visible.
     */
    public static void doOnCreate(Activity activity) {
        Logger.i(TAG, "doOnCreate " + activity);
        getInstance().pushActivity(activity);
    }

    public static void doOnStart() {
    }

    public static void doOnPause() {
    }

    /**
     * Every resume updates the front hash, but the foreground event fires once per return from
     * background, because isForeground stays true until doOnStop clears it.
     */
    public static void doOnResume(int activityHashCode) {
        Logger.i(TAG, "doOnResume " + activityHashCode + " pre:" + frontActivityHashCode);
        frontActivityHashCode = activityHashCode;
        if (!isForeground) {
            isForeground = true;
            //app回到前台,主动抛送事件
            Logger.i(TAG, "notify AppBecomeForeground event");
            EventBus.getDefault().post(new AppBecomeForegroundEvent());
        }
    }

    public static void doOnStop(int activityHashCode) {
        Logger.i(TAG, "doOnStop " + activityHashCode + " pre:" + frontActivityHashCode);
        // Fires either when the flag says foreground but the process check disagrees, or when the
        // stopping activity is the last one resumed; the second case does not look at
        // isForeground. Example: A resumed, then B resumed (front = B); A's stop matches only
        // through the process check.
        if ((isForeground && !BaseAppLike.checkIsApplicationForegroundByProcess()) || frontActivityHashCode==activityHashCode) {
            Logger.i(TAG, "notify AppBecomeBackgroundEvent event");
            isForeground = false;
            //app退到后台,主动抛送事件
            EventBus.getDefault().post(new AppBecomeBackgroundEvent());
            //增加上报数据。
            DataReportUtil.becomeBackground();
        }
    }

    public static void doOnFinish(Activity activity) {
        Logger.i(TAG, "doOnFinish " + activity);
        getInstance().popActivity(activity);
    }

    public static void doOnDestroy(Activity activity) {
        Logger.i(TAG, "doOnDestroy " + activity);
        getInstance().popActivity(activity);
    }

}
