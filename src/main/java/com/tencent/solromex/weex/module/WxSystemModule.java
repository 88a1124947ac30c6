/*
 * Turns a script's status bar style request into a WxEvent posted on the default EventBus. The
 * event carries this instance's id, so subscribers can tell which page asked.
 */
package com.tencent.solromex.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.weex.model.WxEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class WxSystemModule extends WXModule {
    @JSMethod
    public void changeStatusBarStyle(String style) {
        WxEvent event = new WxEvent();
        event.instanceId = mWXSDKInstance.getInstanceId();
        event.eventName = "change_status_bar_style";
        event.params = new HashMap<>();
        // Only the exact string "white" selects WHITE; null, "White" or any other value selects
        // DARK.
        event.params.put("status_bar_style", "white".equals(style) ? BaseFragment.StatusBarStyle.WHITE : BaseFragment.StatusBarStyle.DARK);
        EventBus.getDefault().post(event);
    }
}
