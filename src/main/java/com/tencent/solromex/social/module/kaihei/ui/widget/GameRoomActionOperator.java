/*
 * Drives the action button in a game room's top-right area and the separate urge-to-start button
 * beside it. The constructor builds one text-over-view component in the FlashLayout and renders it
 * once. After that, updateRoomState picks a branch from the RoomInfo it is given: expert,
 * quick-room or regular room, then room status, ownership and whether the user is in the team.
 * Each branch mutates the shared actionProp and textProp in place (label, colours, click handler)
 * and re-renders the layout root. Clicks post EventBus events or room commands that carry the
 * routeInfo last set by bindContext. The urge container has its own click-throttling state
 * (canClick, urgeClickSeq), which setContainerVisible and the delayed restore in clickListener
 * keep consistent.
 */
package com.tencent.solromex.social.module.kaihei.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent;
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiSendMsgEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.CircleProgress;
import com.tencent.solromex.social.module.kaihei.CreateGameRoomFragment;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.kaihei.room.TeamState;
import com.tencent.solromex.social.module.kaihei.expert.ExpertRoomHelper;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuConstants;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;
import solromex.Room;
import solromex.SmobaRoomConf;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 游戏房按钮
 */

public class GameRoomActionOperator {

    private final String logTag = "GameRoomActionOperator";

    /**
     * Route attached to every GameCommandEvent posted from here; it is only set through
     * bindContext, so commands carry whatever value that call last stored.
     */
    private Common.RouteInfo routeInfo;
    private Context context;
    /**
     * Copied from RoomInfo on each updateRoomState; minPlayers gates the owner's start button and
     * maxPlayers decides when a room counts as full, read again when a quick-room join handler
     * runs.
     */
    private int minPlayers;
    private int maxPlayers;
    private int roomType;
    private boolean isDisplayed;
    /**
     * Throttle for the urge button: cleared on click, set again only by the delayed restore in
     * clickListener or by hiding the container.
     */
    private boolean canClick = true;
    /**
     * Generation counter for urge clicks; each click takes a new value so a delayed restore from
     * an older click can tell it has been superseded.
     */
    private int urgeClickSeq;
    private SmobaRoomConf.SmobaRoomType smobaRoomType;

    /**
     * Urge-to-start click handler: switches the button to its counting-down look, posts a chat
     * reminder and an URGE_TO_START_GAME command, then restores the idle look after the configured
     * gap.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeated taps during the countdown are dropped here, so at most one urge command is
            // sent per countdown window.
            if (!canClick) {
                return;
            }
            canClick = false;
            // Captured into the delayed runnable; for example, if this click makes the counter 3
            // and a later click makes it 4, the runnable holding 3 finds seq != urgeClickSeq and
            // does nothing.
            final int seq = ++urgeClickSeq;
            // The config gap is in seconds and is scaled to milliseconds, e.g. a gap of 10 gives a
            // 10000 ms countdown; that same value is both the progress duration and the restore
            // delay, so the ring finishes exactly when the button comes back.
            long countdownTime = ConfigUtil.getUrgeToStartGapTime() * 1000L;
            // Busy look: the container drops its background, and the text gets the oval background
            // and the dimmer colour; the restore below reverses each of these.
            container.setBackgroundResource(0);
            actionText.setBackgroundResource(R.drawable.common_bg_color_11_oval);
            actionText.setTextColor(ResUtils.sAppTxtColor_7);
            countdownProgress.reset();
            countdownProgress.setDuration(countdownTime);
            countdownProgress.setVisibility(View.VISIBLE);
            countdownProgress.beginProgressAnimation();

            // The reminder text comes from config and is posted as a chat message before the room
            // command is sent.
            String content = ConfigUtil.getKaiheiRemind();
            EventBus.getDefault().post(new KaiheiSendMsgEvent(content, false));

            // The request body is an empty UrgeToStartGameReq; only the command type and route
            // distinguish it.
            Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
            Room.UrgeToStartGameReq req = Room.UrgeToStartGameReq.newBuilder().build();
            builder.setUrgeToStartGameReq(req);
            GameCommandEvent cmdEvent = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_URGE_TO_START_GAME, builder.build());
            EventBus.getDefault().post(cmdEvent);

            // The restore runs on the UI thread after the countdown, because it touches views.
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    // The restore applies only if no newer click happened and the container is
                    // still shown; if the container was hidden meanwhile, setContainerVisible
                    // already reset canClick and will restyle the views when shown again.
                    if (seq == urgeClickSeq && container != null && container.getVisibility() == View.VISIBLE) {
                        canClick = true;
                        container.setBackgroundResource(R.drawable.heihei_button_xuanfu);
                        actionText.setBackgroundResource(0);
                        actionText.setTextColor(ResUtils.sAppTxtColor_9);
                        countdownProgress.cancelAnimation();
                        countdownProgress.setVisibility(View.GONE);
                    }
                }
            }, countdownTime);

        }
    };
    /**
     * Views of the urge container, looked up once in the constructor; they stay null when no
     * container is passed, and every path that uses them checks container first.
     */
    protected TextView actionText;
    protected CircleProgress countdownProgress;
    protected ViewGroup container;


