/*
 * Sends the game process a request that does nothing and replies at once. launchGameProcess asks
 * GameProcessService for "launchGameProcess", and the handler running there answers success with
 * no data. Because the reply carries nothing, the request is useful only for reaching that
 * process, and its outcome is merely logged.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.multiprocess.service.GameProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

public class LaunchGameProcessHandler extends TNHInterProcessHandler {
    @Override
    public void onCall(long requestId, Bundle data, TNHAidlCallback callback) {
        // A null payload is enough, because the caller ignores the bundle and only logs the
        // outcome.
        responseSuccess(requestId, callback, null);
    }
    @Override
    public String getMethodName() {
        return "launchGameProcess";
    }

    public static void launchGameProcess() {
        InterProcessRequestBuilder.to(GameProcessService.class)
                .setMethodName("launchGameProcess")
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        Logger.d("launchGameProcess", "start gameProcess success");
                    }

                    @Override
                    public void onError(int i, String s, Bundle bundle) {
                        Logger.e("launchGameProcess", "start gameProcess failed,code:" +
                                i + ",message:" + s );
                    }
                });
    }
}
