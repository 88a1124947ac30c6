/*
 * Extends the Weex slider so that a tab strip sits on top of the pager instead of becoming a page.
 * addSubView drops TabView children. addTabView places the tab component's view in the slider's
 * host frame and binds it to the pager with the given titles.
 */
package com.tencent.solromex.weex.component;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXSlider;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.solromex.social.core.widget.TabView;

import java.util.List;

public class WXCustomSlider extends WXSlider {

    /**
     * The tab component from the most recent addTabView call made while the host view existed.
     */
    protected WXTabView mTab;

    public WXCustomSlider(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
    }

    public WXCustomSlider(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public void addSubView(View child, int index) {
        // Children are ignored until the pager adapter exists.
        if (child == null || mAdapter == null) {
            return;
        }

        if (child instanceof TabView) {
            return;
        }

        super.addSubView(child, index);
    }

    public void addTabView(WXTabView tab, List<String> titleList) {
        FrameLayout hostView = getHostView();
        if(hostView != null){
            mTab = tab;
            TabView tabView = mTab.getHostView();
            if(tabView != null){
                // The strip gets the pager and the titles before it is added to the frame. If
                // either the host view or the tab view is missing, nothing is added.
                tabView.refreshTabView((ViewPager) getRealView(), titleList);
                hostView.addView(tabView);
            }
        }
    }
}
