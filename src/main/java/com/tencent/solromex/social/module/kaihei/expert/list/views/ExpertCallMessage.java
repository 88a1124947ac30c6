/*
 * Renders a chat row saying a caller cheered for the user, optionally followed by a follow label.
 * bindModel stores the message, hands callerUid to UserInfoViewWrapper and draws the text;
 * renderWithUserInfo later fills in callerName and redraws. When the message has needShowFollow
 * set, the label is either a colored followed marker or a clickable link that sends a follow
 * request. A friend-table observer, registered only while the view is attached, redraws the row
 * when the caller's friend record is created or updated.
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

public class ExpertCallMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {

    @Bind(R.id.call_text)
    TextView callTextView;

    UserInfoViewWrapper userInfoWrapper;

    private KaiheiRoomChatModel chatModel;
    /**
     * Display name for chatModel.callerUid, or null until a profile arrives; reset when a
     * different caller is bound.
     */
    private String callerName;

    /**
     * Ignores updates unless the row shows the follow option, and redraws at most once per batch,
     * only when a changed record belongs to the caller.
     */
    IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> friendInfoList) {
            if (!chatModel.needShowFollow) {
                return;
            }
            for (FriendInfoModel friendInfo : friendInfoList) {
                if (friendInfo.uid == chatModel.callerUid) {
                    refreshCallText();
                    break;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    public ExpertCallMessage(Context context) {
        super(context);
        init();
    }

    /**
     * Inflate before binding so call_text exists; the movement method lets the follow link's
     * ClickableSpan receive taps.
     */
    private void init() {
        inflate(getContext(), R.layout.expert_chat_kaihei_call_item, this);
        ButterKnife.bind(this, this);
        callTextView.setMovementMethod(LinkMovementMethod.getInstance());
        userInfoWrapper = new UserInfoViewWrapper(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoWrapper.onAttachedToWindow();
        // Tying registration to attachment means the observer is removed again in
        // onDetachedFromWindow; both sides look up the DAO by the current account's id.
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).registerObserver(friendObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).unregisterObserver(friendObserver);
    }

    @Override
    public void bindModel(BaseChatModel model) {
        KaiheiRoomChatModel previousChat = chatModel;
        chatModel = (KaiheiRoomChatModel) model;
        // Keeps the loaded name when the same caller is rebound instead of falling back to the
        // uid.
        if (previousChat == null || previousChat.callerUid != chatModel.callerUid) {
            callerName = null;
        }
        userInfoWrapper.setUserId(chatModel.callerUid);
        refreshCallText();
    }

    /**
     * Builds the text from callerName or, failing that, the uid, then appends the follow label;
     * start and end mark the label alone. Example: uid 42 with no name gives "42 为你打call" (10
     * chars), and appending " 关注ta" makes the clickable span [10, 15).
     */
    private void refreshCallText() {
        String name = callerName == null ? String.valueOf(chatModel.callerUid) : callerName;
        name += " 为你打call";
        if (chatModel.needShowFollow) {
            FriendInfoModel model = FriendDataManager.getInstance().getFriendInfo(chatModel.callerUid);
            // Follow state is read from FriendDataManager at render time; a missing friend record
            // counts as not followed.
            boolean isFollow = model != null && model.follow;
            int start, end;
            if (isFollow) {
                start = name.length();
                name += " 已关注";
                end = name.length();
            } else {
                start = name.length();
                name += " 关注ta";
                end = name.length();
            }

            SpannableString nameString = new SpannableString(name);
            if (isFollow) {
                // A followed label only gets a color and is not clickable.
                nameString.setSpan(new ForegroundColorSpan(0xff83859e), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                CustomClickableSpan clickableSpan = new CustomClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        FriendProtocolUtil.follow(chatModel.callerUid, null);
                    }
                };
                nameString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                nameString.setSpan(new ForegroundColorSpan(0xff4e7fff), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            callTextView.setText(nameString);
        } else {
            // Without the follow option the plain text is set, with no spans.
            callTextView.setText(name);
        }
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    /**
     * Nothing to do: the uid-based text drawn by bindModel stays in place.
     */
    @Override
    public void renderIfUidInvalid() {

    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfoModel) {
        // A null profile resets the name so the row falls back to the uid.
        callerName = userInfoModel != null ? userInfoModel.getShowName() : null;
        refreshCallText();
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public void setFragment(BaseFragment fragment) {

    }
}
