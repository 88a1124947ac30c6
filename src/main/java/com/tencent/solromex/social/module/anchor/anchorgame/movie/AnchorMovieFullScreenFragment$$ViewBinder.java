/*
 * Fills the fragment's two view fields from its inflated layout and clears them again on unbind.
 * bind finds each required id through the finder, then casts the found view to the field's
 * declared type.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.widget.MovieCommentListWidget;

public class AnchorMovieFullScreenFragment$$ViewBinder<T extends AnchorMovieFullScreenFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when this id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.movie_view_container, "field 'movieViewContainer'");
    // castView infers its target type from the assigned field, here RelativeLayout.
    target.movieViewContainer = finder.castView(view, R.id.movie_view_container, "field 'movieViewContainer'");
    view = finder.findRequiredView(source, R.id.movie_comment, "field 'movieCommentListWidget'");
    target.movieCommentListWidget = finder.castView(view, R.id.movie_comment, "field 'movieCommentListWidget'");
  }

  @Override
  public void unbind(T target) {
    // After unbind both fields are null, so listener callbacks that touch movieCommentListWidget
    // must not run after this.
    target.movieViewContainer = null;
    target.movieCommentListWidget = null;
  }
}
