/*
 * Decides when to show notification-permission prompts and the daily check-in reminder prompt, and
 * builds those dialogs. showSceneNotification throttles each scene on the database handler thread.
 * It uses the two static fields for state held during this process and user SharedPreferences keys
 * for state that persists. It then hands off to showPushAuthorizationDialog, which builds its
 * dialog through ThreadPool.postUI and chains into showGoToSettingsDialog. showCheckInDialog
 * checks shouldShowCheckInDialog and, on confirm, either routes to showNotificationDisabledDialog
 * or calls togglePushSwitch. togglePushSwitch updates the local push-switch row only after the
 * server accepts the change. The posted dialog builders return without showing anything when there
 * is no current activity.
 */
package com.tencent.solromex.social.module.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.push.PushSwitchModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.push.ToggleOfflinePushSwitchRequestBase;
import com.tencent.solromex.social.core.protocol.request.push.ToggleOfflinePushSwitchRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.NotificationUtils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.config.OfflinePushConfigUtil;
import com.tencent.solromex.social.module.user.CheckInNotifySettingEvent;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import solromex.OfflinePushConfOuterClass;

import de.greenrobot.event.EventBus;

/**
 * 通知权限引导弹窗与签到提醒弹窗
 */

public class NotificationSceneManager {

    /**
     * In-memory flag for FIRST_TIME_CHAT only. It is set when that prompt is shown or is found
     * already recorded in preferences, and it is never cleared. Later FIRST_TIME_CHAT calls in the
     * same process therefore log and return without reading preferences.
     */
    private static boolean isNotificationDialogShown=false;
    /**
     * Millis of the last prompt shown by showSceneNotification in this process. Both branches
     * share it, so a prompt of any scene blocks every other scene for 24 hours in memory. It
     * starts at 0, so the first call after launch passes this check and falls through to the
     * persisted records. The 24-hour branch also copies a recent persisted time into it.
     */
    private static long lastDialogShowTime = 0;

    /**
     * Stores the millis read back by shouldShowCheckInDialog under the same key. It is written
     * each time the check-in prompt is shown, even if the user then just dismisses it.
     */
    private static void saveCheckInDialogShowTime(long showTime) {
        SharePreferenceManager.getInstance().getUserSP()
                .getEditor()
                .putLong("checkInDialogShowTime", showTime)
                .commit();
    }

    /**
     * Only ever called with true, from the checkbox listener in showCheckInDialog. Nothing in this
     * class sets it back to false, so once saved, shouldShowCheckInDialog keeps returning false
     * for this user's preferences.
     */
    private static void saveNeverShowCheckInDialog(boolean isNeverShow) {
        SharePreferenceManager.getInstance().getUserSP()
                .getEditor()
                .putBoolean("isNeverShowCheckInDialog", isNeverShow)
                .commit();
    }

    /**
     * All three conditions must hold: no recorded prompt or more than three days since the last
     * one, the check-in reminder switch (push scene 1) not on, and no "never show" choice. The
     * switch counts as on only when a stored row exists and isOn == 1, so a missing row counts as
     * off. Example: last shown 2 days ago with the switch off gives false; 4 days ago gives true.
     */
    private static boolean shouldShowCheckInDialog() {
        PushSwitchModel checkInPushSwitch = DatabaseHelper.getPushSwitchDao()
                .queryByPushScene(1);
        boolean isCheckInSwitchOn = checkInPushSwitch != null && checkInPushSwitch.isOn == 1;
        long lastShowTime = SharePreferenceManager.getInstance().getUserSP().getLong("checkInDialogShowTime", 0L);//最后一次弹窗时间
        boolean isNeverShowCheckInDialog=SharePreferenceManager.getInstance().getUserSP().getBoolean("isNeverShowCheckInDialog", false);//点击再也不显示
        long now = System.currentTimeMillis();

        // 1000 * 60 * 60 * 24 * 3 is 259,200,000 ms, small enough that this int product does not
        // overflow before it is compared with the long difference.
        return (lastShowTime == 0 || now - lastShowTime > 1000 * 60 * 60 * 24 * 3) && !isCheckInSwitchOn && !isNeverShowCheckInDialog;
    }

    /**
     * Each constant's text is the prompt message, returned by toString(). The ordinal is only
     * written as the prefix of the persisted records and into log lines; only the part after '_'
     * is ever read back.
     */
    public enum NotificationScene {
        FIRST_TIME_CHAT("第一时间获取有乐好友消息"),
        PUBLISH_MOMENT("不要错过第一个给你动态评论的好友哦"),
        LIKE_MOMENT("当ta要认识你时,要我告诉你吗?"),
        COMMENT_MOMENT("当ta回复你时,想第一时间知道吗?"),
        LEAVE_KAIHEI_ROOM("有上分车队缺人时，通知你一声？"),
        LEAVE_ANCHOR_ROOM("不错过新消息，快开启通知吧"),
        ADD_FRIEND("当你们成为好友后,记得马上回复他哦!");
        private final String text;

