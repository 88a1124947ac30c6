/*
 * Hosts the game-room creation screen. The arguments set the source, invite target and stat name,
 * and a one-page pager shows the room setup page. When a MatchStatusEvent with status 6 and code 0
 * arrives, the fragment either opens the room chat page, when there is no invite target, or builds
 * an invite from the current room and sends it through the profile protocol. It then posts that
 * invite to a friend, group or FM chat. The mNeedFinishSelfWhenResume flag links the event handler
 * with visibility changes, so the fragment closes only when it is shown again after another page
 * was pushed.
 */
package com.tencent.cymini.social.module.kaihei;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.event.kaihei.KaiheiInviteMsgSendEvent;
import com.tencent.cymini.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.cymini.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.profile.InviteGangupRequest;
import com.tencent.cymini.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.cymini.social.core.tools.ActivityManager;
import com.tencent.cymini.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.chat.ChatFragment;
import com.tencent.cymini.social.module.chat.sender.ChatMsgSender;
import com.tencent.cymini.social.module.fm.FmChatHelper;
import com.tencent.cymini.social.module.kaihei.room.KaiheiManager;
import com.tencent.cymini.social.module.kaihei.room.KaiheiRoomHolder;
import com.tencent.cymini.social.module.kaihei.utils.KaiheiMatchUtil;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoLoader;
import com.zennoren.lib.log.Logger;

