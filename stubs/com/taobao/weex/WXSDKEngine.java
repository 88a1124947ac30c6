// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex;

import android.app.Application;
import android.util.Log;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * The Weex engine. No JS engine here: modules and components are only recorded, and pages never
 * render (see WXSDKInstance).
 */
public class WXSDKEngine {
    static Application sApplication;
    static InitConfig sConfig;

    private static final Map<String, Class<? extends WXModule>> MODULES = new HashMap<String, Class<? extends WXModule>>();
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new HashMap<String, Class<? extends WXComponent>>();

    public static void initialize(Application application, InitConfig config) {
        sApplication = application;
        sConfig = config;
        Log.i("WXSDKEngine", "initialize: no JS engine, pages will not render");
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) {
        synchronized (MODULES) {
            MODULES.put(name, moduleClass);
        }
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) {
        synchronized (COMPONENTS) {
            COMPONENTS.put(type, componentClass);
        }
        return true;
    }

    public static void reload() {
    }
}
