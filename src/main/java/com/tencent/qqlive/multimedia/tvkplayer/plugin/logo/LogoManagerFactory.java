/*
 * Chooses between new and old logo manager implementations, plain or dynamic, by reading the
 * enable_new_logo_mgr player config flag on each call, and logs which one was picked.
 */
package com.tencent.qqlive.multimedia.tvkplayer.plugin.logo;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkcommon.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.multimedia.tvkcommon.utils.Logger2;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.multimedia.tvkplayer.plugin.LogoManager;

public class LogoManagerFactory {

    public static LogoManager createLogoManager(Context context) {
        // The flag is read again on every call, so a config change affects only managers created
        // afterward; managers already returned keep their implementation.
        if (TVKMediaPlayerConfig.PlayerConfig.enable_new_logo_mgr.getValue().booleanValue()) {
            Logger2.info("MediaPlayerMgr[LOGO]", "choose new logo manager");
            return new NewLogoManager(context);
        } else {
            Logger2.info("MediaPlayerMgr[LOGO]", "choose old logo manager");
            return new OldLogoManager(context);
        }
    }

    /**
     * Makes the same flag-based choice as createLogoManager, but the dynamic variants also receive
     * the player instance, passed straight through.
     */
    public static LogoManager createDynamicLogoManager(Context context, ITVKMediaPlayer iTVKMediaPlayer) {
        if (TVKMediaPlayerConfig.PlayerConfig.enable_new_logo_mgr.getValue().booleanValue()) {
            Logger2.info("MediaPlayerMgr[LOGO]", "choose new logo dynamic manager");
            return new NewDynamicLogoManager(context, iTVKMediaPlayer);
        } else {
            Logger2.info("MediaPlayerMgr[LOGO]", "choose old logo dynamic manager");
            return new OldDynamicLogoManager(context, iTVKMediaPlayer);
        }
    }
}
