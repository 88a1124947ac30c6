/*
 * Binds the eight view fields of DebugCommonTipFragment to views looked up by id, and clears them
 * again. In ButterKnife's older API, ButterKnife.bind on the fragment reaches this class by its
 * name and calls bind. bind fetches each view through the Finder, casts it to the field's type and
 * stores it on the target. unbind sets the same eight fields back to null.
 */
package com.tencent.solromex.social.module.setting.debug;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The type bound T is the fragment class or a subclass, so every field written here must stay
 * visible to this package.
 */
public class DebugCommonTipFragment$$ViewBinder<T extends DebugCommonTipFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails the bind when the id is absent from the inflated layout, and
        // castView fails when the view has another class. Both use the quoted description to name
        // the field in the error.
        target.verticalBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_vertical, "field 'verticalBtn'"), R.id.btn_vertical, "field 'verticalBtn'");
        target.horizontalBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_horizontal, "field 'horizontalBtn'"), R.id.btn_horizontal, "field 'horizontalBtn'");
        target.verticalIconBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_vertical_icon, "field 'verticalIconBtn'"), R.id.btn_vertical_icon, "field 'verticalIconBtn'");
        target.horizontalIconBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_horizontal_icon, "field 'horizontalIconBtn'"), R.id.btn_horizontal_icon, "field 'horizontalIconBtn'");
        target.mTestTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_test, "field 'mTestTv'"), R.id.tv_test, "field 'mTestTv'");
        target.mLinearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_mask, "field 'mLinearLayout'"), R.id.ll_mask, "field 'mLinearLayout'");
        target.mCardViewBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_cardView, "field 'mCardViewBtn'"), R.id.btn_cardView, "field 'mCardViewBtn'");
        target.mContainerLinearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_container, "field 'mContainerLinearLayout'"), R.id.ll_container, "field 'mContainerLinearLayout'");
    }

    /**
     * Nulls each field bind set, so the target no longer holds views from the old hierarchy.
     */
    @Override
    public void unbind(T target) {
        target.verticalBtn = null;
        target.horizontalBtn = null;
        target.verticalIconBtn = null;
        target.horizontalIconBtn = null;
        target.mTestTv = null;
        target.mLinearLayout = null;
        target.mCardViewBtn = null;
        target.mContainerLinearLayout = null;
    }
}
