/*
 * Asks the user to turn on app notifications with a dialog picked by scene, showing it once ever
 * or at most once a day. showForScene does nothing when notifications are already on. Otherwise it
 * does its throttling on the "thread_db" handler, reading and writing user preferences, and passes
 * display to showPermissionDialog, which builds the dialog on the UI thread over the current
 * activity. That dialog's button opens showSettingsGuide, which can jump to the system
 * notification settings. The static dialogShown and lastShowTime are shared by every scene, so a
 * show for any scene also starts the 24-hour window the others check.
 */
package com.tencent.solromex.social.module.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.NotificationUtils;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

public class NotificationDialogManager {
    /**
     * Set once the chat dialog has been shown or found recorded as shown, and never reset, so
     * FIRST_TIME_CHAT stays silent for the rest of the process.
     */
    private static boolean dialogShown = false;
    /**
     * Epoch millis of the last show in this process. Starting at 0 lets the first check pass, and
     * the 24-hour scenes also copy a recent stored time here.
     */
    private static long lastShowTime = 0;

    public enum NotificationScene {
        FIRST_TIME_CHAT("第一时间获取黑黑好友消息"),
        PUBLISH_MOMENT("不要错过第一个给你动态评论的黑友哦"),
        LIKE_MOMENT("当ta要认识你时,要我告诉你吗?"),
        COMMENT_MOMENT("当ta回复你时,想第一时间知道吗?"),
        LEAVE_KAIHEI_ROOM("游戏马上就要开始啦,人齐叫你么?"),
        LEAVE_ANCHOR_ROOM("有派对节目时,记得让我喊你回来哦!"),
        ADD_FRIEND("当你们成为黑友后,记得马上回复他哦!");
        /**
         * The dialog message; toString returns it, so callers pass scene.toString() as the dialog
         * text.
         */
        private final String text;

