/*
 * Connects a MusicChatBar's four view fields to the child views in its layout by resource id, and
 * clears them again. bind looks up each required view in the source and casts it to the field's
 * type. unbind sets every field back to null.
 */
package com.tencent.solromex.social.core.widget.input;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.search.lyrics.view.LyricSearchView;

public class MusicChatBar$$ViewBinder<T extends MusicChatBar> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so the
    // inflated layout must contain all four ids before MusicChatBar can bind.
    view = finder.findRequiredView(source, R.id.music_image, "field 'musicButton'");
    target.musicButton = (LinearLayout) finder.castView(view, R.id.music_image, "field 'musicButton'");
    view = finder.findRequiredView(source, R.id.introduce_text, "field 'introduceTextView'");
    target.introduceTextView = (TextView) finder.castView(view, R.id.introduce_text, "field 'introduceTextView'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'lyricSearchView'");
    target.lyricSearchView = (LyricSearchView) finder.castView(view, R.id.search_view, "field 'lyricSearchView'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = (ImageView) finder.castView(view, R.id.loading, "field 'loading'");
  }

  @Override
  public void unbind(T target) {
    target.musicButton = null;
    target.introduceTextView = null;
    target.lyricSearchView = null;
    target.loading = null;
  }
}
