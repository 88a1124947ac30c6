/*
 * Weex component for a tab strip that only gets a view as a child of WXCustomSlider. Its title
 * attribute is a JSON array of strings. On first host-view initialization the titles go to the
 * parent slider, which attaches the strip to its pager. Later title changes only relabel the
 * strip. The itemColor, itemSelectedColor and itemSize properties set unselected and selected text
 * colors and a text size. The title field holds the last applied JSON text so identical values are
 * skipped.
 */
package com.tencent.solromex.weex.component;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRuntimeException;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;
import com.tencent.solromex.social.core.widget.TabView;

import java.util.List;

public class WXTabView extends WXComponent<TabView> {
    private String title;

    public WXTabView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    public WXTabView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected TabView initComponentHostView(@NonNull Context context) {
        TabView tab = new TabView(context);

        // Outside a WXCustomSlider the component has no view: debug builds throw, and other builds
        // return null.
        if (getParent() instanceof WXCustomSlider) {
            return tab;
        }

        if (WXEnvironment.isApkDebugable()) {
            throw new WXRuntimeException("WXTabView initView error.");
        }

        return null;
    }

    @Override
    protected void onHostViewInitialized(TabView host) {
        super.onHostViewInitialized(host);

        if (getParent() instanceof WXCustomSlider) {
            Object titleAttr = getAttrs().get("title");
            String titleStr = WXUtils.getString(titleAttr, null);
            if (TextUtils.isEmpty(titleStr)) {
                return;
            }

            List<String> titleList = null;
            try {
                // Example: ["Hot","New"] parses to two titles. Text that is not a JSON string
                // array leaves titleList null, and nothing is attached.
                titleList = JSON.parseObject(titleStr, new TypeReference<List<String>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Text equal to the last applied title is ignored, which keeps the strip from being
            // added to the slider twice.
            if (titleList == null || titleStr.equals(title)) {
                return;
            }

            title = titleStr;
            ((WXCustomSlider) getParent()).addTabView(this, titleList);
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "title":
                // Outside a slider the title key is still reported as handled but has no effect.
                if (getParent() instanceof WXCustomSlider) {
                    String titleStr = WXUtils.getString(param, null);
                    if (TextUtils.isEmpty(titleStr)) {
                        return true;
                    }

                    List<String> titleList = null;
                    try {
                        titleList = JSON.parseObject((String) param, new TypeReference<List<String>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (titleList == null || titleStr.equals(title)) {
                        return true;
                    }

                    title = titleStr;
                    // A changed title only relabels the existing strip and does not call
                    // addTabView again.
                    getHostView().refreshTabViewWithoutViewPager(titleList);
                }
                // Returning true marks the key as handled, so the base class does not process it.
                return true;
            case "itemColor": {
                String rst = WXUtils.getString(param, null);
                if (rst != null) {
                    setItemColor(rst);
                }
                return true;
            }
            case "itemSelectedColor": {
                String rst = WXUtils.getString(param, null);
                if (rst != null) {
                    setItemSelectedColor(rst);
                }
                return true;
            }
            case "itemSize": {
                Integer rst = WXUtils.getInteger(param, null);
                if (rst != null) {
                    setItemSize(rst);
                }
                return true;
            }
            // Keys other than the four above fall through to the standard WXComponent handling.
            default: {
                return super.setProperty(key, param);
            }
        }
    }

    public void setItemColor(String itemColor) {
        if (TextUtils.isEmpty(itemColor)) {
            return;
        }

        int color = WXResourceUtils.getColor(itemColor);
        // A result of Integer.MIN_VALUE is taken as an unparseable color and leaves the current
        // color as it was.
        if (color != Integer.MIN_VALUE) {
            getHostView().setUnSelectedTextColor(color);
        }
    }

    public void setItemSelectedColor(String itemSelectedColor) {
        if (TextUtils.isEmpty(itemSelectedColor)) {
            return;
        }

        int color = WXResourceUtils.getColor(itemSelectedColor);
        if (color != Integer.MIN_VALUE) {
            getHostView().setSelectedTextColor(color);
        }
    }

    public void setItemSize(int itemSize) {
        // Negative sizes are ignored, while 0 is applied.
        if (itemSize < 0) {
            return;
        }

        // itemSize is in viewport-relative units and is converted to real pixels using the
        // instance's viewport width before it is set.
        float size = WXViewUtils.getRealPxByWidth(itemSize, getInstance().getInstanceViewPortWidth());
        getHostView().setTextSize(size);
    }
}
