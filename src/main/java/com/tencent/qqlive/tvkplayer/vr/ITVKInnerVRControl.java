/*
 * Extends the public VR control with calls to attach a render surface and to ready and release
 * rendering.
 */
package com.tencent.qqlive.tvkplayer.vr;

import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;

/**
 * VR内部接口类
 */
public interface ITVKInnerVRControl extends ITVKVRControl {

    void setRenderSurface(ITVKRenderSurface renderSurface);

    void readyRender();

    void releaseRender();

}
