/*
 * Renders a chat message that invites the user into a team-up room, and handles the tap that joins
 * it. createContentComponent fills an inflated layout from the message's InviteSmobaMsg. It
 * measures the layout at most 204 dp wide and wraps it in a RawComponent whose click listener is
 * the join handler, adding an overlay when the message is INVALID. On a tap, the handler first
 * checks the room through batchGetRoomInfo if the user is already in a different room, and
 * otherwise joins at once. The static pendingInviteMsgId, shared by every instance, marks which
 * message started the join, so onEventMainThread can open the room chat when a MatchStatusEvent
 * reports success. Errors that end an invite mark the stored message INVALID on a background
 * thread.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.BatchGetRoomInfoRequest;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.userinfo.IUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.imageload.core.ImageLoaderCore;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.widget.RoundImageViewXMode;

import solromex.Common;
import solromex.Message;
import solromex.RoomProxy;
import solromex.SmobaConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 开黑组队消息
 */
public class KaiheiInviteMessage extends BaseMessageView {
    // id of the invite message whose room the user last tried to join
    private static long pendingInviteMsgId;

    /**
     * These fields are filled by ButterKnife.bind in initView from the inflated layout, not from
     * this view's own children.
     */
    @Bind(R.id.message_container)
    LinearLayout contentContainer;
    @Bind(R.id.content_text)
    TextView contentTextView;
    @Bind(R.id.game_mode_image)
    ImageView gameModeImage;
    @Bind(R.id.platform_image)
    ImageView platformImageView;
    @Bind(R.id.platform_text)
    TextView platformTextView;
    @Bind(R.id.content_slogan_text)
    TextView contentSloganText;
    /**
     * The host avatar, tag icon and nick are shown only for invites whose getVipRoom() is 1,
     * inside manitoroomContainer.
     */
    @Bind(R.id.manitoroom_host_avatar)
    RoundImageViewXMode manitoroomHostAvatar;
    @Bind(R.id.manitoroom_host_tag_icon)
    ImageView manitoroomHostTagIcon;
    @Bind(R.id.manitoroom_host_nick)
    TextView manitoroomHostNick;
    @Bind(R.id.manitoroom_container)
    RelativeLayout manitoroomContainer;

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private String logTag = getClass().getName();

    /**
     * rawComponent is built again on each createContentComponent call. rootView is inflated with a
     * null parent, so it is measured here but never added as a child.
     */
    RawComponent rawComponent;
    View rootView;

    /**
     * Long-press menu entries for this message type, returned as the same array on every call.
     */
    private MessageOperation[] longOperOptions = new MessageOperation[]{
            MessageOperation.FORWARD,
            MessageOperation.DELETE
    };

    /**
     * Created lazily by ensureUserInfoWrapper, so it stays null until the first invite with
     * getVipRoom() of 1 is rendered.
     */
    private UserInfoViewWrapper userInfoWrapper;
    /**
     * Loaded once in initView. Its bounds set the size and position of the overlay icon on INVALID
     * messages.
     */
    Drawable expiredIcon;


