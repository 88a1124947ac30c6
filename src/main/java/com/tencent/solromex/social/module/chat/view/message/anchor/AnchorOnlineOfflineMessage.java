/*
 * Chat row that shows an anchor room online or offline notice. The text comes from the model, with
 * $Nick and $Sex filled in from the sender's profile. bindModel drops a stale cached profile, asks
 * the UserInfoViewWrapper for the sender uid and draws at once; renderWithUserInfo redraws when
 * the profile arrives. When the text contains 关注 (follow), its last occurrence becomes a link that
 * follows the room's anchor through FriendProtocolUtil, unless disableFollowLink was called first.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;

import java.util.regex.Matcher;

public class AnchorOnlineOfflineMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {
    /**
     * Set to -1 when bindModel receives a null model.
     */
    private long                 senderUid;
    private BaseChatModel        chatModel;
    UserInfoViewWrapper   userInfoWrapper;
    private BaseFragment         fragment;

    /**
     * Profile for senderUid from the last renderWithUserInfo. While it is null, formatPlaceholders
     * falls back to the uid and to TA.
     */
    private AllUserInfoModel userInfo;

    @Bind(R.id.system_text)
    TextView systemTextView;
    @Bind(R.id.container)
    public RelativeLayout container;
    /**
     * Set by disableFollowLink and never cleared. It affects only text drawn after it is set.
     */
    private boolean followLinkDisabled = false;

    public AnchorOnlineOfflineMessage(Context context) {
        super(context);
        initView();
    }

    public void disableFollowLink() {
        followLinkDisabled = true;
    }

    protected void initView() {
        inflate(getContext(), R.layout.view_chat_anchor_online_offline, this);
        ButterKnife.bind(this, this);

        userInfoWrapper = new UserInfoViewWrapper(this);
        // Needed so the follow ClickableSpan set in refreshText actually receives taps.
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void bindModel(BaseChatModel model) {
        this.chatModel = model;
        this.senderUid = chatModel == null ? -1 : chatModel.getSendUid();
        // Drops a profile cached for another uid so a reused row never shows the previous sender's
        // name. A profile for the same uid is kept and used at once.
        if (userInfo != null && userInfo.uid != senderUid) {
            userInfo = null;
        }
        userInfoWrapper.setUserId(senderUid);
        refreshText();
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }


    private void refreshText() {
        if (chatModel != null) {
            String systemText = formatPlaceholders(chatModel.getText(), senderUid, userInfo);

            if (!TextUtils.isEmpty(systemText)) {
                SpannableString spannable = new SpannableString(systemText);
                // Only the last 关注 is linked, and offset + 2 covers its two characters.
                int offset = systemText.lastIndexOf("关注");
                if (offset >= 0) {
                    CustomClickableSpan clickableSpan = new CustomClickableSpan() {
                        @Override
                        public void onClick(View v) {
                            if (NoDoubleClickUtils.isDoubleClick()) {
                                return;
                            }
                            // The follow target is the room's anchor from AnchorRoomManager, not
                            // the message sender. A uid of 0 or less makes the tap do nothing.
                            long uid = AnchorRoomManager.getInstance().getAnchorUid2();
                            if (uid > 0) {
                                FriendInfoModel model = FriendDataManager.getInstance().getFriendInfo(uid);
                                // The locally cached friend info decides the outcome: if the
                                // anchor is already followed, a toast appears; otherwise,
                                // including when there is no cached record, a follow request is
                                // sent.
                                if (model != null && model.follow) {
                                    CustomToastView.showToastView("你已关注该用户");
                                } else {
                                    followUser(uid);
                                }
                            }
                        }
                    };

                    if (!followLinkDisabled) {
                        spannable.setSpan(clickableSpan, offset, offset + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The link uses a fixed opaque ARGB color. When the link is disabled, the
                        // text is left unstyled and cannot be tapped.
                        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0xFFFC435D);
                        spannable.setSpan(colorSpan2, offset, offset + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                // A highlight color of 0 is transparent, so tapping the link leaves no highlight
                // behind.
                systemTextView.setHighlightColor(0);
                systemTextView.setText(spannable);

            }
        }
    }

    private void followUser(long uid) {
        // A successful response shows the 已关注 (followed) toast.
        FriendProtocolUtil.follow(uid, new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                FollowRequest.ResponseInfo responseInfo = (FollowRequest.ResponseInfo) data;
                onFollowSucceeded(responseInfo);
            }

            @Override
            public void onError(int errno, String errmsg) {

            }

            private void onFollowSucceeded(FollowRequest.ResponseInfo responseInfo) {
                CustomToastView.showToastView("已关注");
            }
        });
    }


    /**
     * A uid that is not ready yet is treated the same as an invalid one, which does nothing here.
     */
    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        // Also accepts null, which redraws the text with the uid fallback.
        this.userInfo = userInfo;
        refreshText();
    }

    public static String formatPlaceholders(String text, long uid, AllUserInfoModel userInfo) {
        // Null or empty text is returned unchanged.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // replaceAll takes a regex, so quoteReplacement turns "$Nick" into \$Nick, which matches
        // the literal token; quoting the name as well keeps any $ or \ in it literal. Example:
        // "$Nick is online" with uid 42 and no profile gives "42 is online".
        text = text.replaceAll(Matcher.quoteReplacement("$Nick"), Matcher.quoteReplacement(userInfo == null ? String.valueOf(uid) : userInfo.getShowName()));
        // Sex 1 gives 他, sex 2 gives 她 and any other value gives an empty string. Without a
        // profile, the neutral TA is used.
        String sexStr = userInfo == null ? "TA" : (userInfo.sex == 1 ? "他" : userInfo.sex == 2 ? "她" : "");
        text = text.replaceAll(Matcher.quoteReplacement("$Sex"), Matcher.quoteReplacement(sexStr));

        return text;
    }

    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public void renderIfUidInvalid() {

    }


    @Override
    public boolean isViewContentEmpty() {
        return false;
    }
}
