/*
 * Renders a chat row announcing that a room member used an animated emoji: the sender's name, a
 * result text from EmojiPanel, then the emoji image. bindModel stores the message and sender id,
 * hands the id to UserInfoViewWrapper and draws the row. The IUserInfoView callbacks either supply
 * the sender's profile or report it unavailable, and each path except renderIfAdminUser ends in
 * refreshEmojiText, which rebuilds the whole spanned string from chatModel, userId and userInfo.
 * Tapping the name posts an avatar-click event on EventBus.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.text.VerticalImageSpan;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.tinker.BaseAppLike;

import solromex.Room;

import de.greenrobot.event.EventBus;

public class ExpertAniEmojiMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {

    /**
     * Created in init with this view as its IUserInfoView; the window attach and detach calls are
     * forwarded to it.
     */
    UserInfoViewWrapper userInfoWrapper;
    @Bind(R.id.system_text)
    TextView systemTextView;
    @Bind(R.id.container)
    public RelativeLayout container;

    /**
     * Sender of the bound message; starts at 0 and becomes -1 when a null model is bound.
     */
    private long userId;
    /**
     * Cached profile for userId, cleared whenever the bound sender changes so another user's name
     * is not shown.
     */
    private AllUserInfoModel userInfo;
    private KaiheiRoomChatModel chatModel;

    public ExpertAniEmojiMessage(Context context) {
        super(context);
        init();
    }

    /**
     * Inflation must come first because ButterKnife.bind looks the fields up in the inflated
     * views, and setMovementMethod would hit a null field if called before binding.
     */
    protected void init() {
        inflate(getContext(), R.layout.view_chat_anchor_room_truth, this);
        userInfoWrapper = new UserInfoViewWrapper(this);
        ButterKnife.bind(this, this);

        // LinkMovementMethod is what lets the ClickableSpan on the name receive taps.
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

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
        chatModel = ((KaiheiRoomChatModel) model);
        // With a null model, refreshEmojiText leaves the current text unchanged, because it only
        // renders when chatModel is set.
        long newUserId = chatModel == null ? -1 : chatModel.getSendUid();
        if (newUserId != userId) {
            userInfo = null;
        }
        userId = newUserId;
        userInfoWrapper.setUserId(userId);
        refreshEmojiText();
    }

    private BaseFragment fragment;

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the first nameLength characters, the name, get the click and color spans; the result
     * text stays unstyled, and a trailing space is the slot for the image. Example: name "1001" (4
     * chars) and a 3-char result text give emojiIndex 7, so the image span covers [7, 8).
     */
    private void refreshEmojiText() {
        if (chatModel != null) {
            final int emojiId = parseEmojiId(chatModel);
            int offset = getEmojiOffset(chatModel);
            // Without a profile the numeric uid is shown, so the row renders before the name has
            // loaded.
            String userName = userInfo != null ? userInfo.getShowName() : String.valueOf(userId);
            int nameLength = 0;
            nameLength += userName.length();
            int sex = userInfo != null ? userInfo.sex : 0;
            // Sex values 1 and 2 each map to their own ARGB color; any other value, including the
            // 0 used when no profile is cached, gets the third.
            int color = sex == 1 ? 0xff39b1f6 : (sex == 2 ? 0xfffc435d : 0xff9d9ca5);
            userName += (EmojiPanel.getResultText(emojiId));


            int emojiIndex = userName.length();
            userName += " ";

            SpannableString nameString = new SpannableString(userName);
            CustomClickableSpan clickableSpan = new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Reads the userId field at click time rather than a copied value.
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(userId, AnchorMemberAvatarClickEvent.From.message));
                }
            };
            nameString.setSpan(clickableSpan, 0, nameLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            nameString.setSpan(new ForegroundColorSpan(color), 0, nameLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int emojiIdShow = EmojiPanel.getEmojiDrawable(emojiId, offset, false);
            // A non-positive resource id is treated as no image, and the row's text is cleared
            // instead of showing the name alone.
            if (emojiIdShow <= 0) {
                systemTextView.setText("");
            } else {
                Drawable emojiDrawable = BaseAppLike.getGlobalContext().getResources().getDrawable(emojiIdShow);
                // A Drawable's bounds start empty, so they are set to its intrinsic size before
                // the span draws it.
                emojiDrawable.setBounds(0,
                        0,
                        emojiDrawable.getIntrinsicWidth(),
                        emojiDrawable.getIntrinsicHeight());
                nameString.setSpan(new VerticalImageSpan(emojiDrawable), emojiIndex, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                systemTextView.setText(nameString);
            }
        }
    }

    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public void renderIfUidNotReady() {
        // Not-ready and invalid uids are handled alike: render with what is cached, which falls
        // back to the numeric uid.
        renderIfUidInvalid();
    }

    @Override
    public void renderIfUidInvalid() {
        refreshEmojiText();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfoModel) {
        this.userInfo = userInfoModel;
        refreshEmojiText();
    }

    /**
     * Decodes the message content as a SmobaUseEmojAction protobuf; malformed content is logged
     * and yields emoji id 0.
     */
    protected int parseEmojiId(KaiheiRoomChatModel chatModel) {
        try {
            Room.SmobaUseEmojAction action = Room.SmobaUseEmojAction.parseFrom(chatModel.getContent());
            return action.getEmojId();
        } catch (InvalidProtocolBufferException e) {
            Logger.e("ExpertAniEmojiMessage", e.getMessage());
        }
        return 0;
    }

    /**
     * Offset passed to EmojiPanel.getEmojiDrawable; this class always uses 0, and being protected,
     * subclasses may override it.
     */
    protected int getEmojiOffset(KaiheiRoomChatModel chatModel) {
        return 0;
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }
}
