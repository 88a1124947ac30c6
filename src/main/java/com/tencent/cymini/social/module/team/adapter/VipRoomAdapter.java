/*
 * Builds the card shown for each VIP room in a list and turns a tap on a card into a room-join
 * request. The adapter uses one item view type. Each holder is a FlashVH whose provider draws a
 * virtual-DOM tree from a RoomItem: a shadowed rounded card, a full-card avatar image, two overlay
 * bands, a centered round avatar with an optional badge, a status dot, a status label and a
 * slogan. A tap is first reported to MtaReporter and then routed through KaiheiMatchUtil with the
 * room's route info and game mode. Drawing reads both vipInfo and roomInfo, so each RoomItem given
 * to this adapter needs both set.
 */
package com.tencent.cymini.social.module.team.adapter;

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
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.Utils;
import com.tencent.cymini.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.kaihei.utils.KaiheiMatchUtil;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.cymini.social.module.record.FlashVH;
import com.zennoren.lib.image.ImageCommonUtil;

import solromex.Room;
import solromex.RoomProxy;

public class VipRoomAdapter extends MultiItemTypeAdapter {

    /**
     * Pairs the VIP profile that supplies the uid with the room whose status, slogan, route and
     * game mode are shown and used for joining.
     */
    public static class RoomItem {
        public RoomProxy.VipInfo vipInfo;
        public Room.RoomInfo roomInfo;
    }

