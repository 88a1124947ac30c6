/*
 * Receives callbacks from the XG push SDK by extending its base broadcast receiver. Registration,
 * unregistration, tag, click and shown callbacks only write a debug line and ignore their error
 * codes and payloads. Only a text message goes further: it is handed unchanged to
 * PushNotificationHelper.onMessageReceived, so that helper decides what, if anything, the user
 * sees.
 */
package com.tencent.solromex.social.module.push;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.solromex.log.Logger;

/**
 * Xinge 推送SDK消息接收广播
 */
public class CustomPushReceiver extends XGPushBaseReceiver {

    /**
     * 注册的回调
     *
     * @param context   上下文
     * @param errorCode 错误码
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        Logger.d("CustomPushReceiver", "onRegisterResult====>");
    }

    /**
     * 反注册的回调
     *
     * @param context   上下文
     * @param errorCode 错误码
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        // Unlike the other callbacks here, this one logs through android.util.Log instead of the
        // app's Logger, so its line skips whatever Logger does with its output.
        Log.d("CustomPushReceiver", "onUnregisterResult====>");
    }

    /**
     * 设置标签的回调
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param tagName   设置的标签名
     */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Logger.d("CustomPushReceiver", "onSetTagResult=====>");
    }

    /**
     * 删除标签的回调
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param tagName   删除的标签名
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Logger.d("CustomPushReceiver", "onDeleteTagResult===>");
    }

    /**
     * 接收消息的回调
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Logger.d("CustomPushReceiver", "onTextMessage====>");
        // The message object is forwarded without checking its content; any parsing or display
        // happens inside PushNotificationHelper.
        PushNotificationHelper.onMessageReceived(message);
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        Logger.d("CustomPushReceiver", "onNotificationClickedResult====>");
    }

    /**
     * Shown notifications are only logged, and the message payload is not read.
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        Logger.d("CustomPushReceiver", "onNotificationShowedResult=====>");
    }
}
