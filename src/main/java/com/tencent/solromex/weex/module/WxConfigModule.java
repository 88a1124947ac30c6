/*
 * Exposes client configuration to Weex scripts through methods that return values directly: config
 * files read from assets, the server type, the version name and a fixed platform code. Each method
 * hands off to an app helper and returns what it gives back.
 */
package com.tencent.solromex.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import java.io.File;

public class WxConfigModule extends WXModule {
    /**
     * Platform codes for scripts; readClientType always answers ANDROID, which is 1.
     */
    private static final int ANDROID                = 1;
    private static final int IOS                    = 2;

    @JSMethod(uiThread = false)
    public byte[] readClientConfig(String path) {
        byte[] data = null;
        try {
            // The path is resolved under the "config" asset folder, so "a.json" reads
            // "config/a.json"; any read failure is only printed and null is returned.
            data = ResourceProxy.readAssetBytes("config" + File.separator + path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @JSMethod(uiThread = false)
    public String readClientServerType(){
        return SocialUtil.getServerType();
    }

    @JSMethod(uiThread = false)
    public String readVersionName(){
        return GlobalConstants.getVersionName();
    }

    @JSMethod(uiThread = false)
    public int readClientType(){
        return ANDROID;
    }
}
