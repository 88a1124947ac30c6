/*
 * Shows a chat line saying the sender issued an invite, with an invite card below it. bindModel
 * stores the FM chat model. It then asks a UserInfoViewWrapper to look up the sender, or renders
 * at once when the cached info already belongs to that sender. The wrapper answers through the
 * IUserInfoView callbacks, each of which ends in renderContent. That method builds a clickable
 * sender name colored by sex and passes the model and user info to the KaiheiInviteView. Attach
 * and detach events are forwarded to the wrapper.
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
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.chat.view.message.widget.KaiheiInviteView;
import com.tencent.solromex.social.module.fm.FmDetailFragment;
import com.tencent.solromex.social.module.team.OtherProfileDialog;

public class FMKaiheiInviteMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {

    /**
     * Created in initView, before any attach callback can run; it looks up user info for the id
     * given to setUserId.
     */
    private UserInfoViewWrapper userInfoWrapper;

    @Bind(R.id.message_text)
    TextView messageTextView;
    @Bind(R.id.invite_view)
    KaiheiInviteView contentView;

    private AllUserInfoModel userInfo;
    private FMChatModel chatModel;
    /**
     * Set by setFragment; used only for the flag passed when the sender's profile dialog opens.
     */
    private BaseFragment fragment;

    public FMKaiheiInviteMessage(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_chat_fm_kaihei_invite, this);
        ButterKnife.bind(this, this);

        userInfoWrapper = new UserInfoViewWrapper(this);
        // Without LinkMovementMethod the clickable span on the sender name would not receive taps.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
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
        this.chatModel = (FMChatModel) model;
        // The lookup is skipped only when cached info exists and its uid equals the new sender
        // uid; a null userInfo always leads to setUserId.
        if (userInfo == null || userInfo.uid != chatModel.senderUid) {
            userInfoWrapper.setUserId(chatModel == null ? -1 : chatModel.senderUid);
        } else {
            renderContent();
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void renderIfAdminUser() {

    }

    private void renderContent() {
        if (chatModel != null) {
            int startLength = 0;

            String name = "";
            if(userInfo != null){
                name = userInfo.getShowName();
            }else {
                name = String.valueOf(chatModel.senderUid);
            }
            String textContent = name + " 发起了开黑邀请";
            String subString = name;

            // The span starts at 0 and ends at the name length. For a three-character name only
            // characters 0 to 2 are clickable and colored, and the fixed suffix stays plain.
            int start = startLength + "".length();
            int end = start + subString.length();

            SpannableString spannableString = new SpannableString(textContent);
            // Copied into a local so the click opens the profile of the sender shown at render
            // time, even if the view is bound to another model later.
            long uid = chatModel.senderUid;
            spannableString.setSpan(new CustomClickableSpan() {
                @Override
                public void onClick(View v) {
                    // The cast fails unless the current activity is a BaseFragmentActivity; a null
                    // activity skips opening the dialog.
                    BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
                    if (activity != null) {
                        OtherProfileDialog.openWithSpeakIndex(uid, -1, isFmDetailShowing(), activity);
                    }
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            int sex = 0;
            if(userInfo != null){
                sex = userInfo.sex;
            }
            int color;
            // Sex values 1 and 2 each pick their own color. The value 0 used when no user info is
            // loaded, and any other value, take the third color.
            if (sex == 1) {
                color = 0xFF39B1F6;
            } else if (sex == 2) {
                color = 0xFFFC435D;
            } else {
                color = 0xFF9C9BA6;
            }
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            messageTextView.setText(spannableString);
            // userInfo may still be null here when rendering came from the uid-invalid or
            // not-ready callbacks.
            contentView.bindData(chatModel, userInfo);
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

    /**
     * Returns true only when the fragment is an FmDetailFragment whose isCurrentUserAnchor reports
     * true. A null fragment or any other type gives false.
     */
    public boolean isFmDetailShowing() {

        if (fragment != null && fragment instanceof FmDetailFragment) {
            FmDetailFragment fragment = (FmDetailFragment) this.fragment;
            return fragment.isCurrentUserAnchor();
        }
        return false;
    }
}
