/*
 * Receives JavaScript exceptions reported by the Weex runtime and writes each one to the app log
 * at info level under TAG, without handling or rethrowing it.
 */
package com.tencent.solromex.weex.adapter;

import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.main.MainActivity;

public class WeexJSExceptionAdapter implements IWXJSExceptionAdapter {
    public static final String TAG = MainActivity.class.getSimpleName();

    @Override
    public void onJSException(WXJSExceptionInfo exception) {
        Logger.i(TAG, exception.toString());
    }
}
