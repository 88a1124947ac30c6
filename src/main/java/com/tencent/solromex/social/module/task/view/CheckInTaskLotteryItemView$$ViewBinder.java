/*
 * Connects CheckInTaskLotteryItemView's containerView and lotteryImageView fields to their views
 * in source, and routes clicks on lottery_image to target.onViewClicked. Binding fails with the
 * quoted description if a required id is missing or has the wrong type.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class CheckInTaskLotteryItemView$$ViewBinder<T extends CheckInTaskLotteryItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.container, "field 'containerView'");
        target.containerView = finder.castView(view, R.id.container, "field 'containerView'");
        view = finder.findRequiredView(source, R.id.lottery_image, "field 'lotteryImageView' and " +
                "method 'onViewClicked'");
        target.lotteryImageView = finder.castView(view, R.id.lottery_image, "field 'lotteryImageView'");
        // DebouncingOnClickListener drops further clicks until the current one has been handled,
        // so a quick double tap opens the lottery once. unbind clears the fields but leaves this
        // listener on the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.containerView = null;
        target.lotteryImageView = null;
    }
}
