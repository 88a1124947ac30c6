/*
 * Returns the owner's first-time tips dialog to the start flow: confirming it starts or matches
 * the game using the clicked view's context, and cancelling does nothing.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import android.view.View;

class KaiheiTipsCallback implements AppGameKaiheiTipsDialog.Listener {
    final OwnerStartClickListener owner;
    final View clickView;

    KaiheiTipsCallback(OwnerStartClickListener owner, View v) {
        this.owner = owner;
        this.clickView = v;
    }

    @Override
    public void onAction(int tipState) {
        owner.startOrMatchGame(clickView.getContext());
    }

    @Override
    public void onCancel2() {

    }
}
