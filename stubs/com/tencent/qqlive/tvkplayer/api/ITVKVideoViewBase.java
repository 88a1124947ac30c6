// Stands in for the TVK player SDK's ITVKVideoViewBase (the player's render view), not served by any
// registry: the members the app and the project-held com.tencent.qqlive.tvkplayer.view classes use.
package com.tencent.qqlive.tvkplayer.api;

import android.view.View;
import android.view.ViewGroup;

public interface ITVKVideoViewBase {

    interface IVideoViewCallBack {
        void onSurfaceCreated(Object surfaceOrHolder);

        void onSurfaceChanged(Object surfaceOrHolder);

        void onSurfaceDestroy(Object surfaceOrHolder);
    }

    void addViewCallBack(IVideoViewCallBack back);

    void removeViewCallBack(IVideoViewCallBack back);

    boolean storeSurfaceTexture();

    boolean resumeSurfaceTexture();

    void releaseSurfaceTexture();

    void setXYaxis(int type);

    void setScaleParam(float scale);

    void setMidLayout(View view);

    ViewGroup getMidLayout();
}
