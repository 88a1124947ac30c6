/*
 * Binds and unbinds the four views of BattleGameResumeHintDialog for ButterKnife: bind looks up
 * each view by id in the source, failing with the quoted field name if it is missing, then casts
 * it and stores it on the target; unbind clears the same four fields to null.
 */
package com.tencent.solromex.social.module.game.battle;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class BattleGameResumeHintDialog$$ViewBinder<T extends com.tencent.solromex.social.module.game.battle.BattleGameResumeHintDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.battlegame_resume_game_icon, "field 'gameIcon'");
    target.gameIcon = finder.castView(view, R.id.battlegame_resume_game_icon, "field 'gameIcon'");
    view = finder.findRequiredView(source, R.id.close, "field 'closeBtn'");
    target.closeBtn = finder.castView(view, R.id.close, "field 'closeBtn'");
    view = finder.findRequiredView(source, R.id.battlegame_resume_game_name, "field 'gameNameTxt'");
    target.gameNameTxt = finder.castView(view, R.id.battlegame_resume_game_name, "field 'gameNameTxt'");
    view = finder.findRequiredView(source, R.id.battlegame_resume_actionbtn, "field 'resumeBtn'");
    target.resumeBtn = finder.castView(view, R.id.battlegame_resume_actionbtn, "field 'resumeBtn'");
  }

  /**
   * Nulling resumeBtn here matters to the dialog's countdown tick, which checks resumeBtn for null
   * before setting its text or clicking it.
   */
  @Override public void unbind(T target) {
    target.gameIcon = null;
    target.closeBtn = null;
    target.gameNameTxt = null;
    target.resumeBtn = null;
  }
}
