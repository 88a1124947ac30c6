/*
 * A chat-list row that shows one gift action as a single line of text: the sender's name, a fixed
 * separator, the receiver's name, and the gift name and count when a gift config exists. bindModel
 * stores the model and points UserInfoViewWrapper at the sender uid. The wrapper reports back
 * through renderWithUserInfo, which caches sender and receiver profiles and then asks for
 * whichever one is still missing. Each path ends in refreshMessage, which rebuilds the text from
 * whatever profiles are cached so far. While attached, a friend-table observer refreshes the row
 * for gifts that another user sent to the current user.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.content.Context;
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
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.anchor.AnchorMemberAvatarClickEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.config.ShopConfigUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Both names in the text are clickable and post AnchorMemberAvatarClickEvent with the matching
 * uid, so whatever subscribes to that event decides what a click does.
 */
public class ExpertGiftSystemMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {

    @Bind(R.id.message_text)
    TextView      messageTextView;
    @Bind(R.id.anchor_gift_receive_self_container)
    View          receiveSelfContainer;
    @Bind(R.id.anchor_gift_receive_sender_avatar)
    AvatarRoundImageView senderAvatar;
    @Bind(R.id.anchor_gift_receive_sender_nick)
    AvatarTextView        senderNickTxtView;
    @Bind(R.id.anchor_gift_receive_detail)
    TextView      receiveDetail;
    @Bind(R.id.relation_view)
    UserRelationView relationView;

    /**
     * Loads one user profile at a time for this row, and its uid is switched between sender and
     * receiver as profiles arrive.
     */
    UserInfoViewWrapper userInfoWrapper;

    private KaiheiRoomChatModel roomChatModel;
    private BaseFragment fragment;

