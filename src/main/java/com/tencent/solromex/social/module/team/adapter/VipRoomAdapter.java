/*
 * Shows VIP rooms as fixed-size cards and joins a room when a card is tapped. Each item is a
 * RoomItem that pairs a VIP's info with the room's info. onCreateItemViewHolder gives FlashVH a
 * provider that builds one card's component tree per item, reading the VIP's locally cached
 * profile by uid. All items share view type 0, and no header or footer holders are created. A
 * click hands the item to joinRoom.
 */
package com.tencent.solromex.social.module.team.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.record.FlashVH;
import com.zennoren.lib.image.ImageCommonUtil;

import solromex.Room;
import solromex.RoomProxy;

public class VipRoomAdapter extends MultiItemTypeAdapter {

    /**
     * One list entry. buildViewComponent reads vipInfo for the uid and roomInfo for status and
     * slogan, and joinRoom reads roomInfo, so both fields must be non-null.
     */
    public static class RoomItem {

        public RoomProxy.VipInfo vipInfo;
        public Room.RoomInfo     roomInfo;
    }

    /**
     * Default drawable passed to both avatar-based images on every card.
     */
    private Drawable defaultAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_AVATAR_ID);

    public VipRoomAdapter(Context context) {
        super(context);
    }


    /**
     * The data is cast to RoomItem, so every item given to this adapter must be one.
     */
    @Override
    public void onItemClick(Object data, int position, View view) {
        joinRoom((RoomItem) data, position, view);
    }

    /**
     * Grows to the highest index plus one that the card builder has been asked for; index 4 makes
     * it at least 5.
     */
    public int maxItemCount;

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Row height is 130 scaled by screen density, e.g. 390 at density 3.
        return FlashVH.create(mContext, parent, (int) (130 * VitualDom.getDensity()), new FlashVH.ComponentProvider() {
            @Override
            public ViewComponent getViewComponent(Object item, int index) {
                return buildViewComponent((RoomItem) item, index);
            }

            // Builds a 130 by 110 white card with a shadow. The VIP's avatar fills the background,
            // with a translucent top band and a white lower panel over it. The panel holds a
            // ringed avatar, an optional VIP label, a status dot with text, and the room slogan.
            public ViewComponent buildViewComponent(RoomItem item, int index) {
                maxItemCount = Math.max(index + 1, maxItemCount);
                ViewComponent root = LayoutSnippet.rect(0, 0, 130, 110, 0xFFffffff, 10, null);
                root.prop.shadow = new Prop.Shadow() {{
                    radius = 5;
                    contentCorner = 16;
                    dy = 5;
                    shadowColor = 0x20101461;
                    includeSize = false;
                }};
                long uid = item.vipInfo.getUid();
                AllUserInfoModel userInfoModel = null;
                // The profile is looked up only for a positive uid; otherwise userInfoModel stays
                // null and both avatar images get an empty URL plus defaultAvatar.
                if (uid > 0) {
                    userInfoModel = UserInfoManager.getLocalUserInfo(uid);
                }
                ImageComponent bg = LayoutSnippet.image(0, 0, 130, 110, userInfoModel != null ? ImageCommonUtil.getImageUrlForAvatar(userInfoModel.headUrl) : "", defaultAvatar, root);
                ((NetImageProp) bg.prop).roundCorner = 10;
                // Dark translucent top band, 40 high, rounded only on its top two corners so it
                // meets the white panel below along a straight edge.
                LayoutSnippet.rect(0, 0, 130, 40, 0x332C2C2C, 10, root).prop.backgroundCornerSpec = new boolean[]{true, true, false, false};

                // White panel from y 40 to 110, with only its bottom corners rounded, laid over
                // the lower part of the background image.
                ViewComponent line1 = LayoutSnippet.rect(0, 40, 130, 70, 0xFFFFFFFF, 10, root);
                line1.prop.backgroundCornerSpec = new boolean[]{false, false, true, true};

                // Centers the 50-wide white ring: (130 - 50) / 2 = 40 for the 130-wide root.
                float deviationX = (root.width - 50) / 2;

                ViewComponent avatarBg = LayoutSnippet.rect(deviationX, 10, 50, 50, 0xFFFFFFFF, 50, root);

                // The 48-wide avatar sits at x (130 - 48) / 2 = 41 and y 11, one unit inside the
                // ring on every side, so the ring frames it.
                ImageComponent avatar = LayoutSnippet.image((root.width - 48) / 2, 11, 48, 48, userInfoModel != null ? ImageCommonUtil.getImageUrlForAvatar(userInfoModel.headUrl) : "", defaultAvatar, root);
                ((NetImageProp) avatar.prop).roundCorner = 48;
                ((NetImageProp) avatar.prop).data = uid;
                // The label uses the ring's 50 by 50 bounds with bottom-right gravity. Bit 1 of
                // vipFlag wins over bit 2, and with neither bit set a null drawable is passed.
                if (userInfoModel != null) {
                    boolean isDashen = Utils.isIntNumberNBitONEInBinary(userInfoModel.vipFlag, 1);
                    boolean isNvShen = Utils.isIntNumberNBitONEInBinary(userInfoModel.vipFlag, 2);
                    Drawable vipLabel = null;
                    if (isDashen) {
                        vipLabel = UserInfoViewWrapper.VIP_DASHEN;
                    } else if (isNvShen) {
                        vipLabel = UserInfoViewWrapper.VIP_NVSHEN;
                    }
                    ((ImageProp) LayoutSnippet.image((root.width - 50) / 2, 10, 50, 50, vipLabel, root).prop).gravity = ImageProp.Gravity.BOTTOM_RIGHT;
                }

                String statusStr = null;
                int statusColor = 0;
                // Maps status codes 1 to 4 to a text and a color; any other code leaves the text
                // null and the color 0 for the dot and the label below.
                switch (item.roomInfo.getRoomStatus()) {
                    case 1:
                        statusStr = "空闲中";
                        statusColor = 0xFF6CBA37;
                        break;
                    case 2:
                        statusStr = "游戏中";
                        statusColor = 0xFFFFAC1C;
                        break;
                    case 3:
                        statusStr = "招募中";
                        statusColor = 0xFF6CBA37;
                        break;
                    case 4:
                        statusStr = "休息中";
                        statusColor = 0xFF8B93A6;
                        break;
                }
                LayoutSnippet.rect(38, 72, 5, 5, statusColor, 5, root);
                LayoutSnippet.text(46, 68, 45, 14, statusStr, 12, statusColor, TextProp.Align.TOP_LEFT, root);

                // The slogan spans the card width minus 10 on each side and is centered
                // horizontally.
                LayoutSnippet.text(10, 88, root.width - 20, 14, item.roomInfo.getRoomSologan(), 12, 0xFF8B93A6, TextProp.Align.CENTER_X, root);
                return root;
            }
        });
    }

    @Override
    public int getViewType(Object data, int index) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int headIndex) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int headIndex) {

    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int footIndex) {
        return null;
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int footIndex) {

    }

    /**
     * Reports the click event, then joins using the room's route info and game mode. The context
     * is cast to BaseFragmentActivity, so the adapter must be created with one.
     */
    public void joinRoom(RoomItem item, int pos, View view) {
        MtaReporter.trackCustomEvent("kaihei_dashenroom_list_click");
        KaiheiRoomUtils.joinGangUpRoom((BaseFragmentActivity) mContext, 6, 0, 2, item.roomInfo.getRouteInfo(), item.roomInfo.getGameMode(), new KaiheiRoomUtils.ErrorCallback() {
            @Override
            public void onFail(int errorCode, String toastMsg) {

            }
        });

    }

}
