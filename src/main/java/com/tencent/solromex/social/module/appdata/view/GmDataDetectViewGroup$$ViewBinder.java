/*
 * Generated ButterKnife binder for GmDataDetectViewGroup, run when that group calls
 * ButterKnife.bind(this, this) after inflating its layout. bind looks up each of the four
 * annotated fields by resource id under the given source and casts it to the field's type, and
 * unbind clears them again.
 */
package com.tencent.solromex.social.module.appdata.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The type parameter accepts subclasses of GmDataDetectViewGroup, so one binder serves them as
 * well.
 */
public class GmDataDetectViewGroup$$ViewBinder<T extends GmDataDetectViewGroup> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description if the id is absent, and
        // castView checks the view's type before assignment.
        target.mAppDataTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_app_data, "field 'mAppDataTextView'"), R.id.tv_app_data, "field 'mAppDataTextView'");
        target.mPageMallDataLinearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_page_mall_data, "field 'mPageMallDataLinearLayout'"), R.id.ll_page_mall_data, "field 'mPageMallDataLinearLayout'");
        target.mPageMallDataValueTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_data, "field 'mPageMallDataValueTextView'"), R.id.tv_data, "field 'mPageMallDataValueTextView'");
        target.mPageMallDataMoreImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_more, "field 'mPageMallDataMoreImageView'"), R.id.iv_more, "field 'mPageMallDataMoreImageView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling all four fields drops the target's references to the bound views.
        target.mAppDataTextView = null;
        target.mPageMallDataLinearLayout = null;
        target.mPageMallDataValueTextView = null;
        target.mPageMallDataMoreImageView = null;
    }
}
