package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;
import com.zennoren.lib.thread.ThreadPool;

/**
 * Hides the full-screen loading view that ShowLoadingHandler showed on the main process's top
 * activity. Hiding with no activity or no loading view shown is not an error.
 */
public class HideLoadingHandler extends TNHInterProcessHandler {

    @Override
    public void onCall(final long callId, Bundle data, final TNHAidlCallback callback) {
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                BaseFragmentActivity activity = BaseFragmentActivity.sTopActivity;
                if (activity != null) {
                    activity.hideFullScreenLoading();
                }
                responseSuccess(callId, callback, new Bundle());
            }
        });
    }

    @Override
    public String getMethodName() {
        return "hideLoading";
    }
}
