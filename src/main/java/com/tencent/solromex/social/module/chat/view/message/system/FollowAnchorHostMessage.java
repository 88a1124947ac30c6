/*
 * Shows a room notice about a chat message's sender, with their avatar, display name and a
 * relation view for that uid. bindModel clears and then repoints a UserInfoViewWrapper at the
 * sender's uid. The wrapper calls back through the IUserInfoView methods, which cache matching
 * user info and redraw through refreshView. Until info arrives, the name shows the uid as text and
 * the avatar URL is empty. While attached, the view also observes the current account's friend
 * table and redraws on the UI thread when a changed row belongs to the sender. Tapping the avatar
 * or the name posts an event on EventBus instead of opening a profile page.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 房间系统通知
 */
public class FollowAnchorHostMessage extends RelativeLayout implements IUserInfoView, ChatMessageView {

    @Bind(R.id.anchor_follow_host_avatar)
    AvatarRoundImageView senderAvatar;
    @Bind(R.id.anchor_follow_host_nick)
    AvatarTextView       senderNickTxtView;
    @Bind(R.id.relation_view)
    UserRelationView     relationView;

    /**
     * Holds info for the current sender. It is set only when a callback's uid matches
     * chatModel.senderUid, and it is cleared on rebind and on detach.
     */
    private AllUserInfoModel userInfo;
    UserInfoViewWrapper userInfoWrapper;

    /**
     * Cast from the bound model, so bindModel expects an FMChatModel (or null).
     */
    private FMChatModel chatModel;

    public FollowAnchorHostMessage(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_chat_follow_host_tips, this);

        // The view itself is the listener that the wrapper reports to.
        userInfoWrapper = new UserInfoViewWrapper(this);
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        userInfoWrapper.onAttachedToWindow();
        //好友关系变化
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).registerObserver(friendObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userInfoWrapper.onDetachedFromWindow();
        // Drops the uid and the cached info, so no earlier sender's details remain on the view
        // after it leaves the window.
        userInfoWrapper.setUserId(0L);
        userInfo = null;
        //好友关系变化
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).unregisterObserver(friendObserver);

    }

    @Override
    public void setFragment(BaseFragment fragment) {

    }

    @Override
    public void bindModel(BaseChatModel model) {
        chatModel = (FMChatModel) model;

        // Uid 0 and a null userInfo clear any earlier sender before the new uid is set; a null
        // model sets -1.
        userInfoWrapper.setUserId(0L);
        userInfo = null;
        userInfoWrapper.setUserId(chatModel == null ? -1L : chatModel.senderUid);
        // Draws at once with whatever is known, so the name appears as the uid before user info
        // comes in.
        refreshView();
    }

    private void refreshView() {
        if (chatModel == null) {
            return;
        }
        long uid = chatModel.senderUid;
        // With no info for uid 12345, the name reads "12345", sex stays 0 and the avatar URL is an
        // empty string.
        String senderName = userInfo != null ? userInfo.getShowName() : String.valueOf(uid);
        int senderSex = 0;

        if (userInfo != null) {
            senderSex = userInfo.sex;
        }
        String senderAvatarUrl = userInfo != null ? userInfo.headUrl : "";

        // The nickname always uses the same theme color.
        int senderTextColor = ResUtils.sAppTxtColor_7;
        senderAvatar.setAvatarUrl(senderAvatarUrl);
        senderNickTxtView.setText(senderName);
        senderNickTxtView.setTextColor(senderTextColor);

        //消息头像/昵称
        senderAvatar.setClickJumpPersonalPage(false);
        // The views' own jump to the personal page is turned off, so taps reach only
        // avatarClickListener.
        senderNickTxtView.setClickJumpPersonalPage(false);

        senderAvatar.setOnClickListener(avatarClickListener);
        senderNickTxtView.setOnClickListener(avatarClickListener);

        // The relation view gets the uid directly and does not wait for user info.
        relationView.setUserId(uid);
    }

    @Override
    public void renderIfUidInvalid() {
        // Invalid and not-ready uids both redraw with the current cached state; nothing is cleared
        // here.
        refreshView();
    }

    @Override
    public void renderIfUidNotReady() {
        renderIfUidInvalid();
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel info) {
        // Info for any other uid is ignored, and the cached userInfo stays as it was.
        if (info != null && info.uid == chatModel.senderUid) {
            userInfo = info;
        }

        // While no matching info is cached, the sender's uid is set on the wrapper again.
        if (userInfo == null || userInfo.uid != chatModel.senderUid) {
            userInfoWrapper.setUserId(chatModel == null ? -1 : chatModel.senderUid);
        }
        refreshView();
    }


    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void renderIfAdminUser() {

    }


    //好友数据监听
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> models) {
            // The uid is read once into a local, so the whole check below compares against one
            // sender.
            final FMChatModel model = chatModel;
            final long uid = model == null ? 0L : model.senderUid;

            // No sender (uid 0 or less), or a null or empty batch, ends the check.
            if (uid <= 0 || models == null || models.size() <= 0) {
                return;
            }

            FriendInfoModel targetFriendModel = null;
            // Stops at the first row with a matching uid; for rows with uids 7 and 42 and sender
            // 42, the second row is picked.
            for (FriendInfoModel friendInfoModel : models) {
                if (friendInfoModel.uid == uid) {
                    targetFriendModel = friendInfoModel;
                    break;
                }
            }

            if (null != targetFriendModel) {
                // The redraw is posted to the UI thread, because the views may only be touched
                // there.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        refreshView();
                    }
                });
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Posts the sender uid along with the message source, leaving the response to subscribers of
     * AnchorMemberAvatarClickEvent.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (chatModel != null) {
                EventBus.getDefault().post(new AnchorMemberAvatarClickEvent(chatModel.senderUid, AnchorMemberAvatarClickEvent.From.message));
            }
        }
    };

    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (chatModel != null) {
                final long uid = chatModel.senderUid;
                if (uid > 0) {
                    final int followState = FriendDataManager.getInstance().getFollowState(uid);
                    if (followState == 2) {
                        Logger.e("wjyFollowAnchorHostMsg", "click follow, is ing - " + uid);
                        return;
                    }
                    FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(uid);

                    if (friendInfoModel != null && friendInfoModel.follow) {
                        Logger.e("wjyFollowAnchorHostMsg", "click follow, but already follow - " + uid);
                        //已经关注
                        refreshView();
                    } else {

                        FriendProtocolUtil.follow(uid, new IResultListener<FollowRequest.ResponseInfo>() {

                            @Override
                            public void onSuccess(FollowRequest.ResponseInfo data) {
                                onFollowResult(data);
                            }

                            //关注请求回调
                            public void onFollowResult(FollowRequest.ResponseInfo data) {
                                refreshView();
                            }

                            @Override
                            public void onError(int errCode, String errorMsg) {
                                refreshView();
                            }
                        });
                        refreshView();
                    }
                }
            }
        }
    };

}
