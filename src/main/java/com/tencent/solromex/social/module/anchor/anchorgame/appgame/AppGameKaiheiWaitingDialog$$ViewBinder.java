/*
 * Binds the waiting dialog's avatar, game icon and countdown text fields to views found by id in
 * source, casting each one to its field type; a missing view fails with an error naming the quoted
 * field. unbind clears all three fields so the dialog keeps no references to the views.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AppGameKaiheiWaitingDialog$$ViewBinder<T extends AppGameKaiheiWaitingDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.waitingAvatar = finder.castView(finder.findRequiredView(source, R.id.appgame_kaihei_waiting_avatar, "field 'waitingAvatar'"), R.id.appgame_kaihei_waiting_avatar, "field 'waitingAvatar'");
        target.waitingGameIcon = finder.castView(finder.findRequiredView(source, R.id.appgame_kaihei_waiting_game_icon, "field 'waitingGameIcon'"), R.id.appgame_kaihei_waiting_game_icon, "field 'waitingGameIcon'");
        target.waitingSecondsNumTxt = finder.castView(finder.findRequiredView(source, R.id.appgame_kaihei_waiting_seconds_num_txt, "field 'waitingSecondsNumTxt'"), R.id.appgame_kaihei_waiting_seconds_num_txt, "field 'waitingSecondsNumTxt'");
    }

    @Override
    public void unbind(T target) {
        target.waitingAvatar = null;
        target.waitingGameIcon = null;
        target.waitingSecondsNumTxt = null;
    }
}
