/*
 * Binds a GameGuideDialog's views to its fields and wires its two buttons. bind looks up each
 * required view by id in source, casts it to the field's type and stores it on the target. It also
 * attaches debounced click listeners that forward to onViewClick. unbind clears only the five view
 * fields, so the click listeners stay on the views.
 */
package com.tencent.solromex.social.module.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;

public class GameGuideDialog$$ViewBinder<T extends GameGuideDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the layout has no view with this id, and the quoted text
        // names the field in that failure. A missing id is therefore reported at bind time rather
        // than as a later null.
        view = finder.findRequiredView(source, R.id.riv_game_cover, "field 'mGameCoverIv'");
        target.mGameCoverIv = finder.castView(view, R.id.riv_game_cover, "field 'mGameCoverIv'");
        view = finder.findRequiredView(source, R.id.vv_game_cover, "field 'mGameCoverVv'");
        target.mGameCoverVv = finder.castView(view, R.id.vv_game_cover, "field 'mGameCoverVv'");
        view = finder.findRequiredView(source, R.id.ll_tag_container, "field 'mTagContainerLl'");
        target.mTagContainerLl = finder.castView(view, R.id.ll_tag_container, "field 'mTagContainerLl'");
        view = finder.findRequiredView(source, R.id.riv_avatar, "field 'mAvatarRiv'");
        target.mAvatarRiv = finder.castView(view, R.id.riv_avatar, "field 'mAvatarRiv'");
        view = finder.findRequiredView(source, R.id.tv_avatar, "field 'mAvatarTv'");
        target.mAvatarTv = finder.castView(view, R.id.tv_avatar, "field 'mAvatarTv'");
        view = finder.findRequiredView(source, R.id.iv_close, "method 'onViewClick'");
        // DebouncingOnClickListener ignores repeat clicks that arrive before its posted re-enable
        // runs, so a fast double tap does not call onViewClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Accept uses the same handler as close; onViewClick tells them apart by the view id.
        view = finder.findRequiredView(source, R.id.tv_accept, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the bound view fields are cleared; listeners set in bind are not removed.
        target.mGameCoverIv = null;
        target.mGameCoverVv = null;
        target.mTagContainerLl = null;
        target.mAvatarRiv = null;
        target.mAvatarTv = null;
    }
}
