/*
 * Wraps a caller-supplied Surface as a render target: getRenderObject logs it and returns it, and
 * readiness is simply the surface's validity.
 */
package com.tencent.qqlive.tvkplayer.monet;

import android.view.Surface;

import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;

/**
 * Monet专用 绘制画布
 */
public class TVKMonetRenderSurface implements ITVKRenderSurface {
    private Surface mSurface = null;

    public TVKMonetRenderSurface(Surface surface) {
        mSurface = surface;
    }

    @Override
    public Surface getRenderObject() {
        TVKLogUtil.i("TVKPlayer", "TVKMonetRenderSurface getRenderObject=" + mSurface);
        return mSurface;
    }

    /**
     * Callbacks are neither stored nor invoked, so a caller waiting for surface events through
     * this object never receives any.
     */
    @Override
    public void addSurfaceCallBack(IVideoSurfaceCallBack callBack) {

    }

    @Override
    public void removeSurfaceCallBack(IVideoSurfaceCallBack callBack) {

    }

    @Override
    public boolean isSurfaceReady() {
        return mSurface.isValid();
    }

    /**
     * A fixed-size request is ignored; the wrapped Surface keeps whatever size its producer gives
     * it.
     */
    @Override
    public void setFixedSize(int width, int height) {
        return;
    }
}
