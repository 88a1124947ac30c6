/*
 * Shows an anchor room notice that a user applied to play the truth game. It names the message
 * sender and colours the name by the profile's sex value. bindModel records the sender uid and
 * passes it to userInfoViewWrapper, and renderWithUserInfo and the uid fallback callbacks each end
 * in updateText, which rebuilds the SpannableString. The name is always clickable and posts an
 * AnchorMemberAvatarClickEvent. For the room owner a 发起 button is appended that passes the uid to
 * AnchorRoomFragment.onTruthClick.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.RoundBackgroundColorSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;

import de.greenrobot.event.EventBus;

/**
 * 真心话
 */
public class AnchorApplyTruthMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {
    /**
     * Any BaseChatModel is accepted here; the applicant is the message sender, so no cast is
     * needed.
     */
    private BaseChatModel chatModel;
    private BaseFragment  fragment;
    UserInfoViewWrapper userInfoViewWrapper;
    @Bind(R.id.system_text)TextView     systemTextView;
    @Bind(R.id.container)
    public  RelativeLayout                 container;

    /**
     * Sender uid of the bound message, or -1 when the model is null.
     */
    private long applyUid;
    private AllUserInfoModel userInfo;

    public AnchorApplyTruthMessage(Context context) {
        super(context);
        initView();
    }

    /**
     * The views must be inflated before ButterKnife.bind finds them, and the movement method makes
     * the name and button spans tappable.
     */
    protected void initView() {
        inflate(getContext(), R.layout.view_chat_anchor_room_truth, this);
        userInfoViewWrapper = new UserInfoViewWrapper(this);

        ButterKnife.bind(this, this);
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoViewWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoViewWrapper.onDetachedFromWindow();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
        updateText();
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void bindModel(BaseChatModel baseChatModel) {
        this.chatModel = baseChatModel;
        applyUid = chatModel == null ? -1 : chatModel.getSendUid();
        // The profile is kept when its own uid already matches the new sender. This differs from
        // the game notice, which compares against the previous applyUid.
        if (userInfo != null && userInfo.uid != applyUid) {
            userInfo = null;
        }
        // The wrapper is told about every uid, including -1 after a null model.
        userInfoViewWrapper.setUserId(applyUid);
        updateText();
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Rebuilds the text and spans from chatModel, applyUid, userInfo and the owner flag. Example
     * with no profile and uid 12345: the name "12345 " spans 0 to 6, and "12345 申请玩真心话游戏" is 14
     * long. For the owner one space makes it 15, and the button " 发起 " spans 15 to 19.
     */
    private void updateText() {
        if (chatModel == null) {
            return;
        }

        int applyStart = 0;
        // 昵称
        String applyName = (userInfo != null ? userInfo.getShowName() : String.valueOf(applyUid)) + " ";
        int applyEnd = applyStart + applyName.length();

        // 昵称 申请玩真心话游戏
        String text = applyName + "申请玩真心话游戏";

        // Grey stays for a missing profile and for any sex value other than 1 or 2. For example,
        // sex 2 gives 0xFFFC435D.
        int nameColor = 0xFF9D9CA5;
        if (userInfo != null) {
            if (userInfo.sex == 1) {       // 男性
                nameColor = 0xFF39B1F6;
            } else if (userInfo.sex == 2) {  // 女性
                nameColor = 0xFFFC435D;
            } else {
                nameColor = 0xFF9D9CA5;
            }
        }

        // The owner flag is read when the text is built, so a change of owner shows only after the
        // next redraw.
        boolean host = AnchorRoomManager.getInstance().isRoomOwner();

        // 昵称 申请玩真心话游戏  发起
        int startStart = 0;
        int startEnd = 0;
        if (host) {
            text += " ";
            startStart = text.length();
            text += " 发起 ";
            startEnd = text.length();
        }

        SpannableString spannableString = new SpannableString(text);
        // 昵称
        spannableString.setSpan(new CustomClickableSpan() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(applyUid, AnchorMemberAvatarClickEvent.From.message));
            }
        }, applyStart, applyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(nameColor), applyStart, applyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 发起
        if (host) {
            spannableString.setSpan(new RoundBackgroundColorSpan(Color.WHITE, 0xFFFD5FA9, 5, 2, 2, 18), startStart, startEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View view) {
                    // applyUid is read at tap time from the field, not captured when the span was
                    // made.
                    AnchorRoomFragment.onTruthClick(applyUid);
                }
            }, startStart, startEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        systemTextView.setText(spannableString);
    }

    @Override
    public void renderIfUidInvalid() {
        updateText();
    }

    @Override
    public void renderIfUidNotReady() {
	    renderIfUidInvalid();
    }

    @Override
    public void renderIfAdminUser() {
    }
}
