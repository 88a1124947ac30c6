package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;
import com.zennoren.lib.thread.ThreadPool;

/**
 * Shows the full-screen loading view of the main process's top activity. The optional boolean
 * "cancelable" (default true) is passed to the loading view; the answer is sent once it is shown.
 */
public class ShowLoadingHandler extends TNHInterProcessHandler {

    @Override
    public void onCall(final long callId, final Bundle data, final TNHAidlCallback callback) {
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                BaseFragmentActivity activity = BaseFragmentActivity.sTopActivity;
                if (activity == null || activity.isFinishing()) {
                    responseError(callId, -1, "no activity", callback, null);
                    return;
                }
                activity.showFullScreenLoading(data == null || data.getBoolean("cancelable", true));
                responseSuccess(callId, callback, new Bundle());
            }
        });
    }

    @Override
    public String getMethodName() {
        return "showLoading";
    }
}
