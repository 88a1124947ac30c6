/*
 * Gives the room-user-enter chat message its own layout and reuses the parent's rendering.
 * initView inflates the layout, creates the user-info wrapper and binds views, then makes links in
 * the system text tappable.
 */
package com.tencent.cymini.social.module.chat.view.message.system;

import android.content.Context;
import android.text.method.LinkMovementMethod;

import butterknife.ButterKnife;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.cymini.social.module.chat.view.message.anchor.RoomUserEnterMessage;

public class KaiheiRoomUserEnterMessage extends RoomUserEnterMessage {

    public KaiheiRoomUserEnterMessage(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.view_chat_kaihei_room_user_enter, this);
        userInfoWrapper = new UserInfoViewWrapper(this);
        ButterKnife.bind(this, this);
        // systemTextView is only set by the ButterKnife.bind call above, so this line must come
        // after it.
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
