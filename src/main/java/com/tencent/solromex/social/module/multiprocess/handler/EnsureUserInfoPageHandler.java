package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

/**
 * Answers the "EnsureUserInfoPage" call with an empty reply; nothing in the app sends it.
 */
public class EnsureUserInfoPageHandler extends TNHInterProcessHandler {

    @Override
    public String getMethodName() {
        return "EnsureUserInfoPage";
    }

    @Override
    public void onCall(long callId, Bundle data, TNHAidlCallback callback) {
        responseSuccess(callId, callback, new Bundle());
    }
}
