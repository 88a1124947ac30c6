/*
 * Forwards script log calls to Android's Log, using the class name the script supplies as the tag;
 * e logs at error level and i at info level.
 */
package com.tencent.solromex.weex.module;

import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class WxLoggerModule extends WXModule {

    @JSMethod
    public void e(String className, String msg){
        Log.e(className, msg);
    }

    @JSMethod
    public void i(String className, String msg){
        Log.i(className, msg);
    }
}
