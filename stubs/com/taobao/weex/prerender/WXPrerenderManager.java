// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.prerender;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

/** Prerendering of pages. No JS engine here: nothing is ever prerendered. */
public class WXPrerenderManager {
    private static final WXPrerenderManager INSTANCE = new WXPrerenderManager();

    public static WXPrerenderManager getInstance() {
        return INSTANCE;
    }

    public WXSDKInstance fetchPreload(String url) {
        return null;
    }

    public WXSDKInstance preRenderByTemplate(Context context, String instanceId, String url, String template,
                                             Map<String, Object> options, String jsonInitData, int width, int height,
                                             WXRenderStrategy strategy) {
        return null;
    }
}
