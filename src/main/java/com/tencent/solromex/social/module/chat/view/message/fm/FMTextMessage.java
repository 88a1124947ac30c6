/*
 * Shows one FM chat text line as the sender's name and a full-width colon followed by the message
 * text. Only the name part is clickable and colored by sex. bindModel clears cached user info when
 * the sender changes, asks the UserInfoViewWrapper to look up the sender and renders at once.
 * Until renderWithUserInfo supplies the info, the name shows the sender uid. Attach and detach
 * events are forwarded to the wrapper.
 */
package com.tencent.solromex.social.module.chat.view.message.fm;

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
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;

import de.greenrobot.event.EventBus;

public class FMTextMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {

    protected UserInfoViewWrapper userInfoWrapper;

    @Bind(R.id.message_text)
    protected TextView messageTextView;

    protected AllUserInfoModel userInfo;
    protected FMChatModel chatModel;
    protected BaseFragment fragment;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
    }

    @Override
    public void bindModel(BaseChatModel model) {
        // Saved so cached user info is kept while consecutive models share a sender. A null on
        // either side, or a changed uid, clears it.
        FMChatModel previous = this.chatModel;
        this.chatModel = (FMChatModel) model;
        if (previous == null || chatModel == null || previous.senderUid != chatModel.senderUid) {
            this.userInfo = null;
        }
        // Always sets the id, even for the same sender; a null model passes -1.
        userInfoWrapper.setUserId(chatModel == null ? -1 : chatModel.senderUid);
        // Renders at once with whatever user info is cached, before the lookup answers.
        renderContent();
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    protected void renderContent() {
        if (chatModel != null) {
            int startLength = 0;

            // Uses the numeric sender uid as text when no user info is loaded. In that case sex
            // defaults to 0, which takes the third color below.
            final String name = userInfo != null ? userInfo.getShowName() : String.valueOf(chatModel.senderUid);
            int sex = userInfo != null ? userInfo.sex : 0;
            String textContent = name + "：";
            // The span covers the name plus the colon. For name Ann and text hi the string is
            // Ann：hi and the span runs from 0 to 4, leaving the message text plain.
            String subString = textContent;

            // A null text appends the word null, by Java string concatenation.
            textContent += chatModel.text;

            int start = startLength + "".length();
            final int end = start + subString.length();

            SpannableString spannableString = new SpannableString(textContent);
            // Captured so the posted event names the sender shown at render time.
            long uid = chatModel.senderUid;
            spannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View v) {
                    // Opens nothing itself; it posts an avatar-click event tagged as coming from a
                    // message to the default EventBus.
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(uid, AnchorMemberAvatarClickEvent.From.message));
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            int color;
            if (sex == 1) {
                color = 0xFF39B1F6;
            } else if (sex == 2) {
                color = 0xFFFC435D;
            } else {
                color = 0xFF9C9BA6;
            }
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            messageTextView.setText(spannableString);
        }
    }

    @Override
    public void renderIfUidInvalid() {
        renderContent();
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
        renderContent();
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void renderIfAdminUser() {

    }

    public FMTextMessage(Context context) {
        super(context);
        // Inflates straight into this layout and then binds. The wrapper must be created here
        // because the attach and detach callbacks call it without a null check.
        inflate(getContext(), R.layout.view_chat_fm_text, this);
        ButterKnife.bind(this, this);
        userInfoWrapper = new UserInfoViewWrapper(this);
        // Needed so the clickable span on the name reacts to taps.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
