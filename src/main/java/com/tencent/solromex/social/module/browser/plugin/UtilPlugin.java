/*
 * Reserves the "util" namespace but declines every method, so each util call receives the -2
 * unsupported-command error callback.
 */
package com.tencent.solromex.social.module.browser.plugin;

import android.content.Context;

import org.json.JSONObject;

/**
 * @brief 通用
 */
public class UtilPlugin extends BasePlugin {

    @Override
    public String getNamespace() {
        return "util";
    }

    @Override
    public boolean handle(Context context, String jsonStr, String method, JSONObject params) {
        return false;
    }
}
