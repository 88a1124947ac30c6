/*
 * Shows the system line announcing a truth game in an anchor room, either a plain announcement or
 * one naming the member whose request was approved, followed by the game rule text. bindModel
 * reads the applicant uid from the FMChatModel, passes it to a UserInfoViewWrapper and renders at
 * once with whatever info is cached. The wrapper later calls renderWithUserInfo or one of the
 * fallback renders, and each of them rebuilds the same text. The wrapper is attached and detached
 * together with this view.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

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

public class AnchorStartTruthMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {

    @Bind(R.id.system_text)
    TextView systemTextView;
    @Bind(R.id.container)
    public RelativeLayout container;

    private BaseFragment fragment;

    UserInfoViewWrapper userInfoWrapper;

    private AllUserInfoModel userInfo;
    private BaseChatModel chatModel;
    /**
     * 0 selects the text without a name; -1 marks a null model; only positive values are passed to
     * the wrapper.
     */
    private long applyUid;

    public AnchorStartTruthMessage(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.view_chat_anchor_room_truth, AnchorStartTruthMessage.this);
        userInfoWrapper = new UserInfoViewWrapper(this);
        ButterKnife.bind(this, this);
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
        chatModel = model;
        // Cached user info is dropped only when the applicant changes, so rebinding the same
        // message keeps the loaded name instead of showing uid digits again.
        long previousUid = applyUid;
        // Precondition: a non-null model must be an FMChatModel, or the cast throws
        // ClassCastException.
        applyUid = chatModel == null ? -1 : ((FMChatModel) chatModel).anchorTruthApplyUid;
        if (applyUid != previousUid) {
            userInfo = null;
        }
        if (applyUid > 0) {
            userInfoWrapper.setUserId(applyUid);
        }
        renderSystemText();
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private void renderSystemText() {
        if (chatModel != null) {
            SpannableString message;
            // An applicant uid of 0 gives text with no name and no spans.
            if (applyUid == 0) {
                String text = "房主发起了真心话" + "\n" + getResources().getString(R.string.anchor_room_truth_game_rule);
                message = new SpannableString(text);
            } else {
                String prefix = "房主通过了 ";
                // The name span starts right after the prefix; with this 6-character prefix and
                // the name "42", start is 6 and end is 8.
                int start = prefix.length();
                String showName;
                if (userInfo != null) {
                    showName = userInfo.getShowName();
                } else {
                    showName = String.valueOf(applyUid);
                }
                int end = start + showName.length();

                // Missing info counts as sex 0 and gets the last of the three fixed colors.
                int sex = userInfo != null ? userInfo.sex : 0;
                int nameColor;
                if (sex == 1) {
                    nameColor = 0xFF39B1F6;
                } else if (sex == 2) {
                    nameColor = 0xFFFC435D;
                } else {
                    nameColor = 0xFF9D9CA5;
                }
                String contentStr = prefix + showName + " 的请求，发起了真心话" + "\n" + getResources().getString(R.string.anchor_room_truth_game_rule);
                message = new SpannableString(contentStr);

                // The span reads the applyUid field when tapped, not when it is built, so a tap
                // posts whichever applicant is bound at that moment.
                message.setSpan(new CustomClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(applyUid, AnchorMemberAvatarClickEvent.From.message));
                                    }
                                },
                        start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                message.setSpan(new ForegroundColorSpan(nameColor),
                        start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            systemTextView.setText(message);
        }
    }

    @Override
    public void renderIfUidInvalid() {
        renderSystemText();
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        // Stored so a later rebind with the same applicant reuses it rather than clearing it.
        this.userInfo = userInfo;

        renderSystemText();
    }
}
