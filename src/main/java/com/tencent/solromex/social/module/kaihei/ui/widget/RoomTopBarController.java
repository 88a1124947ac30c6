/*
 * Drives a room screen's title bar and subtitle. updateRoomInfo stores the room state, refreshes
 * the subtitle and rebuilds the left and right title-bar components. refreshTitleBar, reached
 * through setOnlineCount, rebuilds the centered title. Click handlers read the fields at click
 * time, so later calls to setGameStarted, setRoomId or updateOnlineAndRank change what existing
 * buttons do without rebuilding them. The more menu is one GameRoomMoreWindow held in menuDialog,
 * and the setters push new values into it while it exists. User actions leave the controller only
 * as EventBus posts of GameRoomMenuActionEvent or GameCommandEvent, and the dashen-room flag
 * chooses between two layouts throughout.
 */
package com.tencent.solromex.social.module.kaihei.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent;
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TitleBar;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Common;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RoomTopBarController {

    /**
     * Every built component is set into this bar, and its context is the one used for the more
     * menu and the confirmation dialog.
     */
    TitleBar titleBar;
    private TextView subtitleView;
    private String titleText;
    private Common.RouteInfo routeInfo;
    private long roomId;
    private boolean isPrivate;
    private int mode;
    private boolean isDashenRoom;
    /**
     * Owned list, refilled in place with clear and addAll, so the caller's list is never kept; a
     * null argument leaves it empty.
     */
    private ArrayList<Integer> rankRequirements = new ArrayList<>();
    /**
     * Read at click time by the invite buttons and when a new more menu is created, so
     * setGameStarted affects buttons that already exist.
     */
    private boolean gameStarted;


    public RoomTopBarController(TitleBar titleBar, TextView subtitleView) {
        this.titleBar = titleBar;
        this.subtitleView = subtitleView;
    }

    /**
     * Stays null until the first tap on a more icon; the setters forward values to it only when it
     * is non-null.
     */
    private GameRoomMoreWindow menuDialog;



    /**
     * Assigns all state first, partly through the setters so that an existing menu is updated too,
     * and then builds components. Each call replaces the title bar's right component, and in
     * dashen rooms its left component, with new instances. Call it before setOnlineCount, because
     * the title text from getModeText reads isDashenRoom, mode and titleText.
     */
    public void updateRoomInfo(long roomId, int mode, boolean isDashenRoom, Common.RouteInfo routeInfo, String titleText, boolean isPrivate, boolean gameStarted, ArrayList<Integer> rankRequirements) {
        this.isDashenRoom = isDashenRoom;
        this.mode = mode;
        this.routeInfo = routeInfo;
        setRoomId(roomId);
        setTitleText(titleText);
        setPrivate(isPrivate);
        setGameStarted(gameStarted);
        this.rankRequirements.clear();
        if (rankRequirements != null) {
            this.rankRequirements.addAll(rankRequirements);
        }
        refreshSubtitle();

        // Shared by the more icon in both layouts and works as a toggle: a tap dismisses a showing
        // menu, and otherwise a new window is created. So a second tap closes the menu and a third
        // builds a fresh one.
        final Prop.OnClickListener moreClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent component, Object e) {
                //显示更多
                MtaReporter.trackCustomEvent(isDashenRoom ? "kaihei_dashenroom_more_click" : "kaiheiroom_more_click");
                if (menuDialog != null && menuDialog.isShowing()) {
                    menuDialog.dismiss();
                } else {
                    // A new window is created on each open so that it starts from the current
                    // gameStarted, roomId and mode; roomId is passed in as the owner uid.
                    menuDialog = new GameRoomMoreWindow(titleBar.getContext(), isDashenRoom, RoomTopBarController.this.gameStarted);
                    menuDialog.setOwnerUid(RoomTopBarController.this.roomId);
                    menuDialog.setGameState(RoomTopBarController.this.mode);
                    // Shows the menu anchored to the title bar; each callback below only
                    // translates a menu item into an EventBus post.
                    menuDialog.show(titleBar, new GameRoomMoreWindow.MoreActionListener() {
                        @Override
                        public void onExit() {
                            EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.EXIT_ROOM));
                        }

                        @Override
                        public void onRoomSettingClick() {
                            EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.ROOM_SETTING));
                        }

                        @Override
                        public void onFloatSettingClick() {
                            EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.XUANFUQIU_SETTING));
                        }

                        @Override
                        public void onRefreshClick() {
                            // Reads routeInfo when the item is tapped, so a setRouteInfo call made
                            // after the menu opened still applies; the request body is the default
                            // empty instance.
                            GameCommandEvent event = new GameCommandEvent(RoomTopBarController.this.routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_REFRESH_ROOM, Room.RoomCmdReq.getDefaultInstance());
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onCancelRecruitClick() {
                            // Cancelling the recruit asks for confirmation first. Only the
                            // positive button posts the cancel command, with an empty
                            // VipCancelRecruitReq; the negative button posts nothing.
                            ApolloDialog.Builder builder = new ApolloDialog.Builder(titleBar.getContext());
                            builder.setMessage("确定要取消开黑吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                                            builder.setVipCancelRecruitReq(Room.VipCancelRecruitReq.newBuilder().build());
                                            GameCommandEvent event = new GameCommandEvent(RoomTopBarController.this.routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_VIP_CANCEL_RECRUIT, builder.build());
                                            EventBus.getDefault().post(event);
                                        }
                                    }

                            ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.create().show();
                        }
                    });
                }
            }
        };
        // The dashen layout adds its own back button on the left and posts INVITE_FRIEND from its
        // invite icon. The other layout leaves the left component as it is, posts SHARE_DIALOG,
        // and shifts both icons down by 8.
        if (isDashenRoom) {

            // The back area is 75 by 32 at (15, 32) and delegates to titleBar.defaultLeftClick;
            // the 11 by 20 arrow image sits at its origin.
            ViewComponent leftViewComponent = ViewComponent.create(15, 32, 75, 32)
                    .setProp(new Prop() {
                        {
                            onClickListener = new OnClickListener() {
                                @Override
                                public void onClick(ViewComponent component, Object e) {
                                    titleBar.defaultLeftClick();
                                }
                            };
                        }
                    });
            final Drawable backIcon = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.icon_custom_fanhui);
            // Bounds are set to the icon's intrinsic size before the drawable is handed to the
            // image component; the same is done for every icon below.
            backIcon.setBounds(0, 0, backIcon.getIntrinsicWidth(), backIcon.getIntrinsicHeight());
            leftViewComponent.addView(ImageComponent.create(0, 0, 11, 20)
                    .setProp(new ImageProp() {
                        {
                            this.drawable = backIcon;

                        }
                    }));
            titleBar.setLeftComponent(leftViewComponent);


            // The 80-wide container sits 15 from the right edge, so a width of 360 gives x = 360 -
            // 95 = 265. Its invite child covers x 0 to 40 and its more child covers x 40 to 78.
            ViewComponent friendViewComponent = ViewComponent.create(VitualDom.getWidthDp() - 80 - 15, 25, 80, 32)
                    .setProp(new Prop() {
                    });
            final Drawable inviteIcon = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.kaihei_dashenkaihei_icon_yaoqing);
            inviteIcon.setBounds(0, 0, inviteIcon.getIntrinsicWidth(), inviteIcon.getIntrinsicHeight());
            friendViewComponent.addView(ImageComponent.create(0, 0, 40, 32)
                    .setProp(new ImageProp() {
                        {
                            this.drawable = inviteIcon;
                            this.gravity = ImageProp.Gravity.CENTER_RIGHT;
                            onClickListener = new OnClickListener() {
                                @Override
                                public void onClick(ViewComponent component, Object e) {
                                    // While the game is started, the invite tap only shows a toast
                                    // and posts no event.
                                    if (RoomTopBarController.this.gameStarted) {
                                        CustomToastView.showToastView("游戏已启动，不能召唤黑友");
                                    } else {
                                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.INVITE_FRIEND));
                                    }
                                }

                            };
                        }
                    }));
            final Drawable moreIcon = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.gerenzhuye_icon_gengduo);
            moreIcon.setBounds(0, 0, moreIcon.getIntrinsicWidth(), moreIcon.getIntrinsicHeight());
            friendViewComponent.addView(ImageComponent.create(40, 0, 38, 32)
                    .setProp(new ImageProp() {
                        {
                            this.drawable = moreIcon;
                            this.gravity = ImageProp.Gravity.CENTER_RIGHT;
                            onClickListener = moreClickListener;
                        }
                    }));



            titleBar.setRightComponent(friendViewComponent);
        } else {
            // Uses the same container geometry as the dashen branch, but with a different invite
            // icon and event.
            ViewComponent friendViewComponent = ViewComponent.create(VitualDom.getWidthDp() - 80 - 15, 25, 80, 32)
                    .setProp(new Prop() {
                    });
            final Drawable inviteIcon = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.kaihei_yulepindao_button_yaoqing);
            inviteIcon.setBounds(0, 0, inviteIcon.getIntrinsicWidth(), inviteIcon.getIntrinsicHeight());
            friendViewComponent.addView(ImageComponent.create(0, 0, 40, 32)
                            .setProp(new ImageProp() {
                                {
                                    this.drawable = inviteIcon;
                                    this.gravity = ImageProp.Gravity.CENTER_RIGHT;
                                    // Moves the drawable down 8 inside its 32-high box; the more
                                    // icon below uses the same offset so the two stay aligned.
                                    drawableOffsetY = 8;
                                    onClickListener = new OnClickListener() {
                                        @Override
                                        public void onClick(ViewComponent component, Object e) {
                                            if (RoomTopBarController.this.gameStarted) {
                                                CustomToastView.showToastView("游戏已启动，不能召唤黑友");
                                            } else {
                                                //召唤好友
                                                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.SHARE_DIALOG));
                                            }
                                        }
                                    };
                                }
                            }
                            ));

            final Drawable moreIcon = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.gerenzhuye_icon_gengduo);
            moreIcon.setBounds(0, 0, moreIcon.getIntrinsicWidth(), moreIcon.getIntrinsicHeight());
            friendViewComponent.addView(ImageComponent.create(40, 0, 38, 32)
                    .setProp(new ImageProp() {
                        {
                            this.drawable = moreIcon;
                            this.gravity = ImageProp.Gravity.CENTER_RIGHT;
                            drawableOffsetY = 8;
                            onClickListener = moreClickListener;
                        }
                    }));

            titleBar.setRightComponent(friendViewComponent);
        }
    }

    /**
     * Also forwards the id to an existing menu as its owner uid, keeping an open menu in step with
     * the room.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
        if (menuDialog != null) {
            menuDialog.setOwnerUid(roomId);
        }
    }

    /**
     * Does nothing when no menu has been created; otherwise it dismisses whatever window was last
     * created.
     */
    public void dismissMenu() {
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
    }

    /**
     * Only stored, not shown; it is used on the next refreshTitleBar, and there only for a dashen
     * room in mode 0.
     */
    public void setTitleText(String title) {
        titleText = title;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * Also pushes the flag into an existing menu through setInGame.
     */
    public void setGameStarted(boolean gameStarted) {
        this.gameStarted = gameStarted;
        if (menuDialog != null) {
            menuDialog.setInGame(gameStarted);
        }
    }

    /**
     * Rebuilds the whole title, including the mode text, from the current fields.
     */
    public void setOnlineCount(int onlineCount) {
        refreshTitleBar(onlineCount);
    }

    public void setRouteInfo(Context context, Common.RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    /**
     * Uses the configured display name except for a dashen room in mode 0, where the stored
     * titleText is shown. For example, a non-dashen room in mode 0 still gets the configured name.
     */
    private String getModeText() {
        if (!isDashenRoom || mode != 0) {
            return ConfigUtil.getGangUpDisplayName(isDashenRoom, mode,false);
        }
        return titleText;
    }



    /**
     * Updates only the mode, the rank list, the menu's game state and the subtitle. The title
     * keeps the old mode text until refreshTitleBar runs again, for example through
     * setOnlineCount.
     */
    public void updateOnlineAndRank(int mode, List<Integer> rankRequirements) {
        this.mode = mode;
        this.rankRequirements.clear();
        if (rankRequirements != null) {
            this.rankRequirements.addAll(rankRequirements);
        }
        if (menuDialog != null) {
            menuDialog.setGameState(mode);
        }
        refreshSubtitle();
    }

    /**
     * Only dashen rooms touch the subtitle: mode 0 hides it, and any other mode shows the mode
     * name and the ranks. The ranks are joined by "/" in ConfigUtil.formatGradeLevels, which also
     * receives two fallback labels. Non-dashen rooms never change its visibility.
     */
    private void refreshSubtitle() {
        if (isDashenRoom) {
            if (mode == 0) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                String gameMode = ConfigUtil.getGangUpDisplayName(isDashenRoom, mode,false);
                String rank = ConfigUtil.formatGradeLevels(rankRequirements, true, "", "/", "", "无", "不限");
                subtitleView.setText("[模式] " + gameMode + "  [段位要求] " + rank);
            }
        }
    }

    /**
     * In a dashen room, the title is an 18-size centered mode label, 80 in from each side and
     * pushed down 32, with a tappable online-count label placed through gameModeText. The label's
     * x is the screen-centered position minus the title's x of 80. For example, a width of 360
     * gives (260 / 2) - 80 = 50, and 80 + 50 = 130 centers the 100-wide label at 180. In other
     * rooms only the mode text is shown, and onlineCount is unused.
     */
    public void refreshTitleBar(int onlineCount) {
        String gameMode = getModeText();
        if (isDashenRoom) {
            TextComponent gameModeText = LayoutSnippet.text(80, 0, VitualDom.getWidthDp() - 160, 80, gameMode, 18f, ResUtils.getColor(R.color.white), TextProp.Align.CENTER_X, null);
            ((TextProp) gameModeText.prop).offsetY = 32;
            TextComponent onlineText = LayoutSnippet.text((VitualDom.getWidthDp() - 100) / 2f - 80, 0, 100, 80, "  " + onlineCount + "人在线 >", 10f, 0xFFE7E8EC, TextProp.Align.BOTTOM_CENTER_X, gameModeText);
            ((TextProp) onlineText.prop).onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent component, Object e) {
                    EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.INVITE_MANITO_GUEST));
                }
            };
            titleBar.setTitleComponent(gameModeText);
        } else {
            titleBar.setTitleWithAlign(gameMode, TextProp.Align.CENTER_X, 0);
        }
    }
}
