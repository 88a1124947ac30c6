/*
 * Wires RankPageView's layout into its fields. bind looks up each required view in source by id,
 * casts it to the field's type and assigns it, then routes taps on both play buttons to
 * target.onClick. unbind clears the same eight fields so the target no longer holds view
 * references.
 */
package com.tencent.solromex.social.module.rank.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class RankPageView$$ViewBinder<T extends RankPageView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for any id missing from the inflated layout, so view_rank_page must
    // contain all eight ids.
    view = finder.findRequiredView(source, R.id.rank_self, "field 'selfGameTimes'");
    target.selfGameTimes = finder.castView(view, R.id.rank_self, "field 'selfGameTimes'");
    view = finder.findRequiredView(source, R.id.rank_self_cooperation, "field 'selfCooperationView'");
    target.selfCooperationView = finder.castView(view, R.id.rank_self_cooperation, "field 'selfCooperationView'");
    view = finder.findRequiredView(source, R.id.rank_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rank_recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'listEmptyView'");
    target.listEmptyView = finder.castView(view, R.id.empty_view, "field 'listEmptyView'");
    view = finder.findRequiredView(source, R.id.update_tips_line_divider, "field 'updateTipsLineDivider'");
    // Stored without castView because the field is declared as a plain View.
    target.updateTipsLineDivider = view;
    view = finder.findRequiredView(source, R.id.update_tips, "field 'updateTips'");
    target.updateTips = finder.castView(view, R.id.update_tips, "field 'updateTips'");
    view = finder.findRequiredView(source, R.id.play_game, "field 'playGame' and method 'onClick'");
    target.playGame = finder.castView(view, R.id.play_game, "field 'playGame'");
    // The debouncing listener drops taps that arrive in quick succession; since it calls onClick
    // on target, a subclass override such as GroupRankPageView.onClick receives the tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_game_cooperation, "field 'playGameCooperation' and method 'onClick'");
    target.playGameCooperation = finder.castView(view, R.id.play_game_cooperation, "field 'playGameCooperation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fields set in bind, so a view binding added to bind needs a matching null
   * here.
   */
  @Override public void unbind(T target) {
    target.selfGameTimes = null;
    target.selfCooperationView = null;
    target.recyclerView = null;
    target.listEmptyView = null;
    target.updateTipsLineDivider = null;
    target.updateTips = null;
    target.playGame = null;
    target.playGameCooperation = null;
  }
}
