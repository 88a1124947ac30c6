/*
 * Connects the layout of TeenagerModeSettingFragment to its fields. bind looks up each view by id
 * as a required view, casts it to the field's type and stores it on the target, and unbind sets
 * the same six fields back to null. The switch button and the forget-password text both send their
 * clicks to the target's single onClick method, which tells them apart by view id.
 */
package com.tencent.solromex.social.module.teenager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;
import com.tencent.solromex.widget.CommonButtonTextView;

public class TeenagerModeSettingFragment$$ViewBinder<T extends TeenagerModeSettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_is_teen_mode_on, "field 'mIsTeenModeOnTv'");
        target.mIsTeenModeOnTv = finder.castView(view, R.id.tv_is_teen_mode_on, "field 'mIsTeenModeOnTv'");
        view = finder.findRequiredView(source, R.id.iv_time_limit, "field 'mTimeLimitIv'");
        target.mTimeLimitIv = finder.castView(view, R.id.iv_time_limit, "field 'mTimeLimitIv'");
        view = finder.findRequiredView(source, R.id.iv_reward_limit, "field 'mRewardLimitIv'");
        target.mRewardLimitIv = finder.castView(view, R.id.iv_reward_limit, "field 'mRewardLimitIv'");
        view = finder.findRequiredView(source, R.id.btn_switch, "field 'mSwitchBtn' and method 'onClick'");
        target.mSwitchBtn = finder.castView(view, R.id.btn_switch, "field 'mSwitchBtn'");
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // does not open the password page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_forget_password, "field 'mForgetPasswordTv' and method 'onClick'");
        target.mForgetPasswordTv = finder.castView(view, R.id.tv_forget_password, "field 'mForgetPasswordTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_hint, "field 'mHintTv'");
        target.mHintTv = finder.castView(view, R.id.tv_hint, "field 'mHintTv'");
    }

    @Override
    public void unbind(T target) {
        // Drops the view references so the fragment no longer holds the old view tree.
        target.mIsTeenModeOnTv = null;
        target.mTimeLimitIv = null;
        target.mRewardLimitIv = null;
        target.mSwitchBtn = null;
        target.mForgetPasswordTv = null;
        target.mHintTv = null;
    }
}
