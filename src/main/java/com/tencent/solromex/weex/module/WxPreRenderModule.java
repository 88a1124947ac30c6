/*
 * Lets scripts learn their own Weex instance id and start pre-rendering another page through
 * WeexUtils, which answers with the new instance's id.
 */
package com.tencent.solromex.weex.module;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.tencent.solromex.weex.utils.WeexUtils;

public class WxPreRenderModule extends WXModule {
    @JSMethod(uiThread = false)
    public String getInstanceId() {
        return mWXSDKInstance.getInstanceId();
    }

    @JSMethod(uiThread = false)
    public String preRender(String className) {
        WXSDKInstance instance = WeexUtils.preRender(mWXSDKInstance.getContext(), className);
        // An empty string tells the script that WeexUtils produced no instance.
        return instance == null ? "" : instance.getInstanceId();
    }
}
