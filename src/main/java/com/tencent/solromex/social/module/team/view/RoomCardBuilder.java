/*
 * Builds the virtual-DOM card shown for one team room. The card has a rounded background holding a
 * game label, the owner's avatar and grade badge, and a text column starting at x 85. That column
 * holds the game-mode title, optional tags, the grade requirement, and either friend avatars or
 * the room slogan, with a room-status badge on the right. Positions are in dp, and several are
 * chained so that each element's x comes from the previous element's right edge. Tag drawables are
 * loaded lazily into static fields and shared by every card built afterwards, and clickable
 * avatars carry a uid and member-source map that one shared listener reads to report the tap and
 * open the personal dialog.
 */
package com.tencent.solromex.social.module.team.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.team.KaiheiPersonalDialog;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.FontUtils;

import solromex.Room;
import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All members are static; apart from the cached drawables the class keeps no state between cards.
 */
public class RoomCardBuilder {

    /**
     * Cached goddess tag; getGoddessDrawable declares a local with the same name, so it reaches
     * this field through the class name.
     */
    private static Drawable goddessDrawable;
    /**
     * Lane tag caches, each filled by getLaneDrawable the first time its lane value is seen and
     * returned as the same instance on later calls.
     */
    static Drawable topLaneDrawable;
    static Drawable jungleLaneDrawable;
    static Drawable midLaneDrawable;
    static Drawable bottomLaneDrawable;
    static Drawable supportLaneDrawable;


    /**
     * The two uid maps are used only to sort room players into friends and followed players.
     * memberSource is stored in each clickable avatar's click data for reporting.
     */
    public static ViewComponent buildRoomCard(Context context, Room.RoomInfo roomInfo, HashMap<Long, FriendInfoModel> allFriendMap, HashMap<Long, FriendInfoModel> gangUpFriendMap, boolean hasDarkFriend, RoomMemberSource memberSource) {
        StringBuilder bigGradeText = buildBigGradeText(roomInfo);
        AllUserInfoModel mUserinfo = getOwnerUserInfo(roomInfo);

        boolean hasPlayer = false;

        ArrayList<Room.PlayerAllInfo> friends = new ArrayList<>();
        ArrayList<Room.PlayerAllInfo> darkFriends = new ArrayList<>();
        if (roomInfo.getPlayerInfoListCount() > 0) {
            for (Room.PlayerAllInfo item : roomInfo.getPlayerInfoListList()) {
                // A player found in allFriendMap counts as a friend and is not also checked
                // against gangUpFriendMap; players in neither map are left off the card, and a
                // null map just makes its lookup fail.
                if (allFriendMap != null && allFriendMap.containsKey(item.getUid())) {
                    friends.add(item);
                } else {
                    if (gangUpFriendMap != null && gangUpFriendMap.containsKey(item.getUid())) {
                        darkFriends.add(item);
                    }
                }
            }
        }
        // Chooses between the friend row and the room slogan further down.
        hasPlayer = (friends.size() > 0 || darkFriends.size() > 0);

        // The root is transparent, full width and 100 dp high; the visible background is inset 15
        // dp on each side with corner radius 5, so its width is the root width minus 30.
        ViewComponent rootView = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 100, 0x00000000, 0, null);
        ViewComponent itemBg = LayoutSnippet.rect(15, 0, rootView.width - 30, 100, 0x337372A1, 5, rootView);

        {
            //游戏标签
            float x = 15;
            // Positions are relative to itemBg; the label text starts 3 dp right of the 12 dp
            // icon, at x 30.
            ImageComponent icon = LayoutSnippet.image(x, 7, 12, 12, VitualDom.getDrawable(R.drawable.hh_kh_icon_wangzherongyao), itemBg);
            x = icon.x + icon.width + 3;
            TextComponent topCenter = LayoutSnippet.text(x, icon.y - 1, 50, 19, "王者荣耀", 12, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT, itemBg);
            ((TextProp) topCenter.prop).bold = true;
        }
        //头像
        float x = 15;
        // The owner avatar is built even when mUserinfo is null, but only a known owner gets click
        // data and the listener, so an unknown owner's avatar does not respond to taps.
        ImageComponent avatar = AvatarComponentBuilder.buildAvatar(x, 25, 47, 47, mUserinfo, true, itemBg);
        if (mUserinfo != null) {
            avatar.prop.data = new HashMap<String, Object>() {{
                put("uid", mUserinfo.uid);
                put("type", memberSource);
            }};
            avatar.prop.onClickListener = playerClickListener;
        }

