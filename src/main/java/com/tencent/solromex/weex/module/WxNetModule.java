/*
 * Sends request bytes built by a script through WeexRequestUtil under a command id. The outcome
 * reaches the JS callback as a map with status and ok, plus either data or msg. The module also
 * keeps the latest successful response bytes in a field, which a script can read with
 * getResponseByte once the callback has fired.
 */
package com.tencent.solromex.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.weex.utils.WeexRequestBase;
import com.tencent.solromex.weex.utils.WeexRequestUtil;

import java.util.HashMap;
import java.util.Map;

public class WxNetModule extends WXModule {

    /**
     * Shared by every request on this module: each non-null success overwrites it, errors leave it
     * unchanged, and it stays null until the first such success.
     */
    private byte[] response_byte;

    @JSMethod(uiThread = false)
    public byte[] getResponseByte() {
        return response_byte;
    }

    @JSMethod
    public void request(int cmdId, byte[] reqByte, final JSCallback callback) {

        WeexRequestUtil.request(cmdId, reqByte, new IResultListener<WeexRequestBase.WeexResponseInfo>() {
            @Override
            public void onSuccess(WeexRequestBase.WeexResponseInfo result) {
                // A null result is reported as a failure, with the string "-1" as status and an
                // explanatory msg.
                if (result == null) {
                    System.out.println("WeexResponseInfo result is null");
                    Map<String, Object> ret = new HashMap<>();
                    ret.put("status", "-1");
                    ret.put("ok", false);
                    ret.put("msg", "result is null");
                    if (callback != null) {
                        callback.invoke(ret);
                    }
                    return;
                }
                Map<String, Object> ret = new HashMap<>();
                ret.put("status", result.mCode);
                // ok is true only for code 0; for example, code 5 yields status 5 and ok false,
                // while data still carries the bytes.
                ret.put("ok", result.mCode == 0);
                ret.put("data", result.mData);
                // Stored before the callback runs, so a getResponseByte call made from inside the
                // callback sees these bytes.
                response_byte = result.mData;
                if (callback != null) {
                    callback.invoke(ret);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Map<String, Object> ret = new HashMap<>();
                ret.put("status", errCode);
                ret.put("ok", false);
                ret.put("msg", errMsg);
                if (callback != null) {
                    callback.invoke(ret);
                }
            }
        });
    }

}
