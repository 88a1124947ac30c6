/*
 * Builds the logo plugin for a player view. It returns null when the is_use_logo player config
 * switch is off, and otherwise returns a TVKLogoPlugin bound to the given context and plugin root
 * view.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.api;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.tvkplayer.plugin.logo.TVKLogoPlugin;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

/**
 * logo插件工厂类
 */
public class TVKLogoPluginFactory {

    private static final String TAG = "TVKPlayer[TVKLogoPluginFactory]";

    /**
     * 创建水印插件静态方法
     *
     * @param context     上下文
     * @param pluginRoot 插件根节点
     * @return 返回logo插件对象
     */
    public static ITVKPluginBase createLogoPluin(Context context, ViewGroup pluginRoot) {
        TVKLogUtil.i(TAG, "createLogoPluin!");

        // The switch is read again on every call, so callers must handle a null result each time.
        if (!TVKMediaPlayerConfig.PlayerConfig.is_use_logo.
                getValue()) {
            TVKLogUtil.i(TAG, "is_use_logo is false!");
            return null;
        }

        return new TVKLogoPlugin(context, pluginRoot);
    }

}
