/*
 * Reports analytics and activity-lifecycle events by sending broadcast intents. Each method builds
 * an Intent with a fixed action, adds extras, and sends it through the given Context. Nothing is
 * stored here, so what happens to an event depends on whichever receiver listens for that action.
 * Page-timing events and custom events share one action and are told apart by the "statType"
 * extra. Lifecycle events share another action and are told apart by the "lifecycle" extra.
 */
package me.alnerix.imaging.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zennoren.lib.utils.AppUtils;

import java.util.Properties;

public class DataReportUtil {
  /**
   * These values are passed as oprType to report().
   */
  public static final int OPERATION_ID_SHOW = 100;
  public static final int OPERATION_ID_CLICK = 200;

  /**
   * These are control ids for the ctrId argument. Taking a photo and the gallery selection both
   * use the value 1.
   */
  public static final int CTR_TAKE_PHOTO = 1;
  public static final int CTR_GALLERY_SELECT_CLICKED = 1;
  public static final int CTR_CONFIRM = 2;
  public static final int CTR_CANCEL = 3;

  public static final int PAGE_ID_CHOOSE_PICTURE = 305;
  public static final int PAGE_ID_SELECT_GALLERY = 306;

  /**
   * Sends one page-level event as plain int extras. Nothing is checked, so any int values are
   * passed through unchanged.
   */
  public static void report(Context context, int srcPageId, int srcPageStayTime, int curPageId,
           int ctrId, int oprType) {
    Intent intent = new Intent("com.solromex.action.datareport");
    intent.putExtra("srcPageId", srcPageId);
    intent.putExtra("srcPageStayTime", srcPageStayTime);
    intent.putExtra("curPageId", curPageId);
    intent.putExtra("ctrId", ctrId);
    intent.putExtra("oprType", oprType);
    context.sendBroadcast(intent);
  }

  /**
   * Marks when a page starts being viewed. Pair each call with trackEndPageMTA using the same page
   * string, so the begin and end events can be matched.
   */
  public static void trackBeginPageMTA(Context context, String page) {
    Intent intent = new Intent("com.solromex.action.mtastat");
    intent.putExtra("statType", "pageEventBegin");
    intent.putExtra("pageName", page);
    context.sendBroadcast(intent);
  }

  public static void trackEndPageMTA(Context context, String page) {
    Intent intent = new Intent("com.solromex.action.mtastat");
    intent.putExtra("statType", "pageEventEnd");
    intent.putExtra("pageName", page);
    context.sendBroadcast(intent);
  }

  public static void trackCustomEventMTA(Context context, String customEvent) {
    trackCustomEventMTA(context, customEvent, null);
  }

  public static void trackCustomEventMTA(Context context, String customEvent, Properties properties) {
    Intent intent = new Intent("com.solromex.action.mtastat");
    intent.putExtra("statType", "customEvent");
    intent.putExtra("eventName", customEvent);
    // The params extra is left out entirely when properties is null. Properties is Serializable,
    // so it travels as a serialized extra.
    if (properties != null) {
      intent.putExtra("params", properties);
    }
    context.sendBroadcast(intent);
  }

  public static class ActivityUtil {
    public static void doOnCreate(Context context, Activity activity) {
      Intent intent = new Intent("com.solromex.action.activity.status");
      intent.putExtra("lifecycle", "onCreate");
      context.sendBroadcast(intent);
    }

    public static void doOnFinish(Context context, Activity activity) {
      Intent intent = new Intent("com.solromex.action.activity.status");
      intent.putExtra("lifecycle", "onFinish");
      context.sendBroadcast(intent);
    }

    public static void doOnDestroy(Context context, Activity activity) {
      Intent intent = new Intent("com.solromex.action.activity.status");
      intent.putExtra("lifecycle", "onDestroy");
      context.sendBroadcast(intent);
    }

    public static void doOnStart(Context context) {
      Intent intent = new Intent("com.solromex.action.activity.status");
      intent.putExtra("lifecycle", "onStart");
      context.sendBroadcast(intent);
    }

    /**
     * A main-process caller with hash 12345 sends "12345". A caller in a process named
     * "app:remote" sends "app:remote12345", which keeps ids from different processes distinct.
     */
    public static void doOnResume(Context context, int activityHashCode) {
      Intent intent = new Intent("com.solromex.action.activity.status");
      intent.putExtra("lifecycle", "onResume");
      intent.putExtra("hashCode",
          new StringBuilder().append(AppUtils.isMainProcess(context) ? "" : AppUtils.getCurrentProcessName(context)).append(activityHashCode).toString());
      context.sendBroadcast(intent);
    }

    public static void doOnPause(Context context) {
      Intent intent = new Intent("com.solromex.action.activity.status");
      intent.putExtra("lifecycle", "onPause");
      context.sendBroadcast(intent);
    }

    /**
     * Builds the hashCode extra the same way as doOnResume, so a stop event can be matched to its
     * resume event.
     */
    public static void doOnStop(Context context, int activityHashCode) {
      Intent intent = new Intent("com.solromex.action.activity.status");
      intent.putExtra("lifecycle", "onStop");
      intent.putExtra("hashCode",
          new StringBuilder().append(AppUtils.isMainProcess(context) ? "" : AppUtils.getCurrentProcessName(context)).append(activityHashCode).toString());
      context.sendBroadcast(intent);
    }
  }
}