        // 大等级
        buildGradeBadge(15, 75, mUserinfo, true, itemBg);
        // 85 is the left edge of the text column; buildGradeBadge sizes its label to end before
        // it.
        x = 85;

        //gangupmode游戏模式
        float textY = avatar.y;
        {
            String gameModeTitle = ConfigUtil.getGangUpModeName(roomInfo.getGameMode(), false);
            TextProp textProp = PropFactory.createTextProp(gameModeTitle, 16, ResUtils.sAppTxtColor_6);
            textProp.bold = true;
            // Measures the title within a 200 dp limit given in pixels, so layout.getWidth() is
            // divided by density to get dp, and the tags start 5 dp after that. For example, at
            // density 3 a 240 px layout is 80 dp wide, which puts the first tag at 85 + 80 + 5 =
            // 170.
            StaticLayout layout = TextTools.getTextLayout(textProp, VitualDom.getDensity() * 200, true);
            TextComponent textComponent = LayoutSnippet.text(x, textY, 200, 18, textProp.text, textProp.textSizeDp, textProp.textColor, TextProp.Align.TOP_LEFT, itemBg);
            ((TextProp) textComponent.prop).bold = true;
            // textX keeps the column's left edge for the grade and description rows after x has
            // moved on past the tags.
            float textX = textComponent.x;
            x = textX + layout.getWidth() / VitualDom.getDensity() + 5;

            {
                Drawable goddessTag = getGoddessDrawable(roomInfo.getGoddessStatus());
                if (goddessTag != null) {
                    // The tag width is the drawable's pixel bounds converted to dp, and its height
                    // matches the title row. Each tag advances x by its width plus 2 dp, so the
                    // lane tag follows the goddess tag when both appear.
                    ImageComponent image = LayoutSnippet.image(x, textComponent.y, goddessTag.getBounds().width() / VitualDom.getDensity(), textComponent.height, goddessTag, ImageProp.Gravity.CENTER_LEFT, itemBg);
                    x += image.width + 2;
                }
            }
            {
                // A lack-lane value with no mapping yields no drawable and therefore no tag.
                Drawable laneTag = getLaneDrawable(roomInfo.getLackLaneType());
                if (laneTag != null) {
                    ImageComponent image = LayoutSnippet.image(x, textComponent.y, laneTag.getBounds().width() / VitualDom.getDensity(), textComponent.height, laneTag, ImageProp.Gravity.CENTER_LEFT, itemBg);
                    x = x + image.width + 2;
                }
            }

            //大等级需求
            float gradeLevelY = 51;
            // The second row, at y 51, shows the grade requirement formatted at the start of the
            // method.
            TextComponent textComponent1 = LayoutSnippet.text(textX, gradeLevelY, 200, 18, bigGradeText.toString(), 13, ResUtils.sAppTxtColor_6, TextProp.Align.TOP_LEFT, itemBg);

            //房间口号；开黑好友；关注的人
            float descY = 74;
            float descX = textX;
            // With listed players, the third row shows their small avatars followed by a caption;
            // otherwise it shows the room slogan at the column's left edge.
            if (hasPlayer) {
                //开黑好友
                for (int i = 0; i < friends.size(); i++) {
                    long uid = friends.get(i).getUid();
                    // A uid of zero or less passes null to the avatar builder instead of looking
                    // the user up.
                    ImageComponent friendAvatar = AvatarComponentBuilder.buildAvatar(descX, descY - 3, 21, 21, uid > 0 ? UserInfoManager.getLocalUserInfo(uid) : null, false, itemBg);
                    friendAvatar.prop.data = new HashMap<String, Object>() {{
                        put("uid", uid);
                        put("type", memberSource);
                    }};
                    friendAvatar.prop.onClickListener = playerClickListener;
                    descX += friendAvatar.width + 4;
                }

                //关注的人
                for (int i = 0; i < darkFriends.size(); i++) {
                    long uid = darkFriends.get(i).getUid();
                    ImageComponent darkFriendAvater = AvatarComponentBuilder.buildAvatar(descX, descY - 3, 19, 19, uid > 0 ? UserInfoManager.getLocalUserInfo(uid) : null, false, itemBg);
                    darkFriendAvater.prop.data = new HashMap<String, Object>() {{
                        put("uid", uid);
                        put("type", memberSource);
                    }};
                    darkFriendAvater.prop.onClickListener = playerClickListener;
                    descX += darkFriendAvater.width + 4;
                }

                //好友文案
                boolean singleFriend = (friends.size() + darkFriends.size() == 1);
                // With exactly one listed player, the caption names that person; if their local
                // user record is missing, no caption is drawn at all.
                if (singleFriend) {
                    // Only one of the two lists has an entry here, so the friends size decides
                    // which list holds it.
                    long uid = friends.size() == 1 ? friends.get(0).getUid() : darkFriends.get(0).getUid();
                    AllUserInfoModel userInfo = uid > 0 ? UserInfoManager.getLocalUserInfo(uid) : null;
                    if (userInfo != null) {
                        // The prefix differs for a friend and a followed player and stays plain
                        // text; the span below covers only the display name.
                        String prefix = friends.size() == 1 ? "黑友 " : "我关注的 ";
                        SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
                        builder.append(userInfo.getShowName()).append(" 正在房间中...");
                        // Copied into a final local for use inside the anonymous span.
                        final long finalUid = uid;
                        ClickableSpan clickSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The dialog needs a BaseFragmentActivity; with any other context
                                // the click does nothing.
                                if (widget != null) {
                                    Context context = widget.getContext();
                                    if (context != null && context instanceof BaseFragmentActivity) {
                                        KaiheiPersonalDialog.show2(finalUid, 0, ((BaseFragmentActivity) context));
                                    }
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                // Colours the name in the same green used by the online status and
                                // removes the default link underline.
                                ds.setColor(0xFF00FFC6);
                                ds.setUnderlineText(false);
                            }
                        };
                        // The span starts where the prefix ends and runs for the display name's
                        // length; for example, a 3-character prefix and a 5-character name cover
                        // indices 3 to 8.
                        builder.setSpan(clickSpan, prefix.length(), prefix.length() + userInfo.getShowName().length(), 0);
                        LayoutSnippet.text(descX, descY, 200, 15, builder, 12, 0xFF4F4F4F, TextProp.Align.CENTER_Y, itemBg);
                    }
                } else {
                    // Two or more listed players get a caption without names.
                    LayoutSnippet.text(descX, descY, 200, 15, "正在房间中...", 12, 0xFF4F4F4F, TextProp.Align.CENTER_Y, itemBg);
                }
            } else {
                LayoutSnippet.text(textX, descY, 200, 15, roomInfo.getRoomSologan(), 12, 0xFF4F4F4F, TextProp.Align.CENTER_Y, itemBg);
            }

