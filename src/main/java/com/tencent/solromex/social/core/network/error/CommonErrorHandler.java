/*
 * Turns selected server error codes into a user-facing dialog. handle picks a title and message
 * for each code, reading locally stored ban info for code 11 or the forbidden time from the
 * request's response for code 2500002. It then always passes both to showCommonDialog, which shows
 * nothing when both are empty or no activity is current. Unrecognised codes leave both null, so no
 * dialog appears. isHandled reports which codes this covers.
 */
package com.tencent.solromex.social.core.network.error;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.network.api.NetworkModuleDelegate;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Common;

public class CommonErrorHandler {
    public static void handle(int errorCode) {
        // Passes no request, so code 2500002 produces no text through this overload.
        handle(null, errorCode, null);
    }

    public static void handle(RequestTask requestInfo, int errorCode, String errorMsg) {
        String title = null;
        String msg = null;

        switch (errorCode) {
            // account is banned
            case 11:
                try {
                    String banTimeStr = SharePreferenceManager.getInstance().getUserSP().getString("banInfoList_" + 2, null);
                    if (!TextUtils.isEmpty(banTimeStr)) {
                        // The stored value is the Base64 of a serialized BanInfo. Masking with
                        // 0xFFFFFFFFL reads the ban time as an unsigned 32-bit count of seconds,
                        // which is multiplied by 1000 below to compare it against server time in
                        // milliseconds.
                        long banTime = Common.BanInfo.parseFrom(Base64.decode(banTimeStr, Base64.DEFAULT)).getBanTime() & 0xFFFFFFFFL;
                        long currentTime = TimeUtils.getCurrentServerTime();
                        long deltaTime = banTime * 1000 - currentTime;
                        float deltaTimeH = deltaTime / 3600000f;
                        // Whole hours are rounded up: 5,400,000 ms left gives 1.5 h and shows 2
                        // hours. Under an hour shows minutes instead, so 0.25 h gives 15 minutes.
                        if (deltaTimeH >= 1) {
                            msg = "离解禁还有" + (int) Math.ceil(deltaTimeH) + "小时";
                        } else {
                            msg = "离解禁还有" + (int) Math.ceil(deltaTimeH * 60) + "分钟";
                        }
                    }

                    // The title is set even without stored ban info, so the dialog still appears
                    // with no message. A parse failure skips this line and leaves both strings
                    // null.
                    title = "该账号因违规被禁言";
                } catch (Exception e) {
                    Logger.e("CommonErrorHandler", "handleBanInfo error", e);
                }
                break;
            // posted content contains forbidden links
            case 107:
                title = "发布内容含违规链接";
                msg = "违规行为视情节严重程度可能被禁言/封号";
                break;
            // forbidden by an administrator
            case 2500002:
                // Only applies to command 2501 with a positive forbidden time in its response;
                // otherwise nothing is shown.
                if (requestInfo != null && requestInfo.getCommand() == 2501) {
                    int startTime = NetworkModuleDelegate.RequestApi.getSendGameChatForbiddenTime(requestInfo.getResponseInfo());
                    if (startTime > 0) {
                        long endTimeStamp = (startTime & 0xFFFFFFFFL) * 1000;
                        long currentTimeStamp = TimeUtils.getCurrentServerTime();
                        float deltaTimeH = (endTimeStamp - currentTimeStamp) / 3600000f;

                        title = "你已被管理员禁言";
                        // For example, 30 hours left is at least 24, so it shows ceil(1.25) = 2
                        // days.
                        if (deltaTimeH >= 24) {
                            msg = "离解禁还有" + (int) Math.ceil(deltaTimeH / 24f) + "天";
                        } else if (deltaTimeH >= 1) {
                            msg = "离解禁还有" + (int) Math.ceil(deltaTimeH) + "小时";
                        } else {
                            msg = "离解禁还有" + (int) Math.ceil(deltaTimeH * 60) + "分钟";
                        }
                    }
                }
                break;
        }
        showCommonDialog(title, msg);
    }

    private static void showCommonDialog(String title, String msg) {
        Activity currentActivity = NetworkModuleDelegate.getCurrentActivity();
        // Requires some text and a current activity, because the dialog builder is given that
        // activity.
        if ((!TextUtils.isEmpty(title) || !TextUtils.isEmpty(msg)) && currentActivity != null) {
            new ApolloDialog.Builder(currentActivity)
                    .setTitle(title).setMessage(msg)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    public static boolean isHandled(int errorCode) {
        return errorCode == 11 ||
                errorCode == 107;
    }
}
