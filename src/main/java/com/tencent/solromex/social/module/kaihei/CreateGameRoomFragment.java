/*
 * Runs the room-creation screen. It reads the launch arguments into fields, sets up a pager of
 * creation pages, and shows a banner that fades in once its image loads. It handles match-status
 * events, which greenrobot EventBus delivers on the main thread. When status 6 arrives with code
 * 0, the screen closes, and unless it was launched with source 3 it does one of two things: it
 * sends a gang-up invite to the target user, group or FM room and reports the outcome, or it opens
 * the room chat page with the route info. The event handler depends on the argument fields stored
 * in initOnActivityCreated.
 */
package com.tencent.solromex.social.module.kaihei;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.kaihei.KaiheiInviteMsgSendEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.InviteGangupRequest;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.social.module.fm.FmInviteSender;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.Common;
import solromex.Message;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CreateGameRoomFragment extends TitleBarFragment implements ViewPager.OnPageChangeListener {


    /**
     * Bound by the view binder. Its size and fade-in are set up in initOnActivityCreated.
     */
    @Bind(R.id.view_banner_background)
    ImageView bgBannerImg;
    private ViewPager viewPager;
    private CreateGameRoomPagerAdapter pagerAdapter;

    private int sourceFrom; //入口类型
    private Profile.InviteType inviteType;//邀请类型
    private long inviteUid;//邀请对象
    private long groupId;//群id
    private boolean needGotoChat;//是否打开与某人的聊天页面
    private int fmChatZoneId; //fm兔呲分区id
    private int fmChatRoomId; //fm兔呲房间id

    /**
     * Starts empty and is replaced by the mta_stat_name argument. It is returned as the page name
     * for stats.
     */
    private String mtaStatName = "";

    @Override
    public void onAccountLogin(long pid) {
    }

    @Override
    public void onRoleChanged(long pid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    protected View createNewContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_create_game_room, null, false);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("创建房间");
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        // Every argument is optional. A missing bundle or key leaves the zero or empty default. An
        // invite type number the enum does not know makes forNumber return null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sourceFrom = bundle.getInt("source_from", 0);
            int type = bundle.getInt("invite_type", 0);
            inviteType = Profile.InviteType.forNumber(type);
            inviteUid = bundle.getLong("uid", 0);
            groupId = bundle.getLong("groupId", 0);
            needGotoChat = bundle.getBoolean("need_goto_chat", false);
            mtaStatName = bundle.getString("mta_stat_name", "");
            fmChatZoneId = bundle.getInt("fm_chat_zone_id", 0);
            fmChatRoomId = bundle.getInt("fm_chat_room_id", 0);
        }

        // Falls back to a friend invite, so the event handler can call inviteType.getNumber()
        // without a null check.
        if (inviteType == null) {
            inviteType = Profile.InviteType.kInviteTypeFriend;
        }

        viewPager = (ViewPager) view.findViewById(R.id.view_pager_kaihei);
        // The adapter gets sourceFrom so its pages can depend on the entry point. A limit of 4
        // keeps up to four pages on each side alive instead of recreating them while paging.
        pagerAdapter = new CreateGameRoomPagerAdapter(getChildFragmentManager(), sourceFrom);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);

        // Source 3 only picks a mode. The title changes, and the event handler later closes the
        // screen without inviting or opening chat.
        if (sourceFrom == 3) {
            getTitleBar().setTitle("选择开黑模式");
        }

        // The banner spans the full screen width in pixels with a 750:415 aspect ratio. For
        // example, 360 dp at density 3 gives 1080 px wide, and 1080*415/750 = 597.6, truncated to
        // 597 px high.
        bgBannerImg.getLayoutParams().width = (int) (VitualDom.getWidthDp() * VitualDom.getDensity());
        bgBannerImg.getLayoutParams().height = (int) (VitualDom.getWidthDp() * VitualDom.getDensity() * 415 / 750);
        bgBannerImg.setLayoutParams(bgBannerImg.getLayoutParams());
        // Starts invisible so the image fades in only after it loads. On error it stays hidden.
        bgBannerImg.animate().alpha(0.0f).start();
        // Requests a 375x207 center-cropped bitmap. Volley may call onResponse first with a null
        // bitmap, which is ignored until the real bitmap arrives.
        ImageLoadManager.getInstance().get("https://cdn.example/business/material/faxian_beijingtuan.png", new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    bgBannerImg.animate().alpha(1.0f).setDuration(333).setInterpolator(BezierUtil.globalInterpolator).start();
                    bgBannerImg.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, 375, 207, ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {
        if (RoomManager.getInstance() != null && RoomManager.getInstance().getRouteInfo() != null) {
        }
    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    protected String getMTAStatPageName() {
        return mtaStatName;
    }

    @Override
    protected boolean getClipChildren() {
        // Returning false turns off child clipping for this page.
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {

    }

    public void onPageScrollStateChanged(int state) {

    }

    private boolean isInviteSent = false;

    /**
     * Only status 6 with code 0 does anything; every other status or code is ignored. The fragment
     * finishes first, so the rest runs after the screen is closed and uses the fields captured
     * earlier.
     */
    public void onEventMainThread(final MatchStatusEvent event) {
        if (event == null) {
            return;
        }

        switch (event.mStatus) {
            case 6:
                if (event.mCode == 0) {
                    finishSelf();
                    if (sourceFrom == 3) {
                        return;
                    }

                    Common.RouteInfo routeInfo = event.mRouteInfo;
                    KaiheiRoomCore gameCore = RoomManager.getInstance().getGameCore();
                    // Room details come from the game core's room state. Without them no invite or
                    // chat launch can be built, so the user gets a retry toast instead.
                    if (gameCore == null || gameCore.getRoomState() == null) {
                        CustomToastView.showToastView("数据异常，请稍后重试");
                        return;
                    }

                    //有邀请对象时发送开黑邀请,否则进入房间聊天页面
                    if (inviteUid > 0 || fmChatRoomId > 0) {
                        // The invite is built from the live room state: mode, host, slogan as
                        // invite text, and the allowed big grades. It also carries the local
                        // user's game platform as the area, or 0 when no local profile is cached.
                        int gameMode = gameCore.getRoomState().gameMode;
                        long hostId = gameCore.getRoomState().getHostUid();
                        String groupName = gameCore.getRoomState().getRoomSologan();
                        ArrayList<Integer> grades = gameCore.getRoomState().bigGradeList;
                        int userGamePlatform = 0;
                        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
                        userGamePlatform = allUserInfoModel != null ? allUserInfoModel.gamePlatform : 0;

                        Message.InviteSmobaMsg inviteSmobaMsg = Message.InviteSmobaMsg.newBuilder()
                                .setRouteInfo(routeInfo)
                                .addAllBigGradeList(grades)
                                .setGameMode(gameMode)
                                .setArea(userGamePlatform)
                                .setInviteContent(groupName)
                                .setInviteType(inviteType.getNumber())
                                .setGroupId(groupId)
                                .setHostUid(hostId)
                                .build();


                        // The loading overlay stays up until onSuccess or onError hides it.
                        showFullScreenLoading();

                        //房间创建成功后隐藏房间窗口,再发送邀请
                        KaiheiRoomEvent exitEvent = new KaiheiRoomEvent(routeInfo, KaiheiRoomEvent.EventType.ROOM_INVISIBLE);
                        exitEvent.mRoomName = RoomWindow.RoomTab.CHAT;
                        // The event carries routeInfo so receivers can tell which room window to
                        // hide.
                        EventBus.getDefault().post(exitEvent);

                        // The request carries both inviteUid and fmChatRoomId; which one applies
                        // follows inviteType. sourceFrom is converted into the protocol's
                        // invite-from value.
                        ProfileProtocolUtil.inviteGangUpRequest(inviteSmobaMsg, inviteType, KaiheiRoomUtils.convertInviteFrom(sourceFrom), groupId, inviteUid, fmChatRoomId,
                                new IResultListener<InviteGangupRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(InviteGangupRequest.ResponseInfo data) {
                                        onInviteResponse(data);
                                    }

                                    void onInviteResponse(InviteGangupRequest.ResponseInfo data) {
                                        // On success, the invite-sent event is posted for
                                        // inviteUid. Friend and group invites are then recorded as
                                        // a chat message, and FM invites are sent into the FM
                                        // room. Other invite types skip this step.
                                        hideFullScreenLoading();
                                        EventBus.getDefault().post(new KaiheiInviteMsgSendEvent(inviteUid));
                                        if (inviteType == Profile.InviteType.kInviteTypeFriend || inviteType == Profile.InviteType.kInviteTypeGroup) {
                                            // The first argument is 1 only for source 2 with a
                                            // group id set, and 0 otherwise.
                                            ChatMessageHelper.sendInviteSmobaSuccess(sourceFrom == 2 && groupId > 0 ? 1 : 0, inviteUid, inviteSmobaMsg);
                                        } else if (inviteType == Profile.InviteType.kInviteTypeFm) {
                                            FmInviteSender.sendInvite(fmChatZoneId, fmChatRoomId, inviteSmobaMsg);
                                        }
                                        // Opening chat takes priority, using the current activity
                                        // cast to BaseFragmentActivity. The confirmation toast
                                        // shows only when no chat page opens and the entry source
                                        // is not 2.
                                        if (needGotoChat) {
                                            Bundle bundle = ChatFragment.createArgs(inviteUid, -1L);
                                            ChatFragment.launch((BaseFragmentActivity) ActivityManager.getInstance().currentActivity(), bundle);
                                        } else if (sourceFrom != 2) {
                                            CustomToastView.showToastView("已发送开黑邀请");
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode, String msg) {
                                        hideFullScreenLoading();
                                        // Error 111001 gets the same "sent" toast as success,
                                        // still suppressed for source 2, and no chat is opened.
                                        // Any other error shows the server message.
                                        if (errorCode == 111001) {
                                            if (sourceFrom != 2) {
                                                CustomToastView.showToastView("已发送开黑邀请");
                                            }
                                        } else {
                                            CustomToastView.showToastView(msg);
                                        }
                                    }
                                });

                    } else {
                        // With no invite target, the route info is serialized into the bundle
                        // under routeInfo for the room chat fragment to read back.
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("routeInfo", routeInfo.toByteArray());
                        ((BaseFragmentActivity)ActivityManager.getInstance().currentActivity()).startFragment(new KaiheiRoomChatFragment(), bundle, true, 1, true);
                    }
                }
                break;
        }
    }
}
