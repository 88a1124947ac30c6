/*
 * Declares a render target that tells registered listeners when its surface is created, changed or
 * destroyed. It also reports whether the surface is ready, accepts the video size and returns the
 * Surface to draw into.
 */
package com.tencent.qqlive.tvkplayer.view;

import android.view.Surface;

public interface ITVKRenderSurface {

	/*
	 * 增加一个反馈监听器
	 */
	void addSurfaceCallBack(IVideoSurfaceCallBack back);

	/*
	 * 移除一个反馈监听器
	 */
	void removeSurfaceCallBack(IVideoSurfaceCallBack back);

	boolean isSurfaceReady();

	/*
	 * 设定播放视频的宽高
	 */
	void setFixedSize(int vW, int vH);

	/*
	 * 获取用来render的Surface，未就绪时返回null
	 */
	Surface getRenderObject();

	/*
	 * Surface的生命周期反馈监听器
	 */
	public interface IVideoSurfaceCallBack {
		void onSurfaceCreated(Object obj);
		void onSurfaceDestroy(Object obj);
		void onSurfaceChanged(Object obj, int w, int h);
	}

}
