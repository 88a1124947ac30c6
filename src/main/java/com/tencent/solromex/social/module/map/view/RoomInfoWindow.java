/*
 * Room info bubble shown above a map marker. bindRoom builds a 275 x 110 dp card from the host's
 * profile and the room's slogan, mode, grade range and status, and tags the arrow component with
 * an id. showAt positions the view above a screen point, slides that arrow under the point and
 * pops the view in. updatePosition keeps the view attached as the map moves, and hide fades it
 * out. The click listener is set in bindRoom, set again when the show animation starts and removed
 * when the hide animation starts, so a tap joins the room only while the bubble is shown.
 */
package com.tencent.solromex.social.module.map.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.zennoren.lib.image.ImageCommonUtil;

import solromex.Room;
import solromex.SmobaConf;

public class RoomInfoWindow extends FlashLayout {
    private Drawable defaultAvatar = VitualDom.getDrawable(UserInfoViewWrapper.DEFAULT_AVATAR_ID);
    private Drawable moreIcon = VitualDom.getDrawable(R.drawable.icon_gengduojiantou);
    private Drawable bubbleArrowIcon = VitualDom.getDrawable(R.drawable.room_bubble_arrow);

    /**
     * Card size in dp; the area below the 100 dp white card holds the arrow.
     */
    float width = 275;
    float height = 110;

    public RoomInfoWindow(Context context) {
        super(context);
    }

    public RoomInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomInfoWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    int type;
    /**
     * Local x, in pixels, at which the target point falls. Because translationX is centerPoint.x
     * minus this value, local x bubbleCenterX lands exactly on the point.
     */
    float bubbleCenterX;

