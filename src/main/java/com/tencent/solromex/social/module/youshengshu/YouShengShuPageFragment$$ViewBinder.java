/*
 * Binds the fragment's player container for ButterKnife. Bind looks up the required webview
 * container view in the source, casts it and stores it in the target's field, and unbind clears
 * that field again.
 */
package com.tencent.solromex.social.module.youshengshu;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class YouShengShuPageFragment$$ViewBinder<T extends YouShengShuPageFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// 找view
		view = finder.findRequiredView(source, R.id.webview_view_container, "field 'playerViewContainer'");

		target.playerViewContainer = finder.castView(view, R.id.webview_view_container,"field 'playerViewContainer'");

	}

	/**
	 * Nulling the field drops the fragment's hold on the container view once its views are
	 * released.
	 */
	@Override
	public void unbind(final T target) {
		// 清空view的保持
		target.playerViewContainer = null;

	}
}
