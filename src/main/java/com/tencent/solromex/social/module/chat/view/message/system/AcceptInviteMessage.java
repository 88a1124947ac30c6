/*
 * Renders a chat system message saying that the sender joined a room owned by a given user,
 * followed by a tappable link into that room. bindModel stores the chat model and hands the room
 * owner's uid to a UserInfoViewWrapper. When the wrapper reports user info through the listener,
 * the text is rebuilt from the locally cached names of the sender and the owner. Tapping the link
 * opens either a game room or an anchor chat room, after checking that the viewer is not already
 * in a different one. The view forwards its window attach and detach to the wrapper.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

import solromex.Message;

public class AcceptInviteMessage extends RelativeLayout implements ChatMessageView {

    @Bind(R.id.container)
    public ViewGroup container;

    @Bind(R.id.system_text)
    protected TextView systemTextView;

    /**
     * Kept so that the user-info callback, which arrives after bindModel, can rebuild the text for
     * the current message.
     */
    protected BaseChatModel  chatModel;


    private UserInfoViewWrapper userInfoWrapper;
    private BaseFragment         fragment;

    private Paint textPaint = new Paint();

    public AcceptInviteMessage(Context context) {
        super(context);
        init();
    }

    protected void init() {
        // The layout inflates into this view itself, so ButterKnife.bind(this, this) finds the
        // container and text view among its children; binding must come after inflation.
        inflate(getContext(), R.layout.view_chat_system, this);
        ButterKnife.bind(this, this);

        // LinkMovementMethod lets the clickable span in the built text receive taps; without it
        // the link would be drawn but would not react.
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
        userInfoWrapper = new UserInfoViewWrapper(userInfoListener);
    }


    @Override
    public void bindModel(BaseChatModel model) {
        this.chatModel = model;
        // Messages without accept-invite content show the fixed unknown-system-message text, and
        // no new uid is given to the wrapper.
        if (!model.getMsgRecord().getContent().hasAcceptChatRoomInviteMsg()) {
            systemTextView.setText("未知系统消息");
        } else {

            Message.AcceptChatRoomInviteMsg msg = model.getMsgRecord().getContent().getAcceptChatRoomInviteMsg();

            // The wrapper watches the owner's uid, not the sender's; the text itself is only set
            // once renderWithUserInfo fires.
            userInfoWrapper.setUserId(msg.getRoomOwnerUid());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoWrapper.onAttachedToWindow();
    }


    /**
     * Only renderWithUserInfo draws anything; the other states leave the current text unchanged.
     */
    private IUserInfoView userInfoListener = new IUserInfoView() {
        @Override
        public void renderIfUidInvalid() {
        }

        @Override
        public void renderIfUidNotReady() {
        }

        @Override
        public void renderWithUserInfo(AllUserInfoModel info) {
            // Builds from the stored chatModel rather than from info, because buildInviteText
            // reads both names from the local cache itself.
            systemTextView.setText(buildInviteText(chatModel));
        }

        @Override
        public void renderIfAdminUser() {
        }

        @Override
        public boolean isViewContentEmpty() {
            return false;
        }
    };

    /**
     * Produces sender name, " 加入了", owner name, "的房间 " and the link text "去看看>". If the owner uid
     * equals the current account's id, "你" (you) replaces the owner's name. A name missing from
     * the local cache becomes a single space.
     */
    private CharSequence buildInviteText(BaseChatModel chatModel) {
        if (!chatModel.getMsgRecord().getContent().hasAcceptChatRoomInviteMsg()) {
            return "未知系统消息";
        }
        Message.AcceptChatRoomInviteMsg msg = chatModel.getMsgRecord().getContent().getAcceptChatRoomInviteMsg();

        long uid = chatModel.getSendUid();
        long owner = msg.getRoomOwnerUid();

        boolean isMe = owner == AccountManager.getInstance().getUserId2();

        StringBuilder builder = new StringBuilder();
        String ownerName = " ";
        AllUserInfoModel infoModel = UserInfoManager.getLocalUserInfo(owner);
        if (infoModel != null) {
            ownerName = infoModel.getShowName();
        }

        AllUserInfoModel senderInfo = UserInfoManager.getLocalUserInfo(uid);
        String uidName = senderInfo == null ? " " : senderInfo.getShowName();
        builder.append(uidName);
        builder.append(" 加入了");
        builder.append(isMe ? "你" : ownerName);
        builder.append("的房间 ");

        String spanStr = "去看看>";
        builder.append(spanStr);

        SpannableString spannableString = new SpannableString(builder);

        // The span covers the last spanStr.length() characters: for a 20-character text with the
        // 4-character link suffix, it runs from 16 to 20.
        spannableString.setSpan(new CustomClickableSpan() {
            @Override
            public void onClick(View widget) {

                handleInviteClick(msg);
            }
        }, builder.length() - spanStr.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The same range gets the theme color so the link stands out from the rest of the
        // sentence.
        spannableString.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_1), builder.length() - spanStr.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * A game-room id is checked first, so it wins over a chat-room id when both are set.
     */
    private void handleInviteClick(Message.AcceptChatRoomInviteMsg msg) {

        if (msg.hasSmobaRoomId()) {
            KaiheiRoomCore kaiheiRoomCore = RoomManager.getInstance().getGameCore();
            if (kaiheiRoomCore != null) {

                // A conflict only arises when a game core exists and its route room id differs;
                // with no game core, the user goes straight to the target room.
                boolean diffRoomId = msg.getSmobaRoomId().getRoomId() != kaiheiRoomCore.getRouteInfo().getRoomId();

                if (diffRoomId) {
                    showRoomConflict();
                    return;
                }
            }
            StartFragment.gotoGameRoom(msg.getSmobaRoomId());
        } else if (msg.hasChatRoomId()) {

            // A conflict needs an active game round whose id differs from the message's chat room
            // id; with no round, joining proceeds.
            boolean diffRoomId = AnchorRoomManager.getInstance().hasGameRound() && msg.getChatRoomId() != AnchorRoomManager.getInstance().getGameRoundId();

            if (diffRoomId) {
                showRoomConflict();
                return;
            }

            // The context is cast to BaseFragmentActivity, so this path requires the view to have
            // been created with such an activity.
            RoomUtils.joinAnchorRoom(msg.getChatRoomId(), false, null, (BaseFragmentActivity) getContext());

        }
    }

    private void showRoomConflict() {
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