    /**
     * Refreshes the row when the friend table changes the sender's record. The sender uid is taken
     * only when the gift came from someone else to the current user, so fromUid stays 0 in every
     * other case and nothing is refreshed.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> friendInfoModels) {
            long fromUid = 0;

            if (roomChatModel != null && roomChatModel.getGiftAction().getFromUid() != AccountManager.getInstance().getUserId2() && roomChatModel.getGiftAction().getRecvUid() == AccountManager.getInstance().getUserId2()) {
                fromUid = roomChatModel.getGiftAction().getFromUid();
            }
            if (fromUid > 0 && friendInfoModels != null && friendInfoModels.size() > 0) {

                FriendInfoModel conditionFriend = null;
                // Only a change that includes the sender's uid triggers a refresh. Updates to
                // other friends are ignored.
                for (FriendInfoModel friendInfoModel : friendInfoModels) {
                    if (friendInfoModel.uid == fromUid) {
                        conditionFriend = friendInfoModel;
                        break;
                    }
                }
                if (conditionFriend != null) {
                    // The refresh goes through ThreadPool.postUI instead of running directly
                    // inside this callback.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            refreshMessage();
                        }
                    });
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    private OnClickListener avatarClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (roomChatModel != null) {
                EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(roomChatModel.getGiftAction().getFromUid(), AnchorMemberAvatarClickEvent.From.message));
            }
        }
    };

    /**
     * Follows the gift sender. Clicks are ignored for the current user, for non-positive uids, and
     * while a request is in progress. An already-followed cached friend only triggers a refresh.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (roomChatModel != null) {
                long fromUid = roomChatModel.getGiftAction().getFromUid();
                if (fromUid == AccountManager.getInstance().getUserId2() || fromUid <= 0) {
                    return;
                }
                int followState = FriendDataManager.getInstance().getFollowState(fromUid);
                // 2: a follow request is already in progress
                if (followState == 2) {
                    Logger.e("wjyGiftSystemMsg", "click follow, is ing - "+fromUid);
                    return;
                }
                FriendInfoModel cacheFriend = FriendDataManager.getInstance().getFriendInfo(fromUid);
                if (cacheFriend != null && cacheFriend.follow) {
                    Logger.e("wjyGiftSystemMsg", "click follow, but already follow - "+fromUid);
                    refreshMessage();
                } else {
                    // Refreshes once right away, before any response, and again in both onSuccess
                    // and onError, so the row is redrawn whether the request succeeds or fails.
                    com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil.follow(fromUid, new IResultListener<FollowRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(FollowRequest.ResponseInfo data) {
                            refreshMessage();
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            refreshMessage();
                        }
                    });
                    refreshMessage();
                }
            }
        }
    };

    public ExpertGiftSystemMessage(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflation must come before ButterKnife.bind, because the bind step requires every bound id
     * to be present in the inflated layout.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_chat_fm_gift_system_text, this);

        userInfoWrapper = new UserInfoViewWrapper(this);
        ButterKnife.bind(this, this);
        // LinkMovementMethod is needed for the CustomClickableSpan name links to receive taps.
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no model, uid -1 is passed. Otherwise loading starts from the sender, the same uid
        // that bindModel sets.
        userInfoWrapper.setUserId(roomChatModel == null ? -1 : roomChatModel.getGiftAction().getFromUid());
        userInfoWrapper.onAttachedToWindow();

        // Registers only for gifts from another user to the current user. This is the same
        // condition the observer checks.
        if (roomChatModel != null && roomChatModel.getGiftAction().getFromUid() != AccountManager.getInstance().getUserId2() && roomChatModel.getGiftAction().getRecvUid() == AccountManager.getInstance().getUserId2()) {
            DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).registerObserver(friendObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
        userInfoWrapper.setUserId(0);
        receiverInfo = null;
        senderInfo = null;
        // Unregisters even when onAttachedToWindow skipped registering.
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).unregisterObserver(friendObserver);
    }

    @Override
    public void bindModel(BaseChatModel model) {
        // The cast throws ClassCastException for any other BaseChatModel subclass. A null model
        // stays null, and refreshMessage then does nothing.
        roomChatModel = (KaiheiRoomChatModel) model;
        // Clears the cached profiles so that a reused row never shows the previous model's names.
        // The uid is reset to 0 before being set to the new sender.
        userInfoWrapper.setUserId(0);
        receiverInfo = null;
        senderInfo = null;
        userInfoWrapper.setUserId(roomChatModel == null ? -1 : roomChatModel.getGiftAction().getFromUid());
        refreshMessage();
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private AllUserInfoModel senderInfo;
    private AllUserInfoModel receiverInfo;

    /**
     * Rebuilds the whole text on every call. A missing profile falls back to the raw uid. For
     * example, with fromUid 123 and recvUid 456, the sender span is [0,3), the separator makes
     * receiverStart 7, and the receiver span is [7,10). A gift config appends " <name>x<num>".
     */
    private void refreshMessage() {
        if (roomChatModel != null) {
            long senderUid = senderInfo != null ? senderInfo.uid : 0;
            String senderName = senderInfo != null ? senderInfo.getShowName() : String.valueOf(roomChatModel.getGiftAction().getFromUid());
            int senderGender = senderInfo != null ? senderInfo.sex : 0;
            String senderAvatarUrl = senderInfo != null ? senderInfo.headUrl : "";
            String receiverName = receiverInfo != null ? receiverInfo.getShowName() : String.valueOf(roomChatModel.getGiftAction().getRecvUid());
            int receiverGender = receiverInfo != null ? receiverInfo.sex : 0;

            int senderColor = ResUtils.sAppTxtColor_7;
            int receiverColor = ResUtils.sAppTxtColor_7;
            senderNickTxtView.setUserId(senderUid);
            // Always shows the text line and hides the container, so only the text layout is used.
            messageTextView.setVisibility(VISIBLE);
            receiveSelfContainer.setVisibility(GONE);
            String newString = senderName + " 送给 ";

            // Span offsets are computed before the gift suffix is appended, so the suffix never
            // gets a name span.
            int senderStart = 0;
            int senderEnd = senderStart + senderName.length();
            int receiverStart = newString.length();
            int receiverEnd = receiverStart + receiverName.length();

            ShopConfOuterClass.GiftConf giftConf = ShopConfigUtil.getGiftConf(roomChatModel.getGiftAction().getGiftId());

            newString = newString + receiverName;
            if (giftConf != null) {
                newString = newString + " " + giftConf.getName() + "x" +  roomChatModel.getGiftAction().getNum();
            }

            SpannableString spanString = new SpannableString(newString);

            long senderSpanId = roomChatModel.getGiftAction().getFromUid();
            // The length checks skip spans for an empty display name, because setSpan on an empty
            // range would make no visible link.
            if (senderEnd > senderStart) {
                spanString.setSpan(new CustomClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(senderSpanId, AnchorMemberAvatarClickEvent.From.message));
                    }
                }, senderStart, senderEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(senderColor), senderStart, senderEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (receiverStart < receiverEnd) {
                long receiverSpanId = roomChatModel.getGiftAction().getRecvUid();

                spanString.setSpan(new CustomClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(receiverSpanId, AnchorMemberAvatarClickEvent.From.message));
                    }
                }, receiverStart, receiverEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(receiverColor), receiverStart, receiverEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }


            messageTextView.setText(spanString);
        }
    }

    /**
     * Renders with whatever is cached, so any unresolved name shows as its uid.
     */
    @Override
    public void renderIfUidInvalid() {
        refreshMessage();
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    /**
     * Always reports content as present.
     */
    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    /**
     * Stores the profile in the sender and/or receiver slot, matched by uid. One profile fills
     * both slots when the user sent a gift to themselves.
     */
    @Override
    public void renderWithUserInfo(AllUserInfoModel userInfo) {
        if (roomChatModel != null) {

            if (userInfo != null) {
                if (userInfo.uid == roomChatModel.getGiftAction().getFromUid()) {
                    senderInfo = userInfo;
                }
                if (userInfo.uid == roomChatModel.getGiftAction().getRecvUid()) {
                    receiverInfo = userInfo;
                }
            }
            // Loads sequentially: the sender is requested until it is cached, then the receiver is
            // requested. The last callback sets no new uid and only refreshes.
            if (senderInfo == null || senderInfo.uid != roomChatModel.getGiftAction().getFromUid()) {
                userInfoWrapper.setUserId(roomChatModel != null ? roomChatModel.getGiftAction().getFromUid() : -1);
            } else if (receiverInfo == null || receiverInfo.uid != roomChatModel.getGiftAction().getRecvUid()) {
                userInfoWrapper.setUserId(roomChatModel != null ? roomChatModel.getGiftAction().getRecvUid() : -1);
            }
            refreshMessage();
        } else {
            userInfoWrapper.setUserId(-1);
        }
    }

    @Override
    public void renderIfAdminUser() {
    }

}
