// Stands in for the Monet SDK's TPMonetPluginFactory: makes the plugin for a plugin type; the one
// type there is (OES to 2D) is the project-held TPMonetOES2CommonPlugin.
package com.tencent.monet.plugin;

import android.content.Context;

import com.tencent.monet.api.ITPMonetPlugin;
import com.tencent.monet.api.TPMonetDefine;
import com.tencent.monet.utils.TPMonetHandler;

public class TPMonetPluginFactory {

    public static ITPMonetPlugin createPlugin(Context context, int pluginType, TPMonetHandler handler) {
        if (pluginType == TPMonetDefine.TPMONET_PLUGIN_TYPE_OES2COMMON) {
            return new TPMonetOES2CommonPlugin(context, handler);
        }
        return null;
    }
}
