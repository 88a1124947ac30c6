/*
 * Base for bridge plugins: the value of getNamespace becomes the key under which JsBridgeManager
 * stores the plugin, and handle returns true when it accepted the method.
 */
package com.tencent.solromex.social.module.browser.plugin;

import android.content.Context;

import com.tencent.solromex.social.module.browser.JsBridgeManager;

import org.json.JSONObject;

/**
 * @brief 插件基类
 */
public abstract class BasePlugin {
    public static final String TAG = "a";

    protected String name;

    public BasePlugin() {
        // getNamespace runs here, before subclass fields are initialised, so an override must
        // return a constant rather than read its own fields.
        name = getNamespace();
    }

    public abstract boolean handle(Context context, String jsonStr, String method, JSONObject params);

    public String getName() {
        return name;
    }

    public abstract String getNamespace();

    protected JsBridgeManager getBridge() {
        return JsBridgeManager.getInstance();
    }

    public void onRegister() {

    }

    public void onUnregister() {

    }
}
