/*
 * Variant of SystemMessage that restyles the inflated row: dark background, left-aligned container
 * with uneven margins, and white 14 dp text capped at 285 dp wide.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

public class SystemChatMessage extends SystemMessage {

    public SystemChatMessage(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Must come first, because the base initView inflates the layout and binds container and
        // systemTextView.
        super.initView();
        container.setBackgroundResource(R.drawable.system_message_dark_bg);
        RelativeLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // A value of 0 turns off the CENTER_HORIZONTAL rule, so together with the margins the
        // container sits at the left.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        // Margins are in dp scaled by VitualDom's density; at density 2 these are 10, 120 and 10
        // px.
        lp.leftMargin = (int) (VitualDom.getDensity() * 5);
        lp.rightMargin = (int) (VitualDom.getDensity() * 60);
        lp.bottomMargin = (int) (VitualDom.getDensity() * 5);
        container.setLayoutParams(lp);
        systemTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        systemTextView.setMaxWidth((int) (VitualDom.getDensity() * 285));
        systemTextView.setTextColor(Color.WHITE);
    }

}