    //====================== 界面-Begin ======================

    protected FlashLayout layout;
    /**
     * Props of the single rendered button: actionProp holds background colour and click handler,
     * textProp the label and its colour; updateRoomState mutates them in place and re-renders
     * instead of building new components.
     */
    protected Prop actionProp;
    protected TextProp textProp;
    protected boolean isFloating; //是否是悬浮球窗口模式

    //====================== 界面-End   ======================

    public GameRoomActionOperator(FlashLayout layout, ViewGroup mContainer) {
        // The container is optional; without it only the FlashLayout button is driven.
        this.layout = layout;
        this.container = mContainer;
        if (container != null) {
            actionText = (TextView) container.findViewById(R.id.urge_start_game_action_txt);
            countdownProgress = (CircleProgress) container.findViewById(R.id.urge_start_game_action_countdown);
        }
        // The background prop starts with radius 5 and no handler, so the button is inert until
        // the first updateRoomState.
        actionProp = PropFactory.createProp(ResUtils.sAppTxtColor_11, 5.0f);
        actionProp.onClickListener = null;
        ViewComponent btnViewComp = ViewComponent.create(0.0f, 0.0f, 168.0f, 45.0f).setProp(actionProp);
        // The text is created as a child of btnViewComp at the same 168×45 size, so label and
        // background share one hit area; its initial label is replaced on the first update.
        textProp = (TextProp) LayoutSnippet.text(0.0f, 0.0f, 168.0f, 45.0f, "准备", 16.0f, ResUtils.sAppTxtColor_9, TextProp.Align.CENTER, btnViewComp).prop;
        // Renders btnViewComp once; later updates re-render layout.getRoot(), which is the tree
        // rendered here.
        this.layout.render(btnViewComp);
    }

