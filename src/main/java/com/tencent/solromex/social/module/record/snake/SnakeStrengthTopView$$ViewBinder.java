/*
 * ButterKnife binder for SnakeStrengthTopView. bind assigns the tab view, the two grid lists and
 * the empty view from source by id, throwing if an id is missing or the view has the wrong type.
 * unbind sets the same fields back to null. The ids must match the target's @Bind annotations.
 */
package com.tencent.solromex.social.module.record.snake;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.base.ListEmptyView;

public class SnakeStrengthTopView$$ViewBinder<T extends SnakeStrengthTopView> implements ButterKnife.ViewBinder<T>{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.listTab = (TabView) finder.castView((View) finder.findRequiredView(source, R.id.list_tab, "field 'listTab'"), R.id.list_tab, "field 'listTab'");

		target.honorRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.honor_list, "field 'honorRecyclerView'"), R.id.honor_list, "field 'honorRecyclerView'");

		target.seasonRecyclerView = (RecyclerView) finder
				.castView((View) finder.findRequiredView(source, R.id.season_list, "field 'seasonRecyclerView'"), R.id.season_list, "field 'seasonRecyclerView'");

		target.emptyView = (ListEmptyView) finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");

	}

	@Override
	public void unbind(T target) {
		target.listTab = null;
		target.honorRecyclerView = null;
		target.seasonRecyclerView = null;
		target.emptyView = null;
	}
}
