/*
 * Binds the party list fragment's three view fields and releases them again. bind looks up each
 * required view in the source by resource id and casts it where the field type needs it. unbind
 * nulls the same fields so the fragment stops holding its views.
 */
package com.tencent.solromex.social.module.team.entertainment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;

public class KaiheiEntertainmentFragment$$ViewBinder<T extends KaiheiEntertainmentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is missing from the layout. The
    // indicator is stored without castView because its field is a plain View.
    view = finder.findRequiredView(source, R.id.recyclerview_entertainment, "field 'pullToRefreshRecyclerView'");
    target.pullToRefreshRecyclerView = finder.castView(view, R.id.recyclerview_entertainment, "field 'pullToRefreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.entertainment_cur_indicator, "field 'entertainmentCurIndicator'");
    target.entertainmentCurIndicator = view;
    view = finder.findRequiredView(source, R.id.banner_bg, "field 'bannerBg'");
    target.bannerBg = finder.castView(view, R.id.banner_bg, "field 'bannerBg'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshRecyclerView = null;
    target.entertainmentCurIndicator = null;
    target.bannerBg = null;
  }
}
