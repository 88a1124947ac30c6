/*
 * Declares what a concrete display view accepts: video size, axis mode, scale, opacity and
 * rotation. Size-change and teardown events go to one viewCreateCallBack.
 */
package com.tencent.qqlive.tvkplayer.view;

public interface ITVKViewBase {
	/*
	 * Surface的生命周期反馈监听器
	 */
	interface viewCreateCallBack {
		void onViewCreated(Object obj, int width, int height);

		void onViewChanged(Object obj, int width, int height);

		boolean onViewDestroyed(Object obj);
	}

	void setScaleParam(float scale);

	void setXYaxis(int xyAxis);

	void setOpaqueInfo(boolean isAbove);

	void setVideoWidthAndHeight(int width, int height);

	void setViewCallBack(viewCreateCallBack callback);

	/*
	 * 设置旋转角度
	 */
	boolean setDegree(int degree);

}
