package com.tencent.solromex.social.module.startup;

import com.tencent.solromex.social.module.music.MusicPlayer;

/**
 * Work MainActivity runs once on its start-up thread after the Apollo init.
 */
public class StartupInitializer {

    private static volatile boolean inited = false;

    public static void init() {
        if (inited) {
            return;
        }
        inited = true;
        MusicPlayer.registerListener();
    }
}