        NotificationScene(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public static void showForScene(final NotificationScene scene) {
        if (scene == null) {
            return;
        }

        if (NotificationUtils.isNotificationOpen(BaseAppLike.getGlobalContext())) {
            return;
        }

        // All preference reads and writes, and the static state updates, happen in runnables
        // posted to this handler rather than on the caller's thread.
        HandlerFactory.getHandler("thread_db").post(new Runnable() {
            @Override
            public void run() {
                if (NotificationScene.FIRST_TIME_CHAT == scene) {
                    boolean mustShowOnce = true;
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which still fits in an int.
                    if (!dialogShown && System.currentTimeMillis() - lastShowTime > 24 * 60 * 60 * 1000) {
                        //24h没有显示过
                        SharePreferenceManager.CustomSharePreference userSP = SharePreferenceManager.getInstance().getUserSP();
                        // Stored as "<ordinal>_<flag>". For example, "0_true" splits to
                        // ["0","true"], and Boolean.valueOf("true") marks the dialog as already
                        // shown. A value without "_" or with any other flag leaves mustShowOnce
                        // true.
                        String temp = userSP.getString("notification_dialog_once", "");
                        if (!TextUtils.isEmpty(temp)) {
                            String[] parts = temp.split("_");
                            if (parts.length > 1) {
                                if (Boolean.valueOf(parts[1])) {
                                    mustShowOnce = false;
                                    dialogShown = true;
                                    Logger.i("NotificationScene", String.format("scene %d is already show .", scene.ordinal()));
                                }
                            }
                        }

                        if (mustShowOnce) {
                            showPermissionDialog(R.drawable.heihei_tongyonmg_tanchuang_beijingtu1, scene.toString());
                            dialogShown = true;
                            lastShowTime = System.currentTimeMillis();
                            // Writes e.g. "0_true", because dialogShown is always true at this
                            // point, so later processes read it and skip the dialog.
                            userSP.putString("notification_dialog_once", scene.ordinal() + "_" + dialogShown);
                            Logger.i("NotificationScene", String.format("scene %d do show .", scene.ordinal()));
                        } else {
                            Logger.i("NotificationScene", String.format("scene %d is already show .", scene.ordinal()));
                        }
                    } else {
                        Logger.i("NotificationScene", String.format("scene %d is already show .", scene.ordinal()));
                    }
                } else {
                    //24小时显示场景
                    //是否需要24小时
                    if (System.currentTimeMillis() - lastShowTime > 24 * 60 * 60 * 1000) {
                        SharePreferenceManager.CustomSharePreference userSP = SharePreferenceManager.getInstance().getUserSP();
                        // Stored as "<ordinal>_<millis>" by the last show of a 24-hour scene. Only
                        // the time part is read, so one window covers all these scenes.
                        String temp = userSP.getString("notification_dialog_24_hour", "");
                        boolean is24Hour = true;
                        if (!TextUtils.isEmpty(temp)) {
                            String[] parts = temp.split("_");
                            if (parts.length > 1) {
                                try {
                                    long lastTime = Long.valueOf(parts[1]);
                                    if (System.currentTimeMillis() - lastTime < 24 * 60 * 60 * 1000) {
                                        is24Hour = false;
                                        // Caching the stored time lets later calls inside the
                                        // window fail the in-memory check without touching
                                        // preferences.
                                        lastShowTime = lastTime;
                                        Logger.i("NotificationScene", String.format("scene %d is already show in 24 hour.", scene.ordinal()));
                                    }
                                } catch (Exception e) {
                                    // An unparsable time also suppresses the dialog. For example,
                                    // "3_abc" throws NumberFormatException and nothing is shown,
                                    // and the stored value stays as it is.
                                    is24Hour = false;
                                    Logger.e("NotificationScene", "error " + e.getMessage());
                                }
                            }
                        }

                        if (is24Hour) {
                            long time = System.currentTimeMillis();
                            // Uses the second background image; the chat scene uses the first.
                            showDefaultDialog(scene.toString());
                            lastShowTime = time;
                            userSP.putString("notification_dialog_24_hour", scene.ordinal() + "_" + time);
                            Logger.i("NotificationScene", String.format("scene %d do show ，24 type .", scene.ordinal()));
                        } else {
                            Logger.i("NotificationScene", String.format("scene %d is already show in 24 hour.", scene.ordinal()));
                        }
                    } else {
                        Logger.i("NotificationScene", String.format("scene %d is already show in 24 hour.", scene.ordinal()));
                    }
                }
            }
        });
    }

    private static void showDefaultDialog(String message) {
        showPermissionDialog(R.drawable.heihei_tongyonmg_tanchuang_beijingtu2, message);
    }

    private static void showPermissionDialog(int iconRes, String message) {
        // Dialogs need the UI thread and an activity window, so building is posted there from the
        // handler thread.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // Reported before the activity check, so the event is counted even when no dialog
                // ends up shown.
                MtaReporter.trackCustomEvent("push_authorization_show");

                Activity activity = ActivityManager.getInstance().currentActivity();
                if (activity != null) {
                    NotificationDialog dialog = new NotificationDialog.NotificationBuilder(activity)
                            .setIcon(iconRes)
                            .setMessage(message)
                            .setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The positive button opens a guide dialog instead of going
                                    // straight to the settings screen.
                                    showSettingsGuide(activity);
                                }
                            })
                            .create();
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            }
        });
    }

    private static void showSettingsGuide(final Activity activity) {
        ApolloDialog dialog = new ApolloDialog.Builder(activity)
                .setTitle("提 示")
                .setMessage("请在手机\"设置\"-\"通知\"功能中，找到\"黑黑\"进行设置。")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Uses the activity captured when the permission dialog was built.
                        NotificationUtils.jumpNotificationSettingActivity(activity);
                    }
                })
                .setNegativeButton("关闭", null)
                .create();

        if (dialog != null) {
            dialog.show();
        }
    }
}
