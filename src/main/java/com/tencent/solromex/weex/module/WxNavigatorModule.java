/*
 * Gives scripts page navigation: jump routes a path through Navigator, and closeCurrentPage pops
 * the current fragment. Both require the Weex instance to be hosted by a BaseFragmentActivity and
 * do nothing otherwise.
 */
package com.tencent.solromex.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.weex.navigator.Navigator;

public class WxNavigatorModule extends WXModule {

    @JSMethod
    public void jump(String path) {
        if (mWXSDKInstance.getContext() instanceof BaseFragmentActivity) {
            Navigator.jump((BaseFragmentActivity) mWXSDKInstance.getContext(), path);
        }
    }

    @JSMethod
    public void closeCurrentPage() {
        if (mWXSDKInstance.getContext() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mWXSDKInstance.getContext()).popFragment();
        }
    }
}
