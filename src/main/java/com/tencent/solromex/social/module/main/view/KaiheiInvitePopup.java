/*
 * PopupWindow that inflates an invite layout and passes all invite work to a KaiheiInviteManager
 * built around the layout's container. The constructor creates the view and the manager, so every
 * public method can delegate at once. bindCallback attaches a KaiheiRoomCore, and updateInvite and
 * onInviteReceived pass status and incoming messages on. dismissInvite only unbinds the room; it
 * does not call dismiss on the window.
 */
package com.tencent.solromex.social.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.kaihei.InviteMsgReceiveEvent;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;

import solromex.Message;

public class KaiheiInvitePopup extends PopupWindow {
    private Context             context;
    private KaiheiInviteManager inviteController;
    private RelativeLayout      container;

    public KaiheiInvitePopup(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_kaihei_invite_window, null, false);
        setContentView(contentView);
        // These flags let the content lay out under the status bar; together with
        // setClippingEnabled(false) below, the window may extend past the screen edges.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        contentView.setSystemUiVisibility(flag);

        // The background is fully transparent but not null, so the window looks bare while still
        // having a background drawable for outside-touch handling.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.pop_window_anim_createwindow);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setClippingEnabled(false);

        container = contentView.findViewById(R.id.kaihei_invite_container);
        // The manager also receives this popup, so it can act on the window that hosts it.
        inviteController = new KaiheiInviteManager(container, this);
    }

    public void showPopup() {
        // The context must be an Activity, or the cast throws ClassCastException; with NO_GRAVITY
        // and offset 0,0 the popup is placed at the window's top-left corner.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    public void bindCallback(KaiheiRoomCore callback) {
        inviteController.bindRoom(callback);
    }

    public void dismissInvite() {
        inviteController.unbindRoom();
    }

    public void updateInvite(int userId, boolean autokaihei, boolean isOnline) {
        inviteController.setStatus(userId, autokaihei, isOnline);
    }

    public void onInviteReceived(Message.MsgRecord msg, InviteMsgReceiveEvent.InviteEventType type) {
        inviteController.onInviteMessage(msg, type);
    }

}
