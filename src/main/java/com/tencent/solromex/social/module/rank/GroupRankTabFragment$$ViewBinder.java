/*
 * Binds the view with id rank_page into the fragment's rankPageView field, failing through
 * findRequiredView if the layout lacks it, and clears the field again on unbind.
 */
package com.tencent.solromex.social.module.rank;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.rank.widget.GroupRankPageView;

public class GroupRankTabFragment$$ViewBinder<T extends GroupRankTabFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.rank_page, "field 'rankPageView'");
		target.rankPageView = (GroupRankPageView) finder.castView(view, R.id.rank_page, "field 'rankPageView'");
	}

	@Override
	public void unbind(T target) {
		// Dropping the reference lets the view be released after unbind.
		target.rankPageView = null;
	}
}
