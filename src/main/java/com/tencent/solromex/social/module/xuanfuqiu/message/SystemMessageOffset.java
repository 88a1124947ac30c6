/*
 * Reuses the system chat message view but stops centering its container and gives it margins
 * scaled by density: 8 above and below, 5 at each side.
 */
package com.tencent.solromex.social.module.xuanfuqiu.message;

import android.content.Context;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.module.chat.view.message.system.SystemChatMessage;

public class SystemMessageOffset extends SystemChatMessage {

    public SystemMessageOffset(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Giving the rule 0 as its subject clears any horizontal centering the parent set, so the
        // margins decide where the container sits.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
        layoutParams.topMargin = (int) (8f * VitualDom.getDensity());
        // At density 3.0 the side margins are 15 pixels and the vertical ones 24.
        layoutParams.leftMargin = (int) (5f * VitualDom.getDensity());
        layoutParams.rightMargin = (int) (5f * VitualDom.getDensity());
        layoutParams.bottomMargin = (int) (8f * VitualDom.getDensity());
        container.setLayoutParams(layoutParams);

    }

}
