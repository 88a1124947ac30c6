/*
 * Adapts a list of RoomItem entries into fixed-height room cards and joins the room that is
 * tapped. BaseListAdapter2 asks for item holders, which are FlashViewHolder instances whose
 * provider builds a virtual-DOM card for each item through LayoutSnippet; this adapter builds no
 * head or foot holders. Each card looks up cached user info by the VIP uid to draw the avatar and
 * badge, then shows the room status and slogan. A click hands the item to joinRoom, which records
 * an event and starts the join through RoomUtils.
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
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;

import solromex.Room;
import solromex.RoomProxy;

public class RoomListAdapter extends BaseListAdapter2 {
    /**
     * Fallback drawable handed to both avatar images of every card.
     */
    private Drawable defaultAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_AVATAR_ID);

    // highest number of item cards built so far
    public int itemCount;

    @Override
    public int getViewType(Object item, int position) {
        return getItemType((RoomItem) item, position);
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // No head or foot holders are built here: both create methods return null and both bind
        // methods do nothing.
        return null;
    }


    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        // Items must be RoomItem instances, or this cast fails.
        RoomItem roomItem = (RoomItem) item;
        joinRoom(roomItem, position, view);
    }

    public RoomListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The holder height is 130 density-scaled pixels, and the provider below builds the card
        // content for a given item and position.
        return FlashViewHolder.create(mContext, parent, (int) (130 * VitualDom.getDensity()),
                new FlashViewHolder.ViewComponentProvider() {
                    @Override
                    public ViewComponent getViewComponent(Object itemData, int position) {
                        return buildRoomCard((RoomItem) itemData, position);
                    }

                    public ViewComponent buildRoomCard(RoomItem roomItem, int index) {
                        // For example, building index 4 raises itemCount to at least 5, and
                        // building a lower index later never lowers it.
                        itemCount = Math.max(index + 1, itemCount);
                        // The root card is 130 by 110, white, with corner radius 10 and no parent,
                        // and every later piece is attached to it.
                        ViewComponent parent = LayoutSnippet.rect(0, 0, 130, 110,
                                0xFFFFFFFF, 10, null);
                        parent.prop.shadow = new Prop.Shadow() {
                            {
                                this.radius = 5;
                                this.contentCorner = 16;
                                this.dy = 5;
                                this.shadowColor = 0x20101461;
                                this.includeSize = false;
                            }
                        };

                        // vipInfo and roomInfo are read without null checks, so both must be set
                        // on every RoomItem. A uid of 0 or less skips the local lookup and leaves
                        // userInfoModel null, so no avatar URL is passed and no badge is added.
                        long uid = roomItem.vipInfo.getUid();
                        AllUserInfoModel userInfoModel = null;
                        if (uid > 0) {
                            userInfoModel = UserInfoManager.getLocalUserInfo(uid);
                        }

                        // This full-card avatar backdrop is rounded to the card's radius of 10,
                        // and the same avatar URL is reused for the small head image below.
                        ViewComponent bottom = LayoutSnippet.image(0, 0, 130, 110,
                                userInfoModel != null ? ImageCommonUtil.getImageUrlForAvatar(userInfoModel.headUrl) : "",
                                defaultAvatar, parent);
                        ((NetImageProp) bottom.prop).roundCorner = 10;

                        // The dark translucent band covers the top 40 units and the white panel
                        // covers the remaining 70 from y 40, and each sets its own pair of corner
                        // flags.
                        ViewComponent top = LayoutSnippet.rect(0, 0, 130, 40, 0x332C2C2C, 10, parent);
                        top.prop.backgroundCornerSpec = new boolean[] { true, true, false, false };

                        ViewComponent bottom2 = LayoutSnippet.rect(0, 40, 130, 70, 0xFFFFFFFF, 10, parent);
                        bottom2.prop.backgroundCornerSpec = new boolean[] { false, false, true, true };

                        // A 50-unit white circle, centered horizontally at y 10, sits behind the
                        // 48-unit avatar, which is placed one unit in on each side and so leaves a
                        // 1-unit white ring.
                        ViewComponent head = LayoutSnippet.rect((parent.width - 50) / 2f, 10, 50, 50, 0xFFFFFFFF, 50, parent);

                        ImageComponent headImage = LayoutSnippet.image((parent.width - 48) / 2f, 11, 48, 48,
                                userInfoModel != null ? ImageCommonUtil.getImageUrlForAvatar(userInfoModel.headUrl) : "",
                                defaultAvatar, parent);
                        ((NetImageProp)headImage.prop).roundCorner = 48;
                        ((NetImageProp)headImage.prop).data = uid;

                        if (userInfoModel != null) {
                            // The flag checks with 1 and 2 pick the badge. When both are true,
                            // dashen wins; when neither is, vip stays null but a badge component
                            // is still added.
                            boolean dashen = Utils.isIntNumberNBitONEInBinary(userInfoModel.vipFlag, 1);
                            boolean nvshen = Utils.isIntNumberNBitONEInBinary(userInfoModel.vipFlag, 2);

                            Drawable vip = null;
                            if (dashen) {
                                vip = UserInfoViewWrapper.VIP_DASHEN;
                            } else if (nvshen) {
                                vip = UserInfoViewWrapper.VIP_NVSHEN;
                            }

                            // The badge reuses the ring's 50-unit bounds and is pinned to its
                            // bottom-right corner.
                            ViewComponent vipImage = LayoutSnippet.image((parent.width - 50) / 2f, 10, 50, 50, vip, parent);
                            ((ImageProp) vipImage.prop).gravity = ImageProp.Gravity.BOTTOM_RIGHT;
                        }

                        String stateText = null;
                        int color = 0;
                        // Status 1 (idle) and status 3 (recruiting) share green, 2 (in game) uses
                        // orange and 4 (resting) uses grey. Any other value leaves stateText null
                        // and color 0, which the dot and the label then both use.
                        switch (roomItem.roomInfo.getRoomStatus()) {
                            case 1:
                                stateText = "空闲中";
                                color = 0xFF6CBA37;
                                break;
                            case 2:
                                stateText = "游戏中";
                                color = 0xFFFFAC1C;
                                break;
                            case 3:
                                stateText = "招募中";
                                color = 0xFF6CBA37;
                                break;
                            case 4:
                                stateText = "休息中";
                                color = 0xFF8B93A6;
                                break;
                        }
                        // This 5-unit dot sits just left of the status label at x 46, in the same
                        // status color.
                        LayoutSnippet.rect(38, 72, 5, 5, color, 5, parent);

                        LayoutSnippet.text(46, 68, 45, 14, stateText, 12, color, TextProp.Align.TOP_LEFT, parent);

                        // The slogan spans the card width minus 10 units on each side and is
                        // centered horizontally.
                        LayoutSnippet.text(10, 88, parent.width - 20, 14, roomItem.roomInfo.getRoomSologan(), 12, 0xFF8B93A6, TextProp.Align.CENTER_X, parent);
                        return parent;
                    }
                });
    }

    /**
     * Reports the click, then starts the join with the room's host uid, route info and game mode.
     * mContext is cast to BaseFragmentActivity, so the adapter must be built with such an
     * activity.
     */
    public void joinRoom(final RoomItem roomItem, int position, View view) {
        MtaReporter.trackCustomEvent("kaihei_dashenroom_list_click");
        RoomUtils.joinSmobaInviteDefault((BaseFragmentActivity) mContext, 6, 0L,
                roomItem.roomInfo.getHostUid(), 2, roomItem.roomInfo.getRouteInfo(), roomItem.roomInfo.getGameMode(), new RoomUtils.RequestErrorListener() {
                    @Override
                    public void onRequestError(int errorCode, String errorMsg) {
                    }
                });
    }

    /**
     * Pairs a room's info with the VIP info whose uid selects the card's avatar and badge.
     */
    public static class RoomItem {
        public Room.RoomInfo roomInfo;
        public RoomProxy.VipInfo vipInfo;
    }

    /**
     * Every item maps to type 0 whatever its data or position.
     */
    public int getItemType(RoomItem item, int position) {
        return 0;
    }
}
