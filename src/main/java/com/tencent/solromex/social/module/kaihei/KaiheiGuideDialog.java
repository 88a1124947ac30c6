/*
 * Shows a full-screen guide dialog before the game is launched from a room, drawn as a virtual-DOM
 * component tree inside a FlashLayout. GuideDialogBuilder inflates the content layout, attaches a
 * FlashLayout to its main container, and hands the dialog the user info plus an area and partition
 * taken from that user. Each show() rebuilds the tree from those fields and renders it. The tree
 * shows the server name, a role name matched by area and partition, a row of avatars, and a start
 * button that posts a room event over EventBus and then dismisses. The close icon writes a flag to
 * the user's shared preferences before dismissing.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.melbelor.layout.FlashLayout;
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
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.widget.CommonButtonComponent;
import com.tencent.solromex.widget.CommonButtonUtils;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.GameRoleInfoOuterClass;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.List;

public class KaiheiGuideDialog extends FullScreenDialog {

    private long roomId;
    public AllUserInfoModel userInfo;
    /**
     * Game area and partition written by setRoomInfo; buildView uses both to pick the matching
     * role entry and to look up the server name.
     */
    private int area;
    private int partition;

    /**
     * Render target assigned by the builder; while it is null, show() displays the dialog but
     * draws nothing into it.
     */
    public FlashLayout layout;

    public KaiheiGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // The dialog is shown first, then a fresh tree is built and rendered on every call, so
        // user or room info changed between shows is picked up.
        super.show();
        if (layout != null) {
            layout.render(buildView(KaiheiGuideDialog.this, layout));
        }
    }

    @NonNull
    private ViewComponent buildView(KaiheiGuideDialog dialog, final FlashLayout flashLayout) {

        final GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleAbsInfo;
        // Searches the role list for game id 101 and takes the first entry whose partition and
        // area both match; with no match or a null list the role stays null.
        List<GameRoleInfoOuterClass.GameRoleAbsInfo> gameRoleAbsInfoList = userInfo.getGameRoleAbsInfoList(101);
        if (gameRoleAbsInfoList != null) {
            GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleAbsInfoTmp = null;
            for (GameRoleInfoOuterClass.GameRoleAbsInfo item : gameRoleAbsInfoList) {
                if (item.getPartition() == partition && item.getArea() == area) {
                    gameRoleAbsInfoTmp = item;
                    break;
                }
            }
            gameRoleAbsInfo = gameRoleAbsInfoTmp;
        } else {
            gameRoleAbsInfo = null;
        }


        float widthDp = 310f;
        float heightDp = 410f;

        ViewComponent rootView = ViewComponent.create(0, 0, widthDp, heightDp)
                .setProp(PropFactory.createProp());

        rootView.addView(TextComponent.create(116f, 13f, 80, 21)
                .setProp(PropFactory.createTextProp("开黑提示", 19f, ResUtils.sAppTxtColor_6, true)));


        // Close icon spans x 251 to 296 of the 310 dp canvas, with its drawable centered in a 45
        // dp square.
        rootView.addView(ImageComponent.create(251f, 0, 45, 45)
                .setProp(new ImageProp() {{
                    drawable = VitualDom.getDrawable(R.drawable.tongyong_shanchu);
                    gravity = Gravity.CENTER;
                    onClickListener = new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent view, Object component) {
                            MtaReporter.trackCustomEvent("kaiheiroom_guidewindow_close_click");
                            // Only this close path sets the preference key to true; the start
                            // button dismisses without writing it.
                            SharePreferenceManager.getInstance().getUserSP().putBoolean("is_first_start_smoba_game",true);
                            dialog.dismiss();
                        }
                    };
                }}));

        rootView.addView(TextComponent.create(20f, 70, 270f, 20f)
                .setProp(PropFactory.createTextProp("1.请保持平台与游戏登陆账号一致", 16f, ResUtils.sAppTxtColor_6, true)));

        // Rounded bar from x 20 to 290, leaving a 20 dp margin on both sides of the canvas,
        // holding the server and role lines at y 13 and 37.
        ViewComponent userInfoBarView = ViewComponent.create(20f, 100f, 270f, 65f)
                .setProp(new Prop() {{
                    backgroundColor = ResUtils.sAppTxtColor_8;
                    backgroundCorner = 5;
                }});

        String areaStr = "服务器:  " + ConfigUtil.getServerNameWithZone(area, partition);
        // Falls back to userInfo.gameRoleName when no role matched the current area and partition.
        String roleNameStr = "角色名:  " + (gameRoleAbsInfo == null ? userInfo.gameRoleName : gameRoleAbsInfo.getRoleName());

        TextComponent areaTextView = TextComponent.create(15f, 13f, 270f, 18f)
                .setProp(PropFactory.createTextProp(areaStr, 14f, ResUtils.sAppTxtColor_7));
        userInfoBarView.addView(areaTextView);

        TextComponent roleNameTextView = TextComponent.create(15f, 37f, 270f, 18f)
                .setProp(PropFactory.createTextProp(roleNameStr, 14f, ResUtils.sAppTxtColor_7));
        userInfoBarView.addView(roleNameTextView);

        rootView.addView(userInfoBarView);



        // This sentence is split across two text components at y 186 and 210 so that it wraps at a
        // fixed point. It ends at the canvas's right edge (20 + 290 = 310), so the drawn tree, and the
        // white ground the layout gives it, is the canvas's width.
        TextComponent teamTipLine1 = TextComponent.create(20f, 186f, 290f, 50f)
                .setProp(PropFactory.createTextProp("2.确保在点击 “启动游戏” 前，在王者", 16f, ResUtils.sAppTxtColor_6, true));
        rootView.addView(teamTipLine1);

        TextComponent teamTipLine2 = TextComponent.create(22f, 210, 270f, 50f)
                .setProp(PropFactory.createTextProp("荣耀中没有组队。", 16f, ResUtils.sAppTxtColor_6, true));
        rootView.addView(teamTipLine2);


        // Row of five 40 dp avatars starting at x 15 and spaced 50 dp apart: the user's own avatar
        // followed by four placeholders. Each avatar has a 26 dp icon laid over it, shifted 12 dp
        // right and 11 dp down, for example at 27,24 over the avatar at 15,13.
        ViewComponent viewLineUp = ViewComponent.create(20f, 240f, 270f, 65f)
                .setProp(new Prop() {{
                    backgroundColor = ResUtils.sAppTxtColor_8;
                    backgroundCorner = 5;
                }});
        viewLineUp.addView(ImageComponent.create(15f, 13f, 40f, 40f)
                .setProp(new NetImageProp() {{
                    String url = userInfo.headUrl;
                    // The raw headUrl is passed through ImageCommonUtil to get the avatar URL that
                    // is actually loaded.
                    url = ImageCommonUtil.getImageUrlForAvatar(url);
                    this.url = url;
                    roundCorner = 5;
                }}));
        viewLineUp.addView(ImageComponent.create(27f, 24f, 26f, 26f)
                .setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.icon_kaiheitishi_meiyouzudui))));
        viewLineUp.addView(ImageComponent.create(65f, 13f, 40f, 40f)
                .setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_kaiheitishi_touxiang))));


        viewLineUp.addView(ImageComponent.create(77f, 24f, 26f, 26f)
                .setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.icon_kaiheitishi_meiyouzudui))));
        viewLineUp.addView(ImageComponent.create(115f, 13f, 40f, 40f)
                .setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_kaiheitishi_touxiang))));



        viewLineUp.addView(ImageComponent.create(127f, 24f, 26f, 26f)
                .setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.icon_kaiheitishi_meiyouzudui))));
        viewLineUp.addView(ImageComponent.create(165f, 13f, 40f, 40f)
                .setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_kaiheitishi_touxiang))));


        viewLineUp.addView(ImageComponent.create(177f, 24f, 26f, 26f)
                .setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.icon_kaiheitishi_meiyouzudui))));
        viewLineUp.addView(ImageComponent.create(215f, 13f, 40f, 40f)
                .setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_kaiheitishi_touxiang))));


        viewLineUp.addView(ImageComponent.create(227f, 24f, 26f, 26f)
                .setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.icon_kaiheitishi_meiyouzudui))));
        rootView.addView(viewLineUp);



        //开始游戏
        CommonButtonComponent.newBuiler()
                .point(90, 345f)
                .style(CommonButtonUtils.Size.Button4, CommonButtonUtils.Color.RED)
                .text("启动游戏")
                .onClickListener(new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent viewComponent, Object obj) {
                        // Nothing is posted unless the room manager has a game core with room
                        // info. In start-command mode a direct START_GAME room command is sent
                        // when canSendStartCommand() allows it, and otherwise a START_GAME menu
                        // action is posted. Every other mode posts that same menu action.
                        MtaReporter.trackCustomEvent("kaiheiroom_guidewindow_startgame_click");
                        if(RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomInfo() != null) {
                            if (RoomManager.getInstance().getGameCore().getRoomInfo().isStartCommandMode()) {
                                if (RoomManager.getInstance().getGameCore().getRoomInfo().canSendStartCommand()) {
                                    // The command is keyed by the current room key and carries the
                                    // default, empty request instance.
                                    GameCommandEvent evt = new GameCommandEvent(RoomManager.getInstance().getGameCore().getRoomKey(), Room.RoomCmdType.ROOM_CMD_TYPE_START_GAME, Room.RoomCmdReq.getDefaultInstance());
                                    EventBus.getDefault().post(evt);
                                } else {
                                    EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                                }
                            } else if (RoomManager.getInstance().getGameCore().getRoomInfo().isStartMenuMode()) {
                                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                            } else {

                                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                            }
                        }
                        // Dismisses whichever branch ran, including when there was no game core
                        // and nothing was posted.
                        dialog.dismiss();
                    }
                })
                .into(rootView);

        return rootView;
    }

    /**
     * Must be called before show(), because buildView dereferences userInfo.
     */
    public void setUserInfo(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    public void setRoomInfo(long roomId, int area, int partition) {
        this.roomId = roomId;
        this.area = area;
        this.partition = partition;
    }


    /**
     * Collects a context, user info and room values, then build() creates the dialog, inflates its
     * content and attaches the render target in one pass.
     */
    public static class GuideDialogBuilder {
        private Context context;
        private long roomId;
        private AllUserInfoModel userInfo;
        private int area;
        private int partition;

        public GuideDialogBuilder setUserInfo(AllUserInfoModel userInfo){
            this.userInfo = userInfo;
            return this;
        }

        public GuideDialogBuilder setRoomInfo(long roomId, int area, int partition) {
            this.roomId = roomId;
            this.area = area;
            this.partition = partition;
            return this;
        }

        public GuideDialogBuilder(Context context) {
            this.context = context;
        }

        public KaiheiGuideDialog build() {

            // Returns null when no context was given, so callers must check the result before
            // showing it.
            if (context != null) {
                KaiheiGuideDialog dialog = new KaiheiGuideDialog(context, R.style.common_dialog_fade_animate);
                LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View contentView = inflater.inflate(R.layout.view_kaihei_tips_dialog, null);

                // The inflated layout must contain a RelativeLayout with id main_container; the
                // FlashLayout is added to it and sized to wrap its content.
                RelativeLayout contentLayout = (RelativeLayout) contentView.findViewById(R.id.main_container);
                FlashLayout flashLayout = new FlashLayout(context);
                flashLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                contentLayout.addView(flashLayout);

                dialog.layout = flashLayout;

                dialog.setUserInfo(userInfo);
                // When userInfo is null, setRoomInfo is skipped and area and partition keep their
                // default of 0.
                if(userInfo!=null) {
                    // The area comes from the user's gamePlatform and the partition from
                    // gamePartition, not from the values stored by the builder's setRoomInfo; only
                    // roomId comes from the builder.
                    dialog.setRoomInfo(roomId,userInfo.gamePlatform,userInfo.gamePartition);
                }
                dialog.setContentView(contentView);

                return dialog;
            }
            return null;
        }
    }

}
