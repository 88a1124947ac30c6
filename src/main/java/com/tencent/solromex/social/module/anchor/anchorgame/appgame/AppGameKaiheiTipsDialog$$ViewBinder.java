/*
 * Wires the tips dialog's five view fields to the inflated layout and clears them again. bind
 * looks up each required view by id in source and casts the ones whose field has a specific view
 * type, so a missing or mistyped view fails with an error naming the quoted field. unbind sets
 * every field back to null so the dialog no longer refers to the views.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class AppGameKaiheiTipsDialog$$ViewBinder<T extends AppGameKaiheiTipsDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // closeView and actionBtn are plain View fields, so they skip the cast step.
        target.closeView = finder.findRequiredView(source, R.id.appgame_kaihei_tips_close, "field 'closeView'");
        target.gameinfoServer = finder.castView(finder.findRequiredView(source, R.id.appgame_kaihei_tips_gameinfo_server, "field 'gameinfoServer'"), R.id.appgame_kaihei_tips_gameinfo_server, "field 'gameinfoServer'");
        target.gameinfoRole = finder.castView(finder.findRequiredView(source, R.id.appgame_kaihei_tips_gameinfo_role, "field 'gameinfoRole'"), R.id.appgame_kaihei_tips_gameinfo_role, "field 'gameinfoRole'");
        target.avatarSelf = finder.castView(finder.findRequiredView(source, R.id.appgame_kaihei_tips_avatar_self, "field 'avatarSelf'"), R.id.appgame_kaihei_tips_avatar_self, "field 'avatarSelf'");
        target.actionBtn = finder.findRequiredView(source, R.id.appgame_kaihei_tips_action_btn, "field 'actionBtn'");
    }

    @Override
    public void unbind(T target) {
        target.closeView = null;
        target.gameinfoServer = null;
        target.gameinfoRole = null;
        target.avatarSelf = null;
        target.actionBtn = null;
    }
}