    /**
     * Callbacks the wrapper uses to draw host info. Each one touches the host views only while
     * manitoroomContainer is visible, so a reused view showing a non-vip invite is left alone.
     */
    private IUserInfoView userInfoView = new IUserInfoView() {
        @Override
        public boolean isViewContentEmpty() {
            // Always reports the view as having content.
            return false;
        }

        @Override
        public void renderIfUidInvalid() {
            // An empty URL with the default avatar id as placeholder and error image shows the
            // default avatar. The nick and tag are cleared as well.
            if(manitoroomContainer.getVisibility() == View.VISIBLE) {
                ImageLoadManager.getInstance().loadImage(manitoroomHostAvatar, "", UserInfoViewWrapper.DEFAULT_AVATAR_ID, UserInfoViewWrapper.DEFAULT_AVATAR_ID, null);
                manitoroomHostNick.setText("");
                manitoroomHostTagIcon.setImageResource(0);
            }
        }

        @Override
        public void renderIfUidNotReady() {
            // A uid whose info has not loaded yet is drawn the same way as an invalid uid.
            renderIfUidInvalid();
        }

        @Override
        public void renderWithUserInfo(AllUserInfoModel userInfo) {
            if(userInfo != null && manitoroomContainer.getVisibility() == View.VISIBLE) {
                ImageLoadManager.getInstance().loadImage(manitoroomHostAvatar, ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl), UserInfoViewWrapper.DEFAULT_AVATAR_ID,
                        UserInfoViewWrapper.DEFAULT_AVATAR_ID, null);
                manitoroomHostNick.setText(userInfo.getShowName());
                // A vipFlag of 2 selects the _nv drawable; any other value selects the _nan
                // drawable.
                manitoroomHostTagIcon.setImageResource(userInfo.vipFlag == 2 ? R.drawable.kaihei_dashenkaihei_icon_renzhen_nv : R.drawable.kaihei_dashenkaihei_icon_renzhen_nan);
            }
        }

