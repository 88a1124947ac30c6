/*
 * Drives a single action button drawn through a FlashLayout virtual view tree. The constructor
 * builds and renders the button once; updateButton later rewrites its text, color and click
 * handler from room state and re-renders the root. Taps post GameCommandEvent room commands or
 * GameRoomMenuActionEvent on the default EventBus, or open the create-room page. setRoomInfo
 * supplies the route info that every command carries, and floating only changes which analytics
 * event name a tap reports.
 */
package com.tencent.solromex.social.module.kaihei.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent;
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.CreateGameRoomFragment;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.Common;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RoomButtonController
{
    /**
     * The tree keeps references to buttonProp and buttonText, so every update works by changing
     * these objects and rendering the root again.
     */
    protected FlashLayout layout;

    protected Prop buttonProp;

    protected TextProp buttonText;

    /**
     * Protected and never assigned here; when true, taps report the Floating event names instead
     * of the room ones.
     */
    protected boolean floating;

    private int minStartPlayers;

    private int maxPlayers;

    /**
     * Null until setRoomInfo is called; each command handler reads it at tap time, not when the
     * handler was created.
     */
    private Common.RouteInfo routeInfo;

    private int mode;

    private Context context;

    private boolean hidden;

    public RoomButtonController(FlashLayout layout)
    {
        this.layout = layout;

        // Starts with no click handler, so the first button does nothing until updateButton runs.
        buttonProp = PropFactory.createProp(0xFFFC435D, 5f);
        buttonProp.onClickListener = null;

        ViewComponent mainBtn = ViewComponent.create(0, 0, 170, 45).setProp(buttonProp);

        // The text node is a child of mainBtn with the same 170 by 45 frame, so the label stays
        // centered on the colored box; the cast exposes the TextProp so its text can be changed
        // later.
        buttonText = (TextProp) LayoutSnippet.text(0, 0, 170, 45, "准备", 16f, 0xFFFFFFFF,
                TextProp.Align.CENTER, mainBtn).prop;

        // Rendered once here; later updates re-render layout.getRoot() instead of mainBtn.
        this.layout.render(mainBtn);
    }

    public void release()
    {

    }

    /**
     * Picks one button state by checking conditions in order: in game first, then mode 0, then
     * spectator, then seated player. Every branch sets text, color and handler together, so
     * nothing carries over from the previous call. Seat values of zero or less take the spectator
     * paths.
     */
    public void updateButton(HashMap<Integer, TeamMember> playerMap, int mode, int seat, int ownerSeat, boolean inGame, String joinGroupUrl, int minStartPlayers, int maxPlayers, boolean hasUsedSlot)
    {
        this.minStartPlayers = minStartPlayers;
        this.maxPlayers = maxPlayers;
        this.mode = mode;

        // Example: seat 2 with ownerSeat 2 makes this player the owner, while seat 0 with
        // ownerSeat 0 does not, even though the two match.
        boolean isOwner = seat != 0 && seat == ownerSeat;
        int seatIndex = seat;
        boolean isNotSpec = seatIndex > 0;

        if (inGame) {
            // Spectators in a running game get a disabled label with no handler.
            if (!isNotSpec) {
                buttonText.text = "游戏中";
                buttonProp.backgroundColor = 0xFF7B7BBB;
                buttonProp.onClickListener = null;
                layout.render(layout.getRoot());
            } else {
                if (isOwner) {
                    buttonText.text = "进入游戏";
                    buttonProp.backgroundColor = 0xFFFC435D;
                    buttonProp.onClickListener = new Prop.OnClickListener()
                    {
                        @Override
                        public void onClick(ViewComponent viewComponent, Object obj)
                        {
                            // floating only adds an analytics event; START_GAME is posted either
                            // way.
                            if (floating) {
                                MtaReporter.trackCustomEvent("Floating_launchapp_click");
                            }
                            EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                        }
                    };
                    layout.render(layout.getRoot());

                    // This posts START_GAME at once without a tap, and posts it again on every
                    // updateButton call made while these conditions hold.
                    if (hasUsedSlot) {
                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                    }
                } else {
                    // A seated guest with no join link only sees a ready label. With a link, the
                    // enter-game handler appears unless hasUsedSlot is set.
                    if (TextUtils.isEmpty(joinGroupUrl)) {
                        buttonText.text = "已准备";
                        buttonProp.backgroundColor = 0xFF7B7BBB;
                        buttonProp.onClickListener = null;
                        layout.render(layout.getRoot());
                    } else {
                        if (!hasUsedSlot) {
                            buttonText.text = "进入游戏";
                            buttonProp.backgroundColor = 0xFFFC435D;
                            buttonProp.onClickListener = new Prop.OnClickListener()
                            {
                                @Override
                                public void onClick(ViewComponent viewComponent, Object obj)
                                {
                                    if (floating) {
                                        MtaReporter.trackCustomEvent("Floating_launchapp_click");
                                    }
                                    EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                                }
                            };
                            layout.render(layout.getRoot());
                        } else {
                            buttonText.text = "已准备";
                            buttonProp.backgroundColor = 0xFF7B7BBB;
                            buttonProp.onClickListener = null;
                            layout.render(layout.getRoot());
                        }
                    }
                }
            }
        } else {
            // Mode 0 ignores readiness. When ownerSeat is 0 a resting label is shown, the owner
            // can open the create-room page, and everyone else waits.
            if (mode == 0) {
                if (ownerSeat == 0) {
                    buttonText.text = "大神休息中";
                    buttonProp.backgroundColor = 0xFF7B7BBB;
                    buttonProp.onClickListener = null;
                    layout.render(layout.getRoot());
                } else if (isOwner) {
                    buttonText.text = "发起开黑";
                    buttonProp.backgroundColor = 0xFFFC435D;
                    buttonProp.onClickListener = new Prop.OnClickListener()
                    {
                        @Override
                        public void onClick(ViewComponent viewComponent, Object obj)
                        {
                           openCreateRoomPage();
                        }
                    };
                    layout.render(layout.getRoot());
                } else {
                    buttonText.text = "等待开黑";
                    buttonProp.backgroundColor = 0xFF7B7BBB;
                    buttonProp.onClickListener = null;
                    layout.render(layout.getRoot());
                }

            } else if (!isNotSpec) {
                // Full needs an exact match: 5 players with maxPlayers 5 disables joining, while 4
                // of 5 keeps the button active, and a tap sends a VIP seating command.
                boolean full = playerMap.size() == maxPlayers;
                buttonText.text = "加入开黑";
                buttonProp.backgroundColor = full ? 0xFF7B7BBB : 0xFFFC435D;
                buttonProp.onClickListener = full ? null : new Prop.OnClickListener()
                {
                    @Override
                    public void onClick(ViewComponent viewComponent, Object obj)
                    {
                        Room.RoomCmdReq.Builder cmdBuilder = Room.RoomCmdReq.newBuilder();
                        cmdBuilder.setVipSeatingReq(Room.VipSeatingReq.newBuilder().build());

                        GameCommandEvent gameCommandEvent = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_VIP_SEATING, cmdBuilder.build());
                        EventBus.getDefault().post(gameCommandEvent);
                    }
                };
                layout.render(layout.getRoot());
            } else {
                boolean allReady = false;
                boolean isMeReady = false;
                // allReady starts false and becomes true only for a non-empty map, so the size
                // check in the owner branch never runs on a null map.
                if (playerMap != null && playerMap.size() > 0) {
                    allReady = true;
                    for (Map.Entry<Integer, TeamMember> playerEntry : playerMap.entrySet()) {
                        TeamMember player = playerEntry.getValue();
                        // A member with status 1 blocks the start unless that member is the
                        // leader. For example, a leader at 1 plus two members at 2 still counts as
                        // all ready, but any non-leader at 1 does not.
                        if (player.state.playerStatus == 1) {
                            if (!player.isLeader) {
                                allReady = false;
                            }
                        }
                        // isSelf marks the local player; status 2 or 3 on that entry selects the
                        // unready button instead of the ready one.
                        if (player.isSelf && (player.state.playerStatus == 2 || player.state.playerStatus == 3)) {
                            isMeReady = true;
                        }
                    }
                }


                if (isOwner) {
                    // Example: three ready players with minStartPlayers 4 shows the waiting label,
                    // and a fourth ready player enables start.
                    if (allReady && playerMap.size() >= minStartPlayers) {
                        buttonText.text = "开始游戏";
                        buttonProp.backgroundColor = 0xFFFC435D;
                        buttonProp.onClickListener = new Prop.OnClickListener()
                        {
                            @Override
                            public void onClick(ViewComponent viewComponent, Object obj)
                            {
                                if (!floating) {
                                    MtaReporter.trackCustomEvent("kaiheiroom_startgame_click");
                                } else {
                                    MtaReporter.trackCustomEvent("Floating_startgame_click");
                                }
                                SharePreferenceManager.getInstance().getUserSP().getBoolean("is_first_start_smoba_game", true);
                                // The start command carries the default empty request, so only the
                                // route info and command type go with it; ACTION_BTN_CLICKED
                                // follows so other listeners learn of the tap.
                                GameCommandEvent gameCommandEvent = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_START_GAME, Room.RoomCmdReq.getDefaultInstance());
                                EventBus.getDefault().post(gameCommandEvent);
                                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.ACTION_BTN_CLICKED));
                            }
                        };
                        layout.render(layout.getRoot());
                    } else {
                        buttonText.text = "等待房客准备";
                        buttonProp.backgroundColor = 0xFF7B7BBB;
                        buttonProp.onClickListener = null;
                        layout.render(layout.getRoot());
                    }
                } else {
                    if (isMeReady) {
                        buttonText.text = "已准备";
                        buttonProp.backgroundColor = 0xFF7B7BBB;
                        // Gray but still clickable: a tap sends a ready command with cancel flag
                        // 1, while the ready button sends flag 2.
                        buttonProp.onClickListener = new Prop.OnClickListener()
                        {
                            @Override
                            public void onClick(ViewComponent viewComponent, Object obj)
                            {
                                if (!floating) {
                                    MtaReporter.trackCustomEvent("kaiheiroom_unreadybutton_click");
                                } else {
                                    MtaReporter.trackCustomEvent("Floating_unreadybutton_click");
                                }
                                Room.RoomCmdReq.Builder cmdBuilder = Room.RoomCmdReq.newBuilder();
                                cmdBuilder.setPlayerReadyReq(Room.PlayerReadyCmd.newBuilder().setCancelFlag(1).build());

                                GameCommandEvent gameCommandEvent = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_PLAYER_READY, cmdBuilder.build());
                                EventBus.getDefault().post(gameCommandEvent);
                            }
                        };
                        layout.render(layout.getRoot());
                    } else {

                        buttonText.text = "准备";
                        buttonProp.backgroundColor = 0xFFFC435D;
                        buttonProp.onClickListener = new Prop.OnClickListener()
                        {
                            @Override
                            public void onClick(ViewComponent viewComponent, Object obj)
                            {
                                if (!floating) {
                                    MtaReporter.trackCustomEvent("kaiheiroom_readybutton_click");
                                } else {
                                    MtaReporter.trackCustomEvent("Floating_ready_click");
                                }
                                Room.RoomCmdReq.Builder cmdBuilder = Room.RoomCmdReq.newBuilder();
                                // Flag 2 pairs with the flag 1 used by the unready tap above.
                                cmdBuilder.setPlayerReadyReq(Room.PlayerReadyCmd.newBuilder().setCancelFlag(2).build());

                                GameCommandEvent gameCommandEvent = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_PLAYER_READY, cmdBuilder.build());
                                EventBus.getDefault().post(gameCommandEvent);
                            }
                        };
                        layout.render(layout.getRoot());
                    }
                }
            }
        }
    }

    public void refresh()
    {

    }

    /**
     * Call this before any command button is tapped, because handlers read routeInfo when tapped
     * and would otherwise send null.
     */
    public void setRoomInfo(Context context, Common.RouteInfo routeInfo)
    {
        this.context = context;
        this.routeInfo = routeInfo;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    /**
     * The current activity is cast to BaseFragmentActivity for its startFragment call, with
     * source_from 3 in the bundle; when there is no current activity, the tap does nothing.
     */
    private void openCreateRoomPage()
    {
        Bundle bundle = new Bundle();
        bundle.putInt("source_from", 3);

        BaseFragmentActivity activity = (BaseFragmentActivity) ActivityManager.getInstance().currentActivity();
        if (activity != null) {
            activity.startFragment(new CreateGameRoomFragment(), bundle, true, 1, true);
        }
    }
}