    public void showAt(Point centerPoint, int type) {
        MtaReporter.trackCustomEvent("kaiheinearbye_carpage_expose");
        this.type = type;
        // E.g. point x 600 px at density 3 gives 450, so translationX becomes 150, and the arrow
        // and pivot at local x 450 appear on screen at 600.
        bubbleCenterX = centerPoint.x - VitualDom.getDensity() * 50;
        updatePosition(centerPoint);

        if (root != null) {
            ViewComponent component = root.findViewById("bubbleArrow");
            if (component != null) {
                // Centres the arrow on bubbleCenterX, converting pixels to dp; its y and size stay
                // as bindRoom laid them out. Nothing moves before bindRoom has built a root.
                component.move((bubbleCenterX - bubbleArrowIcon.getBounds().width() / 2.0f) / VitualDom.getDensity(), component.y, component.width, component.height);
                render(root);
            }
        }

        // Any running show or hide animation is cancelled first. The pop-in runs only when the
        // view is not already visible; otherwise only the position and arrow change.
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            setScaleX(0.2f);
            setScaleY(0.4f);
            setPivotX(bubbleCenterX);
            // Scaling pivots 10 dp above the card's bottom edge at the arrow, so the bubble grows
            // out of the marker point.
            setPivotY((height - 10) * VitualDom.getDensity());
            animate().alpha(1).scaleX(1).scaleY(1).setDuration(400).setInterpolator(new OvershootInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Visibility and alpha 0 are set when the animation starts, so the view fades
                    // in from transparent while it scales up.
                    setVisibility(VISIBLE);
                    setAlpha(0);
                    if (root != null) {
                        // Restores the click listener that hide removed.
                        root.prop.onClickListener = clickListener;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public void updatePosition(Point centerPoint) {
        setTranslationX(centerPoint.x - bubbleCenterX);
        // Places the view's top 125 dp above the point, so the bottom of the 110 dp box sits 15 dp
        // above it.
        setTranslationY(centerPoint.y - (height + 15) * VitualDom.getDensity());
    }

    public void hide() {
        animate().cancel();
        if (getVisibility() != GONE) {
            animate().alpha(0).setDuration(400).setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (root != null) {
                        // Taps are disabled as soon as the fade begins, not only once the view is
                        // gone.
                        root.prop.onClickListener = null;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is set only after the fade ends; showAt checks visibility to decide
                    // whether to replay the pop-in.
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    private Prop.OnClickListener clickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object data) {
            MtaReporter.trackCustomEvent("kaiheinearbye_carpage_room_click");
            // Acts only on RoomInfo data, which bindRoom stores on the root prop; a room that
            // fails canJoinRoom is ignored.
            if (data != null && data instanceof Room.RoomInfo) {
                Room.RoomInfo roomInfo = (Room.RoomInfo) data;

                if (!RoomUtils.canJoinRoom(roomInfo)) {
                    return;
                }

                // Joins using the current top activity and the host's uid, route and game mode;
                // the error listener is empty, so a failed request gives no feedback here.
                RoomUtils.joinSmobaInviteDefault(BaseFragmentActivity.sTopActivity, 6, 0, roomInfo.getHostUid(), 10, roomInfo.getRouteInfo(), roomInfo.getGameMode(), new RoomUtils.RequestErrorListener() {
                    @Override
                    public void onRequestError(int retCode, String msg) {
                    }
                });
            }
        }
    };

    /**
     * Builds a new component tree on each call and renders it. If userInfo is null, the avatar
     * loads from an empty url with the default placeholder and no grade row is drawn.
     */
    public void bindRoom(AllUserInfoModel userInfo, Room.RoomInfo roomInfo) {
        ViewComponent component = ViewComponent.create(0, 0, width, height).setProp(PropFactory.createProp());
        component.prop.onClickListener = clickListener;
        component.prop.data = roomInfo;

        // White 100 dp card with rounded corners and a soft shadow offset 2.5 dp downward.
        LayoutSnippet.rect(0, 0, width, 100, 0xffffffff, 10, component).prop.shadow = new Prop.Shadow() {{
            shadowColor = 0x11101461;
            radius = 15;
            contentCorner = 10;
            dy = 2.5f;
        }};
        // Grey header strip whose corner flags round only two of its corners.
        LayoutSnippet.rect(0, 0, 275, 40, 0xfff5f6fa, 10, component).prop.backgroundCornerSpec = new boolean[]{true, true, false, false};

        ImageComponent avatar = LayoutSnippet.image(10, 15, 45, 45, userInfo != null ? ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl) : "", defaultAvatar, component);
        ((NetImageProp) avatar.prop).roundCorner = 45;
        if (userInfo != null) {
            ImageComponent gradeComponent = LayoutSnippet.image(8, 70, 16, 19, CDNConstant.getSmobaGradeImgSmallUrl(userInfo.gameGradeLevel), null, component);
            ((NetImageProp) gradeComponent.prop).scaleType = ImageView.ScaleType.CENTER_INSIDE;

            String spanStr = ConfigUtil.getLadderGradeName(userInfo.gameGradeLevel, true);
            // The grade name starts 17 dp right of the 16 dp icon and spans the rest of the card:
            // 275 - 8 - 17 = 250 dp.
            LayoutSnippet.text(gradeComponent.x + 17, gradeComponent.y + 1, component.width - gradeComponent.x - 17, 19, spanStr, 11, 0xff8b93a6, TextProp.Align.CENTER_Y, component);
        }
        LayoutSnippet.text(80, 15, 175, 18, roomInfo.getRoomSologan(), 16, 0xff2c2c2c, TextProp.Align.TOP_LEFT, component);

        // Only VIP type 1 counts as VIP for the mode name here, while the marker view treats both
        // types 1 and 2 as big rooms.
        boolean isVipRoom = roomInfo.getVipRoom() == 1;
        String champSelectType = ConfigUtil.getGangUpRoomName(isVipRoom, roomInfo.getGameMode(), false);
        LayoutSnippet.text(80, 50, component.width - 80, 16, champSelectType, 15, 0xff8b93a6, TextProp.Align.TOP_LEFT, component);

        String gradeSelectList = ConfigUtil.getGradeRangeText(roomInfo.getBigGradeListList(), true, "", "/", "", "无", "不限");
        LayoutSnippet.text(80, 72, component.width - 80, 14, "段位: " + gradeSelectList, 12, 0xff8b93a6, TextProp.Align.TOP_LEFT, component);


        LayoutSnippet.image(260, 18, component.width - 260, 11, moreIcon, component);
        // The arrow is centred at the bottom of the 110 dp box using its pixel bounds converted to
        // dp, and its id lets showAt find and move it.
        LayoutSnippet.image((width - bubbleArrowIcon.getBounds().width() / VitualDom.getDensity()) / 2.0f, height - bubbleArrowIcon.getBounds().height() / VitualDom.getDensity(), bubbleArrowIcon.getBounds().width() / VitualDom.getDensity(), bubbleArrowIcon.getBounds().height() / VitualDom.getDensity(), bubbleArrowIcon, component).prop.id = "bubbleArrow";

        String status = null;
        int color = 0;
        // For status 1, a VIP type 1 room gets a fixed label and any other room gets its player
        // count: 3 players with a config max of 5 gives "3/5", or "3" when no config is found. Any
        // other status leaves the label null and the colour 0, and both are still passed to the
        // dot and text below.
        switch (roomInfo.getRoomStatus()) {
            case 1:
                if (roomInfo.getVipRoom() == 1) {
                    status = "空闲中";
                    color = 0xff6cba37;
                } else {
                    SmobaConf.SmobaGangUpConf config = ConfigUtil.getGangUpConfByMode(roomInfo.getGameMode());
                    status = roomInfo.getPlayerInfoListCount() + (config != null ? "/" + config.getMaxPlayer() : "");
                    color = 0xff6cba37;
                }
                break;
            case 2:
                status = "游戏中";
                color = 0xffffac1c;
                break;
            case 3:
                status = "招募中";
                color = 0xff6cba37;
                break;
            case 4:
                status = "休息中";
                color = 0xff8b93a6;
                break;
        }
        // 5 dp status dot, with the label 7 dp to its right and 4 dp higher.
        ViewComponent rect = LayoutSnippet.rect(220, 54, 5, 5, color, 5, component);
        LayoutSnippet.text(rect.x + 7, rect.y - 4, 45, 14, status, 12, color, TextProp.Align.TOP_LEFT, component);
        render(component);
    }
}
