/*
 * Renders a chat line announcing that a user started a team-up invite, above a KaiheiInviteView
 * card. bindModel stores the KaiheiRoomChatModel and either renders at once, when the cached
 * AllUserInfoModel already belongs to the sender, or hands the sender uid to UserInfoViewWrapper.
 * The IUserInfoView callbacks then set or clear userInfo and call renderMessage. renderMessage
 * makes the nickname at the start of the text a clickable link to the sender's profile dialog,
 * coloured by the sender's sex code. Attach and detach keep the EventBus registration and the
 * wrapper's lifecycle paired with the window.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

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
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.chat.view.message.widget.KaiheiInviteView;
import com.tencent.solromex.social.module.fm.FmDetailFragment;
import com.tencent.solromex.social.module.team.OtherProfileDialog;

import de.greenrobot.event.EventBus;

public class ExpertInviteMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {
    private BaseFragment fragment;

    private KaiheiRoomChatModel roomChat;
    /**
     * Profile from the last lookup; it can belong to an earlier message, so bindModel compares its
     * uid with the sender before reusing it.
     */
    private AllUserInfoModel   userInfo;

    @Bind(R.id.invite_view)
    KaiheiInviteView  contentView;
    @Bind(R.id.message_text)
    TextView          messageTextView;
    private UserInfoViewWrapper userInfoWrapper;

    public ExpertInviteMessage(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout is inflated into this RelativeLayout itself, so ButterKnife.bind(this, this)
        // finds invite_view and message_text among its own children.
        inflate(getContext(), R.layout.view_chat_fm_kaihei_invite, this);
        ButterKnife.bind(this, this);
        userInfoWrapper = new UserInfoViewWrapper(this);
        // LinkMovementMethod is what lets the CustomClickableSpan on the nickname receive taps.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        userInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        userInfoWrapper.onDetachedFromWindow();
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void bindModel(BaseChatModel model) {
        roomChat = (KaiheiRoomChatModel) model;
        if (userInfo != null && roomChat != null && userInfo.uid == roomChat.sendUid) {
            renderMessage();
        } else {
            userInfoWrapper.setUserId(roomChat == null ? -1 : roomChat.sendUid);
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private void renderMessage() {
        if (roomChat != null) {
            String texts;
            // The nickname is the first token of the formatted text, which is why its span starts
            // at index 0.
            String format = "%s 发起了开黑邀请";
            String nickname;
            if (userInfo != null) {
                nickname = userInfo.getShowName();
            } else {
                nickname = String.valueOf(roomChat.sendUid);
            }
            texts = String.format(format, nickname);

            int          nicknameStart = 0;
            // Example: nickname "Ann" gives "Ann 发起了开黑邀请", and the span covers indices 0 to 3,
            // exactly the name.
            int          nicknameEnd   = nicknameStart + nickname.length();
            SpannableString spannableString;
            spannableString = new SpannableString(texts);
            // Copied into a final local so the click opens the profile of the sender at render
            // time, even if roomChat is replaced by a later bind.
            final long sendUid = roomChat.sendUid;
            spannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    BaseFragmentActivity activity = BaseFragmentActivity.sTopActivity;
                    if (activity != null) {
                        // Nothing happens without a top activity; -1 is passed as the speak index
                        // and the anchor flag comes from isFmDetailExpanded.
                        OtherProfileDialog.openWithSpeakIndex(sendUid, -1, isFmDetailExpanded(), activity);
                    }
                }
            }, nicknameStart, nicknameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Without user info the sex code stays 0 and falls through to the grey default colour.
            int sex = 0;
            if (userInfo != null) {
                sex = userInfo.sex;
            }
            int nickColor;
            if (sex == 1) {
                nickColor = 0xFF39B1F6;
            } else if (sex == 2) {
                nickColor = 0xFFFC435D;
            } else {
                nickColor = 0xFF9C9BA6;
            }
            spannableString.setSpan(new ForegroundColorSpan(nickColor), nicknameStart, nicknameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            messageTextView.setText(spannableString);
            contentView.bindData(roomChat, userInfo);
        }
    }

    @Override
    public void renderIfUidInvalid() {
        renderMessage();
    }

    @Override
    public void renderIfUidNotReady() {
        // Dropping the cached profile makes renderMessage fall back to the numeric uid as the
        // nickname.
        userInfo = null;
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel model) {
        userInfo = model;
        renderMessage();
    }

    public boolean isFmDetailExpanded() {
        // Only an FmDetailFragment can report this; any other or missing fragment yields false.
        if (fragment != null && fragment instanceof FmDetailFragment) {
            return ((FmDetailFragment) fragment).isCurrentUserAnchor();
        }
        return false;
    }

    @Override
    public void renderIfAdminUser() {

    }
}
