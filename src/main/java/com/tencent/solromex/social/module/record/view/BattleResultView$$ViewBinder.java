/*
 * Connects a BattleResultView to the twelve child views of its inflated layout. bind looks up each
 * id under source, casts the view to the field's type and stores it on the target, and unbind
 * nulls the same twelve fields. BattleResultView.initViews calls ButterKnife.bind(this, this), so
 * there the target and the source are the same view. Each lookup carries a description string
 * naming its field, which the finder uses when it reports a lookup or cast that fails.
 */
package com.tencent.solromex.social.module.record.view;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The type bound lets this binder serve subclasses of BattleResultView too, because it only
 * touches the package-visible fields they inherit.
 */
public class BattleResultView$$ViewBinder<T extends BattleResultView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup. A required lookup fails instead of returning
    // null, so once bind returns, every one of the twelve fields is set.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.tv_title, "field 'mTitleTextView'");
    // The rate arc is cast to PercentView, the type declared on its field, not to TextView like
    // the other eleven.
    view = finder.findRequiredView(source, R.id.pv_rate, "field 'mRatePercentView'");
    target.mRatePercentView = finder.castView(view, R.id.pv_rate, "field 'mRatePercentView'");
    view = finder.findRequiredView(source, R.id.tv_rate_name, "field 'mRateNameTextView'");
    target.mRateNameTextView = finder.castView(view, R.id.tv_rate_name, "field 'mRateNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_rate, "field 'mRateTextView'");
    target.mRateTextView = finder.castView(view, R.id.tv_rate, "field 'mRateTextView'");
    view = finder.findRequiredView(source, R.id.tv_data_name_1, "field 'mData1NameTextView'");
    target.mData1NameTextView = finder.castView(view, R.id.tv_data_name_1, "field 'mData1NameTextView'");
    view = finder.findRequiredView(source, R.id.tv_data_1, "field 'mData1TextView'");
    target.mData1TextView = finder.castView(view, R.id.tv_data_1, "field 'mData1TextView'");
    view = finder.findRequiredView(source, R.id.tv_data_name_2, "field 'mData2NameTextView'");
    target.mData2NameTextView = finder.castView(view, R.id.tv_data_name_2, "field 'mData2NameTextView'");
    view = finder.findRequiredView(source, R.id.tv_data_2, "field 'mData2TextView'");
    target.mData2TextView = finder.castView(view, R.id.tv_data_2, "field 'mData2TextView'");
    view = finder.findRequiredView(source, R.id.tv_data_name_3, "field 'mData3NameTextView'");
    target.mData3NameTextView = finder.castView(view, R.id.tv_data_name_3, "field 'mData3NameTextView'");
    view = finder.findRequiredView(source, R.id.tv_data_3, "field 'mData3TextView'");
    target.mData3TextView = finder.castView(view, R.id.tv_data_3, "field 'mData3TextView'");
    view = finder.findRequiredView(source, R.id.tv_data_name_4, "field 'mData4NameTextView'");
    target.mData4NameTextView = finder.castView(view, R.id.tv_data_name_4, "field 'mData4NameTextView'");
    view = finder.findRequiredView(source, R.id.tv_data_4, "field 'mData4TextView'");
    target.mData4TextView = finder.castView(view, R.id.tv_data_4, "field 'mData4TextView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to the child views. refresh in BattleResultView
    // reads these fields, so it must not run after unbind.
    target.mTitleTextView = null;
    target.mRatePercentView = null;
    target.mRateNameTextView = null;
    target.mRateTextView = null;
    target.mData1NameTextView = null;
    target.mData1TextView = null;
    target.mData2NameTextView = null;
    target.mData2TextView = null;
    target.mData3NameTextView = null;
    target.mData3TextView = null;
    target.mData4NameTextView = null;
    target.mData4TextView = null;
  }
}