    /**
     * Passed with the URL to both avatar images; when no user info is found, the URL is empty and
     * this drawable is the only image supplied.
     */
    private Drawable defaultAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_AVATAR_ID);

    public VipRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(Object item, int pos) {
        return roomViewType((RoomItem) item, pos);
    }

    /**
     * Only ever grows; createComponent keeps it at one past the highest position drawn so far.
     */
    public int itemCount = 0;

    /**
     * Always 0, so every item shares one view type and onCreateItemViewHolder never branches on
     * viewType.
     */
    public int roomViewType(RoomItem e, int pos) {
        return 0;
    }

    /**
     * Returns null here and in the foot variant below: the adapter supplies no header or footer
     * holders.
     */
    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // The item height is 130 scaled by density and truncated to int, e.g. 130 × 2.75 = 357.5
        // becomes 357.
        return FlashVH.create(mContext, parent, (int) (130 * VitualDom.getDensity()), new FlashVH.ComponentProvider() {
            @Override
            public ViewComponent getViewComponent(Object data, int pos) {
                return createComponent((RoomItem) data, pos);
            }

            public ViewComponent createComponent(RoomItem item, int pos) {
                // Drawing positions 0, 5 and then 3 leaves itemCount at 6, because the smaller
                // position never lowers it.
                itemCount = Math.max(pos + 1, itemCount);

                // The 130 by 110 root is the parent of every node added below, and later x offsets
                // are computed from root.width.
                ViewComponent root = LayoutSnippet.rect(0, 0, 130, 110, 0xFFFFFFFF, 10, null);

                // The shadow fields are set in the instance initializer of an anonymous
                // Prop.Shadow subclass when it is constructed.
                root.prop.shadow = new Prop.Shadow() {
                    {
                        radius = 5;
                        contentCorner = 16;
                        dy = 5;
                        shadowColor = 0x20101461;
                        includeSize = false;
                    }
                };

                long uid = item.vipInfo.getUid();

                // A uid of 0 or below skips the lookup and leaves userInfo null, which gives both
                // avatar images an empty URL and skips the badge layer.
                AllUserInfoModel userInfo = uid > 0 ? UserInfoLoader.getUserInfo(uid) : null;

                NetImageProp imageProp = (NetImageProp) LayoutSnippet.image(0, 0, 130, 110,
                        userInfo != null ? ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl) : "", defaultAvatar, root).prop;

                imageProp.roundCorner = 10;

                // This band and the next split the 110 height at 40 (0 to 40 and 40 to 110), and
                // each gets the opposite pair of corner flags.
                LayoutSnippet.rect(0, 0, 130, 40, 0x332C2C2C, 10, root).prop.backgroundCornerSpec = new boolean[]{true, true, false, false};

                LayoutSnippet.rect(0, 40, 130, 70, -1, 10, root).prop.backgroundCornerSpec = new boolean[]{false, false, true, true};

                // Centered horizontally: with a width of 130 this 50 square sits at x 40, and the
                // 48 avatar below sits at x 41 and y 11, one unit inside it on every side.
                LayoutSnippet.rect((root.width - 50) / 2, 10, 50, 50, -1, 50, root);

                ImageComponent imageView = LayoutSnippet.image((root.width - 48) / 2, 11, 48, 48, userInfo != null ? ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl) : "", defaultAvatar, root);

                NetImageProp iconProp = (NetImageProp) imageView.prop;
                iconProp.roundCorner = 48;
                // Attaches the uid to the small avatar's prop as its data.
                iconProp.data = uid;

                if (userInfo != null) {
                    Drawable icon = null;

                    // If both checks pass, the else-if picks VIP_DASHEN. If neither passes, icon
                    // stays null and the badge node is still added with a null drawable.
                    boolean isDashen = Utils.isIntNumberNBitONEInBinary(userInfo.vipFlag, 1);
                    boolean isNvShen = Utils.isIntNumberNBitONEInBinary(userInfo.vipFlag, 2);

                    if (isDashen) {
                        icon = UserInfoViewWrapper.VIP_DASHEN;
                    } else if (isNvShen) {
                        icon = UserInfoViewWrapper.VIP_NVSHEN;
                    }

                    // Covers the same 50 square as the ring, and its gravity anchors the icon to
                    // the bottom-right corner.
                    ImageComponent img = LayoutSnippet.image((root.width - 50) / 2, 10, 50, 50, icon, root);

                    ImageProp imageProp2 = (ImageProp) img.prop;
                    imageProp2.gravity = ImageProp.Gravity.BOTTOM_RIGHT;
                }


                String text = null;
                int statusColor = 0;
                // Statuses 1 and 3 share one color but have different labels. Any other status
                // keeps the null text and zero color set above, and both values are still passed
                // to the dot and the label.
                switch (item.roomInfo.getRoomStatus()) {
                    case 1:
                        statusColor = 0xFF6CBA37;
                        text = "空闲中";
                        break;
                    case 3:
                        statusColor = 0xFF6CBA37;
                        text = "招募中";
                        break;
                    case 2:
                        statusColor = 0xFFFFAC1C;
                        text = "游戏中";
                        break;
                    case 4:
                        statusColor = 0xFF8B93A6;
                        text = "休息中";
                        break;
                    default:

                }

                // The dot at x 38 and the label at x 46 share one row; the slogan below is
                // centered and spans root.width minus 10 on each side.
                LayoutSnippet.rect(38, 72, 5, 5, statusColor, 5, root);

                LayoutSnippet.text(46, 68, 45, 14, text, 12, statusColor, TextProp.Align.TOP_LEFT, root);
                LayoutSnippet.text(10, 88, root.width - 20, 14, item.roomInfo.getRoomSologan(), 12, 0xFF8B93A6, TextProp.Align.CENTER_X, root);

                return root;
            }
        });
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onItemClick(Object data, int pos, View view) {
        onRoomClick((RoomItem) data, pos, view);
    }

    /**
     * mContext is cast to BaseFragmentActivity, so the adapter must be built with such an activity
     * or this throws ClassCastException. The click is reported before the join, and the join's
     * result callback is empty.
     */
    public void onRoomClick(RoomItem e, int pos, View view) {
        MtaReporter.trackCustomEvent("kaihei_dashenroom_list_click");

        KaiheiMatchUtil.joinRoomByRoute((BaseFragmentActivity) mContext, 6, 0L, 2, e.roomInfo.getRouteInfo(), e.roomInfo.getGameMode(),
                new KaiheiMatchUtil.InviteResultCallback() {
                    @Override
                    public void onResult(int resultCode, String resultMsg) {

                    }
                });
    }

}
