/*
 * Binds CloudGameRecentRecordFragment's refreshable list and its bottom time label to their views.
 * bind looks up each required view by id in the source and casts it into the target field, so a
 * layout lacking either id fails at bind time. unbind clears both fields, so the fragment holds no
 * view references afterwards.
 */
package com.tencent.solromex.social.module.record.cloudgame;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;

public class CloudGameRecentRecordFragment$$ViewBinder<T extends com.tencent.solromex.social.module.record.cloudgame.CloudGameRecentRecordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.pullToRefreshRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'pullToRefreshRecyclerView'"), R.id.recycler_view, "field 'pullToRefreshRecyclerView'");
        target.bottomTime = finder.castView(finder.findRequiredView(source, R.id.bottom_time, "field 'bottomTime'"), R.id.bottom_time, "field 'bottomTime'");
    }

    @Override
    public void unbind(T target) {
        target.pullToRefreshRecyclerView = null;
        target.bottomTime = null;
    }
}