import solromex.Common;
import solromex.Message;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CreateGameRoomFragment extends TitleBarFragment implements ViewPager.OnPageChangeListener {
    @Bind(R.id.view_pager_kaihei)
    ViewPager viewPager;
    private CreateGameRoomPagerAdapter pagerAdapter;
    /**
     * Caller-supplied source code. Value 4 changes the title and makes a ready room close this
     * screen without inviting. Values 2 and 3 suppress the sent-invite toast and mark friend or
     * group invites as group messages when groupId > 0.
     */
    private int sourceFrom;
    private Profile.InviteType inviteType;
    /**
     * Invite target user. When both this and fmChatRoomId are <= 0 there is no invite target, so a
     * ready room opens its chat page instead of sending an invite.
     */
    private long uid;
    private long groupId;
    private boolean needGotoChat;
    private String mtaStatName = "";
    private int fmChatZoneId;
    private int fmChatRoomId;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. The host background switches to the new style
        // only when the super root view is an AppBackgroundRelativeLayout.
        View view = inflater.inflate(R.layout.fragment_create_game_room, null, false);
        if (this.superRootView != null && this.superRootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) superRootView).useNewStyleBg();
        }
        return view;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("王者荣耀");
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        // Every argument has a default, so a missing bundle leaves sourceFrom, uid, groupId and
        // the FM ids at 0 and mtaStatName empty.
        Bundle bundle = getArguments();
        if (null != bundle) {
            sourceFrom = bundle.getInt("source_from", 0);
            // Protobuf forNumber returns null for an unknown number, and the check below replaces
            // that null with the friend invite type.
            inviteType = Profile.InviteType.forNumber(bundle.getInt("invite_type", 0));
            uid = bundle.getLong("uid", 0);
            groupId = bundle.getLong("groupId", 0);
            needGotoChat = bundle.getBoolean("need_goto_chat", false);
            mtaStatName = bundle.getString("mta_stat_name", "");
            fmChatZoneId = bundle.getInt("fm_chat_zone_id", 0);
            fmChatRoomId = bundle.getInt("fm_chat_room_id", 0);
        }
        if (inviteType == null) {
            inviteType = Profile.InviteType.kInviteTypeFriend;
        }
        pagerAdapter = new CreateGameRoomPagerAdapter(getChildFragmentManager(), sourceFrom);
        // The adapter has one page, so the offscreen limit of 4 never drops it. The page-change
        // listener is registered before setAdapter.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        if (sourceFrom == 4) {
            getTitleBar().setTitle("选择开黑模式");
        }
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {

    }

    /**
     * Set when this screen must stay open under a newly pushed page. doOnVisiableChanged consumes
     * it the next time the fragment becomes visible and finishes the fragment then.
     */
    private boolean mNeedFinishSelfWhenResume = false;

    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (mNeedFinishSelfWhenResume) {
                Logger.e("BaseFragment", getClassSimpleName() + " doOnVisiableChanged true mNeedFinishSelfWhenResume");
                // Clearing the flag before finishSelf keeps a later visibility change from
                // finishing the fragment a second time.
                mNeedFinishSelfWhenResume = false;
                this.finishSelf();
            }
        }
    }

    private boolean unusedFlag = false;

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only status 6 with code 0 is handled; other statuses and non-zero codes are ignored. By
     * greenrobot EventBus naming, onEventMainThread runs on the main thread.
     */
    public void onEventMainThread(final MatchStatusEvent event) {
        if (event != null) {
            switch (event.mStatus) {
                case 6:
                    if (event.mCode == 0) {
                        // With source 4 the screen just closes, and no chat page or invite
                        // follows.
                        if (sourceFrom == 4) {
                            finishSelf();
                            return;
                        }

                        Common.RouteInfo routeInfo = event.mRouteInfo;
                        KaiheiRoomHolder kaiheiRoomHolder = KaiheiManager.getInstance().getCurrentRoomHolder();
                        // Without a room holder or room info there is nothing to invite to, so the
                        // screen closes and shows an error toast.
                        if (kaiheiRoomHolder == null || kaiheiRoomHolder.getRoomInfo() == null) {
                            finishSelf();
                            CustomToastView.showToastView("数据异常，请稍后重试");
                        } else {
                            // The && binds before the ||, so finishing is deferred when there is
                            // no target (uid <= 0 and fmChatRoomId <= 0) or when a chat page will
                            // be opened. For example, uid 123 with needGotoChat false finishes at
                            // once.
                            if (uid <= 0 && fmChatRoomId <= 0 || needGotoChat) {
                                mNeedFinishSelfWhenResume = true;
                            } else {
                                mNeedFinishSelfWhenResume = false;
                                this.finishSelf();
                            }
                            // 没有邀请对象时，跳转开黑房聊天页面
                            if (uid <= 0 && fmChatRoomId <= 0) {
                                // With no invite target, the route info is serialized into the
                                // arguments of the room chat page, which is started on the current
                                // activity.
                                Bundle bundle = new Bundle();
                                bundle.putByteArray("routeInfo", routeInfo.toByteArray());

                                ((BaseFragmentActivity) ActivityManager.getInstance().currentActivity()).startFragment(new KaiheiRoomChatFragment(), bundle, true, 1, true);
                            } else {
                                // 发送房间邀请
                                int gameMode = kaiheiRoomHolder.getRoomInfo().gameMode;
                                long hostUid = kaiheiRoomHolder.getRoomInfo().getHostUid();
                                String inviteContent = kaiheiRoomHolder.getRoomInfo().getInviteContent();
                                ArrayList bigGradeList = kaiheiRoomHolder.getRoomInfo().bigGradeList;
                                AllUserInfoModel localInfo = UserInfoLoader.getCachedUserInfo(AccountManager.getInstance().getUid());
                                // The sender's area comes from the cached profile of the logged-in
                                // user and falls back to 0 when nothing is cached.
                                int area = localInfo != null ? localInfo.gamePlatform : 0;
                                // The invite carries the room route, allowed big grades, game
                                // mode, content, invite type number, groupId and host. After the
                                // request succeeds, the same message object is reused for the chat
                                // or FM post.
                                Message.InviteSmobaMsg inviteSmobaMsg = Message.InviteSmobaMsg.newBuilder()
                                        .setRouteInfo(routeInfo)
                                        .addAllBigGradeList(bigGradeList)
                                        .setGameMode(gameMode)
                                        .setArea(area)
                                        .setInviteContent(inviteContent)
                                        .setInviteType(inviteType.getNumber())
                                        .setGroupId(groupId)
                                        .setHostUid(hostUid)
                                        .build();

                                // The loading view stays up until one of the two callbacks hides
                                // it. The room is reported invisible in chat mode before the
                                // request is sent.
                                showFullScreenLoading();
                                KaiheiRoomEvent roomEvent = new KaiheiRoomEvent(routeInfo, KaiheiRoomEvent.EventType.ROOM_INVISIBLE);
                                roomEvent.mRoomName = RoomWindow.RoomMode.CHAT;
                                EventBus.getDefault().post(roomEvent);

                                // KaiheiMatchUtil supplies the match callback for this sourceFrom.
                                // groupId, uid and fmChatRoomId tell the request where the invite
                                // goes.
                                ProfileProtocolUtil.inviteGangUpRequest(inviteSmobaMsg, inviteType, KaiheiMatchUtil.getMatchCallback(sourceFrom), groupId, uid, fmChatRoomId, new IResultListener<InviteGangupRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(InviteGangupRequest.ResponseInfo responseInfo) {
                                        hideFullScreenLoading();
                                        // Posted for each successful invite, before the message is
                                        // added to a conversation.
                                        EventBus.getDefault().post(new KaiheiInviteMsgSendEvent(uid));
                                        if (inviteType == Profile.InviteType.kInviteTypeFriend || inviteType == Profile.InviteType.kInviteTypeGroup) {
                                            // The first argument marks a group message only for
                                            // sources 2 or 3 with a positive groupId. The server's
                                            // received and group message ids tie the chat message
                                            // to the sent invite.
                                            ChatMsgSender.sendInviteMsg((sourceFrom == 2 || sourceFrom == 3) && groupId > 0, uid, responseInfo.response.getRecvMsgId(), responseInfo.response.getGroupMsgId(), inviteSmobaMsg);
                                        } else if (inviteType == Profile.InviteType.kInviteTypeFm) {
                                            // FM invites go to the room given by fmChatZoneId and
                                            // fmChatRoomId instead of a chat conversation.
                                            FmChatHelper.sendInvite(fmChatZoneId, fmChatRoomId, inviteSmobaMsg);
                                        }
                                        // needGotoChat opens the single chat with uid; this is the
                                        // case in which finishing was deferred above.
                                        if (needGotoChat) {
                                            Bundle bundle = ChatFragment.createSingleChatArgs(uid, -1);
                                            ChatFragment.openChatPage(((BaseFragmentActivity) ActivityManager.getInstance().currentActivity()), bundle);
                                        } else {
                                            if (!(sourceFrom == 2 || sourceFrom == 3)) {
                                                CustomToastView.showToastView("已发送开黑邀请");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        hideFullScreenLoading();
                                        // Error code 111001 is shown to the user like a sent
                                        // invite, with the same source 2/3 exception. Any other
                                        // error shows the server's message.
                                        if (i == 111001) {
                                            if (!(sourceFrom == 2 || sourceFrom == 3)) {
                                                CustomToastView.showToastView("已发送开黑邀请");
                                            }
                                        } else {
                                            CustomToastView.showToastView(s);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 埋点页面名称
     */
    @Override
    protected String getMTAStatPageName() {
        // Name taken from the mta_stat_name argument; empty when that argument was not given.
        return mtaStatName;
    }

    @Override
    protected boolean getClipChildren() {
        return false;
    }
}
