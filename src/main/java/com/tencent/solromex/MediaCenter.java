/*
 * Shared coordinator that keeps media sources from playing at the same time. Starting music pauses
 * video and stops PTT; starting video stops music clips and PTT; starting audio pauses video and
 * stops music clips. The account and lifecycle callbacks inherited from the listener base are left
 * empty.
 */
package com.tencent.solromex;

import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.module.audio.MusicClipPlayer;
import com.tencent.solromex.social.module.base.EventListenerBase;
import com.tencent.solromex.social.module.news.VideoViewManager;

public class MediaCenter extends EventListenerBase {
    private static volatile MediaCenter sInstance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from both creating
     * one.
     */
    public static MediaCenter getInstance() {
        if (sInstance == null) {
            synchronized (MediaCenter.class) {
                if (sInstance == null) {
                    sInstance = new MediaCenter();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructors are public, so other instances can exist alongside the one getInstance
     * returns.
     */
    public MediaCenter(String name) {
        super(name);
    }

    public MediaCenter() {
        super("simpleSingleton");
    }

    @Override
    public void onLogout() {

    }

    public void onRoleChanged(long id) {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onDestroy() {

    }

    public void onMusicPlay() {
        VideoViewManager.getInstance().pausePlayback();
        // getGmePTT can return null, so it is checked before each stop.
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
    }

    public void onVideoPlay() {
        MusicClipPlayer.stop();
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
    }

    public void onAudioPlay() {
        VideoViewManager.getInstance().pausePlayback();
        MusicClipPlayer.stop();
    }
}
