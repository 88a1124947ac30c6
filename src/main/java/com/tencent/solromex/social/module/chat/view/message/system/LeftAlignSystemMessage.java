/*
 * SystemMessage row whose bubble is moved from centred to the left edge, with a dark background,
 * smaller grey text and a capped width.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

public class LeftAlignSystemMessage extends SystemMessage {
    public LeftAlignSystemMessage(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Runs first so that container and systemTextView already exist before they are restyled.
        super.initView();

        container.setBackgroundResource(R.drawable.system_message_dark_bg);
        LayoutParams layoutParams = (LayoutParams)container.getLayoutParams();
        // A rule value of 0 removes the horizontal centring inherited from the parent layout.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        layoutParams.leftMargin = (int)(5* VitualDom.getDensity());
        layoutParams.rightMargin = (int)(60* VitualDom.getDensity());
        layoutParams.bottomMargin = (int)(5* VitualDom.getDensity());
        container.setLayoutParams(layoutParams);

        systemTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // At density 3.0 this caps lines at 855 px.
        systemTextView.setMaxWidth((int)(285* VitualDom.getDensity()));
        systemTextView.setTextColor(0xFF9C9BA6);
    }
}