        NotificationScene(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Returns at once for a null scene or when notifications are already enabled; otherwise the
     * checks below run on the handler thread named handler_thread_db. FIRST_TIME_CHAT is a
     * one-time prompt recorded as "ordinal_true". Every other scene shares a single 24-hour slot
     * recorded as "ordinal_millis", so showing one of them suppresses all other non-chat scenes
     * for a day.
     */
    public static void showSceneNotification(final NotificationScene scene) {

        //有通知权限直接返回
        if(scene==null|| NotificationUtils.isNotificationOpen(BaseAppLike.getGlobalContext())){
            return;
        }

        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {

                // One-time branch. Besides the persisted record, it is gated by the in-memory flag
                // and the shared 24-hour timer, so a recent prompt of another scene also delays
                // it.
                if(NotificationScene.FIRST_TIME_CHAT == scene){
                    if(!isNotificationDialogShown){//本次运行内尚未显示过
                        if(System.currentTimeMillis()-lastDialogShowTime>1000 * 60 * 60 * 24) {//距离上次显示超过24小时
                            SharePreferenceManager.CustomSharePreference userSP = SharePreferenceManager.getInstance().getUserSP();
                            String notification_dialog_once = userSP.getString("notification_dialog_once", "");
                            boolean isShow=true;
                            if(!TextUtils.isEmpty(notification_dialog_once)){
                                String[] split = notification_dialog_once.split("_");
                                // Only the second '_' part matters. For example, a stored "0_true"
                                // splits to ["0", "true"], Boolean.valueOf gives true, and the
                                // prompt is skipped; the flag is also set so later calls return
                                // early. A stored value without '_' leaves isShow true.
                                if(split.length>1&&Boolean.valueOf(split[1])){//已经显示过
                                    isShow=false;
                                    isNotificationDialogShown=true;
                                    Logger.i("NotificationScene", String.format("scene %d is already show .", scene.ordinal()));
                                }
                            }


                            // The record is written right after the dialog is posted, not after it
                            // is seen. It therefore counts as shown even if
                            // showPushAuthorizationDialog later finds no activity.
                            if(isShow){
                                showPushAuthorizationDialog(0, scene.toString());
                                isNotificationDialogShown = true;
                                lastDialogShowTime=System.currentTimeMillis();//显示时间
                                userSP.putString("notification_dialog_once",scene.ordinal()+"_"+isNotificationDialogShown);
                                Logger.i("NotificationScene", String.format("scene %d do show .", scene.ordinal()));
                            }else{
                                Logger.i("NotificationScene", String.format("scene %d is already show .", scene.ordinal()));
                            }

                        }else{
                            Logger.i("NotificationScene", String.format("scene %d is already show .", scene.ordinal()));
                        }

                    }else {
                        Logger.i("NotificationScene", String.format("scene %d is already show .", scene.ordinal()));
                    }
                }else{
                    // Shared 24-hour branch for all other scenes. The in-memory check skips the
                    // preference read when a prompt was already shown recently in this process.
                    if(System.currentTimeMillis()-lastDialogShowTime>1000 * 60 * 60 * 24) {//距离上次显示超过24小时
                        SharePreferenceManager.CustomSharePreference userSP = SharePreferenceManager.getInstance().getUserSP();
                        String notification_dialog_once = userSP.getString("notification_dialog_24_hour", "");
                        boolean isShow=true;
                        if(!TextUtils.isEmpty(notification_dialog_once)){
                            String[] dialogsToShowSplit = notification_dialog_once.split("_");
                            if(dialogsToShowSplit.length>1){
                                try {

                                    long nowTime=System.currentTimeMillis();
                                    Long last = Long.valueOf(dialogsToShowSplit[1]);
                                    // Example: a record written at 10:00 blocks every non-chat
                                    // scene until 10:00 the next day. Copying last into
                                    // lastDialogShowTime lets later calls in this process stop at
                                    // the in-memory check.
                                    if(nowTime - last < 1000 * 60 * 60 * 24) {//一天内只弹一次
                                        lastDialogShowTime=last;
                                        isShow=false;
                                        Logger.i("NotificationScene", String.format("scene %d is already show in 24 hour.", scene.ordinal()));
                                    }

                                } catch (Exception e) {
                                    // A second part that is not a number also suppresses the
                                    // prompt, and the stored value is left as it is.
                                    Logger.e("NotificationScene", "error " + e.getMessage());
                                    isShow=false;
                                }
                            }

                        }


                        if(isShow){
                            long now = System.currentTimeMillis();
                            showSceneDialog(scene.toString());
                            lastDialogShowTime=now;
                            // The stored time is what the next call of any non-chat scene compares
                            // against; the ordinal prefix is not read back.
                            userSP.putString("notification_dialog_24_hour", scene.ordinal()+"_"+now);
                            Logger.i("NotificationScene", String.format("scene %d do show ，24 type .", scene.ordinal()));
                        }else{
                            Logger.i("NotificationScene", String.format("scene %d is already show in 24 hour.", scene.ordinal()));
                        }

                    }else{
                        Logger.i("NotificationScene", String.format("scene %d is already show in 24 hour.", scene.ordinal()));
                    }

                }
            }
        });
    }

