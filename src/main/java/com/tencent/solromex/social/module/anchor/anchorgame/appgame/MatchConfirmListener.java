/*
 * Positive-button handler of the match confirmation dialog: it dismisses the dialog first, then
 * runs the owner's start-or-match request with the clicked view's context.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import android.content.DialogInterface;
import android.view.View;

class MatchConfirmListener implements DialogInterface.OnClickListener {
    final OwnerStartClickListener owner;
    final View clickView;

    MatchConfirmListener(OwnerStartClickListener owner, View v) {
        this.owner = owner;
        this.clickView = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.startOrMatchGame(clickView.getContext());
    }
}
