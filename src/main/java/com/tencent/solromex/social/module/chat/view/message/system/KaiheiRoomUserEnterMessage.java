/*
 * Subclass of RoomUserEnterMessage that swaps in its own row layout while keeping the parent's
 * binding behaviour. The overridden initView sets up the user-info wrapper and view fields, and
 * makes links in the system text clickable. setFloatingStyle can be called afterwards to widen the
 * row's vertical margins.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.chat.view.message.anchor.RoomUserEnterMessage;

public class KaiheiRoomUserEnterMessage extends RoomUserEnterMessage {

    public KaiheiRoomUserEnterMessage(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Inflating with this as the root attaches the layout's views as children of this row.
        inflate(getContext(), R.layout.view_chat_kaihei_room_user_enter, this);
        userInfoWrapper = new UserInfoViewWrapper(this);
        // Binding must follow inflate so that the annotated view fields resolve to the children
        // just inflated.
        ButterKnife.bind(this, this);
        // Without this movement method, clickable spans in the text would show but not respond to
        // taps.
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Used by the floating-window chat lists: gives the row the same 8 dp top and bottom spacing
     * as the floating window's AnchorUserEnterMessage.
     */
    public void setFloatingStyle() {
        // The cast assumes the container sits in a RelativeLayout; dp are turned into pixels, so
        // at density 3.0 each margin is 24 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.topMargin = (int) (8 * VitualDom.getDensity());
        layoutParams.bottomMargin = (int) (8 * VitualDom.getDensity());
        container.setLayoutParams(layoutParams);
    }



}
