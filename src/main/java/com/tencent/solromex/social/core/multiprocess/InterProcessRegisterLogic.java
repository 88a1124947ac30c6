/*
 * Sets up cross-process communication from the application context, starting the multi-process
 * initializer, then the inter-process broadcast initializer, then the database event center, in
 * that order.
 */
package com.tencent.solromex.social.core.multiprocess;

import android.content.Context;

import com.tencent.solromex.social.module.multiprocess.database.DatabaseEventCenter;
import com.tencent.solromex.social.module.multiprocess.MultiProcessInitializer;
import com.tencent.solromex.social.module.multiprocess.InterProcessBroadcastInitializer;

/**
 * 多进程通信，注册registry，broadcast，database
 */
public class InterProcessRegisterLogic {

    /**
     * 将所有多进程通信相关的registry，broadcast，database等初始化
     *
     * @param appContext application context
     */
    public static void register(Context appContext) {
        MultiProcessInitializer.init(appContext);
        InterProcessBroadcastInitializer.init(appContext);

        DatabaseEventCenter.init();
    }

}
