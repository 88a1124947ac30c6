/*
 * Builds string-based requests to the main-process or game-process service and sends them through
 * InterProcessRequestBuilder. A ProcessRequestBuilder collects a method name and a data string and
 * wraps the string into a Bundle with WebRequestHandler. On completion it turns either the success
 * Bundle or the error code and message into one string for a ResultCallback. The helper also
 * checks whether the ":game" process is running, using the global context.
 */
package com.tencent.solromex.social.module.multiprocess;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.tencent.solromex.social.module.multiprocess.handler.WebRequestHandler;
import com.tencent.solromex.social.module.multiprocess.service.GameProcessService;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.tencent.solromex.tinker.BaseAppLike;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessService;

import java.util.List;

public class ProcessRequestHelper {

    /**
     * MainProcess 请求builder
     */
    public static ProcessRequestBuilder mainProcessRequest() {
        // Targets MainProcessService; each call returns a fresh builder, as gameProcessRequest
        // does for GameProcessService.
        return new ProcessRequestBuilder(MainProcessService.class);
    }

    /**
     * GameProcess 请求builder
     */
    public static ProcessRequestBuilder gameProcessRequest() {
        return new ProcessRequestBuilder(GameProcessService.class);
    }

    /**
     * 判断Game进程是否已经存在
     */
    public static boolean isGameProcessRunning() {

        // Same check as InterProcessUtil.isGameProcessRunning, but it takes the system service and
        // the package name from BaseAppLike's global context instead of a passed-in one.
        ActivityManager activityManager = (ActivityManager) BaseAppLike.getGlobalContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        String gameProcessName = BaseAppLike.getGlobalContext().getPackageName() + ":game";

        for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
            if (gameProcessName.equals(processInfo.processName)) {
                return true;
            }
        }
        return false;
    }


    public static class ProcessRequestBuilder {
        /**
         * Fields left unset stay null and are passed on as they are.
         */
        String methodName;
        String data;
        Class<? extends TNHInterProcessService> serviceClass;

        public ProcessRequestBuilder(Class<? extends TNHInterProcessService> serviceClass) {
            this.serviceClass = serviceClass;
        }

        public ProcessRequestBuilder setMethodName(String methodName) {
            this.methodName = methodName;
            return this;
        }

        public ProcessRequestBuilder setData(String data) {
            this.data = data;
            return this;
        }

        public void request() {
            // Fire-and-forget: with no callback, both the result and any error are dropped.
            requestWithCallback(null);
        }

        public void requestWithCallback(final ResultCallback callback) {
            // Callers receive a single string either way: getResponseString handles the success
            // Bundle, and buildErrorResponse handles the error code and message.
            InterProcessRequestBuilder.to(serviceClass).setMethodName(methodName)
                    .setData(WebRequestHandler.createRequestBundle(data))
                    .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                        @Override
                        public void onSuccess(Bundle result) {
                            if (callback != null) {
                                callback.result(WebRequestHandler.getResponseString(result));
                            }
                        }

                        @Override
                        public void onError(int code, String error, Bundle result) {
                            if (callback != null) {
                                callback.result(WebRequestHandler.buildErrorResponse(code, error));
                            }
                        }
                    });
        }
    }
}
