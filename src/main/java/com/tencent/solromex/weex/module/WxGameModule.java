/*
 * Passes HomeDataManager's beta game list straight back to Weex scripts as the method's return
 * value.
 */
package com.tencent.solromex.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.tencent.solromex.social.module.home.HomeDataManager;

import java.util.List;

public class WxGameModule extends WXModule {

    @JSMethod(uiThread = false)
    public List<Integer> getBetaGameList() {
        return HomeDataManager.getInstance().getBetaGameList();
    }
}