    //刷新右上按钮区
    public void updateRoomState(RoomInfo roomInfo, boolean isInitRoomInfo) {
        // Maps the room snapshot to one button state. Most branches end by rendering, some return
        // early, and the quick-room status branches can leave the button as it was. Click handlers
        // capture roomInfo, teamMemberMap and isInGameClient from this call; teamMemberMap is read
        // through that reference when the click happens, and minPlayers and maxPlayers are re-read
        // from the fields.
        HashMap<Integer, TeamMember> teamMemberMap = roomInfo.seatPlayers;
        int roomMode = roomInfo.gameMode;
        int selfUid = roomInfo.selfPlayerId;
        int ownerUid = roomInfo.hostPlayerId;

        Room.RoomStatus status = roomInfo.getRoomStatus();
        String gameData = roomInfo.getGameData();
        SmobaRoomConf.SmobaRoomType _smobaRoomType = roomInfo.getSmobaRoomType();
        this.minPlayers = roomInfo.minPlayers;
        this.maxPlayers = roomInfo.maxPlayers;
        this.smobaRoomType = _smobaRoomType;
        this.roomType = roomMode;
        // A zero self id never counts as owner, so a room whose host id is also 0 does not make
        // the user its owner.
        boolean isSelfOwner = selfUid != 0 && selfUid == ownerUid;
        // The client view (user is in the team) and the server view (status kRoomStatusGaming) are
        // kept apart; the regular-room branches combine them.
        boolean isInGameClient = roomInfo.isInTeam();
        boolean isInGameServer = status == Room.RoomStatus.kRoomStatusGaming;
        // For non-normal rooms the urge container is hidden here; the branches below may still
        // change it through setContainerVisible.
        if (container != null && !roomInfo.isNormalRoom()) {
            container.setVisibility(View.GONE);
        }

        // Expert rooms use the show* helpers instead of editing the props inline; in the teaming
        // state a non-owner is offered "join" only when expertState does not list their user id.
        if (roomInfo.isExpertRoom()) {
            if (status == Room.RoomStatus.kRoomStatusTeaming) {
                if (isSelfOwner) {
                    showEnterGame();
                } else {
                    if (roomInfo.expertState.containsUser(AccountManager.getInstance().getUserId2())) {//自己在队伍里
                        showEnterGame();
                    } else {
                        showJoinGame();
                    }
                }
            } else if (status == Room.RoomStatus.kRoomStatusGaming) {
                showEnterGame();
            } else { //其他情况，都显示为开黑
                if (isSelfOwner) {//自己是专家
                    // Key count of the seat map; the owner gets a start button when expertState
                    // allows it with more than one player, or otherwise with 2 up to maxPlayers
                    // players, e.g. 3 seated with maxPlayers 5 shows start.
                    int teamPlayerSize = teamMemberMap.keySet().size();
                    if (roomInfo.expertState.canStart() && teamPlayerSize > 1) {//显示开始游戏
                        showStartGame();
                    } else {
                        //房间人数不少于2且未超过上限时显示开始游戏按钮
                        if (teamPlayerSize >= 2 && teamPlayerSize <= roomInfo.maxPlayers) {
                            showStartGame();
                        } else {
                            showStartOrJoin(isSelfOwner);
                        }
                    }
                } else {
                    showStartOrJoin(isSelfOwner);
                }
            }
        } else {
            // Server says the room is gaming: quick rooms follow their own TeamState, other rooms
            // depend on team membership and ownership.
            if (isInGameServer) {
                if (roomInfo.isSmobaQuickRoom()) {
                    // A viewer outside the team is offered a room change and the method returns at
                    // once; team members get the enter-game handler.
                    if (roomInfo.getSmobaQuickRoomStatus() == TeamState.GAMEING) {
                        if (!isInGameClient) {
                            textProp.text = "换房间";
                            textProp.textColor = ResUtils.sAppTxtColor_9;
                            actionProp.backgroundColor = 0xff83859e;
                            actionProp.onClickListener = new Prop.OnClickListener() {
                                @Override
                                public void onClick(ViewComponent viewComponent, Object userData) {
                                    EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.CHANGE_ROOM));
                                }
                            };
                            layout.render(layout.getRoot());
                            return;
                        }
                        textProp.text = "进入游戏";
                        textProp.textColor = ResUtils.sAppTxtColor_9;
                        actionProp.backgroundColor = ResUtils.sAppTxtColor_3;
                        actionProp.onClickListener = new Prop.OnClickListener() {
                            @Override
                            public void onClick(ViewComponent viewComponent, Object userData) {
                                if (isFloating) {
                                    MtaReporter.trackCustomEvent("Floating_launchapp_click");
                                }
                                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                            }
                        };
                        layout.render(layout.getRoot());
                    } else if (roomInfo.getSmobaQuickRoomStatus() == TeamState.END) {
                        textProp.text = "对局已结束";
                        textProp.textColor = ResUtils.sAppTxtColor_9;
                        actionProp.backgroundColor = 0xffd7dae8;
                        actionProp.onClickListener = null;
                        layout.render(layout.getRoot());
                    } else if (roomInfo.getSmobaQuickRoomStatus() == TeamState.DISMISS) {
                        textProp.text = "换房间";
                        textProp.textColor = ResUtils.sAppTxtColor_9;
                        actionProp.backgroundColor = 0xff83859e;
                        actionProp.onClickListener = new Prop.OnClickListener() {
                            @Override
                            public void onClick(ViewComponent viewComponent, Object userData) {
                                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.CHANGE_ROOM));
                            }
                        };
                        layout.render(layout.getRoot());
                    }
                    // Quick rooms always stop here; a TeamState other than GAMEING, END or DISMISS
                    // renders nothing and leaves the previous button in place.
                    return;
                } else if (!isInGameClient) {
                    textProp.text = "游戏中";
                    textProp.textColor = ResUtils.sAppTxtColor_9;
                    actionProp.backgroundColor = 0xffd7dae8;
                    actionProp.onClickListener = null;
                    layout.render(layout.getRoot());
                    return;
                }

                // The owner always gets enter-game; when this update carries the initial room info
                // of a normal room, START_GAME is also posted at once without a tap.
                if (isSelfOwner) {//自己是队长
                    textProp.text = "进入游戏";
                    textProp.textColor = ResUtils.sAppTxtColor_9;
                    actionProp.backgroundColor = ResUtils.sAppTxtColor_3;
                    actionProp.onClickListener = new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent viewComponent, Object userData) {
                            if (isFloating) {
                                MtaReporter.trackCustomEvent("Floating_launchapp_click");
                            }
                            EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                        }
                    };
                    layout.render(layout.getRoot());

                    if (isInitRoomInfo && roomInfo.isNormalRoom()) {
                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                    }
                } else {//自己不是队长,客户端可以再次进入游戏
                    // Without gameData there is nothing to launch with, so a non-owner gets the
                    // disabled ready label; the log line is written only for non-normal rooms.
                    if (TextUtils.isEmpty(gameData)) {//房间服务器状态错误, 无私有协议，很有可能是匹配房
                        if (!roomInfo.isNormalRoom()) {//服务端拉起匹配房，客户端不用拉起
                            Logger.i(logTag, "kSmobaRoomTypeQuick isInGame but has empty  gameData");
                        }
                        textProp.text = "已准备";
                        textProp.textColor = ResUtils.sAppTxtColor_7;
                        actionProp.backgroundColor = ResUtils.sAppTxtColor_11;
                        actionProp.onClickListener = null;
                        layout.render(layout.getRoot());
                    } else if (isInitRoomInfo && !roomInfo.isSolromexQuickRoom()) {
                        textProp.text = "已准备";
                        textProp.textColor = ResUtils.sAppTxtColor_7;
                        actionProp.backgroundColor = ResUtils.sAppTxtColor_11;
                        actionProp.onClickListener = null;
                        layout.render(layout.getRoot());
                    } else {
                        textProp.text = "进入游戏";
                        textProp.textColor = ResUtils.sAppTxtColor_9;
                        actionProp.backgroundColor = ResUtils.sAppTxtColor_3;
                        actionProp.onClickListener = new Prop.OnClickListener() {
                            @Override
                            public void onClick(ViewComponent viewComponent, Object userData) {
                                if (isFloating) {
                                    MtaReporter.trackCustomEvent("Floating_launchapp_click");
                                }
                                // The tracking property depends on isNormalRoom(): normal rooms
                                // report 3, other rooms 1.
                                Properties pro = new Properties() {
                                    {
                                        int valueInt;
                                        if (roomInfo.isNormalRoom()) {
                                            valueInt = 3;
                                        } else {
                                            valueInt = 1;
                                        }
                                        put("roomtype", valueInt);
                                    }
                                };
                                MtaReporter.trackCustomEvent("kaihei_joingame_click", pro, true);

                                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                            }
                        };
                        layout.render(layout.getRoot());
                    }
                }

                // Once a regular room is gaming, the urge container is hidden and canClick is
                // reset.
                if (container != null) {
                    setContainerVisible(false);
                }
            } else {
                // Quick room not yet gaming: members get enter-game; non-members get join, drawn
                // in the greyed colour when the seat map size equals maxPlayers.
                if (roomInfo.isSmobaQuickRoom()) {
                    if (!isInGameClient) {
                        textProp.text = "加入游戏";
                        if (teamMemberMap.size() == maxPlayers) {
                            textProp.textColor = ResUtils.sAppTxtColor_9;
                            actionProp.backgroundColor = 0xffd7dae8;
                        } else {
                            actionProp.backgroundColor = ResUtils.sAppTxtColor_3;
                            textProp.textColor = ResUtils.sAppTxtColor_9;
                        }
                    } else {
                        textProp.text = "进入游戏";
                        actionProp.backgroundColor = ResUtils.sAppTxtColor_3;
                        textProp.textColor = ResUtils.sAppTxtColor_9;
                    }
                    // One handler serves both labels and checks isInGameClient when clicked.
                    actionProp.onClickListener = new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent viewComponent, Object userData) {
                            if (isInGameClient) {
                                if (isFloating) {
                                    MtaReporter.trackCustomEvent("Floating_launchapp_click");
                                }
                                Properties pro = new Properties() {
                                    {
                                        put("roomtype", 2);
                                    }
                                };
                                MtaReporter.trackCustomEvent("kaihei_joingame_click", pro, true);
                                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                            } else {
                                // A full room makes the join tap do nothing, because the size
                                // check is repeated when the click happens rather than only at
                                // render time.
                                if (teamMemberMap.size() != maxPlayers) {
                                    // A grade mismatch shows a toast and sends nothing, e.g. after
                                    // the team's grade requirement changed since the user saw the
                                    // room.
                                    if (roomInfo.isSelfInBigGrade()) {
                                        if (isFloating) {
                                            MtaReporter.trackCustomEvent("Floating_launchapp_click");
                                        }
                                        Properties pro = new Properties() {
                                            {
                                                put("roomtype", 2);
                                            }
                                        };
                                        MtaReporter.trackCustomEvent("kaihei_joingame_click", pro, true);
                                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                                    } else {
                                        Logger.i(logTag, "isSmobaQuickRoom  join  ,grade not match ");
                                        CustomToastView.showToastView("由于游戏队伍段位要求发生变化，您的段位不符合要求，暂时无法加入");
                                    }
                                }
                            }
                        }
                    };
                    layout.render(layout.getRoot());
                } else if (roomInfo.isSolromexQuickRoom()) {
                    // Self-hosted quick room: while teaming, members and non-members share the
                    // same START_GAME handler and differ only in the label.
                    if (status == Room.RoomStatus.kRoomStatusTeaming) { //kRoomStatusTeaming
                        if (!isInGameClient) {
                            textProp.text = "加入游戏";
                        } else {
                            textProp.text = "进入游戏";
                        }
                        actionProp.backgroundColor = ResUtils.sAppTxtColor_3;
                        textProp.textColor = ResUtils.sAppTxtColor_9;
                        actionProp.onClickListener = new Prop.OnClickListener() {
                            @Override
                            public void onClick(ViewComponent viewComponent, Object userData) {
                                if (isFloating) {
                                    MtaReporter.trackCustomEvent("Floating_launchapp_click");
                                }
                                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                            }
                        };
                        layout.render(layout.getRoot());
                    } else if (status == Room.RoomStatus.kRoomStatusIdle) {

                        // A positive start uid means a launch is already under way; only that
                        // user, and only with non-empty gameData, gets enter-game, while everyone
                        // else sees a disabled in-progress label.
                        if (roomInfo.getStartGameUid() > 0) { //服务器已拉起游戏
                            if (roomInfo.getStartGameUid() == AccountManager.getInstance().getUserId2() && !TextUtils.isEmpty(roomInfo.getGameData())) {
                                //自己为游戏拉起者它来决定是否闪游戏
                                textProp.text = "进入游戏";
                                actionProp.backgroundColor = ResUtils.sAppTxtColor_3;
                                textProp.textColor = ResUtils.sAppTxtColor_9;
                                actionProp.onClickListener = new Prop.OnClickListener() {
                                    @Override
                                    public void onClick(ViewComponent viewComponent, Object userData) {
                                        if (isFloating) {
                                            MtaReporter.trackCustomEvent("Floating_launchapp_click");
                                        }
                                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                                    }
                                };
                                layout.render(layout.getRoot());
                                // The initial room info for the launching user triggers START_GAME
                                // at once, as in the owner case above.
                                if (isInitRoomInfo) {
                                    EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                                }
                            } else {
                                textProp.text = "创建游戏中";
                                textProp.textColor = ResUtils.sAppTxtColor_9;
                                actionProp.backgroundColor = 0xffd7dae8;
                                actionProp.onClickListener = null;
                                layout.render(layout.getRoot());
                            }
                        } else { //服务器没有拉起游戏,则房主自己还能拉起游戏
                            textProp.text = "开始游戏";
                            actionProp.backgroundColor = ResUtils.sAppTxtColor_3;
                            textProp.textColor = ResUtils.sAppTxtColor_9;
                            actionProp.onClickListener = new Prop.OnClickListener() {
                                @Override
                                public void onClick(ViewComponent viewComponent, Object userData) {
                                    if (isFloating) {
                                        MtaReporter.trackCustomEvent("Floating_launchapp_click");
                                    }
                                    Properties pro = new Properties() {
                                        {
                                            put("roomtype", 1);
                                        }
                                    };
                                    MtaReporter.trackCustomEvent("kaihei_startgame_click", pro, true);

                                    // Starting the game here sends the START_GAME command with an
                                    // empty request, then posts ACTION_BTN_CLICKED for other
                                    // listeners.
                                    GameCommandEvent cmdEvent = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_START_GAME, Room.RoomCmdReq.getDefaultInstance());
                                    EventBus.getDefault().post(cmdEvent);

                                    EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.ACTION_BTN_CLICKED));
                                }
                            };
                            layout.render(layout.getRoot());
                        }

                    } else {
                        // Statuses other than teaming and idle are only logged; the button keeps
                        // its last state.
                        Logger.i(logTag, "solromexQuickRoom unknow status");
                    }
                } else {
                    // Game mode 0 has no team seats: an owner id of 0 shows a resting label, the
                    // owner can open room creation, and others wait.
                    if (roomMode == 0) {
                        if (ownerUid == 0) {//房主已经变神仙
                            textProp.text = "大神休息中";
                            actionProp.backgroundColor = 0xff7b7bbb;
                            actionProp.onClickListener = null;
                            layout.render(layout.getRoot());
                        } else {
                            if (isSelfOwner) {
                                textProp.text = "发起开黑";
                                actionProp.backgroundColor = 0xfffc435d;
                                // The owner's tap opens CreateGameRoomFragment on the current
                                // activity instead of sending a room command.
                                actionProp.onClickListener = new Prop.OnClickListener() {
                                    @Override
                                    public void onClick(ViewComponent viewComponent, Object userData) {
                                        openKaiheiFragment();
                                    }
                                };
                                layout.render(layout.getRoot());
                            } else {
                                textProp.text = "等待开黑";
                                actionProp.backgroundColor = 0xff7b7bbb;
                                actionProp.onClickListener = null;
                                layout.render(layout.getRoot());
                            }
                        }
                    } else {
                        if (!isInGameClient) {//不在队伍中
                            // Full means the seat map size equals maxPlayers; a full room keeps
                            // the join label but gets the muted colour and no handler.
                            boolean isFull = teamMemberMap.size() == maxPlayers;
                            textProp.text = "加入开黑";
                            actionProp.backgroundColor = isFull ? 0xff7b7bbb : 0xfffc435d;
                            actionProp.onClickListener = isFull ? null : new Prop.OnClickListener() {
                                @Override
                                public void onClick(ViewComponent viewComponent, Object userData) {
                                    // Joining sends a VIP_SEATING command with an empty
                                    // VipSeatingReq.
                                    Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                                    Room.VipSeatingReq req = Room.VipSeatingReq.newBuilder().build();
                                    builder.setVipSeatingReq(req);
                                    GameCommandEvent cmdEvent = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_VIP_SEATING, builder.build());
                                    EventBus.getDefault().post(cmdEvent);
                                }
                            };

                            layout.render(layout.getRoot());
                        } else {
                            // One pass over the seat map derives two flags: whether every
                            // non-leader has left status 1, and whether this user's own seat has
                            // status 2 or 3.
                            boolean canStartGame = false;
                            boolean isReady = false;
                            boolean isSelfReady = false;
                            // An empty or null map leaves canStartGame false, so an owner alone
                            // sees the waiting label.
                            if (teamMemberMap != null && teamMemberMap.size() > 0) {
                                canStartGame = true;
                                for (Map.Entry<Integer, TeamMember> entry : teamMemberMap.entrySet()) {
                                    TeamMember teamMember = entry.getValue();
                                    // A single non-leader with status 1 blocks the start; the
                                    // leader's own status is ignored, e.g. a leader with status 1
                                    // and two guests with status 2 still allows a start.
                                    if (teamMember.state.playerStatus == 1 && !teamMember.isLeader) {
                                        canStartGame = false;
                                    }
                                    if (teamMember.isSelf && (teamMember.state.playerStatus == 2 || teamMember.state.playerStatus == 3)) {
                                        isReady = true;
                                    }
                                    if (teamMember.isSelf) {
                                        isSelfReady = teamMember.isSelf;
                                    }
                                }
                            }

                            if (isSelfOwner) {
                                // Both conditions gate the start: all non-leaders clear of status
                                // 1, and at least minPlayers seated, e.g. 1 seated with minPlayers
                                // 2 keeps the owner waiting.
                                if (!canStartGame || teamMemberMap.size() < minPlayers) {
                                    textProp.text = "等待房客准备";
                                    textProp.textColor = ResUtils.sAppTxtColor_9;
                                    actionProp.backgroundColor = ResUtils.sAppTxtColor_11;
                                    actionProp.onClickListener = null;
                                    layout.render(layout.getRoot());
                                } else {
                                    textProp.text = "开始游戏";
                                    textProp.textColor = ResUtils.sAppTxtColor_9;
                                    actionProp.backgroundColor = ResUtils.sAppTxtColor_3;
                                    actionProp.onClickListener = new Prop.OnClickListener() {
                                        @Override
                                        public void onClick(ViewComponent viewComponent, Object userData) {
                                            if (!isFloating) {
                                                MtaReporter.trackCustomEvent("kaiheiroom_startgame_click");
                                            } else {
                                                MtaReporter.trackCustomEvent("Floating_startgame_click");
                                            }
                                            Properties pro = new Properties() {
                                                {
                                                    // 2为开黑房，1为快速开始
                                                    put("roomtype", 2);
                                                }
                                            };
                                            MtaReporter.trackCustomEvent("kaihei_startgame_click", pro, true);

                                            // The first start from the full app while it is in the
                                            // foreground is taken over once: the flag is cleared,
                                            // the guide event is posted and no START_GAME command
                                            // is sent, so the owner has to tap again.
                                            if (SharePreferenceManager.getInstance().getUserSP().getBoolean("is_first_start_smoba_game", true) && !isFloating && ActivityManager.isForeground()) {
                                                MtaReporter.trackCustomEvent("kaiheiroom_guidewindow_expose");
                                                SharePreferenceManager.getInstance().getUserSP().putBoolean("is_first_start_smoba_game", false);
                                                EventBus.getDefault().post(new KaiheiRoomEvent(null, KaiheiRoomEvent.EventType.FIRST_START_GAME));
                                                return;
                                            }

                                            // Only reached after the first-start guide has been
                                            // shown, or when it is skipped in floating mode or in
                                            // the background.
                                            GameCommandEvent cmdEvent = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_START_GAME, Room.RoomCmdReq.getDefaultInstance());
                                            EventBus.getDefault().post(cmdEvent);

                                            EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.ACTION_BTN_CLICKED));
                                        }
                                    };
                                    layout.render(layout.getRoot());
                                }
                            } else {
                                // A ready guest can tap to cancel; the two PlayerReadyCmd handlers
                                // differ only in their cancel flag, 1 here and 2 in the ready
                                // handler below.
                                if (isReady) {
                                    textProp.text = "已准备";
                                    textProp.textColor = ResUtils.sAppTxtColor_7;
                                    actionProp.backgroundColor = ResUtils.sAppTxtColor_11;
                                    actionProp.onClickListener = new Prop.OnClickListener() {
                                        @Override
                                        public void onClick(ViewComponent viewComponent, Object userData) {
                                            if (!isFloating) {
                                                MtaReporter.trackCustomEvent("kaiheiroom_unreadybutton_click");
                                            } else {
                                                MtaReporter.trackCustomEvent("Floating_unreadybutton_click");
                                            }
                                            Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                                            // Same command type as the ready request; the server
                                            // tells the two apart only by the cancel flag.
                                            Room.PlayerReadyCmd cmd = Room.PlayerReadyCmd.newBuilder().setCancelFlag(1).build();
                                            builder.setPlayerReadyReq(cmd);
                                            GameCommandEvent cmdEvent = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_PLAYER_READY, builder.build());
                                            EventBus.getDefault().post(cmdEvent);
                                        }
                                    };
                                    layout.render(layout.getRoot());
                                } else {
                                    textProp.text = "准备";
                                    textProp.textColor = ResUtils.sAppTxtColor_9;
                                    actionProp.backgroundColor = ResUtils.sAppTxtColor_3;
                                    actionProp.onClickListener = new Prop.OnClickListener() {
                                        @Override
                                        public void onClick(ViewComponent viewComponent, Object userData) {
                                            if (!isFloating) {
                                                MtaReporter.trackCustomEvent("kaiheiroom_readybutton_click");
                                            } else {
                                                MtaReporter.trackCustomEvent("Floating_ready_click");
                                            }
                                            Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                                            Room.PlayerReadyCmd cmd = Room.PlayerReadyCmd.newBuilder().setCancelFlag(2).build();
                                            builder.setPlayerReadyReq(cmd);
                                            GameCommandEvent cmdEvent = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_PLAYER_READY, builder.build());
                                            EventBus.getDefault().post(cmdEvent);
                                        }
                                    };
                                    layout.render(layout.getRoot());
                                }
                            }
                            // The urge container is managed only here, in a regular team room with
                            // the feature enabled in config.
                            if (container != null && ConfigUtil.isUrgeToStartEnabled()) {
                                boolean hasMoreThan1Player = teamMemberMap != null && teamMemberMap.size() >= 2;
                                // Hidden for a guest who is not ready, or when fewer than 2 are
                                // seated; shown for the owner or a ready guest with company, e.g.
                                // owner plus one guest shows it.
                                if ((!isSelfOwner && !isReady) || !hasMoreThan1Player) {
                                    setContainerVisible(false);
                                } else {
                                    setContainerVisible(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The handler is assigned after setButtonStyle, because that call clears the handler; the
     * label and the new handler are then rendered together.
     */
    private void showEnterGame() {
        textProp.text = "进入游戏";
        setButtonStyle(true);
        actionProp.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent viewComponent, Object userData) {
                if (isFloating) {
                    MtaReporter.trackCustomEvent("Floating_launchapp_click");
                }
                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
            }
        };
        layout.render(layout.getRoot());
    }

    /**
     * Expert-room join: the label is highlighted and a tap posts XuanfuConstants.Options2 instead
     * of a room command.
     */
    private void showJoinGame() {
        textProp.text = "加入游戏";
        setButtonStyle(true);
        actionProp.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent v, Object data) {
                EventBus.getDefault().post(new XuanfuConstants.Options2());
            }
        };
        layout.render(layout.getRoot());
    }

    /**
     * An expert starts through ExpertRoomHelper; any other user falls back to the same Options2
     * event that the join button posts.
     */
    private void showStartGame() {
        textProp.text = "开始游戏";
        setButtonStyle(true);
        actionProp.onClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent v, Object data) {
                if (ExpertRoomHelper.INSTANCE.isExpert()) {
                    ExpertRoomHelper.INSTANCE.requestExpertStart();
                } else {
                    EventBus.getDefault().post(new XuanfuConstants.Options2());
                }
            }
        };
        layout.render(layout.getRoot());
    }

    /**
     * Dimmed state with no handler, because setButtonStyle(false) clears it and nothing reassigns
     * it; the label still reads start or join depending on ownership.
     */
    private void showStartOrJoin(boolean isSelfOwner) {
        if (isSelfOwner) {
            textProp.text = "开始游戏";
        } else {
            textProp.text = "加入游戏";
        }
        setButtonStyle(false);
        layout.render(layout.getRoot());
    }

    /**
     * Shared styling for the expert-room helpers: the text colour is the same either way and only
     * the background changes; it always clears the handler and renders, so callers that want a
     * clickable button must assign the handler afterwards and render again.
     */
    private void setButtonStyle(boolean hightLight) {
        if (hightLight) {
            textProp.textColor = ResUtils.sAppTxtColor_9;
            actionProp.backgroundColor = 0xfffc435d;
        } else {
            textProp.textColor = ResUtils.sAppTxtColor_9;
            actionProp.backgroundColor = ResUtils.sAppTxtColor_11;
        }
        actionProp.onClickListener = null;
        layout.render(layout.getRoot());
    }

    /**
     * Must be called before any click that sends a command; the route is read when the handler
     * runs, not when it is created.
     */
    public void bindContext(Context mContext, Common.RouteInfo mRouteInfo) {
        context = mContext;
        routeInfo = mRouteInfo;
    }


    public void onResume() {

    }

    public void onPause() {

    }

    public void setDisplayed(boolean displayed) {
        isDisplayed = displayed;
    }

    /**
     * The bundle marks the source as 4 for the fragment; if no current activity is known, nothing
     * opens.
     */
    private void openKaiheiFragment() {
        Bundle b = new Bundle();
        b.putInt("source_from", 4);
        BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
        if (activity != null) {
            activity.startFragment(new CreateGameRoomFragment(), b, true, 1, true);
        }
    }

    // a newly entered room: the button comes back idle when updateRoomState shows it again
    public void reset() {
        // Hiding the container also restores canClick, so an urge countdown still running from the
        // previous room cannot block the first tap.
        setContainerVisible(false);
    }

    /**
     * Showing and hiding are asymmetric: showing restyles the views only on a real change from
     * hidden to visible, while hiding always clears the listener and the throttle.
     */
    private void setContainerVisible(boolean isVisible) {
        if (container != null) {
            if (isVisible) {
                // Skipping the restyle when already visible keeps a countdown that is running from
                // being cut short by a repeated updateRoomState.
                if (container.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                    container.setBackgroundResource(R.drawable.heihei_button_xuanfu);
                    actionText.setBackgroundResource(0);
                    actionText.setTextColor(ResUtils.sAppTxtColor_9);
                    countdownProgress.cancelAnimation();
                    countdownProgress.setVisibility(View.GONE);
                }
                // The listener is attached again on every show, including when the container was
                // already visible.
                container.setOnClickListener(clickListener);
            } else {
                container.setVisibility(View.GONE);
                container.setOnClickListener(null);
                // Re-enables clicks; together with the seq check in the delayed restore, a hide
                // followed by a show and a new click ignores the stale restore.
                canClick = true;
            }
        }
    }
}
