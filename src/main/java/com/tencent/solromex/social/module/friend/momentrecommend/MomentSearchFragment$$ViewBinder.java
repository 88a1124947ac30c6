/*
 * Copies the search screen's views from the inflated layout into MomentSearchFragment's fields,
 * and clears them again. bind looks up each view by resource id with ButterKnife's
 * findRequiredView, which fails with the quoted field description when the layout lacks that id,
 * and castView checks the view's type. Binding must happen before syncRenderFirstScreen and
 * initViews, which use these fields without null checks.
 */
package com.tencent.solromex.social.module.friend.momentrecommend;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.group.widget.LoadingView;

public class MomentSearchFragment$$ViewBinder<T extends com.tencent.solromex.social.module.friend.momentrecommend.MomentSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // head and backImageView are read together when the back button argument is set: the button is
    // shown and head loses its left padding.
    target.head = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.search_head_rl, "field 'head'"), R.id.search_head_rl, "field 'head'");
    target.input = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.input, "field 'input'"), R.id.input, "field 'input'");
    target.backImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'backImageView'"), R.id.iv_back, "field 'backImageView'");
    // clearImageView is declared as a plain View, so it needs no cast.
    target.clearImageView = (View) finder.findRequiredView(source, R.id.clear, "field 'clearImageView'");
    target.cancel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cancel, "field 'cancel'"), R.id.cancel, "field 'cancel'");
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    target.emptyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty, "field 'emptyView'"), R.id.empty, "field 'emptyView'");
    target.loadingView = (LoadingView) finder.castView((View) finder.findRequiredView(source, R.id.loading, "field 'loadingView'"), R.id.loading, "field 'loadingView'");
  }

  /**
   * Sets the bound views to null so the fragment does not keep references to them. Code running
   * after unbind, such as late network callbacks, will find these fields null.
   */
  @Override
  public void unbind(T target) {
    target.head = null;
    target.input = null;
    target.backImageView = null;
    target.clearImageView = null;
    target.cancel = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.loadingView = null;
  }
}