            {
                // The status badge sits at x 280, 2 dp above the owner avatar.
                buildRoomStatus(280, avatar.y - 2, roomInfo, itemBg);
            }
        }

        return rootView;
    }

    /**
     * Builds a zero-sized container at (x, y) holding a coloured dot and a status label.
     */
    public static ViewComponent buildOnlineStatus(float x, float y, int status, ViewComponent parent) {
        ViewComponent rootView = LayoutSnippet.rect(x, y, 0, 0, 0, 0, parent);

        String statusText = "离线";
        int statusColor = 0xFF99A3CB;

        // Statuses 2 and 3 show green, 4 shows orange, and any other value keeps the grey default
        // label.
        switch (status) {
            case 2:
                statusText = "在线";
                statusColor = 0xFF00FFC6;
                break;
            case 3:
                statusText = "王者在线";
                statusColor = 0xFF00FFC6;
                break;
            case 4:
                statusText = "游戏中";
                statusColor = 0xFFFFAC1C;
                break;
        }

        // The dot is 5 dp square with radius 5 at y 4; the label starts 8 dp right of it at y 0, 4
        // dp higher than the dot.
        ViewComponent dot = LayoutSnippet.rect(0, 9 - 5, 5, 5, statusColor, 5, rootView);
        TextProp textProp = PropFactory.createTextProp(statusText, 11, statusColor, TextProp.Align.TOP_LEFT);
        // Measured without a width limit so the label box fits the text: the measured pixels
        // divided by density, plus 5 dp.
        StaticLayout textLayout = TextTools.getTextLayout(textProp, Integer.MAX_VALUE, false);
        TextComponent text = LayoutSnippet.text(dot.x + 8, dot.y - 4, textLayout.getWidth() / VitualDom.getDensity() + 5, 14, textProp.text, textProp.textSizeDp, textProp.textColor, textProp.align, rootView);

        return rootView;
    }

    /**
     * ConfigUtil joins the grade levels with "/" and is given two fallback labels it may return
     * instead; the caller only turns the result back into a string.
     */
    private static StringBuilder buildBigGradeText(Room.RoomInfo roomInfo) {
        StringBuilder bigGradeText = new StringBuilder();
        bigGradeText.append(ConfigUtil.formatGradeLevels(roomInfo.getBigGradeListList(), true, "", "/", "", "数据错误", "不限"));
        return bigGradeText;
    }

    /**
     * Non-VIP rooms take as owner the first listed player whose in-game player id is 1, while VIP
     * rooms use the room's VIP uid. If no uid above zero is found, the result is null, which the
     * card treats as an unknown owner.
     */
    private static AllUserInfoModel getOwnerUserInfo(Room.RoomInfo roomInfo) {
        long uid = 0;
        if (roomInfo.getVipRoom() != 1) {
            int count = roomInfo.getPlayerInfoListCount();
            for (int i = 0; i < count; i++) {
                Room.PlayerAllInfo item = roomInfo.getPlayerInfoList(i);
                if (item.getPlayerGameInfo().getPlayerId() == 1) {
                    uid = item.getUid();
                    break;
                }
            }
        } else {
            uid = roomInfo.getVipUid();
        }
        return uid > 0 ? UserInfoManager.getLocalUserInfo(uid) : null;
    }

    //region 房间人数
    private static ViewComponent buildRoomStatus(float x, float y, Room.RoomInfo roomInfo, ViewComponent parent) {
        // Status 2 draws the in-game badge with its label, and status 1 draws a player-count badge
        // unless the room is a VIP room. Every other status, and VIP rooms in status 1, leave this
        // zero-sized container empty.
        ViewComponent rootView = LayoutSnippet.rect(x, y, 0, 0, 0, 0, parent);
        switch (roomInfo.getRoomStatus()) {
            case 2:
                LayoutSnippet.image(0, 0, 50, 25, VitualDom.getDrawable(R.drawable.kaihei_biaoshi_youxizhong), rootView);
                LayoutSnippet.text(0, 0, 50, 25, "游戏中", 12, Integer.MAX_VALUE, TextProp.Align.CENTER, rootView);
                break;
            case 1:
                if (roomInfo.getVipRoom() == 1) {
                    break;
                }
                LayoutSnippet.image(0, 0, 50, 25, VitualDom.getDrawable(R.drawable.kaihei_biaoshi_renshu), rootView);
                LayoutSnippet.rect(10, 9.5f, 6, 6, 0xFF00FFC6, 6, rootView);
                SmobaConf.SmobaGangUpConf gangupConf = ConfigUtil.findGangUpConf(roomInfo.getGameMode());
                // The count shows listed players over the mode's configured maximum, e.g. 3/5;
                // with no config for the mode, the fallback label is shown. The number typeface is
                // applied and the text is shifted down 1 dp.
                TextComponent textComponent = LayoutSnippet.text(24, 0, 26, 25, gangupConf != null ? (roomInfo.getPlayerInfoListCount() + "/" + gangupConf.getMaxPlayer()) : "空闲", 15, Color.WHITE, TextProp.Align.CENTER_Y, rootView);
                ((TextProp) textComponent.prop).typeface = FontUtils.getNumberTypeface(BaseAppLike.getGlobalContext());
                ((TextProp) textComponent.prop).offsetY = 1;
                break;
        }
        return rootView;
    }
    //endregion

    private static ViewComponent buildGradeBadge(float x, float y, AllUserInfoModel mUserinfo, boolean needShort, ViewComponent parent) {
        // Returns an empty container when there is no user record; otherwise it adds a 16x19 grade
        // icon loaded from the URL CDNConstant builds for the level, with the ladder grade name
        // beside it.
        ViewComponent rootView = LayoutSnippet.rect(x, y, 0, 0, 0, 0, parent);
        if (mUserinfo != null) {
            ImageComponent level = LayoutSnippet.image(0, 0, 16, 19, CDNConstant.getSmobaGradeImgSmallUrl(mUserinfo.gameGradeLevel), null, rootView);
            ((NetImageProp) level.prop).scaleType = ImageView.ScaleType.CENTER_INSIDE;
            // needShort selects the grade-name form; the room card passes true.
            String gradeString = ConfigUtil.getLadderGradeName(mUserinfo.gameGradeLevel, needShort);
            // up to the slogan's start (85 on the card, the badge at 15)
            TextComponent starGrade = LayoutSnippet.text(level.x + 17, level.y, 85 - 15 - 17 - 3, 19, gradeString, 12, ResUtils.sAppTxtColor_6, TextProp.Align.CENTER_Y, rootView);
        }
        return rootView;
    }

    /**
     * Maps lack-lane values 1 to 5 onto the lane caches, loading each drawable only on first use;
     * any other value returns null.
     */
    private static Drawable getLaneDrawable(int lackLane) {
        Drawable laneDrawable = null;
        switch (lackLane) {
            case 1:
                if (topLaneDrawable == null) {
                    topLaneDrawable = VitualDom.getDrawable(R.drawable.kaihei_biaoqian_queshanglu);
                }
                laneDrawable = topLaneDrawable;
                break;
            case 2:
                if (midLaneDrawable == null) {
                    midLaneDrawable = VitualDom.getDrawable(R.drawable.kaihei_biaoqian_quezhonglu);
                }
                laneDrawable = midLaneDrawable;
                break;
            case 3:
                if (bottomLaneDrawable == null) {
                    bottomLaneDrawable = VitualDom.getDrawable(R.drawable.kaihei_biaoqian_quexialu);
                }
                laneDrawable = bottomLaneDrawable;
                break;
            case 4:
                if (jungleLaneDrawable == null) {
                    jungleLaneDrawable = VitualDom.getDrawable(R.drawable.kaihei_biaoqian_quedaye);
                }
                laneDrawable = jungleLaneDrawable;
                break;
            case 5:
                if (supportLaneDrawable == null) {
                    supportLaneDrawable = VitualDom.getDrawable(R.drawable.kaihei_biaoqian_quefuzhu);
                }
                laneDrawable = supportLaneDrawable;
                break;
        }
        return laneDrawable;
    }

    /**
     * Any positive status returns the shared goddess drawable; zero or negative returns null, so
     * no tag is drawn.
     */
    private static Drawable getGoddessDrawable(int status) {
        Drawable goddessDrawable = null;
        if (status > 0) {
            if (RoomCardBuilder.goddessDrawable == null) {
                RoomCardBuilder.goddessDrawable = VitualDom.getDrawable(R.drawable.kaihei_biaoqian_nvsheng);
            }
            goddessDrawable = RoomCardBuilder.goddessDrawable;
        }
        return goddessDrawable;
    }

    /**
     * One listener instance serves all clickable avatars built here. It expects the data map set
     * at build time, with a RoomMemberSource under "type" and a uid under "uid".
     */
    private static Prop.OnClickListener playerClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object data) {
            HashMap hashMap = (HashMap) data;

            RoomMemberSource type = (RoomMemberSource) hashMap.get("type");
            // FRIEND and SQUARE each report their own custom event; VIP and NONE report nothing.
            switch (type) {
                case FRIEND:
                    MtaReporter.trackCustomEvent("planA_kaiheifriend_avatar_click");
                    break;
                case SQUARE:
                    MtaReporter.trackCustomEvent("planA_kaiheisquare_avatar_click");
                    break;
            }

            long uid = (long) hashMap.get("uid");
            // The component's layout reference supplies the context. If the reference is absent or
            // returns null, or the context is not a BaseFragmentActivity, no dialog opens.
            FlashLayout flashLayout = viewComponent.flashLayoutRef != null ? viewComponent.flashLayoutRef.get() : null;
            if (flashLayout != null) {
                Context context = flashLayout.getContext();
                if (context != null && context instanceof BaseFragmentActivity) {
                    KaiheiPersonalDialog.show2(uid, 0, ((BaseFragmentActivity) context));
                }
            }
        }
    };

    /**
     * Marks where a card's members come from; it is stored with each clickable avatar and used by
     * the click listener to choose a report event.
     */
    public static enum RoomMemberSource {
        FRIEND,
        SQUARE,
        VIP,
        NONE
    }
}
