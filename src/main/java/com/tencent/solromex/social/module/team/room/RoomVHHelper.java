/*
 * Builds a room card for a team-up room list as a tree of virtual-DOM components, from one room
 * info message, with all positions in dp. buildRoomCard lays out the card top to bottom: avatar,
 * grade, game icon and title, lane icon, grade tag, room tag, then a line about followers or a
 * slogan. It then adds the status block through addRoomStatusText and the type and coin badge, and
 * reports an exposure event for the room type. Measured text widths come from StaticLayout widths
 * divided by the screen density. Lane icons, the tag text cache and roomTagKeyMap are static, so
 * they are shared by every card and by getRoomTagTextByRoom. addOnlineStatus is a separate helper
 * that draws a dot-and-text online badge.
 */
package com.tencent.solromex.social.module.team.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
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
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideRequests;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.glide.target.FixedPreloadTarget;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.team.OtherProfileDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameConf;
import solromex.RoomProxy;
import solromex.SmobaConf;
import solromex.SmobaRoomConf;

import java.util.HashMap;
import java.util.Properties;

public class RoomVHHelper {
    /**
     * Lane icons are loaded lazily by getLaneDrawable and reused by every card afterwards; each
     * stays null until its lane is first requested.
     */
    static Drawable laneBottomDrawable;
    static Drawable laneJungleDrawable;
    static Drawable laneMidDrawable;
    static Drawable laneSupportDrawable;
    static Drawable laneTopDrawable;
    //房间卡片背景颜色
    public static int colorRoomCardBg = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_9);
    //标签文字颜色
    public static int colorLabelText = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_6);
    //次要文字颜色
    public static int colorSecondaryText = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_7);
    //链接文字颜色
    public static int colorLink = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_1);

    //本次组队模式颜色
    public static int colorModeText = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_7);

    /**
     * These colours, like the ones above, are read once from the global context when the class
     * initialises, so every card shares the same values.
     */
    public static int colorOnlineStatus = BaseAppLike.getGlobalContext().getResources().getColor(R.color.kaihei_list_online_status_color);
    public static int colorQqPlatform = BaseAppLike.getGlobalContext().getResources().getColor(R.color.kaihei_list_platform_qq_color);
    public static int colorWechatPlatform = BaseAppLike.getGlobalContext().getResources().getColor(R.color.kaihei_list_platform_wechat_color);

    //头像单击监听器
    private static Prop.OnClickListener avatarClickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent viewComponent, Object data) {
            // The data is the map that buildRoomCard attaches to the avatar, holding "uid" and
            // "type". VIP and NONE sources send no report but still open the profile.
            HashMap<String, Object> hashMap = (HashMap<String, Object>) data;
            AvatarSource avatarSource = (AvatarSource) hashMap.get("type");
            switch (avatarSource) {
                case FRIEND:
                    MtaReporter.trackCustomEvent("planA_kaiheifriend_avatar_click");
                    break;
                case SQUARE:
                    MtaReporter.trackCustomEvent("planA_kaiheisquare_avatar_click");
                    break;
            }
            // The cast unboxes the uid that buildRoomCard stored from hostInfo.uid.
            long uid = (long) hashMap.get("uid");
            // The layout is reached through a reference that may be empty. Without a live layout,
            // or when its context is not a BaseFragmentActivity, the click only reports and opens
            // nothing.
            FlashLayout flashLayout = viewComponent.flashLayoutRef != null ? viewComponent.flashLayoutRef.get() : null;
            if (flashLayout != null) {
                Context target = flashLayout.getContext();
                if (target != null && target instanceof BaseFragmentActivity) {
                    OtherProfileDialog.open(uid, 0, (BaseFragmentActivity) target);
                }
            }
        }
    };

    /**
     * Tells the avatar click listener which report event to send; only FRIEND and SQUARE send one.
     */
    public enum AvatarSource {
        FRIEND,
        SQUARE,
        VIP,
        NONE
    }


    /**
     * Returns a full-width container 100dp tall whose child card is 90dp tall. The context is used
     * only to get the number typeface for the coin text.
     */
    public static ViewComponent buildRoomCard(Context context, RoomProxy.SmobaRoomInfo smobaRoomInfo, boolean showOnlineStatus, AvatarSource avatarSource) {
        // Cached game config for id 101. It may be null, and then the icon URL is built from an
        // empty string and the placeholder background shows.
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(101);
        // Unknown type numbers fall back to the normal type, so both switches below on
        // smobaRoomType always get a value.
        SmobaRoomConf.SmobaRoomType smobaRoomType = SmobaRoomConf.SmobaRoomType.forNumber(smobaRoomInfo.getSmobaRoomType());
        if (smobaRoomType == null) {
            smobaRoomType = SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeNormal;
        }
        boolean isSmobaQuickRoom = smobaRoomType == SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeSmobaQuick;
        boolean isExpertRoom = smobaRoomType == SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeExpert;

        StringBuilder gradeListStr = buildGradeText(smobaRoomInfo);
        AllUserInfoModel hostInfo = getHostUserInfo(smobaRoomInfo);
        // Quick rooms take the grade from the team leader field of the message. Other rooms take
        // it from the host's local user info, or 0 when the host is unknown. The value is passed
        // to getLadderGradeName as a grade level.
        int mainLevelResId;
        if (isSmobaQuickRoom) {
            mainLevelResId = smobaRoomInfo.getTeamLeaderGrade();
        } else {
            mainLevelResId = hostInfo != null ? hostInfo.gameGradeLevel : 0;
        }
        // "Host in room" depends only on the following-uid list being non-empty. It switches the
        // third row from the slogan to the follower line.
        boolean isHostInRoom = smobaRoomInfo.getFollowingUidListCount() > 0;

        //卡片包装层
        ViewComponent roomCardContainer = LayoutSnippet.rect(0, 0, VitualDom.getWidthDp(), 100f, 0, 0f, null);
        //阴影背景栏
        LayoutSnippet.image(10, 0, roomCardContainer.width - 20, 100f, VitualDom.getDrawable(R.drawable.heihei_kaihei_fangjiankapian_touying, roomCardContainer.width - 20, 100f), roomCardContainer);


        //房间卡片
        ViewComponent roomCardLayout = LayoutSnippet.rect(15, 0, roomCardContainer.width - 30, 90, colorRoomCardBg, 10f, roomCardContainer);

        //头像
        ImageComponent imageAvatar = AvatarComponentFactory.createAvatarImage(15, 14, 47, 47, hostInfo, true, roomCardLayout);
        // The cast relies on createAvatarImage giving the avatar a NetImageProp, so its URL can be
        // replaced for quick rooms.
        NetImageProp prop = (NetImageProp) imageAvatar.prop;

        // Quick rooms show the team leader's head URL and drop the click handler, because no local
        // uid is known for them.
        if (isSmobaQuickRoom) {
            prop.url = CDNConstant.getCompleteUrl(smobaRoomInfo.getTeamLeaderHeadUrl());
            prop.onClickListener = null;
            if (SocialUtil.isRealDebugMode()) {
                Logger.i("RoomVHHelper", "Smoba teamHeaderUrl - " + prop.url);
            }

        } else {
            // When the host info is unknown, the avatar gets no data and no click listener.
            if (hostInfo != null) {
                //头像点击事件 数据
                imageAvatar.prop.data = new HashMap<String, Object>() {
                    {
                        put("uid", hostInfo.uid);
                        put("type", avatarSource);
                    }
                };
                imageAvatar.prop.onClickListener = avatarClickListener;
            }

        }

        //顺便画一下头像底部的等级文字: centred under the avatar, from the card's edge to the texts' column (80)
        float levelTextY = imageAvatar.y + imageAvatar.height + 5;
        // Drawn in an 80dp-wide box from the card's left edge, 5dp below the avatar's bottom.
        String gradeName = ConfigUtil.getLadderGradeName(mainLevelResId, true);
        LayoutSnippet.text(0, levelTextY, 80, 15, gradeName, 10
                , colorLabelText, TextProp.Align.CENTER, roomCardLayout);

        //王者小图标
        String gameIconUrl = CDNConstant.getCompleteUrl(gameConf != null ? gameConf.getGameIcon() : "");
        // Placed at x 80, one dp below the avatar's top. The rounded background drawable serves as
        // the placeholder while the URL loads.
        ImageComponent iconImageView = LayoutSnippet.image(80, imageAvatar.y + 1, 18f, 18f, gameIconUrl, VitualDom.getDrawable(R.drawable.common_bg_color_11_corner_10), roomCardLayout);


        //王者荣耀 - 游戏模式
        TextProp titlePropsTemp = PropFactory.createTextProp("王者荣耀 " + ConfigUtil.getGangUpModeName(smobaRoomInfo.getGameMode(), false), 16, colorLabelText);
        // Bold is set before measuring, because the measured width depends on it.
        titlePropsTemp.bold = true;
        //王者荣耀 - 游戏模式 标题 Layout
        StaticLayout gainNameLayout = TextTools.getTextLayout(titlePropsTemp, 200 * VitualDom.getDensity(), true);

        // Starts 5dp to the right of the game icon, on the same top line.
        TextComponent textGameName = LayoutSnippet.text(iconImageView.x + iconImageView.width + 5, iconImageView.y, 200f, 18f, gainNameLayout.getText().toString()
                , titlePropsTemp.textSizeDp, titlePropsTemp.textColor, TextProp.Align.TOP_LEFT, roomCardLayout);
        ((TextProp) textGameName.prop).bold = true;


        //缺路图标
        float laneDrawableLeft = textGameName.x + (gainNameLayout.getWidth() / VitualDom.getDensity()) + 5;
        // Null for lane types outside 1 to 5, and then no lane icon is added.
        Drawable laneDrawable = getLaneDrawable(smobaRoomInfo.getLackLaneType());
        if (laneDrawable != null) {
            // The icon width is the drawable's pixel bounds divided by density, and its height
            // matches the title row.
            ImageComponent laneIcon = LayoutSnippet.image(laneDrawableLeft, textGameName.y, laneDrawable.getBounds().width() / VitualDom.getDensity(), textGameName.height, laneDrawable, ImageProp.Gravity.CENTER_LEFT, roomCardLayout);

        }

        // The second row starts 5dp below the game icon, aligned with the icon's left edge.
        float label2Y = iconImageView.y + iconImageView.height + 5;
        float label2X = iconImageView.x;

        //段位要求标签
        StringBuilder modeSB = gradeListStr;
        String modeTextString = modeSB.toString();
        // Longer grade lists are cut to 8 characters plus "...". For example, a 12-character list
        // becomes 11 characters.
        if (modeTextString.length() > 8) {
            modeTextString = modeTextString.substring(0, 8) + "...";
        }
        TextProp modeTextProps = PropFactory.createTextProp(modeTextString
                , 12, colorSecondaryText, TextProp.Align.TOP_LEFT);
        StaticLayout modeTextLayout = TextTools.getTextLayout(modeTextProps, 300 * VitualDom.getDensity(), true);


        float spaceTagModeX = label2X;
        // The tag width is the measured text width plus 8dp of padding; the text is then centred
        // in the same rectangle.
        float spaceTagModeWidth = (modeTextLayout.getWidth() / VitualDom.getDensity()) + 8;
        //标签的背景
        ViewComponent tagModeView = LayoutSnippet.rect(spaceTagModeX, label2Y, spaceTagModeWidth, 18f, colorRoomCardBg, 3f, roomCardLayout);
        // A 0.5dp outside border in the secondary text colour, with all four corners rounded using
        // the 3dp radius passed above.
        tagModeView.prop.lineWeight = 0.5f;
        tagModeView.prop.lineStyle = Prop.LineStyle.OUTSIDE;
        tagModeView.prop.lineColor = colorSecondaryText;
        tagModeView.prop.backgroundCornerSpec = new boolean[]{true, true, true, true};
        //标签的文字
        LayoutSnippet.text(spaceTagModeX, label2Y, spaceTagModeWidth, 18f, modeTextLayout.getText().toString(), 12
                , colorSecondaryText, TextProp.Align.CENTER, roomCardLayout);


        float spaceBetweenText = 5f;
        // The optional room tag starts 5dp after the grade tag.
        label2X += spaceTagModeWidth;
        label2X += spaceBetweenText;

        // The room tag is drawn only when the message carries a tag id and a show config exists
        // for that id.
        if (smobaRoomInfo.hasRoomTagInfo() && smobaRoomInfo.getRoomTagInfo().hasTagId()) {
            int tagID = smobaRoomInfo.getRoomTagInfo().getTagId();
            int tagParam = smobaRoomInfo.getRoomTagInfo().getTagParam();
            GameConf.RoomTagShowConf gameTagShow = ConfigUtil.getRoomTagShowConf(tagID);
            if (gameTagShow != null) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // which would end the card build here.
                int color = Color.parseColor(gameTagShow.getShowColor());
                String laneTagText = "";
                // The cache key uses the route room id when present, otherwise the host uid. The
                // text is computed even for style 2, which does not draw it, so the key is still
                // recorded in roomTagKeyMap.
                laneTagText = getRoomTagText(smobaRoomInfo.hasRouteInfo() ? smobaRoomInfo.getRouteInfo().getRoomId() : smobaRoomInfo.getHostUid(), smobaRoomInfo.getRoomCreateTm(), gameTagShow, tagParam);
                // Style 2 with a background image loads the bitmap asynchronously. The image is
                // appended to roomCardLayout in the callback, after buildRoomCard has returned.
                if (gameTagShow.getShowStyle() == 2 && !TextUtils.isEmpty(gameTagShow.getBgImg())) {
                    String imageUrl = CDNConstant.getCompleteUrl(gameTagShow.getBgImg());
                    GlideRequests requestManager = GlideApp.with(GlideUtils.getContext());
                    GlideApp.with(GlideUtils.getContext())
                            .asBitmap()
                            .load(imageUrl)
                            .cdnStrategy(imageUrl)
                            .into(new FixedPreloadTarget(requestManager, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                @Override
                                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                    // The callback is raw-typed, so the resource is cast to
                                    // Bitmap, as the asBitmap request provides.
                                    showBitmap((Bitmap) resource, transition);
                                }

                                public void showBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    // FixedPreloadTarget's own handling runs first, before the
                                    // image is added.
                                    super.onResourceReady(bitmap, transition);
                                    int imageHeight = 19;
                                    // Scales to a 19dp height and keeps the aspect ratio using
                                    // integer division. A 120x38 bitmap gives 120*19/38 = 60dp
                                    // wide.
                                    int imageWidth = bitmap.getWidth() * imageHeight / bitmap.getHeight();
                                    // Right-aligned with a 3dp margin from the card's right edge,
                                    // 3dp from the top.
                                    float posX = roomCardLayout.width - (imageWidth + 3);
                                    LayoutSnippet.image(posX, 3, imageWidth, imageHeight, VitualDom.getDrawable(bitmap, imageWidth, imageHeight), ImageProp.Gravity.TOP_RIGHT, roomCardLayout);

                                }
                            });
                } else {
                    TextProp modeTextProps2 = PropFactory.createTextProp(laneTagText
                            , 12, color, TextProp.Align.TOP_LEFT);
                    // Measured within 100dp. Padding of 14dp is added below, and the colour from
                    // the config is used for both border and text.
                    StaticLayout modeTextLayout2 = TextTools.getTextLayout(modeTextProps2, 100 * VitualDom.getDensity(), true);


                    float spaceTagModeWidth2 = (modeTextLayout2.getWidth() / VitualDom.getDensity()) + 14;
                    //标签的背景
                    ViewComponent tagModeView2 = LayoutSnippet.rect(label2X, label2Y, spaceTagModeWidth2, 18f, colorRoomCardBg, 3f, roomCardLayout);
                    tagModeView2.prop.lineWeight = 0.5f;
                    tagModeView2.prop.lineStyle = Prop.LineStyle.OUTSIDE;
                    tagModeView2.prop.lineColor = color;
                    tagModeView2.prop.backgroundCornerSpec = new boolean[]{true, true, true, true};
                    //标签的文字
                    LayoutSnippet.text(label2X, label2Y, spaceTagModeWidth2, 18f, modeTextLayout2.getText().toString(), 12
                            , color, TextProp.Align.CENTER, roomCardLayout);
                }
            }
        }


        // The third row sits 2dp above the grade text under the avatar, aligned with the game
        // icon's x.
        float label3Y = levelTextY - 2;
        float label3X = iconImageView.x;
        String text;
        if (isHostInRoom) {
            int followCount = smobaRoomInfo.getFollowingUidListCount();
            String nick = "";
            // Index 0 exists here, because this branch runs only when the list count is above 0.
            long followUid = smobaRoomInfo.getFollowingUidList(0);
            AllUserInfoModel followUserInfo;
            // Non-positive uids skip the lookup. The nickname then falls back to the uid digits.
            if (followUid > 0) {
                followUserInfo = UserInfoManager.getLocalUserInfo(followUid);
            } else {
                followUserInfo = null;
            }
            nick = followUserInfo != null ? followUserInfo.getShowName() : ("" + followUid);

            // The nickname width is 80dp for expert rooms with several followers, 90dp for other
            // rooms with several, and 100dp for one follower, leaving space for the suffix.
            int width = isExpertRoom && followCount > 1 ? 80 : (followCount > 1 ? 90 : 100);

            StaticLayout textLayout = TextTools.getTextLayout(PropFactory.createTextProp(nick, 12, 0, TextProp.Align.TOP_LEFT), width * VitualDom.getDensity(), true);
            nick = textLayout.getText().toString();
            // With 3 followers the line reads "nick 等3人在房间中"; with one follower the suffix is
            // empty.
            String suffix = followCount > 1 ? "等" + followCount + "人" : "";
            SpannableStringBuilder spannableString = new SpannableStringBuilder(nick + " " + suffix + "在房间中");

            final long uid = followUid;
            final int firstLength = 0;
            // The span covers only the nickname, from 0 to its length. It opens the first
            // follower's profile and draws in the link colour without an underline.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (widget != null) {
                        Context context = widget.getContext();
                        if (context != null && context instanceof BaseFragmentActivity) {
                            OtherProfileDialog.open(uid, 0, (BaseFragmentActivity) context);
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(colorLink);
                    ds.setUnderlineText(false);
                }
            }, firstLength, firstLength + nick.length(), 0);

            // The row is 230dp wide. Whether the span reacts to taps depends on how the text
            // component renders a spannable.
            TextComponent textComponent3 = LayoutSnippet.text(label3X, label3Y, 230f, 15f, spannableString
                    , 12, colorSecondaryText, TextProp.Align.CENTER_Y, roomCardLayout);

        } else {
            String smobaSolgn = smobaRoomInfo.getRoomSologan();
            // Type number 1 replaces the room slogan with a random introduction from config.
            if (smobaRoomInfo.getSmobaRoomType() == 1) {

                smobaSolgn = ConfigUtil.getRandomGanupIntroduce();

            }
            TextProp textProps = PropFactory.createTextProp(smobaSolgn, 12, 0, TextProp.Align.TOP_LEFT);
            StaticLayout textLayout = TextTools.getTextLayout(textProps, 200 * VitualDom.getDensity(), true);
            text = textLayout.getText().toString();
            TextComponent textComponent3 = LayoutSnippet.text(label3X, label3Y, 200f, 15f, text
                    , 12, colorSecondaryText, TextProp.Align.CENTER_Y, roomCardLayout);
        }

        //房间状态
        {
            // A 90x25dp block, 15dp in from the card's right edge and centred vertically: (90 -
            // 25) / 2 = 32.5dp from the top.
            float width = 90;
            float flagWidth = width;
            float flagHeight = 25f;
            float flagX = roomCardLayout.width - 15 - flagWidth;
            float flagY = (roomCardLayout.height - flagHeight) / 2;
            addRoomStatusText(flagX, flagY, width, flagHeight, smobaRoomInfo, roomCardLayout);
        }

        //房间类型
        String typeText1 = null;
        int typeIcon1 = -1;
        {
            // Unknown types were already mapped to normal, so the default covers normal rooms.
            switch (smobaRoomType) {
                case kSmobaRoomTypeExpert:
                    typeText1 = "大神场";
                    typeIcon1 = R.drawable.youle_kaihei_icon_dashenchang;
                    break;
                case kSmobaRoomTypeSmobaQuick:
                    typeText1 = "王者快速场";
                    typeIcon1 = R.drawable.youle_kaihei_icon_wangzhekuaisuchang;
                    break;
                case kSmobaRoomTypeSolromexQuick:
                    typeText1 = "快速场";
                    typeIcon1 = R.drawable.youle_kaihei_icon_kuaisuchang;
                    break;
                default:
                    typeText1 = "普通场";
                    typeIcon1 = R.drawable.youle_kaihei_icon_putongchang;
                    break;

            }
        }
        //游戏币
        String coinText = "";
        {
            // Only expert rooms get coin text; for every other type it stays empty, and the coin
            // parts are skipped.
            if (isExpertRoom) {
                coinText = smobaRoomInfo.getExpertInfo().getGameCoin() + "";
            }
        }

        //游戏币数量
        TextProp coinTextProp = PropFactory.createTextProp(coinText, 11, ResUtils.sAppTxtColor_3, true);
        coinTextProp.typeface = FontUtils.getNumberTypeface(context);
        StaticLayout coinTextLayout = TextTools.getTextLayout(coinTextProp, 200 * VitualDom.getDensity(), true);


        //房间类型文字
        {
            StaticLayout roomTypeStaticLayout = TextTools.getTextLayout(PropFactory.createTextProp("" + typeText1, 11, 0, TextProp.Align.TOP_LEFT), 100 * VitualDom.getDensity(), true);

            float textTypeWidth1 = roomTypeStaticLayout.getWidth() / VitualDom.getDensity();
            // The badge width is 17 left padding, plus the text, a 2 gap, a 12 icon and 8 right
            // padding. Text 33dp wide gives 72dp. The badge is 23dp tall, 2dp from the right and
            // bottom edges, so on the 90dp card it starts at y 65.
            float defaultBgWidth = 17 + textTypeWidth1 + 2 + 12 + 8;
            float defaultBgHeight = 23;
            float defaultBgX = roomCardLayout.width - 2 - defaultBgWidth;
            float defaultBgY = roomCardLayout.height - 2 - defaultBgHeight;



            float typeTextWidth = textTypeWidth1;
            float typeTextHeight = 23f;
            float typeTextX = defaultBgX + 17;
            float typeTextY = defaultBgY;


            float typeIconWidth = 12f;
            float typeIconHeight = typeIconWidth;
            float typeIconX = typeTextX + typeTextWidth + 2;
            // Centres the 12dp icon in the 23dp badge: (23 - 12) / 2 = 5.5.
            float typeIconY = defaultBgY + 5.5f;


            float coinTextWidth = (coinTextLayout.getWidth() / VitualDom.getDensity()) + 8;
            float coinTextHeight = defaultBgHeight;
            // The coin text box ends 10dp left of the type text. The 10dp coin icon sits 2dp left
            // of it, centred at (23 - 10) / 2 = 6.5.
            float coinTextX = typeTextX - coinTextWidth - 10;
            float coinTextY = defaultBgY;

            //游戏币图标
            Drawable coinIconDrawable = VitualDom.getDrawable(R.drawable.icon_heibei_xiao);
            // Bounds are set in pixels from the 10dp size.
            coinIconDrawable.setBounds(0, 0, (int) (VitualDom.getDensity() * 10), (int) (VitualDom.getDensity() * 10));
            float coinIconX = coinTextX - 2 - 10;
            float coinIconY = defaultBgY + 6.5f;

            float lineMargin = 2;
            Drawable lineBackgroundDrawable = VitualDom.getDrawable(R.drawable.common_shape_gray);
            // A divider 2dp wide, with its drawable bounds also taken from these dp numbers
            // without density.
            lineBackgroundDrawable.setBounds(0, 0, (int) lineMargin, (int) coinTextHeight);
            float lineWidth = lineMargin;
            float lineHeight = defaultBgHeight;
            float lineMargin2 = 5;
            // The divider sits 5dp right of the coin text box, inside the 10dp gap before the type
            // text.
            float lineX = coinTextX + coinTextWidth + lineMargin2;
            float lineY = defaultBgY + 7.5f;


            // With coin text, the background starts 17dp left of the coin icon and reaches to 2dp
            // from the right edge; otherwise it keeps the default badge size.
            float boundX = coinText.isEmpty() ? defaultBgX : coinIconX - 17;
            float boundWidth = coinText.isEmpty() ? defaultBgWidth : roomCardLayout.width - 2 - coinIconX + 17;


            Drawable textBackgroundDrawable2 = VitualDom.getDrawable(R.drawable.youle_kaihei_ditu_kuaisuchang);
            // Bounds converted to pixels so the drawable fills the dp box given below.
            textBackgroundDrawable2.setBounds(0, 0, (int) (boundWidth * VitualDom.getDensity()), (int) (defaultBgHeight * VitualDom.getDensity()));

            LayoutSnippet.image(boundX, defaultBgY, boundWidth, defaultBgHeight, textBackgroundDrawable2, ImageProp.Gravity.TOP_LEFT, roomCardLayout);

            TextComponent typeText = LayoutSnippet.text(typeTextX, typeTextY, typeTextWidth, typeTextHeight, typeText1, 11, colorModeText, TextProp.Align.CENTER, roomCardLayout);
            ImageComponent typeIcon = LayoutSnippet.image(typeIconX, typeIconY, typeIconWidth, typeIconHeight, VitualDom.getDrawable(typeIcon1), roomCardLayout);

            // Coin text, icon and divider are added only for non-empty coin text.
            if (!coinText.isEmpty()) {
                TextComponent coinTextComponent = LayoutSnippet.text(coinTextX, coinTextY, coinTextWidth, coinTextHeight, coinText, 11, ResUtils.sAppTxtColor_3, TextProp.Align.CENTER, roomCardLayout);
                ((TextProp) coinTextComponent.prop).bold = true;
                ImageComponent coinTextIconComponent = LayoutSnippet.image(coinIconX, coinIconY, 10, 10, coinIconDrawable, roomCardLayout);
                LayoutSnippet.image(lineX, lineY, lineWidth, lineHeight, lineBackgroundDrawable, roomCardLayout);
            }
        }

        // Each build reports one exposure event for smoba-quick, solromex-quick and normal rooms;
        // expert rooms report none. Rebuilding a card reports again.
        switch (smobaRoomType) {
            case kSmobaRoomTypeSmobaQuick:
                MtaReporter.trackCustomEvent("kaihei_pvpquickroom_expose");
                break;
            case kSmobaRoomTypeSolromexQuick:
                // usertype is 1 when the current user hosts the room, otherwise 2.
                boolean isUserCreated = smobaRoomInfo.getHostUid() == AccountManager.getInstance().getUserId2();
                Properties properties = new Properties();
                properties.put("usertype", isUserCreated ? 1 : 2);
                MtaReporter.trackCustomEvent("kaihei_quickroom_expose", properties);
                break;
            case kSmobaRoomTypeNormal:
                isUserCreated = smobaRoomInfo.getHostUid() == AccountManager.getInstance().getUserId2();
                properties = new Properties();
                properties.put("usertype", isUserCreated ? 1 : 2);
                MtaReporter.trackCustomEvent("kaihei_normalroom_expose", properties);
                break;
        }
        return roomCardContainer;
    }

    /**
     * Joins the room's grade list with "/" through the config formatter. The last two strings are
     * texts the formatter may return instead of grade names.
     */
    private static StringBuilder buildGradeText(RoomProxy.SmobaRoomInfo smobaRoomInfo) {
        return new StringBuilder().append(ConfigUtil.formatGradeLevels(smobaRoomInfo.getBigGradeListList(), true, "", "/", "", "数据错误", "不限"));
    }


    /**
     * A host uid of 0 or below gives null. The card then has grade 0 and no avatar click.
     */
    private static AllUserInfoModel getHostUserInfo(RoomProxy.SmobaRoomInfo smobaRoomInfo) {
        long hostUid = smobaRoomInfo.getHostUid();
        return hostUid > 0 ? UserInfoManager.getLocalUserInfo(hostUid) : null;
    }

    /**
     * Returns a container at the given position. The coloured dot sits on its right edge and the
     * text is right-aligned, ending 5dp before the dot. For unknown statuses the container stays
     * empty.
     */
    private static ViewComponent addRoomStatusText(float iconOffsetX, float offsetY, float width, float height, RoomProxy.SmobaRoomInfo roomInfo, ViewComponent parent) {

        ViewComponent viewComponent1 = LayoutSnippet.rect(iconOffsetX, offsetY, width, height, 0, 0f, parent);


        int maxPlayer = 0;
        SmobaConf.SmobaGangUpConf smobaGangUpConf = ConfigUtil.getGangUpConfByMode(roomInfo.getGameMode());

        // maxPlayer stays 0 without a mode config, which hides the count. Teaching type 1 in
        // expert info caps it at 2.
        if (smobaGangUpConf != null) {
            maxPlayer = smobaGangUpConf == null ? 5 : smobaGangUpConf.getMaxPlayer();
            if (roomInfo.hasExpertInfo() && roomInfo.getExpertInfo().getTeachingType() == 1) {
                maxPlayer = 2;
            }
        }

        String text = null;
        int color = 0;

        // Only statuses 1, 2 and 5 set text; any other value leaves it null and draws nothing.
        switch (roomInfo.getRoomStatus()) {
            case 1:
                text = "空闲中";
                color = colorOnlineStatus;
                if (maxPlayer > 0) {
                    // With 3 players and a maximum of 5, this gives "空闲中 3/5".
                    text += " " + roomInfo.getPlayerNum() + "/" + maxPlayer;
                }
                break;

            case 2:
                text = "游戏中";
                color = colorModeText;
                break;
            case 5:
                text = "组队中";
                color = colorOnlineStatus;
                if (maxPlayer > 0) {
                    // With a known maximum, status 5 replaces the text entirely instead of
                    // appending to it.
                    text = "游戏组队中 " + roomInfo.getPlayerNum() + "/" + maxPlayer;
                }
                break;


        }
        if (!TextUtils.isEmpty(text)) {

            float dotSize = 6;
            // A 6dp dot on the right edge, centred vertically: for height 25, y = 9.5. The corner
            // radius equal to its size makes it round.
            float dotX = width - dotSize;
            float dotY = (height - dotSize) / 2;

            ViewComponent viewComponent2 = LayoutSnippet.rect(dotX, dotY, dotSize, dotSize, color, dotSize, viewComponent1);
            float textMargin = 5;
            // For width 90, the text box is 90 - 6 - 5 = 79dp wide, right-aligned up to the gap
            // before the dot.
            TextComponent textComponent = LayoutSnippet.text(0, 0, dotX - textMargin, height, text, 11, color, TextProp.Align.CENTER_RIGHT, viewComponent1);
            ((TextProp) (textComponent.prop)).typeface = FontUtils.getNumberTypeface(BaseAppLike.getGlobalContext());
            ((TextProp) (textComponent.prop)).offsetY = 2;
        }

        return viewComponent1;


    }

    /**
     * @param onlineState 状态 2、5 在线，3 王者在线，4 游戏中，其余为离线
     */
    public static ViewComponent addOnlineStatus(float x, float y, int onlineState, ViewComponent parent) {
        // A zero-size base. The dot and text are placed relative to it, and the base itself does
        // not grow to fit them.
        ViewComponent baseTagView = LayoutSnippet.rect(x, y, 0, 0, 0, 0f, parent);

        String onlineText;
        int dotColor;
        switch (onlineState) {
            case 2:
            case 5:
                onlineText = "在线";
                dotColor = ResUtils.getColor(R.color.kaihei_list_online_status_color);
                break;
            case 3:
                onlineText = "王者在线";
                dotColor = ResUtils.getColor(R.color.kaihei_list_online_status_color);
                break;
            case 4:
                onlineText = "游戏中";
                dotColor = ResUtils.getColor(R.color.online_status_gaming_color);
                break;
            default:
                onlineText = "离线";
                // The offline colour is a fixed ARGB value rather than a resource.
                dotColor = 0xFF99A3CB;
                break;

        }

        ViewComponent dotView = LayoutSnippet.rect(0, 4, 5, 5, dotColor, 5, baseTagView);

        TextProp textProps = PropFactory.createTextProp(onlineText, 11, dotColor, TextProp.Align.TOP_LEFT);
        // Measured with an effectively unbounded width so the full text width is used. The drawn
        // box is that width plus 5dp.
        StaticLayout textLayout = TextTools.getTextLayout(textProps, (float) Integer.MAX_VALUE, false);

        // The text starts 3dp after the dot and 4dp above it, so a 14dp-tall text row lines up
        // with the 5dp dot at y 4.
        LayoutSnippet.text(dotView.x + dotView.width + 3, dotView.y - 4, textLayout.getWidth() / VitualDom.getDensity() + 5
                , 14, textProps.text, textProps.textSizeDp, textProps.textColor, textProps.align, baseTagView);
        return baseTagView;
    }

    /**
     * Values outside 1 to 5, including 0, return null. Each icon is loaded once and then reused
     * from its static field.
     */
    private static Drawable getLaneDrawable(int laneType) {
        Drawable laneDrawable = null;
        //1=上路, 2=中路, 3=下路, 4=打野, 5=辅助
        switch (laneType) {
            case 1:
                if (laneTopDrawable == null) {
                    laneTopDrawable = VitualDom.getDrawable(R.drawable.kaihei_biaoqian_queshanglu);
                }
                laneDrawable = laneTopDrawable;
                break;

            case 2:
                if (laneMidDrawable == null) {
                    laneMidDrawable = VitualDom.getDrawable(R.drawable.kaihei_biaoqian_quezhonglu);
                }
                laneDrawable = laneMidDrawable;
                break;
            case 3:
                if (laneBottomDrawable == null) {
                    laneBottomDrawable = VitualDom.getDrawable(R.drawable.kaihei_biaoqian_quexialu);
                }
                laneDrawable = laneBottomDrawable;
                break;
            case 4:
                if (laneJungleDrawable == null) {
                    laneJungleDrawable = VitualDom.getDrawable(R.drawable.kaihei_biaoqian_quedaye);
                }
                laneDrawable = laneJungleDrawable;
                break;
            case 5:
                if (laneSupportDrawable == null) {
                    laneSupportDrawable = VitualDom.getDrawable(R.drawable.kaihei_biaoqian_quefuzhu);
                }
                laneDrawable = laneSupportDrawable;
                break;
        }
        return laneDrawable;
    }

    /**
     * Formatted tag text keyed by creator, create time, tag id and parameter. Nothing ever removes
     * entries from it.
     */
    private static HashMap<String, String> tagTextCache = new HashMap<>();

    public static String getRoomTagText(long creatorId, long createTime, GameConf.RoomTagShowConf tagShowConf, int tagParam) {
        if (tagShowConf != null) {
            // For example, creator 1001, time 1600, tag 7 and param 2 give the key
            // "1001_1600_7_2".
            String key = creatorId + "_" + createTime + "_" + tagShowConf.getTagId() + "_" + tagParam;
            String laneText = "";
            if (tagTextCache.containsKey(key)) {
                laneText = tagTextCache.get(key);
            }
            // A missing or empty cached value is formatted again and stored, so empty results are
            // recomputed on every call.
            if (TextUtils.isEmpty(laneText)) {
                laneText = ConfigUtil.formatRoomTagName(tagShowConf, tagParam);
                tagTextCache.put(key, laneText);
            }
            if (!TextUtils.isEmpty(laneText)) {
                // Only non-empty text records the key, and a later room of the same creator
                // overwrites the earlier key.
                roomTagKeyMap.put(creatorId, key);
            }
            return laneText;

        }
        return "";
    }


    private static HashMap<Long, String> roomTagKeyMap = new HashMap<Long, String>();

    /**
     * Reads only the two caches. It returns "" unless getRoomTagText earlier produced non-empty
     * text for this id, which is the route room id when present, otherwise the host uid.
     */
    public static String getRoomTagTextByRoom(long roomLeaderId) {
        if (roomTagKeyMap.containsKey(roomLeaderId)) {
            String key = roomTagKeyMap.get(roomLeaderId);
            if (!TextUtils.isEmpty(key) && tagTextCache.containsKey(key)) {
                String laneText = tagTextCache.get(key);
                if (!TextUtils.isEmpty(laneText)) {
                    return laneText;
                }
            }
        }
        return "";

    }

}
