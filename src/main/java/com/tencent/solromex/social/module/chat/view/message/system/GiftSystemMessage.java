/*
 * Renders one chat row for a gift event held in an FMChatModel. bindModel stores the message,
 * clears the cached profiles and points the UserInfoViewWrapper at the sender's uid.
 * renderWithUserInfo caches the sender profile, then the receiver profile, and moves the wrapper
 * to whichever is still missing. Each step re-renders through refreshMessage. When the current
 * user received the gift from someone else, the row shows a container with the sender's avatar,
 * nick, gift detail and follow relation view. Otherwise it shows one sentence with clickable,
 * colored names. While attached, a friend-table observer re-renders the received-gift layout when
 * the sender's friend record changes.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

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
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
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
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.ShopConfigUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GiftSystemMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {
    /**
     * Its setUserId picks the uid to look up. bindModel and renderWithUserInfo move it between the
     * sender and receiver uids, and -1 or 0 mean no message.
     */
    UserInfoViewWrapper userInfoWrapper;
    @Bind(R.id.message_text)
    TextView messageTextView;
    @Bind(R.id.anchor_gift_receive_detail)
    TextView receiveDetail;

    @Bind(R.id.anchor_gift_receive_self_container)
    View receiveSelfContainer;
    @Bind(R.id.anchor_gift_receive_sender_avatar)
    AvatarRoundImageView senderAvatar;
    @Bind(R.id.anchor_gift_receive_sender_nick)
    AvatarTextView senderNickTxtView;

    @Bind(R.id.relation_view)
    UserRelationView relationView;

    private BaseFragment fragment;

    /**
     * The message is null until bindModel runs, and refreshMessage renders nothing while it is
     * null.
     */
    private FMChatModel giftMessage;
    /**
     * Both profile caches are cleared in bindModel and onDetachedFromWindow, so a reused row never
     * shows names from a previous message.
     */
    private AllUserInfoModel receiverInfo;
    private AllUserInfoModel senderInfo;

    private boolean hasRequestedFollow;

    public GiftSystemMessage(Context context) {
        super(context);
        initView();
    }

    /**
     * The layout must be inflated before ButterKnife.bind, which needs the views to exist.
     * LinkMovementMethod is what lets the clickable name spans receive taps.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_chat_fm_gift_system_text, this);
        userInfoWrapper = new UserInfoViewWrapper(this);
        ButterKnife.bind(this, this);
        messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before any model is bound the wrapper gets -1.
        userInfoWrapper.setUserId(this.giftMessage == null ? -1 : this.giftMessage.giftSenderUid);
        userInfoWrapper.onAttachedToWindow();
        // The observer is registered only in the received-gift case, the only case where
        // refreshMessage reads friend data.
        if (isGiftToMeFromOther()) {
            DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).registerObserver(friendObserver);
        }
    }

    /**
     * Example with current user 100: sender 200 and receiver 100 gives true; sender 100 and
     * receiver 100 gives false, since a gift to oneself uses the sentence layout.
     */
    private boolean isGiftToMeFromOther() {
        return giftMessage != null && giftMessage.giftSenderUid != AccountManager.getInstance().getUserId2() && giftMessage.giftReceiverUid == AccountManager.getInstance().getUserId2();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
        // The wrapper uid and both caches are reset so the next attach or bind starts the lookup
        // from scratch.
        userInfoWrapper.setUserId(0);
        this.receiverInfo = null;
        this.senderInfo = null;

        // Unregisters whatever the current message is, because the condition used at registration
        // may no longer hold after a rebind.
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).unregisterObserver(friendObserver);
    }

    @Override
    public void bindModel(BaseChatModel model) {
        this.giftMessage = (FMChatModel) model;
        this.hasRequestedFollow = false;
        // A reused row first drops the observer held for the previous message. It registers again
        // here only if the view is already attached (it has a window token); otherwise
        // onAttachedToWindow does it.
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).unregisterObserver(friendObserver);
        if (getWindowToken() != null && isGiftToMeFromOther()) {
            DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).registerObserver(friendObserver);
        }
        // Clearing the caches makes refreshMessage fall back to raw uids until new profiles
        // arrive.
        userInfoWrapper.setUserId(0);
        this.receiverInfo = null;
        this.senderInfo = null;
        userInfoWrapper.setUserId(this.giftMessage == null ? -1 : this.giftMessage.giftSenderUid);
        // Renders at once with uid fallbacks, so the row is never blank while profiles load.
        refreshMessage();
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void renderIfUidInvalid() {
        refreshMessage();
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    /**
     * Without a cached profile, senderUid is 0 and each name falls back to the decimal uid. So the
     * avatar, nick and relation views get uid 0 until the sender profile is cached.
     */
    private void refreshMessage() {
        if (giftMessage != null) {
            long senderUid = senderInfo != null ? senderInfo.uid : 0;
            String senderName = senderInfo != null ? senderInfo.getShowName() : String.valueOf(giftMessage.giftSenderUid);
            int senderSex = senderInfo != null ? senderInfo.sex : 0;
            String senderAvatarUrl = senderInfo != null ? senderInfo.headUrl : "";

            String receiverName = receiverInfo != null ? receiverInfo.getShowName() : String.valueOf(giftMessage.giftReceiverUid);
            int receiverSex = receiverInfo != null ? receiverInfo.sex : 0;

            int senderColor = ResUtils.sAppTxtColor_11;
            int receiverColor = ResUtils.sAppTxtColor_11;

            senderNickTxtView.setUserId(senderUid);
            senderAvatar.setUserId(senderUid);

            // This is the same test as isGiftToMeFromOther. It selects the received-gift container
            // instead of the sentence.
            if (giftMessage.giftReceiverUid == AccountManager.getInstance().getUserId2() && giftMessage.giftSenderUid != AccountManager.getInstance().getUserId2()) {
                messageTextView.setVisibility(GONE);
                receiveSelfContainer.setVisibility(VISIBLE);
                ShopConfOuterClass.GiftConf giftConf = ShopConfigUtil.getGiftConf(giftMessage.giftId);
                // This fallback name is used when ShopConfigUtil has no config for the gift id.
                String giftName = "神秘礼物";
                if (giftConf != null) {
                    giftName = giftConf.getName();
                }

                // Example: a gift config named X and giftCount 3 produce "送给 我 Xx3".
                receiveDetail.setText("送给 我" + " " + giftName + "x" + giftMessage.giftCount);

                // On the first refresh, an already followed sender hides the relation view.
                // Otherwise hasRequestedFollow is set, and every later refresh keeps the view
                // visible, even after a follow. The flag is cleared by bindModel for each message.
                FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(giftMessage.giftSenderUid);
                boolean needShowFollow = true;
                if (!hasRequestedFollow) {
                    if (friendInfoModel != null && friendInfoModel.follow) {
                        needShowFollow = false;
                    }
                    else {
                        hasRequestedFollow = true;
                    }
                }

                if (!needShowFollow) {
                    relationView.setVisibility(GONE);
                }
                else {
                    relationView.setVisibility(VISIBLE);
                    // This passes senderUid, which stays 0 until the sender profile has been
                    // cached.
                    relationView.setUserId(senderUid);
                }
            }
            else {
                messageTextView.setVisibility(VISIBLE);
                receiveSelfContainer.setVisibility(GONE);
                // The offsets are taken before the receiver name and gift text are appended, so
                // they index into the final string. Example: sender "Amy" and receiver "Bob" give
                // sender span [0,3) and receiver span [7,10), because " 送给 " is 4 characters.
                String wholeMessage = senderName + " 送给 ";
                int onceHead = 0;
                int onceTailer = onceHead + senderName.length();
                int twiceHead = wholeMessage.length();
                int twiceTailer = twiceHead + receiverName.length();

                ShopConfOuterClass.GiftConf giftConf = ShopConfigUtil.getGiftConf(giftMessage.giftId);
                wholeMessage += receiverName;
                // Without a gift config the sentence ends at the receiver name.
                if (giftConf != null) {
                    wholeMessage += " " + giftConf.getName() + "x" + giftMessage.giftCount;
                }

                SpannableString spannableString = new SpannableString(wholeMessage);
                // The uid is copied into a local, so a tap posts the uid of the message that was
                // rendered, even if the row has since been rebound.
                long uid1 = giftMessage.giftSenderUid;
                // An empty sender name gives onceTailer 0, and then no span is set for it.
                if (onceTailer > 0) {
                    spannableString.setSpan(new CustomClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(uid1, AnchorMemberAvatarClickEvent.From.message));
                        }
                    }, onceHead, onceTailer, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(senderColor), onceHead, onceTailer, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // The same guard applies to the receiver: an empty receiver name leaves twiceHead
                // equal to twiceTailer, so no span is set.
                if (twiceHead < twiceTailer) {
                    long uid2 = giftMessage.giftReceiverUid;
                    spannableString.setSpan(new CustomClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(uid2, AnchorMemberAvatarClickEvent.From.message));
                        }
                    }, twiceHead, twiceTailer, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(receiverColor), twiceHead, twiceTailer, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                messageTextView.setText(spannableString);
            }
        }
    }

    @Override
    public void renderIfAdminUser() {

    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel userProfileInfo) {
        if (giftMessage != null) {
            if (userProfileInfo != null) {
                if (userProfileInfo.uid == giftMessage.giftSenderUid) {
                    this.senderInfo = userProfileInfo;
                }

                if (userProfileInfo.uid == giftMessage.giftReceiverUid) {
                    this.receiverInfo = userProfileInfo;
                }
            }

            if (this.senderInfo == null || this.senderInfo.uid != giftMessage.giftSenderUid) {
                userInfoWrapper.setUserId(giftMessage != null ? giftMessage.giftSenderUid : -1);
            }
            else if (this.receiverInfo == null || this.receiverInfo.uid != giftMessage.giftReceiverUid) {
                userInfoWrapper.setUserId(giftMessage != null ? giftMessage.giftReceiverUid : -1);
            }

            refreshMessage();

        }
        else {
            // With no bound message, -1 is passed as the no-uid value.
            userInfoWrapper.setUserId(-1);
        }
    }

    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    /**
     * The gift-to-me test is repeated here at callback time, so a rebind since registration is
     * respected. Only a batch that contains the sender's record triggers a refresh. That refresh
     * is posted through ThreadPool.postUI so the view update runs on the UI thread.
     */
    IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> modelList) {
            long uid = (giftMessage != null && giftMessage.giftSenderUid != AccountManager.getInstance().getUserId2() && giftMessage.giftReceiverUid == AccountManager.getInstance().getUserId2()) ? giftMessage.giftSenderUid : 0;
            // A uid of 0 means the current message is not a received gift, and nothing is done.
            if (uid > 0) {
                if (modelList != null && modelList.size() > 0) {
                    FriendInfoModel matchModel = null;
                    for (FriendInfoModel model : modelList) {
                        if (model.uid == uid) {
                            matchModel = model;
                            break;
                        }
                    }

                    if (matchModel != null) {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                refreshMessage();
                            }
                        });
                    }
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
            if (giftMessage != null) {
                EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(giftMessage.giftSenderUid, AnchorMemberAvatarClickEvent.From.message));
            }
        }
    };

    private OnClickListener followClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (giftMessage != null) {
                long uid = giftMessage.senderUid;
                if (uid != AccountManager.getInstance().getUserId2() && uid > 0) {

                    int followState = FriendDataManager.getInstance().getFollowState(uid);

                    // 2: a follow request is still in progress
                    if (followState == 2) {
                        Logger.e("devGiftSystemMsg", "click follow, is ing - " + uid);
                        return;
                    }

                    FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(uid);
                    if (friendInfoModel != null && friendInfoModel.follow) {
                        Logger.e("devGiftSystemMsg", "click follow, but already follow - " + uid);
                        refreshMessage();
                    }
                    else {
                        FriendProtocolUtil.follow(uid, new IResultListener<FollowRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(FollowRequest.ResponseInfo response) {
                                handleFollowSuccess(response);
                            }

                            public void handleFollowSuccess(FollowRequest.ResponseInfo response) {
                                refreshMessage();
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                refreshMessage();
                            }
                        });
                        refreshMessage();
                    }
                }
            }
        }
    };

}
