/*
 * Chat row for an animated emoji sent in an anchor room, drawn as one line of text: the sender's
 * clickable name, the emoji's result text and a trailing image of the result. bindModel stores the
 * FMChatModel and the sender uid, then hands the uid to UserInfoViewWrapper. Each IUserInfoView
 * callback redraws the line, using the profile's show name once renderWithUserInfo supplies it and
 * the raw uid until then. The wrapper is told when the view attaches to and detaches from its
 * window.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.text.VerticalImageSpan;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.tinker.BaseAppLike;

import de.greenrobot.event.EventBus;

public class AnchorAniEmojiMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {
    @Bind(R.id.system_text)
    TextView systemTextView;

    @Bind(R.id.container)
    public RelativeLayout container;

    private FMChatModel chatModel;
    /**
     * Sender uid of the bound model, or -1 when the model is null. It is compared on each bind to
     * decide whether the cached profile still belongs to this sender.
     */
    private long sendUid;
    UserInfoViewWrapper userInfoWrapper;
    /**
     * Profile supplied by renderWithUserInfo; while it is null, the uid is shown as the name.
     */
    private AllUserInfoModel userInfo;
    private BaseFragment fragment;


    public AnchorAniEmojiMessage(Context context) {
        super(context);
        initView();

    }

    protected void initView() {
        // Inflate before binding so Butter Knife finds system_text and container among this view's
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_anchor_room_truth, this);
        userInfoWrapper = new UserInfoViewWrapper(this);
        ButterKnife.bind(this, this);

        systemTextView.setTextColor(ResUtils.sAppTxtColor_9);
        // LinkMovementMethod is what lets taps reach the clickable name span.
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
        // Any model that is not an FMChatModel throws ClassCastException; null is accepted.
        chatModel = (FMChatModel) model;
        long previousUid = sendUid;
        this.sendUid = chatModel == null ? -1 : chatModel.getSendUid();
        // Drops a profile that belongs to an earlier sender, so a reused row never shows another
        // user's name.
        if (previousUid != sendUid) {
            userInfo = null;
        }
        userInfoWrapper.setUserId(sendUid);
        updateSystemText();
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private void updateSystemText() {
        // With no model, the previous text stays as it was.
        if (chatModel != null) {
            String userName = (userInfo != null) ? userInfo.getShowName() : String.valueOf(sendUid);

            // Offsets for the name "Tom" and the result text "abc": the name spans 0 to 3, newName
            // "Tom abc" puts frontDrawableStart at 7, and fullText "Tom abc " ends at 8, so the
            // image span covers 7 to 8.
            int spannableStart = 0;
            int spannableEnd = spannableStart + userName.length();
            String newName = userName + " ";
            newName = newName + EmojiPanel.getResultText(chatModel.aniEmojiId);
            int frontDrawableStart = newName.length();
            // The trailing space is replaced by the emoji result image
            String fullText = newName + " ";
            int afterDrawableStart = fullText.length();

            SpannableString spannableString = new SpannableString(fullText);

            spannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Clicking the name posts the sender uid on the default EventBus, tagged as
                    // coming from a message.
                    EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(sendUid, AnchorMemberAvatarClickEvent.From.message));
                }
            }, spannableStart, spannableEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Uses the same range as the click span, so only the name is recoloured.
            spannableString.setSpan(new ForegroundColorSpan(0x80FFFFFF), spannableStart, spannableEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int emojiResId = EmojiPanel.getEmojiDrawable(chatModel.aniEmojiId, chatModel.emojiActionResult, false);
            Drawable frontDrawable = BaseAppLike.getGlobalContext().getResources().getDrawable(emojiResId);
            // The image span draws the drawable within its bounds, so the bounds are set to its
            // intrinsic size.
            frontDrawable.setBounds(0, 0, frontDrawable.getIntrinsicWidth(), frontDrawable.getIntrinsicHeight());
            VerticalImageSpan frontDrawableSpan = new VerticalImageSpan(frontDrawable);
            spannableString.setSpan(frontDrawableSpan, frontDrawableStart, afterDrawableStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            systemTextView.setText(spannableString);
        }
    }

    @Override
    public void renderIfUidInvalid() {
        // With no profile, the uid stands in as the name.
        updateSystemText();
    }

    @Override
    public void renderIfUidNotReady() {
        // Handled the same way as an invalid uid.
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel model) {
        this.userInfo =  model;
        updateSystemText();
    }

    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public boolean isViewContentEmpty() {
        // Always reports content, since the line is built even without a profile.
        return false;
    }
}