        // Left empty; admin users get no special rendering.
        @Override
        public void renderIfAdminUser() {

        }
    };

    /**
     * initView runs in the constructor so the bound fields and expiredIcon exist before any
     * createContentComponent call.
     */
    public KaiheiInviteMessage(Context context) {
        super(context);

        initView();
    }

    private void initView() {
        rootView = inflate(getContext(), R.layout.view_chat_kaihei_invite, null);
        ButterKnife.bind(this, rootView);
        expiredIcon = VitualDom.getDrawable(R.drawable.kaihei_state_yishixiao);
    }

    /**
     * Each visibility branch sets every view it uses, because a reused view may still show an
     * earlier message.
     */
    @Override
    protected ViewComponent createContentComponent(BaseChatModel message, AllUserInfoModel userInfo) {
        // If msgRecord is null, all content setup is skipped and isQQ stays false, so the platform
        // shows the WeChat icon and text.
        Message.MsgRecord msgRecord = message.getMsgRecord();
        boolean isQQ = false;
        if (msgRecord != null) {
            Message.InviteSmobaMsg inviteSmobaMsg = msgRecord.getContent().getInviteSmobaMsg();
            // The message area decides the platform icon and text set after the branch.
            isQQ = GameConfManager.isQqArea(msgRecord.getContent().getInviteSmobaMsg().getArea());

            // A getVipRoom() of 1 selects the host layout; any other value selects the grade and
            // game-mode layout.
            if (inviteSmobaMsg.getVipRoom() == 1) {
                manitoroomContainer.setVisibility(View.VISIBLE);
                contentSloganText.setVisibility(View.VISIBLE);
                gameModeImage.setVisibility(View.GONE);
                contentTextView.setText("邀请你进入大神房间");

                contentSloganText.setText(inviteSmobaMsg.getInviteContent());
                long inviteUid = inviteSmobaMsg.getHostUid();
                // The wrapper must exist before setUserId. fetchUserInfoSingle starts a load with
                // no listener, and the wrapper later draws the result through userInfoView.
                ensureUserInfoWrapper();
                UserInfoManager.fetchUserInfoSingle(inviteUid, null);
                userInfoWrapper.setUserId(inviteUid);
            } else {
                manitoroomContainer.setVisibility(View.GONE);
                contentSloganText.setVisibility(View.GONE);
                gameModeImage.setVisibility(View.VISIBLE);

                // Clears any earlier host uid so a reused view does not redraw a previous
                // message's host once its info arrives.
                if (userInfoWrapper != null) {
                    userInfoWrapper.clearUserId();
                }
                StringBuilder contentStringBuilder = new StringBuilder();
                // The arguments are the prefix, separators and the text used when the grade list
                // allows any grade.
                contentStringBuilder.append("快上车。\n")
                        .append(GameConfManager.buildGradeRequirement(inviteSmobaMsg.getBigGradeListList(),
                                true, "段位要求：", "，", "。", " ", "段位不限。"));

                contentTextView.setText(contentStringBuilder);
                SmobaConf.SmobaGangUpConf gangUpConf = GameConfManager.getGameConf(inviteSmobaMsg.getGameMode());
                // The image URL stays empty when no game config exists for the mode or its share
                // image is empty. Otherwise the CDN base is prefixed.
                String imageUrl = gangUpConf != null ? gangUpConf.getShareImg() : "";
                imageUrl = TextUtils.isEmpty(imageUrl) ? "" : "https://cdn.app.example/business/" + imageUrl;

                if (TextUtils.isEmpty(imageUrl)) {
                    // Without a URL a bundled drawable is shown, so the image never stays blank.
                    gameModeImage.setImageResource(R.drawable.xiaoxi_qunpaihang_duanweibang);
                } else {
                    ImageLoadManager.getInstance().loadImage(gameModeImage, imageUrl, 0, 0,
                            ImageLoaderCore.defaultConfig, new ImageLoadManager.ImageLoadCallback() {
                                @Override
                                public void onLoadSuccess() {
                                    // The component is rendered again after the image loads so the
                                    // loaded bitmap appears. Any exception during that render is
                                    // logged and otherwise ignored.
                                    try {
                                        render(getRoot());
                                    } catch (Exception e) {
                                        Logger.e(logTag, e.toString(), e);
                                    }
                                }

                                @Override
                                public void onLoadFail() {

                                }
                            });
                }
            }
        }
        platformImageView.setImageResource(isQQ ? R.drawable.xiaoxi_icon_qq_s : R.drawable.xiaoxi_icon_weixin_s);
        platformTextView.setText(isQQ ? "QQ平台" : "微信平台");


        // The width is capped at 204 dp in pixels and the height is unconstrained. For example, at
        // density 3 the cap is 612 px.
        rootView.measure(View.MeasureSpec.makeMeasureSpec((int) (204 * VitualDom.getDensity()), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The measured pixel height is converted back to dp for the component, so 300 px at
        // density 3 gives a height of 100.
        rawComponent = RawComponent.create(0, 0, 204, rootView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp contentProp = PropFactory.createRawProp(contentContainer);
        contentProp.backgroundCorner = 20;
        contentProp.backgroundColor = 0x0FFFFFFF;
        // INVALID messages get no click listener, so tapping an expired invite does nothing.
        contentProp.onClickListener = message.getState() == BaseChatModel.State.INVALID.ordinal() ? null : clickListener;
        rawComponent.setProp(contentProp);

        // 过期
        if (message.getState() == BaseChatModel.State.INVALID.ordinal()) {
            // The overlay rectangle covers the whole component and uses the same corner of 20 as
            // the background.
            LayoutSnippet.rect(0, 0, rawComponent.width, rawComponent.height, Integer.MIN_VALUE, 20, rawComponent);
            // The icon sits at the top-right corner. Both size arguments use the bounds height in
            // dp, so a 90 px icon at density 3 is 30 by 30 dp at x equal to 204 minus 30, which is
            // 174.
            LayoutSnippet.image(rawComponent.width - expiredIcon.getBounds().width() / VitualDom.getDensity(), 0, expiredIcon.getBounds().height() / VitualDom.getDensity(),
                    expiredIcon.getBounds().height() / VitualDom.getDensity(), expiredIcon, rawComponent);
        }
        return rawComponent;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return longOperOptions;
    }

    private Prop.OnClickListener clickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent v, Object viewTag) {
            // The click is reported before any check, so taps on messages with missing data are
            // counted too.
            MtaReporter.trackCustomEvent("chat_window_kaiheimes_click");

            Common.RouteInfo routeInfo = null;
            // Stays -1 when the message carries no invite.
            int gameMode = -1;
            if (chatModel != null && chatModel.getMsgRecord() != null) {
                Message.InviteSmobaMsg inviteSmobaMsg = chatModel.getMsgRecord().getContent().getInviteSmobaMsg();
                if (inviteSmobaMsg != null) {
                    routeInfo = inviteSmobaMsg.getRouteInfo();
                    gameMode = inviteSmobaMsg.getGameMode();
                }
            }
            if (routeInfo != null) {
                final Common.RouteInfo finalRouteInfo = routeInfo;
                final int finalGameMode = gameMode;
                // Passed to every join call. Only error code 900001 marks the message INVALID;
                // other codes leave it unchanged.
                final RoomUtils.RequestErrorListener resultCallback = new RoomUtils.RequestErrorListener() {
                    @Override
                    public void onRequestError(int ret, String errorMessage) {
                        if (ret == 900001) {
                            markInvalid(chatModel);
                        }
                    }
                };
                // The room is checked first only when the user is already in a room with a known
                // id that differs from the invited room. With no room, no id or the same room, the
                // code joins directly.
                KaiheiRoomCore currentRoom = RoomManager.getInstance().getGameCore();
                if (currentRoom != null && currentRoom.getRoomId() != null && currentRoom.getRoomId().getRoomId() != routeInfo.getRoomId()) {
                    List<Common.RouteInfo> routeInfoList = new ArrayList<>();
                    routeInfoList.add(routeInfo);
                    // Captured so the response can be matched against the requested room.
                    final long roomId = routeInfo.getRoomId();
                    ((BaseFragmentActivity) getContext()).showFullScreenLoading();
                    // The full-screen loading shown just before this call is hidden on both the
                    // success and error paths.
                    RoomProtocolUtil.batchGetRoomInfo(routeInfoList, new IResultListener() {
                        @Override
                        public void onSuccess(Object data) {
                            BatchGetRoomInfoRequest.ResponseInfo responseInfo = (BatchGetRoomInfoRequest.ResponseInfo) data;
                            handleRoomInfo(responseInfo);
                        }

                        public void handleRoomInfo(BatchGetRoomInfoRequest.ResponseInfo responseInfo) {
                            ((BaseFragmentActivity) getContext()).hideFullScreenLoading();
                            boolean stubborn = false;
                            if (responseInfo.response != null) {
                                List<RoomProxy.RetRoomInfo> retRoomInfoList = responseInfo.response.getRoomInfoListList();
                                if (retRoomInfoList != null && retRoomInfoList.size() > 0) {
                                    RoomProxy.RetRoomInfo retRoomInfo = retRoomInfoList.get(0);
                                    // stubborn becomes true only when the first entry has ret 1,
                                    // includes room and route info, and its room id equals the
                                    // requested one.
                                    if (retRoomInfo.getRet() == 1 && retRoomInfo.hasRoomInfo() && retRoomInfo.hasRouteInfo() && retRoomInfo.getRouteInfo().getRoomId() == roomId) {
                                        stubborn = true;
                                    }
                                }
                            }
                            // An empty response, an empty list or any mismatch marks the invite
                            // INVALID instead of joining.
                            if (!stubborn) {
                                markInvalid(chatModel);
                            } else {
                                // Recorded before joining so the later MatchStatusEvent can be
                                // matched to this message.
                                pendingInviteMsgId = chatModel.getId();
                                // Type 1 passes 2 and zero uids; any other type passes 1 and the
                                // sender uid twice. The value 3 is passed on every call.
                                RoomUtils.joinSmobaInviteDefault((BaseFragmentActivity) getContext(), chatModel.getType() == 1 ? 2 : 1,
                                        chatModel.getType() == 1 ? 0L : chatModel.getSendUid(), chatModel.getType() == 1 ? 0L : chatModel.getSendUid(), 3, finalRouteInfo, finalGameMode, resultCallback);
                            }
                        }

                        @Override
                        public void onError(int ret, String message) {
                            ((BaseFragmentActivity) getContext()).hideFullScreenLoading();
                            // Network errors show a retry toast with the server message and keep
                            // the invite usable. Any other error marks it INVALID.
                            if (!RequestCode.isNetworkError(ret)) {
                                markInvalid(chatModel);
                            } else {
                                CustomToastView.showErrorToastView("加入房间失败，请稍后重试，" + message);
                            }
                        }
                    });
                } else {
                    pendingInviteMsgId = chatModel.getId();
                    RoomUtils.joinSmobaInviteDefault((BaseFragmentActivity) getContext(), chatModel.getType() == 1 ? 2 : 1,
                            chatModel.getType() == 1 ? 0L : chatModel.getSendUid(), chatModel.getType() == 1 ? 0L : chatModel.getSendUid(), 3, routeInfo, gameMode, resultCallback);
                }
            } else {
                // Without route info nothing is joined and only an error toast is shown.
                CustomToastView.showErrorToastView("数据异常，请稍后重试");
            }
        }
    };

    /**
     * Keeps one wrapper per view across all the messages it renders.
     */
    private void ensureUserInfoWrapper() {
        if (userInfoWrapper == null) {
            userInfoWrapper = new UserInfoViewWrapper(userInfoView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering only while attached means detached or recycled views receive no
        // MatchStatusEvent. This must stay paired with the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);

        if (userInfoWrapper != null) {
            // The wrapper is told about attach and detach only if a vip-room invite has created
            // it.
            userInfoWrapper.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);

        if (userInfoWrapper != null) {
            userInfoWrapper.onDetachedFromWindow();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted MatchStatusEvent while the view is
     * registered.
     */
    public void onEventMainThread(MatchStatusEvent event) {
        if (event == null || event.mRouteInfo == null) {
            return;
        }
        // Only the attached view whose message id equals the static pendingInviteMsgId reacts, so
        // one join opens at most one chat for each matching view.
        if (chatModel != null && chatModel.getMsgRecord() != null && chatModel.getId() == pendingInviteMsgId) {
            Message.InviteSmobaMsg inviteSmobaMsg = chatModel.getMsgRecord().getContent().getInviteSmobaMsg();
            // The event must also concern the same room as this message's invite.
            if (inviteSmobaMsg == null || inviteSmobaMsg.getRouteInfo().getRoomId() != event.mRouteInfo.getRoomId()) {
                return;
            }
            // Only status 6 is handled, and within it only code 0. Other statuses and codes are
            // ignored.
            switch (event.mStatus) {
                case 6:
                    if (event.mCode == 0) {
                        // A null game core after a reported success means no joined room, so a
                        // failure toast is shown instead of opening the chat.
                        if (RoomManager.getInstance().getGameCore() != null) {
                            Bundle bundle = new Bundle();
                            // The route is handed to KaiheiRoomChatFragment as serialized bytes
                            // under the key routeInfo.
                            bundle.putByteArray("routeInfo", event.mRouteInfo.toByteArray());
                            ((BaseFragmentActivity) getContext()).startFragment(new KaiheiRoomChatFragment(), bundle, true, 1, true);
                        } else {
                            CustomToastView.showToastView("加入房间失败，请稍后重试");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 标记该房间已经失效
     */
    private void markInvalid(final BaseChatModel model) {
        // The database update runs on ThreadPool instead of the calling thread.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseDao<ChatModel, Long> dao;
                    dao = (BaseDao<ChatModel, Long>) DatabaseHelper.getUserDatabaseHelper().getDao(ChatModel.class);
                    // The stored row is reloaded by id, and only its state is changed before it is
                    // written back.
                    ChatModel storedModel = dao.queryBuilder().where().eq("id", model.getId()).queryForFirst();
                    storedModel.state = BaseChatModel.State.INVALID.ordinal();
                    dao.insertOrUpdate(storedModel);
                } catch (Exception e) {
                    // Any exception from the lookup or the write is logged, and the stored message
                    // keeps its old state.
                    Logger.e(logTag, e.getMessage(), e);
                }
            }
        });
    }

}
