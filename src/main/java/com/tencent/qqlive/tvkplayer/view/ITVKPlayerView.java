/*
 * Declares how a player view exposes its display child and render mode, and how it resets and sets
 * rotation.
 */
package com.tencent.qqlive.tvkplayer.view;

import android.view.View;

public interface ITVKPlayerView {
	View getCurrentDisplayView();

	/*
	 * 重置View（清空子viewgroup中的视图，并复位旋转角度）
	 */
	void resetView();

	int getViewRenderMode();

	/*
	 * 设置旋转角度
	 */
	boolean setDegree(int degree);
}