    /**
     * Scene prompts and the first-chat prompt use the same dialog and differ only in throttling;
     * both paths pass 0 as the icon argument.
     */
    private static void showSceneDialog(String content) {
        showPushAuthorizationDialog(0, content);

    }

    /**
     * 通知权限已关闭时的提示弹窗，点击跳转到通知设置
     *
     * @param requestCode : 回调码
     */

    public static void showNotificationDisabledDialog(final int requestCode) {

        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // The dialog is attached to whatever activity is on top when the runnable runs,
                // not necessarily the caller's; if there is none, nothing is shown.
                final Activity activity = ActivityManager.getInstance().currentActivity();
                if (activity == null) {
                    return;
                }

                String content1 = String.format("你的%s通知权限已关闭", activity.getString(R.string.appname));
                String content2 = String.format("请在\"设置-%s\"进行设置", activity.getString(R.string.appname));

                // The Header is configured in an instance initializer of an anonymous subclass,
                // which sets its headView, topMargin and size fields from dp values converted to
                // pixels.
                new ApolloDialog.Builder(activity)
                        .setHeaderView(new ApolloDialog.Builder.Header() {
                            {
                                ImageView imageView = new ImageView(activity);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setImageResource(R.drawable.tongyong_tanchuang_jiqiren2);
                                headView = imageView;
                                topMargin = ViewUtils.dpToPx(18.5f);
                                width = ViewUtils.dpToPx(333);
                                height = ViewUtils.dpToPx(121);
                            }
                        })
                        .setCancelVisible(true, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("去设置", R.drawable.button_gradient_pink, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The requestCode lets the current activity match the result from
                                // the settings screen; showCheckInDialog passes 291.
                                NotificationUtils.jumpNotificationSettingActivityForResult(activity, requestCode);
                            }
                        })
                        .setTitle(content1)
                        .setMessage(content2)
                        .create().show();
            }
        });

    }

    /**
     * Confirmation shown before a push scene is switched off. The title comes from the offline
     * push config for pushScene, or is empty when no config is found. confirmListener runs only on
     * "仍然关闭" and is called without a null check, so callers pass a non-null listener; "再想想" only
     * dismisses.
     */
    public static void showPushSwitchDialog(final int pushScene, final DialogInterface.OnClickListener confirmListener) {
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                final Activity activity = ActivityManager.getInstance().currentActivity();
                if (activity == null) {
                    return;
                }

                OfflinePushConfOuterClass.UserOfflinePushSwitchConf config = OfflinePushConfigUtil.getUserOfflinePushSwitchConf(pushScene);
                String text = config == null ? "" : config.getPopUpText();
                new ApolloDialog.Builder(activity)
                        .setHeaderView(new ApolloDialog.Builder.Header() {
                            {
                                ImageView imageView = new ImageView(activity);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setImageResource(R.drawable.tongyong_tanchuang_jiqiren3);
                                headView = imageView;
                                topMargin = ViewUtils.dpToPx(1);
                                width = ViewUtils.dpToPx(280); // the dialog's width (apollo_dialog.xml)
                                height = ViewUtils.dpToPx(117.5f);
                            }
                        })
                        .setTitle(text)
                        .setPositiveButton("仍然关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmListener.onClick(dialog, which);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });

    }

    /**
     * Status codes: 1 means on, 2 means off. The local record and the check-in event change only
     * after the server reports success; on error only a log line is written. A null model (no
     * stored row for the scene) sends nothing.
     */
    public static void togglePushSwitch(final PushSwitchModel pushSwitchModel, final boolean isOn) {
        if (pushSwitchModel == null) {
            return;
        }
        int status = isOn ? 1 : 2;
        ToggleOfflinePushSwitchRequestUtil.ToggleOfflinePushSwitch(pushSwitchModel.pushScene, status, new IResultListener<ToggleOfflinePushSwitchRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(ToggleOfflinePushSwitchRequestBase.ResponseInfo response) {
                Logger.d("NotificationSceneManager", "toggleOfflinePushSwitch -> success");
                Logger.d("NotificationSceneManager", "toggleOfflinePushSwitch -> isOn：" + isOn);
                DatabaseHelper.getPushSwitchDao().update(pushSwitchModel, isOn);
                // Scene 1 is the check-in reminder; listeners of CheckInNotifySettingEvent refresh
                // from it.
                if (pushSwitchModel.pushScene == 1) {
                    EventBus.getDefault().post(new CheckInNotifySettingEvent(isOn));
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.e("NotificationSceneManager", errorCode + " : " + errorMsg);
            }
        });

    }

    /**
     * Check-in reminder prompt. Every check, including the database query in
     * shouldShowCheckInDialog, runs inside the posted runnable. The show time is saved before the
     * dialog is built, so merely showing it starts the next three-day wait.
     */
    public static void showCheckInDialog() {
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                final Activity activity = ActivityManager.getInstance().currentActivity();
                if (activity == null || !shouldShowCheckInDialog()) {
                    return;
                }

                saveCheckInDialogShowTime(System.currentTimeMillis());

                // Read again for the checkbox's initial state. shouldShowCheckInDialog has just
                // required it to be false, so the box starts unchecked unless the value changed in
                // between.
                boolean isNeverShowCheckInDialog=SharePreferenceManager.getInstance().getUserSP().getBoolean("isNeverShowCheckInDialog", false);//点击再也不显示


                // Only checking the box is stored; unchecking it again before closing does not
                // clear the saved flag.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            saveNeverShowCheckInDialog(true);
                        }
                    }
                };
                new ApolloDialog.Builder(activity)
                        .setHeaderView(new ApolloDialog.Builder.Header() {
                            {
                                ImageView imageView = new ImageView(activity);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setImageResource(R.drawable.tongyong_tanchuang_jiqiren1);
                                headView = imageView;
                                topMargin = ViewUtils.dpToPx(18.5f);
                                width = ViewUtils.dpToPx(333);
                                height = ViewUtils.dpToPx(138.5f);
                            }
                        })
                        .setTitle("是否开启每日9点的签到提醒？")
                        .setMessage("不再提醒")
                        .setMsgCheckBox(isNeverShowCheckInDialog,onCheckedChangeListener)
                        .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Enabling the reminder needs system notification permission.
                                // Without it, the user is sent to the disabled-permission dialog
                                // with request code 291, and the switch is not toggled.
                                if (!NotificationUtils.isNotificationOpen(activity)) {
                                    showNotificationDisabledDialog(291);
                                } else {
                                    // togglePushSwitch returns without sending a request when
                                    // scene 1 has no stored row.
                                    PushSwitchModel checkInPushSwitch = DatabaseHelper.getPushSwitchDao().queryByPushScene(
                                            1);
                                    togglePushSwitch(checkInPushSwitch, true);
                                }

                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });

    }

    /**
     * The display event is reported before the activity check, so it is counted even when no
     * dialog can be shown. The positive button has an empty label and opens showGoToSettingsDialog
     * on the same activity. A null result from create() is not shown.
     */
    private static void showPushAuthorizationDialog(final int ICON_RES_IDID, final String content) {

        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                //上报弹窗展示
                MtaReporter.trackCustomEvent("push_authorization_show");

                final Activity activity = ActivityManager.getInstance().currentActivity();
                if (activity == null) {
                    return;
                }
                NotificationDialog notificationDialog = new NotificationDialog.NotificationBuilder(activity)
                        .setIcon(ICON_RES_IDID).setMessage(content)
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showGoToSettingsDialog(activity);
                            }
                        }).create();
                if (notificationDialog != null) {
                    notificationDialog.show();
                }

            }
        });

    }

    /**
     * Second step of the permission prompt: "立即开启" opens the system notification settings without
     * a request code, and "关闭" has no listener attached.
     */
    private static void showGoToSettingsDialog(final Activity activity) {

        ApolloDialog dialog = new ApolloDialog.Builder(activity)
                .setTitle("提 示")
                .setMessage("请在手机\"设置\"-\"通知\"功能中，找到\"" + activity.getString(R.string.appname) + "\"进行设置。")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
