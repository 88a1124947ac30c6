package com.tencent.qqlive.tvkplayer.plugin.logo.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.plugin.logo.config.TVKLogoCommonDefine;

/**
 * tvk logo scene group
 */
public class TVKDynamicLogoSceneGroup {
    private TVKDynamicLogoScene[] mScenes;

    private TVKLogoCommonDefine.SceneGroup mGroup;

    /**
     * the construct
     *
     * @param context Context
     * @param group   logo scene group
     * @param index   index
     * @throws Exception exception
     */
    public TVKDynamicLogoSceneGroup(Context context, TVKLogoCommonDefine.SceneGroup group, int index) throws Exception {
        // A group without scenes is rejected here, so mScenes is never empty after construction.
        if (group == null || group.scenes == null || group.scenes.length <= 0) {
            throw new IllegalArgumentException();
        }
        mGroup = group;

        mScenes = new TVKDynamicLogoScene[group.scenes.length];
        for (int i = 0; i < group.scenes.length; i++) {
            // Every scene shares the group's scale, and a failing scene constructor aborts the
            // whole group.
            mScenes[i] = new TVKDynamicLogoScene(context, group.scenes[i], group.scale);
        }
    }

    /**
     * prepare logo
     *
     * @throws IllegalStateException exception
     */
    public void prepare() throws IllegalStateException {
        // All scenes receive each call in configuration order; the null checks only matter if a
        // slot is left unset.
        for (TVKDynamicLogoScene scene : mScenes) {
            if (scene != null) {
                scene.prepare();
            }
        }
    }

    /**
     * start logo
     *
     * @param offset time offset
     * @throws IllegalArgumentException exception
     */
    public void start(long offset) throws IllegalArgumentException {
        for (TVKDynamicLogoScene scene : mScenes) {
            if (scene != null) {
                // With run mode 1 every scene starts from zero and ignores the caller's offset;
                // otherwise the offset is passed through.
                scene.start(((mGroup.runMode == 1) ? 0 : offset), mGroup.durationSec, mGroup.repeat);
            }
        }
    }

    /**
     * pause logo
     */
    public void pause() {
        for (TVKDynamicLogoScene scene : mScenes) {
            if (scene != null) {
                scene.pause();
            }
        }
    }

    /**
     * flush drawing
     *
     * @param offset     time offset
     * @param utcStartMs play utc
     * @param streamId   current streamid
     * @param streamAll  current streamallid
     */
    public void flush(long offset, long utcStartMs, String streamId, String streamAll) {
        // A non-empty stream list restricts drawing to matching streams; a null or empty list
        // draws for every stream.
        if (mGroup.stream != null && mGroup.stream.length > 0) {
            // Type 1 matches against the all-streams id, type 0 against the current stream id, and
            // any other type never draws.
            if (mGroup.type == 1) {
                streamId = streamAll;
            } else if (mGroup.type != 0) {
                return;
            }

            String[] streams = mGroup.stream;
            int i = 0;
            for (; i < streams.length; i++) {
                // Comparing from the configured entry means a null streamId simply fails to match,
                // but a null entry in the list would throw.
                if (streams[i].equals(streamId)) {
                    break;
                }
            }
            // The loop ran to the end without a match, so no scene is flushed for this stream.
            if (i == streams.length) {
                return;
            }
        }

        for (TVKDynamicLogoScene scene : mScenes) {
            if (scene != null) {
                scene.flush(offset, utcStartMs);
            }
        }
    }

    /**
     * update view width x height
     *
     * @param width  width
     * @param height height
     */
    public void updateViewWH(int width, int height) {
        for (TVKDynamicLogoScene scene : mScenes) {
            if (scene != null) {
                scene.updateViewWH(width, height);
            }
        }
    }

    /**
     * update video width x height
     *
     * @param videoWidth  videoWidth
     * @param videoHeight videoHeight
     */
    public void updateVideoWH(int videoWidth, int videoHeight) {
        for (TVKDynamicLogoScene scene : mScenes) {
            if (scene != null) {
                scene.updateVideoWH(videoWidth, videoHeight);
            }
        }
    }

    /**
     * update view
     *
     * @param parent ViewGroup
     */
    public void updateView(ViewGroup parent) {
        for (TVKDynamicLogoScene scene : mScenes) {
            if (scene != null) {
                scene.updateView(parent);
            }
        }
    }

    /**
     * update player surface scalemode
     *
     * @param scaleMode scale mode
     */
    public void updatePlayerSurfaceScaleMode(int scaleMode) {
        for (TVKDynamicLogoScene scene : mScenes) {
            if (scene != null) {
                scene.updatePlayerSurfaceScaleMode(scaleMode);
            }
        }
    }

    /**
     * reset start time
     */
    public void resetStartTime() {
        for (TVKDynamicLogoScene scene : mScenes) {
            if (scene != null) {
                scene.resetStartTime();
            }
        }
    }
}
