/*
 * ButterKnife binder for VideoDetailActivity: it finds six views by id in source (title, source,
 * publish time, video container, watch count and the player), casts each to its field's type and
 * assigns it to the activity's package-private fields. unbind sets every one of those fields back
 * to null, so the activity must not use them afterwards.
 */
package com.tencent.solromex.social.module.news;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.video.PlayerView;

public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView fails with the quoted field name if its id is absent, so
        // fragment_video_detail must define all six ids.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.tv_title, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.tv_source, "field 'sourceTv'");
        target.sourceTv = finder.castView(view, R.id.tv_source, "field 'sourceTv'");
        view = finder.findRequiredView(source, R.id.tv_public_time, "field 'publicTimeTv'");
        target.publicTimeTv = finder.castView(view, R.id.tv_public_time, "field 'publicTimeTv'");
        view = finder.findRequiredView(source, R.id.fl_video_container, "field 'videoContainerFl'");
        target.videoContainerFl = finder.castView(view, R.id.fl_video_container, "field 'videoContainerFl'");
        view = finder.findRequiredView(source, R.id.watch_count, "field 'watchCountTv'");
        target.watchCountTv = finder.castView(view, R.id.watch_count, "field 'watchCountTv'");
        view = finder.findRequiredView(source, R.id.iplayer_view, "field 'playerView'");
        // castView returns the view typed for the field, so the iplayer_view element must be a
        // PlayerView.
        target.playerView = finder.castView(view, R.id.iplayer_view, "field 'playerView'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind sets is cleared here, one to one.
        target.titleTv = null;
        target.sourceTv = null;
        target.publicTimeTv = null;
        target.videoContainerFl = null;
        target.watchCountTv = null;
        target.playerView = null;
    }
}
