/*
 * Reuses the room user-enter message view and, once the parent has built it, gives its container
 * top and bottom margins of 8 density-scaled pixels.
 */
package com.tencent.solromex.social.module.xuanfuqiu.message;

import android.content.Context;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.module.chat.view.message.anchor.RoomUserEnterMessage;

public class AnchorUserEnterMessage extends RoomUserEnterMessage {
    public AnchorUserEnterMessage(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        // The cast needs the container to sit in a RelativeLayout; any other parent's params would
        // throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // At density 2.0 this gives (int)(16.0) = 16 pixels.
        layoutParams.topMargin = (int) (8 * VitualDom.getDensity());
        layoutParams.bottomMargin = (int) (8 * VitualDom.getDensity());
        container.setLayoutParams(layoutParams);
    }

}
