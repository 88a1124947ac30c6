/*
 * Shows a full-screen tip panel before a game start, built as a tree of virtual-dom components and
 * rendered into a FlashLayout each time the dialog is shown. The Builder creates the dialog,
 * inflates its container layout, inserts the FlashLayout, and passes in the user and room values.
 * show then builds the panel from userInfo, area and partition: the server name and the role name
 * for that area and partition, a row of avatar images, a close button and a start button. The
 * close button writes a preference flag, the start button posts one of two EventBus events, and
 * both dismiss the dialog.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent;
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.GameRoleInfoOuterClass;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.List;

public class KaiheiTipsDialog extends FullScreenDialog {
    /**
     * Set by Builder.build; show renders nothing while it is null.
     */
    public FlashLayout layout;
    public AllUserInfoModel userInfo;
    private long roomId;
    /**
     * area and partition choose the role and the server text in buildContent; the start button
     * takes its room id from RoomManager's game core instead.
     */
    private int area;
    private int partition;

    public KaiheiTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // The dialog is shown first and the tree rendered afterwards, so each show rebuilds the
        // panel from the current userInfo, area and partition.
        super.show();
        if (layout != null) {
            layout.render(buildContent(this, layout));
        }
    }

    @NonNull
    private ViewComponent buildContent(KaiheiTipsDialog dialog, FlashLayout root) {
        // userInfo must be non-null by now because it is dereferenced directly; a null role list
        // just leaves info null.
        List<GameRoleInfoOuterClass.GameRoleAbsInfo> roles = userInfo.getGameRoleAbsInfoList();
        // role matching the current partition and area, if any
        GameRoleInfoOuterClass.GameRoleAbsInfo info = null;
        if (roles != null) {
            for (GameRoleInfoOuterClass.GameRoleAbsInfo item : roles) {
                // The first role whose partition and area both match is taken; any later
                // duplicates are ignored.
                if (item.getPartition() == partition && item.getArea() == area) {
                    info = item;
                    break;
                }
            }
        }
        GameRoleInfoOuterClass.GameRoleAbsInfo finalInfo = info;

        // Root panel of 310 by 410; every child below is placed by absolute coordinates inside its
        // parent.
        ViewComponent width310 = ViewComponent.create(0, 0, 310f, 410f).setProp(PropFactory.createProp());
        ViewComponent title = TextComponent.create(116, 13, 80, 21).setProp(PropFactory.createTextProp("开黑提示", 19, Color.WHITE));
        width310.addView(title);

        ViewComponent leftBtnCache_1 = ImageComponent.create(266, 0, 45, 45).setProp(new ImageProp() {
            {
                drawable = VitualDom.getDrawable(R.drawable.kaihei_button_guanbi);
                gravity = ImageProp.Gravity.CENTER;
                // Reports the click, stores true under the first-start key in the user
                // preferences, then dismisses; the start button below does not write this key.
                onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(ViewComponent view, Object data) {
                        MtaReporter.trackCustomEvent("kaiheiroom_guidewindow_close_click");
                        SharePreferenceManager.getInstance().getUserSP().putBoolean("is_first_start_smoba_game", true);
                        dialog.dismiss();
                    }
                };
            }
        });
        width310.addView(leftBtnCache_1);

        ViewComponent info1 = TextComponent.create(20, 70, 270, 20).setProp(PropFactory.createTextProp("1.请保持平台与游戏登陆账号一致", 16, Color.WHITE));
        width310.addView(info1);
        ViewComponent warnPanel = ViewComponent.create(20, 100, 270, 65).setProp(new Prop() {
            {
                backgroundColor = 0xFF3C3E68;
                backgroundCorner = 5f;
            }
        });
        // Two small marker squares sit beside the server line and the role-name line inside the
        // panel.
        LayoutSnippet.rect(10, 16, 6, 6, 0xFF96A3B7, 6, warnPanel);
        LayoutSnippet.rect(10, 43, 6, 6, 0xFF96A3B7, 6, warnPanel);
        // The server text comes from the current area and partition; the role name comes from the
        // matched role, or from userInfo.gameRoleName when no role matched.
        String serverInfo = "服务器: " + ConfigUtil.getServerNameWithZone(area, partition);
        String nameInfo = "角色名: " + (finalInfo == null ? userInfo.gameRoleName : finalInfo.getRoleName());
        ViewComponent serverText = TextComponent.create(25, 13, 270, 18).setProp(PropFactory.createTextProp(serverInfo, 14, 0x7BFFFFFF));
        ViewComponent roleNameText = TextComponent.create(25, 37, 270, 18).setProp(PropFactory.createTextProp(nameInfo, 14, 0x7BFFFFFF));
        warnPanel.addView(serverText);
        warnPanel.addView(roleNameText);
        width310.addView(warnPanel);
        // The second tip is split across two text components, at y 186 and y 210, instead of being
        // wrapped by one component.
        ViewComponent info2 = TextComponent.create(20, 186, 400, 50).setProp(PropFactory.createTextProp("2.确保在点击 “启动游戏” 前，在王者", 16, Color.WHITE));
        width310.addView(info2);
        ViewComponent info3 = TextComponent.create(20, 210, 270, 50).setProp(PropFactory.createTextProp("荣耀中没有组队。", 16, Color.WHITE));
        width310.addView(info3);
        ViewComponent avatarPanel = ViewComponent.create(20, 240, 270, 65);
        avatarPanel.setProp(new Prop() {
            {
                backgroundColor = 0xFF3C3E68;
                backgroundCorner = 5f;
            }
        });
        // Only the first of five 40 by 40 slots, spaced 50 apart from x 15, loads the user's
        // network avatar; the other four use a local drawable, and each slot gets a 26 by 26
        // overlay offset 12 across and 11 down.
        ViewComponent leftBtnCache_2 = ImageComponent.create(15, 13, 40, 40).setProp(new NetImageProp() {
            {
                url = ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl);
                roundCorner = 5f;
            }
        });
        avatarPanel.addView(leftBtnCache_2);
        ViewComponent leftBtnCache_3 = ImageComponent.create(27, 24, 26, 26).setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_kaiheitishi_jinzhi)));
        avatarPanel.addView(leftBtnCache_3);
        ViewComponent leftBtnCache_4 = ImageComponent.create(65, 13, 40, 40).setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_tishi_touxiang)));
        avatarPanel.addView(leftBtnCache_4);
        ViewComponent leftBtnCache_5 = ImageComponent.create(77, 24, 26, 26).setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_kaiheitishi_jinzhi)));
        avatarPanel.addView(leftBtnCache_5);
        ViewComponent leftBtnCache_6 = ImageComponent.create(115, 13, 40, 40).setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_tishi_touxiang)));
        avatarPanel.addView(leftBtnCache_6);
        ViewComponent leftBtnCache_7 = ImageComponent.create(127, 24, 26, 26).setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_kaiheitishi_jinzhi)));
        avatarPanel.addView(leftBtnCache_7);
        ViewComponent leftBtnCache_8 = ImageComponent.create(165, 13, 40, 40).setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_tishi_touxiang)));
        avatarPanel.addView(leftBtnCache_8);
        ViewComponent leftBtnCache_9 = ImageComponent.create(177, 24, 26, 26).setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_kaiheitishi_jinzhi)));
        avatarPanel.addView(leftBtnCache_9);
        ViewComponent leftBtnCache_10 = ImageComponent.create(215, 13, 40, 40).setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_tishi_touxiang)));
        avatarPanel.addView(leftBtnCache_10);
        ViewComponent leftBtnCache_11 = ImageComponent.create(227, 24, 26, 26).setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_kaiheitishi_jinzhi)));
        avatarPanel.addView(leftBtnCache_11);
        width310.addView(avatarPanel);

        ViewComponent leftBtnCache_12 = ViewComponent.create(95, 345, 130, 40).setProp(new Prop() {
            {
                backgroundColor = 0xFFFB435D;
                backgroundCorner = 6f;
                onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(ViewComponent view, Object data) {
                        MtaReporter.trackCustomEvent("kaiheiroom_guidewindow_startgame_click");
                        // Nothing is posted unless RoomManager has a game core with room info,
                        // while the dismiss below runs in every case.
                        if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomInfo() != null) {
                            if (RoomManager.getInstance().getGameCore().getRoomInfo().canStartGame()) {
                                // When the room can start, a start-game command is posted for the
                                // game core's room id with the default request; otherwise a
                                // START_GAME menu action event is posted.
                                GameCommandEvent event = new GameCommandEvent(RoomManager.getInstance().getGameCore().getRoomId(), Room.RoomCmdType.ROOM_CMD_TYPE_START_GAME, Room.RoomCmdReq.getDefaultInstance());
                                EventBus.getDefault().post(event);
                            } else {
                                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                            }
                        }
                        dialog.dismiss();
                    }
                };
            }
        });
        leftBtnCache_12.addView(TextComponent.create(29, 10, 80, 20).setProp(PropFactory.createTextProp("启动游戏", 18, Color.WHITE)));
        width310.addView(leftBtnCache_12);


        return width310;
    }

    public void setUserInfo(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Called by the Builder after setUserInfo; both must be set before show for the panel to pick
     * the matching server and role.
     */
    public void setRoomInfo(long roomId, int area, int partition) {
        this.roomId = roomId;
        this.area = area;
        this.partition = partition;
    }


    /**
     * The Builder's platform field is passed on as the dialog's area, together with the partition
     * given to withRoomInfo; without withRoomInfo, userInfo's platform and partition are used.
     */
    public static class Builder {

        private AllUserInfoModel userInfo;
        private long roomId;
        private int platform;
        private int partition;
        /**
         * Records whether withRoomInfo was called, so build can tell an explicit 0 apart from a
         * value never set.
         */
        private boolean hasRoomInfo;

        public Builder withUserInfo(AllUserInfoModel userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder withRoomInfo(long roomId, int platform, int partition) {
            this.roomId = roomId;
            this.platform = platform;
            this.partition = partition;
            this.hasRoomInfo = true;
            return this;
        }

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Returns null when the Builder was given a null context, so callers must check the
         * result; otherwise the FlashLayout is added to the main_container view, which is where
         * show later renders.
         */
        public KaiheiTipsDialog build() {
            KaiheiTipsDialog dialog;
            if (context != null) {
                dialog = new KaiheiTipsDialog(context, R.style.common_dialog_fade_animate);
                LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent; the result becomes the whole dialog content through
                // setContentView.
                View toastRoot = inflater.inflate(R.layout.view_kaihei_tips_dialog, null);
                RelativeLayout rootView = (RelativeLayout) toastRoot.findViewById(R.id.main_container);
                FlashLayout layout = new FlashLayout(context);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rootView.addView(layout);
                dialog.layout = layout;

                // 设置用户信息
                dialog.setUserInfo(userInfo);
                // Room info is set only when userInfo is non-null. In that case the platform and
                // partition from withRoomInfo are used, or userInfo's when withRoomInfo was not
                // called; the roomId comes from withRoomInfo.
                if (userInfo != null)
                    dialog.setRoomInfo(roomId, hasRoomInfo ? platform : userInfo.gamePlatform, hasRoomInfo ? partition : userInfo.gamePartition);
                dialog.setContentView(toastRoot);
            } else {
                dialog = null;
            }
            return dialog;
        }
    }
}
