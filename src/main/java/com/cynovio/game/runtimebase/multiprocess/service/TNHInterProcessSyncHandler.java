/*
 * Base for synchronous handlers: the manager finds one by getMethodName and returns its onCall
 * bundle directly to the binder caller.
 */
package com.cynovio.game.runtimebase.multiprocess.service;

import android.os.Bundle;

/**
 * @desc 进程间同步请求处理器
 */
public abstract class TNHInterProcessSyncHandler {
    public String TAG = "TNHInterProcessSyncHandler";


    public abstract String getMethodName();

    /**
     * 子类实现，业务实现开发者需要实现方法
     */
    public abstract Bundle onCall(Bundle data);

}
