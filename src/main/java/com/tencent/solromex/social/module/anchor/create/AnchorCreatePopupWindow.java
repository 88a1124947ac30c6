/*
 * Shows a full-width drop-down popup of action icons and reports which one was tapped. The
 * constructor inflates the layout and makes the window itself the click listener of every tappable
 * view. Callers register a listener with setListener and open the window with showBelow. onClick
 * maps the tapped view id to a CreateMenuItem, notifies the listener if one is set, and then
 * closes the window.
 */
package com.tencent.solromex.social.module.anchor.create;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

public class AnchorCreatePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Receives the picked item once per click, just before the window closes.
     */
    public interface OnMenuItemSelectedListener {

        void onMenuItemSelected(CreateMenuItem item);
    }

    public enum CreateMenuItem {

        CREATE_KAIHEI,          //开黑
        CREATE_PAIDUI,          //聊天室
        CREATE_GAME,            //游戏
        ADD_FRIENDS,            //加好友
        GROUP_CHAT,             //群聊
        CLOSE_WINDOW,           //关闭
    }

    private Context context;
    private OnMenuItemSelectedListener listener;

    public AnchorCreatePopupWindow(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_anchor_create_window, null, false);
        setContentView(contentView);
        // A fully transparent background (alpha 0) leaves only the inflated layout visible. Being
        // outside-touchable and focusable lets a tap outside the window or the back key dismiss
        // it.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setOutsideTouchable(true);
        setFocusable(true);

        // The root and the close image are registered too, so tapping them matches no case in
        // onClick and only dismisses the window.
        contentView.setOnClickListener(this);
        contentView.findViewById(R.id.root_create_close_img).setOnClickListener(this);
        contentView.findViewById(R.id.root_create_kaihei_icon).setOnClickListener(this);
        contentView.findViewById(R.id.root_create_liaotianshi_icon).setOnClickListener(this);
        contentView.findViewById(R.id.root_create_youxi_icon).setOnClickListener(this);
        contentView.findViewById(R.id.root_add_friend_icon).setOnClickListener(this);
        contentView.findViewById(R.id.root_group_chat_icon).setOnClickListener(this);

        setAnimationStyle(R.style.pop_window_anim_createwindow);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(OnMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The vertical offset is -85 dp in pixels, so the popup overlaps the bottom of the anchor. At
     * density 2.5 this is (int)(-212.5) = -212 px.
     */
    public void showBelow(View anchorView) {
        showAsDropDown(anchorView, 0, (int) (-85 * VitualDom.getDensity()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_create_kaihei_icon:
                if (listener != null) {
                    listener.onMenuItemSelected(CreateMenuItem.CREATE_KAIHEI);
                }
                break;
            case R.id.root_create_liaotianshi_icon:
                if (listener != null) {
                    listener.onMenuItemSelected(CreateMenuItem.CREATE_PAIDUI);
                }
                break;
            case R.id.root_create_youxi_icon:
                if (listener != null) {
                    listener.onMenuItemSelected(CreateMenuItem.CREATE_GAME);
                }
                break;
            case R.id.root_add_friend_icon:
                if (listener != null) {
                    listener.onMenuItemSelected(CreateMenuItem.ADD_FRIENDS);
                }
                break;
            case R.id.root_group_chat_icon:
                if (listener != null) {
                    listener.onMenuItemSelected(CreateMenuItem.GROUP_CHAT);
                }
                break;
        }
        // Reached on every click, whether or not a listener is set or the id matched a case.
        dismiss();
    }
}
