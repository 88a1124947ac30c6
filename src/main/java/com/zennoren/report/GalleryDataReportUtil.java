/*
 * Forwards each activity lifecycle call to the library's ActivityUtil unchanged, adding a flag
 * that is true only in the main process. The nested class keeps no state.
 */
package com.zennoren.report;

import android.app.Activity;
import android.content.Context;

import com.zennoren.lib.utils.AppUtils;

/**
 * Lifecycle reports of activities that may run outside the main process: in the main process the
 * app's activity manager is told directly, in other processes through the activity status
 * broadcast (see com.zennoren.lib.common.ActivityUtil).
 */
public class GalleryDataReportUtil {

    public static class ActivityUtil {

        /**
         * Checked again on every call, not cached.
         */
        private static boolean direct(Context context) {
            return AppUtils.isMainProcess(context);
        }

        public static void doOnCreate(Context context, Activity activity) {
            com.zennoren.lib.common.ActivityUtil.doOnCreate(context, activity, direct(context));
        }

        public static void doOnFinish(Context context, Activity activity) {
            com.zennoren.lib.common.ActivityUtil.doOnFinish(context, activity, direct(context));
        }

        public static void doOnDestroy(Context context, Activity activity) {
            com.zennoren.lib.common.ActivityUtil.doOnDestroy(context, activity, direct(context));
        }

        public static void doOnStart(Context context) {
            com.zennoren.lib.common.ActivityUtil.doOnStart(context, direct(context));
        }

        /**
         * Resume and stop identify the activity by an int hash code, passed through as given.
         * Create, finish and destroy pass the activity itself, and start and pause pass neither.
         */
        public static void doOnResume(Context context, int activityHashCode) {
            com.zennoren.lib.common.ActivityUtil.doOnResume(context, activityHashCode, direct(context));
        }

        public static void doOnPause(Context context) {
            com.zennoren.lib.common.ActivityUtil.doOnPause(context, direct(context));
        }

        public static void doOnStop(Context context, int activityHashCode) {
            com.zennoren.lib.common.ActivityUtil.doOnStop(context, activityHashCode, direct(context));
        }
    }
}
