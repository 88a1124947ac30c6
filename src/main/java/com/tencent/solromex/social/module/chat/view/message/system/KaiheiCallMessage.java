/*
 * Renders the "为你打call" chat row for a KaiheiRoomChatModel. When the model asks for it, the row
 * adds a follow tip after the caller's name. bindModel points the UserInfoViewWrapper at the
 * caller's uid and renders at once. renderWithUserInfo later swaps the uid for the caller's
 * display name. A friend-table observer, registered while the view is attached, re-renders when
 * the caller's friend record changes. This switches the tip between a clickable "关注ta" and a
 * colored, non-clickable "已关注".
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.user.AccountManager;

import java.util.ArrayList;

public class KaiheiCallMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {
    UserInfoViewWrapper userInfoWrapper;

    @Bind(R.id.call_text)
    TextView callTextView;

    private KaiheiRoomChatModel roomChat;
    /**
     * A null name makes refreshCallText show the raw caller uid instead.
     */
    private String callerName;
    private BaseFragment fragment;

    public KaiheiCallMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_chat_kaihei_call, this);
        ButterKnife.bind(this, this);
        // LinkMovementMethod is what makes the follow span respond to taps.
        callTextView.setMovementMethod(LinkMovementMethod.getInstance());
        userInfoWrapper = new UserInfoViewWrapper(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.userInfoWrapper.onAttachedToWindow();
        // 注册数据库观察
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).registerObserver(friendObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.userInfoWrapper.onDetachedFromWindow();
        // 解除数据库观察
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).unregisterObserver(friendObserver);
    }

    @Override
    public void bindModel(BaseChatModel model) {
        KaiheiRoomChatModel previousChat = roomChat;
        roomChat = (KaiheiRoomChatModel) model;
        // The cached name is kept only when the caller is unchanged. Example: caller 5 rebound to
        // caller 5 keeps the name, so the row does not briefly show the uid. Caller 6 clears it.
        if (previousChat == null || previousChat.callerUid != roomChat.callerUid) {
            callerName = null;
        }
        // The first render shows the uid or the kept name. The wrapper's profile then arrives
        // through renderWithUserInfo.
        this.userInfoWrapper.setUserId(roomChat.callerUid);
        refreshCallText();
    }

    /**
     * 刷新打call文案
     */
    private void refreshCallText() {
        String text = "";
        // A missing name appends the caller uid as a number.
        text += callerName == null ? roomChat.callerUid : callerName;
        text += " 为你打call";

        if (roomChat.needShowFollow) {
            //是否要显示关注他，如果显示关注他按钮，需要判断用户是否已经是我的关注用户
            FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(roomChat.callerUid);
            boolean isFollow = (friendInfoModel != null && friendInfoModel.follow);

            // Example: "Amy 为你打call" is 11 characters, so " 关注ta" gets the span [11,16), leading
            // space included.
            int followTipsBegin = 0;
            int followTipsEnd = 0;

            //拼接关注文本
            if (isFollow) {
                //已关注
                followTipsBegin = text.length();
                text += " 已关注";
                followTipsEnd = text.length();
            } else {
                //未关注
                followTipsBegin = text.length();
                text += " 关注ta";
                followTipsEnd = text.length();
            }

            //关注文本部分添加文本颜色和点击事件
            SpannableString spannableString = new SpannableString(text);
            if (isFollow) {
                // An already-followed tip only gets a fixed color and no click handler.
                spannableString.setSpan(new ForegroundColorSpan(0xff83859e), followTipsBegin, followTipsEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new CustomClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // No result listener is passed. The tip changes only when refreshCallText
                        // runs again, for example from the friend observer.
                        FriendProtocolUtil.follow(roomChat.callerUid, null);
                    }
                }, followTipsBegin, followTipsEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(0xff4e7fff), followTipsBegin, followTipsEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            callTextView.setText(spannableString);
        } else {
            callTextView.setText(text);
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void renderIfUidInvalid() {

    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userProfileInfo) {
        // A null profile resets the row to showing the caller uid.
        this.callerName = userProfileInfo != null ? userProfileInfo.getShowName() : null;
        refreshCallText();
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> modelList) {
            // Rows without a follow tip ignore friend changes. Otherwise the row is re-rendered
            // once if the batch contains the caller's record.
            if (!roomChat.needShowFollow) {
                return;
            }
            for (FriendInfoModel model : modelList) {
                if (model.uid == roomChat.callerUid) {
                    refreshCallText();
                    break;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };
}
