/*
 * Builds the subtitle plugin: it logs the call, then returns a new TVKSubTitlePlugin bound to the
 * given context and parent layout, typed only as the plugin base interface.
 */
package com.tencent.qqlive.tvkplayer.plugin.subtitle.api;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.tvkplayer.plugin.subtitle.TVKSubTitlePlugin;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

public class TVKSubtitlePluginFactory
{

    private static final String TAG = "MediaPlayerMgr[LOGO]";

    public static ITVKPluginBase createSubtitlePluin(Context context, ViewGroup relayLayout)
    {
        TVKLogUtil.i(TAG, "createSubtitlePluin!");
        return new TVKSubTitlePlugin(context, relayLayout);
    }

}
