/*
 * Connects the eight view fields of VideoDetailFragment to views found under a source by resource
 * id, and clears them again. bind asks the Finder for each id as a required view and then casts it
 * to the field's type. The quoted field name goes to the Finder for its error text. unbind nulls
 * the same eight fields, so the fragment keeps no view references once its view is gone.
 */
package com.tencent.solromex.social.module.news;

import android.view.View;

import com.tencent.solromex.R;

public class VideoDetailFragment$$ViewBinder<T extends VideoDetailFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view and then casts it. ButterKnife's findRequiredView
   * throws when the id is absent, so a layout missing any of these ids fails here rather than
   * leaving a null field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    target.playerView = finder.castView(view, R.id.iplayer_view, "field 'playerView'");
    view = finder.findRequiredView(source, R.id.cover, "field 'cover'");
    target.cover = finder.castView(view, R.id.cover, "field 'cover'");
    view = finder.findRequiredView(source, R.id.play_icon, "field 'playIcon'");
    target.playIcon = finder.castView(view, R.id.play_icon, "field 'playIcon'");
  }

  /**
   * Must clear every field that bind set, so a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.sourceTv = null;
    target.publicTimeTv = null;
    target.videoContainerFl = null;
    target.watchCountTv = null;
    target.playerView = null;
    target.cover = null;
    target.playIcon = null;
  }
}
