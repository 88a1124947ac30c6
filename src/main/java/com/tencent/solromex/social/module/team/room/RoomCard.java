/*
 * Builds a virtual-DOM card for one entertainment room from the room message, cached user info and
 * game config. The card shows the creator avatar, an optional grade, a title built from the game
 * or room introduction, an outlined label and room tag, an optional platform word, a follower or
 * description line, and an optional status box. buildRoomCard lays everything out on one rounded
 * inner card and calls addStatusView when game info is shown. The colors are public static fields
 * read at build time. One tag style loads a bitmap with Glide and adds it to the card from a
 * callback after buildRoomCard has returned. A static listener reads a uid and source type from a
 * map and opens a profile dialog.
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

import com.bumptech.glide.request.transition.Transition;
import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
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
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.config.GameModeTextUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.team.OtherProfileDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Chat;
import solromex.Common;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;

import java.util.HashMap;
import java.util.Properties;

public class RoomCard {
   /**
    * These colors are public and not final, so any caller can reassign them, and every card built
    * after that uses the new value.
    */
   public static int bgColor = RoomVHHelper.colorRoomCardBg;
   public static int textColor = RoomVHHelper.colorLabelText;
   public static int subTextColor = RoomVHHelper.colorSecondaryText;
   public static int linkColor = RoomVHHelper.colorLink;
   public static int playingColor = RoomVHHelper.colorModeText;
   public static int readyColor = RoomVHHelper.colorOnlineStatus;
   public static int qqColor = RoomVHHelper.colorQqPlatform;
   public static int wechatColor = RoomVHHelper.colorWechatPlatform;

   /**
    * Returns the transparent root, not the inner card, and all coordinates are in dp; passing
    * showFollow as false always suppresses the follower line and falls back to the description
    * line.
    */
   public static ViewComponent buildRoomCard(Context context, final Chat.EntertainmentRoomInfo roomInfo, boolean showFollow) {
      // No follow hint when the current user created the room and is its only follower
      boolean showFollowInfo = showFollow;
      // The follow hint is dropped in only one case: the current user created the room, the follow
      // list has exactly one entry, and that entry is the current user. Every other case keeps the
      // caller's flag.
      if (roomInfo.getCreateUid() == AccountManager.getInstance().getUserId()) {
         showFollowInfo = showFollow;
         if (roomInfo.getFollowListCount() == 1) {
            showFollowInfo = showFollow;
            if (roomInfo.getFollowList(0) == AccountManager.getInstance().getUserId()) {
               showFollowInfo = false;
            }
         }
      }

      // The battle route's game id wins, and the game route id is used only when that is 0. For
      // example, battle id 0 and game route id 5 give 5, and with no route at all gameId stays 0.
      int battleGameId = 0;
      if (roomInfo.hasBattleRouteInfo()) {
         battleGameId = roomInfo.getBattleRouteInfo().getBattleGameId();
      }

      int gameId = battleGameId;
      if (battleGameId == 0) {
         gameId = battleGameId;
         if (roomInfo.hasGameRouteInfo()) {
            gameId = roomInfo.getGameRouteInfo().getGameId();
         }
      }

      boolean isAppGame = ConfigUtil.isAppGame(gameId);
      boolean isGameRunning;
      // Status 1 and 2 count as running only when the game route carries an id; addStatusView
      // later draws status 1 as a ready count and 2 as playing.
      if (roomInfo.hasGameRouteInfo() && roomInfo.getGameRouteInfo().hasGameId() && (roomInfo.getGameStatus() == 2 || roomInfo.getGameStatus() == 1)) {
         isGameRunning = true;
      } else {
         isGameRunning = false;
      }

      boolean isGame30001 = ConfigUtil.isGameId30001(gameId);
      boolean isGame30002 = ConfigUtil.isGameId30002(gameId);
      // The exposure event fires each time a card for such a room is built, not once per room, and
      // carries the room id.
      if (isGame30002) {
         MtaReporter.trackCustomEvent("movieroom_expose", new Properties() {
            {
               this.put("roomid", roomInfo.getRoomId());
            }
         }, true);
      }

      Common.GamePara gamePara = roomInfo.getGamePara();
      GameConf.GameListConf gameConf;
      // Config is only looked up for positive ids, and later steps fall back to default text, icon
      // and player counts when it is null.
      if (gameId > 0) {
         gameConf = ConfigUtil.getGameConfCached(gameId);
      } else {
         gameConf = null;
      }

      boolean showPlatTag;
      // The platform word needs both this config flag equal to 1 and a game role id on the room.
      if (gameConf != null && gameConf.getShowPlatTag() == 1) {
         showPlatTag = true;
      } else {
         showPlatTag = false;
      }

      final long createUid = roomInfo.getCreateUid();
      AllUserInfoModel creatorInfo = UserInfoManager.getLocalUserInfo(createUid);
      // The root is 100 high with color 0 and full screen width. The shadow image is inset 10 on
      // each side and the card 15 on each side and 90 high with corner 10, so the shadow shows 5
      // beyond the card at the sides and 10 below it.
      ViewComponent root = LayoutSnippet.rect(0.0F, 0.0F, VitualDom.getWidthDp(), 100.0F, 0, 0.0F, null);
      LayoutSnippet.image(10.0F, 0.0F, root.width - 20.0F, 100.0F, VitualDom.getDrawable(R.drawable.heihei_kaihei_fangjiankapian_touying, root.width - 20.0F, 100.0F), root);
      final ViewComponent card = LayoutSnippet.rect(15.0F, 0.0F, root.width - 30.0F, 90.0F, bgColor, 10.0F, root);
      // The avatar sits at (15,14), 47 square; its data map holds only the uid and is set only
      // when the creator's info is cached locally.
      ImageComponent avatar = AvatarComponentFactory.createAvatarImage(15.0F, 14.0F, 47.0F, 47.0F, creatorInfo, true, card);
      if (creatorInfo != null) {
         avatar.prop.data = new HashMap() {
            {
               this.put("uid", createUid);
            }
         };
      }

      // With the avatar at y 14 and height 47, gradeY is 66; the description line later reuses it
      // as 64.
      float gradeY = avatar.y + avatar.height + 5.0F;
      if (isAppGame) {
         Common.ChatGameGrade grade;
         // The grade comes from the owner info in the message first, then from the creator's
         // cached ladder grade, and otherwise the text shows "--".
         if (roomInfo.hasOwnerInfo() && roomInfo.getOwnerInfo().hasGrade()) {
            grade = roomInfo.getOwnerInfo().getGrade();
         } else if (creatorInfo != null) {
            grade = creatorInfo.getAppGameLadderGrade(gameId, gamePara);
         } else {
            grade = null;
         }

         String gradeText;
         if (grade != null) {
            gradeText = GameModeTextUtil.getGradeName(gameId, grade, false);
         } else {
            gradeText = "--";
         }

         // The box width is avatar.width + 2 * avatar.x = 47 + 30 = 77, so the grade is centred
         // under the avatar across the card's left margin.
         LayoutSnippet.text(0.0F, gradeY, avatar.width + avatar.x * 2.0F, 15.0F, gradeText, 11.0F, textColor, TextProp.Align.CENTER, card);
      }

      boolean showGameInfo;
      // Game info is shown for app games, running games and the two special game ids; otherwise
      // the title is the room introduction and no status box is drawn.
      if (!isAppGame && !isGameRunning && !isGame30001 && !isGame30002) {
         showGameInfo = false;
      } else {
         showGameInfo = true;
      }

      // titleY is 15. The title starts at x 80, or at 80 + 18 + 5 = 103 when the game icon is
      // drawn first.
      float titleY = avatar.y + 1.0F;
      float titleX;
      if (showGameInfo) {
         String iconUrl;
         if (gameConf != null) {
            // When config is missing the url is empty, so only the rounded placeholder drawable
            // shows.
            iconUrl = "https://cdn.app.example/business/" + gameConf.getGameIcon();
         } else {
            iconUrl = "";
         }

         ImageComponent gameIcon = LayoutSnippet.image(80.0F, titleY, 18.0F, 18.0F, iconUrl, VitualDom.getDrawable(R.drawable.common_bg_color_11_corner_10), card);
         titleX = gameIcon.x + gameIcon.width + 5.0F;
      } else {
         titleX = 80.0F;
      }

      String title;
      // With game info the title is the config game name or a fixed fallback. App games then
      // append the mode name from the game parameters, and match modes append their configured
      // mode name as well.
      if (showGameInfo) {
         if (gameConf != null) {
            title = gameConf.getGameName();
         } else {
            title = "游戏房间";
         }
      } else {
         title = roomInfo.getIntroduce();
      }

      if (isAppGame) {
         title = title + " " + GameModeTextUtil.getModeNameByPara(gameId, gamePara);
      }

      boolean isPaidMode;
      // Paid mode is read only for a positive match mode id; the first value of the pair from
      // ConfigUtil decides whether the paid icon is drawn.
      if (gamePara != null && gamePara.hasMatchGamePara() && gamePara.getMatchGamePara().getModeId() > 0) {
         GameModeConfOuterClass.GameModeConf modeConf = GameModeConfigUtil.getGameModeConf(gameId, gamePara.getMatchGamePara().getModeId());
         isPaidMode = ConfigUtil.toPaidModePair(modeConf).first;
         String modeName;
         if (modeConf != null) {
            modeName = modeConf.getModeName();
         } else {
            modeName = "";
         }

         if (!TextUtils.isEmpty(modeName)) {
            title = title + " " + modeName;
         }
      } else {
         isPaidMode = false;
      }

      TextProp titleProp = PropFactory.createTextProp(title, 16.0F, textColor);
      titleProp.bold = true;
      // The title is measured within 200dp converted to pixels. The layout's text is drawn instead
      // of the raw title, and its pixel width divided by density gives the dp offset for the paid
      // icon, 5 after the text end.
      StaticLayout titleLayout = TextTools.getTextLayout(titleProp, VitualDom.getDensity() * 200.0F, true);
      TextComponent titleText = LayoutSnippet.text(titleX, titleY, 200.0F, 18.0F, titleLayout.getText().toString(), titleProp.textSizeDp, titleProp.textColor, TextProp.Align.TOP_LEFT, card);
      ((TextProp) titleText.prop).bold = true;
      float paidIconX = titleText.x + titleLayout.getWidth() / VitualDom.getDensity() + 5.0F;
      if (isPaidMode) {
         Drawable paidIcon = VitualDom.getDrawable(R.drawable.icon_heibei_xiao);
         // Bounds are in pixels, so the 16dp icon becomes 48px at density 3.
         paidIcon.setBounds(0, 0, (int)(VitualDom.getDensity() * 16.0F), (int)(VitualDom.getDensity() * 16.0F));
         // The icon is centred on the 18-high title line: y = titleY + (18 - 16) / 2 = titleY + 1.
         LayoutSnippet.image(paidIconX, titleText.y + (titleText.height - 16.0F) / 2.0F, 16.0F, 16.0F, paidIcon, card);
      }

      // tagY = 15 + 18 + 5 = 38, the row under the title shared by the label and the room tag.
      float tagY = titleY + 18.0F + 5.0F;
      String label;
      if (isAppGame) {
         label = GameModeTextUtil.getGradeDescription(gameId, gamePara, "不限");
      } else {
         label = roomInfo.getOnlineNum() + "人在线";
      }

      // Labels over 9 characters keep their first 9 and gain "...", so an 11-character label is
      // shown as 12 characters; 9 or fewer are left as they are.
      if (label.length() > 9) {
         label = label.substring(0, 9) + "...";
      }

      float platformWidth = 0.0F;
      float labelWidth;
      if (!TextUtils.isEmpty(label)) {
         StaticLayout labelLayout = TextTools.getTextLayout(PropFactory.createTextProp(label, 12.0F, subTextColor, TextProp.Align.TOP_LEFT), VitualDom.getDensity() * 300.0F, true);
         // The outlined box is the measured dp width plus 8 padding, with a 0.5 outline outside
         // the box, radius 3 on all four corners, and the text centred over the same rectangle.
         labelWidth = labelLayout.getWidth() / VitualDom.getDensity() + 8.0F;
         ViewComponent labelBg = LayoutSnippet.rect(80.0F, tagY, labelWidth, 18.0F, bgColor, 3.0F, card);
         labelBg.prop.lineWeight = 0.5F;
         labelBg.prop.lineStyle = Prop.LineStyle.OUTSIDE;
         labelBg.prop.lineColor = subTextColor;
         labelBg.prop.backgroundCornerSpec = new boolean[]{true, true, true, true};
         LayoutSnippet.text(80.0F, tagY, labelWidth, 18.0F, labelLayout.getText().toString(), 12.0F, subTextColor, TextProp.Align.CENTER, card);
      } else {
         labelWidth = 0.0F;
      }

      if (roomInfo.getNewUserOpeRoom() > 0) {
         // The badge is 44x19, placed 3 from the top and 3 from the right edge, since x is
         // card.width - 47.
         LayoutSnippet.image(card.width - 47.0F, 3.0F, 44.0F, 19.0F, VitualDom.getDrawable(R.drawable.heihei_kaihei_biaoqian_xinren, 44.0F, 19.0F), ImageProp.Gravity.TOP_RIGHT, card);
      }

      // The room tag follows the label with a 5 gap, so a 40-wide label puts it at x 125 and no
      // label at 80.
      float tagX = (labelWidth > 0.0F ? 5.0F + labelWidth : 0.0F) + 80.0F;

      if (roomInfo.hasTagInfo() && roomInfo.getTagInfo().hasTagId()) {
         int tagId = roomInfo.getTagInfo().getTagId();
         int tagParam = roomInfo.getTagInfo().getTagParam();
         GameConf.RoomTagShowConf tagConf = ConfigUtil.getRoomTagShowConf(tagId);
         if (tagConf != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // ends the whole card build.
            int tagColor = Color.parseColor(tagConf.getShowColor());
            String tagText = RoomVHHelper.getRoomTagText(roomInfo.getRoomId(), roomInfo.getCreateTime(), tagConf, tagParam);
            // Style 2 with a background image draws no text tag at all; the image is added to the
            // card only when the bitmap arrives, so the first render can lack it.
            if (tagConf.getShowStyle() == 2 && !TextUtils.isEmpty(tagConf.getBgImg())) {
               String completeUrl = CDNConstant.getCompleteUrl(tagConf.getBgImg());
               GlideRequests requests = GlideApp.with(GlideUtils.getContext());
               // Integer.MIN_VALUE is Glide's original-size marker, so the bitmap loads at full
               // size and is scaled in showBitmap.
               GlideApp.with(GlideUtils.getContext()).asBitmap().load(completeUrl).cdnStrategy(completeUrl).into(new FixedPreloadTarget(requests, Integer.MIN_VALUE, Integer.MIN_VALUE) {
                  @Override
                  public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                     this.showBitmap((Bitmap) resource, transition);
                  }

                  // Shows the tag image at the top right, scaled to a height of 19
                  public void showBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                     // The super call runs first so the preload target finishes its own handling
                     // before the image is placed.
                     super.onResourceReady(bitmap, transition);
                     // Integer math keeps the aspect ratio at height 19: a 120x40 bitmap gives 120
                     // * 19 / 40 = 57.
                     int scaledWidth = bitmap.getWidth() * 19 / bitmap.getHeight();
                     LayoutSnippet.image(card.width - (float) scaledWidth, 0.0F, (float) scaledWidth, 19.0F, VitualDom.getDrawable(bitmap, (float) scaledWidth, 19.0F), ImageProp.Gravity.TOP_RIGHT, card);
                  }
               });
            } else {
               StaticLayout tagLayout = TextTools.getTextLayout(PropFactory.createTextProp(tagText, 12.0F, tagColor, TextProp.Align.TOP_LEFT), VitualDom.getDensity() * 100.0F, true);
               // The tag text is measured within 100dp and padded by 14, then drawn in the config
               // color as both outline and text.
               float tagWidth = tagLayout.getWidth() / VitualDom.getDensity() + 14.0F;
               ViewComponent tagBg = LayoutSnippet.rect(tagX, tagY, tagWidth, 18.0F, bgColor, 3.0F, card);
               tagBg.prop.lineWeight = 0.5F;
               tagBg.prop.lineStyle = Prop.LineStyle.OUTSIDE;
               tagBg.prop.lineColor = tagColor;
               tagBg.prop.backgroundCornerSpec = new boolean[]{true, true, true, true};
               LayoutSnippet.text(tagX, tagY, tagWidth, 18.0F, tagLayout.getText().toString(), 12.0F, tagColor, TextProp.Align.CENTER, card);
            }
         }
      }

      float descY = gradeY - 2.0F;
      if (showPlatTag && roomInfo.hasGameRoleId()) {
         Common.CommonGameRoleId gameRoleId = roomInfo.getGameRoleId();
         // The result picks between the two platform words and their two colors; platformWidth,
         // the measured width plus 8, pushes the following description line right.
         boolean isQq = GameModeTextUtil.isModeValid(gameId, gameRoleId.getArea(), gameRoleId.getPartition(), gameRoleId.getPlatId());
         StaticLayout platformLayout = TextTools.getTextLayout(PropFactory.createTextProp(isQq ? "QQ" : "微信", 12.0F, 0, TextProp.Align.TOP_LEFT), VitualDom.getDensity() * 200.0F, true);
         platformWidth = platformLayout.getWidth() / VitualDom.getDensity() + 8.0F;
         LayoutSnippet.text(80.0F, descY, 200.0F, 15.0F, platformLayout.getText().toString(), 12.0F, isQq ? qqColor : wechatColor, TextProp.Align.CENTER_Y, card);
      }

      // First follower in the room other than the current user
      long followUid = -1L;
      // The loop takes the first follower who is not the current user; followUid stays -1 when
      // there is none, and the later check for a value above 0 also treats uid 0 as none.
      if (showFollowInfo && roomInfo.getFollowListCount() > 0) {
         for (int index = 0; index < roomInfo.getFollowListCount(); index++) {
            if (roomInfo.getFollowList(index) != AccountManager.getInstance().getUserId()) {
               followUid = roomInfo.getFollowList(index);
               break;
            }
         }
      }

      if (followUid > 0L) {
         final long followedUid = followUid;
         AllUserInfoModel followInfo = UserInfoManager.getLocalUserInfo(followUid);
         // When no user info is cached the name falls back to the uid as text, and it is cut to
         // fit the 100dp minus platformWidth.
         String followName = TextTools.getTextLayout(PropFactory.createTextProp(followInfo != null ? followInfo.getShowName() : "" + followUid, 12.0F, 0, TextProp.Align.TOP_LEFT), (100.0F - platformWidth) * VitualDom.getDensity(), true).getText().toString();
         SpannableStringBuilder followText = new SpannableStringBuilder("你关注的 ");
         followText.append(followName);
         followText.append(" 在房间中");
         // The span covers only the name, from the prefix length 5 to 5 plus the name length. It
         // draws in linkColor without underline and opens the personal page only when the view's
         // context is a BaseFragmentActivity.
         followText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
               if (view != null) {
                  Context viewContext = view.getContext();
                  if (viewContext instanceof BaseFragmentActivity) {
                     PersonalFragment.launchByUid(followedUid, (BaseFragmentActivity) viewContext);
                  }
               }
            }

            @Override
            public void updateDrawState(TextPaint paint) {
               paint.setColor(linkColor);
               paint.setUnderlineText(false);
            }
         }, "你关注的 ".length(), "你关注的 ".length() + followName.length(), 0);
         // The follower line gets 230 minus platformWidth, wider than the 200 minus platformWidth
         // of the other description line.
         LayoutSnippet.text(80.0F + platformWidth, descY, 230.0F - platformWidth, 15.0F, followText, 12.0F, subTextColor, TextProp.Align.CENTER_Y, card);
      } else {
         // Create time is in seconds and is scaled to milliseconds before it is subtracted from
         // the server time.
         long createTimeMs = roomInfo.getCreateTime() * 1000L;
         long duration = TimeUtils.getCurrentServerTime() - createTimeMs;
         // Game cards show the room introduction here; chat cards show how long the room has
         // existed.
         LayoutSnippet.text(80.0F + platformWidth, descY, 200.0F - platformWidth, 15.0F, TextTools.getTextLayout(PropFactory.createTextProp(showGameInfo ? roomInfo.getIntroduce() : "已畅聊" + TimeUtils.formatTimeDuration(duration), 12.0F, 0, TextProp.Align.TOP_LEFT), VitualDom.getDensity() * 200.0F, true).getText().toString(), 12.0F, subTextColor, TextProp.Align.CENTER_Y, card);
      }

      if (showGameInfo) {
         // The 50x25 box sits 15 from the card's right edge and is centred vertically: y = (90 -
         // 25) / 2 = 32.5.
         addStatusView(card.width - 15.0F - 50.0F, (card.height - 25.0F) / 2.0F, 50.0F, 25.0F, card, roomInfo, gameId, gameConf, gamePara);
      }

      return root;
   }

   /**
    * Returns the container, which stays empty for any status other than 0, 1 and 2.
    */
   private static ViewComponent addStatusView(float x, float y, float width, float height, ViewComponent parent, Chat.EntertainmentRoomInfo roomInfo, int gameId, GameConf.GameListConf gameConf, Common.GamePara gamePara) {
      ViewComponent statusView = LayoutSnippet.rect(x, y, width, height, 0, 0.0F, parent);
      switch (roomInfo.getGameStatus()) {
      case 0:
      case 1:
         int onlineColor = readyColor;
         LayoutSnippet.image(0.0F, 0.0F, width, height, VitualDom.getDrawable(R.drawable.common_bg_stroke_color_room_online_status_corner_5), statusView);
         LayoutSnippet.rect(10.0F, (height - 6.0F) / 2.0F, 6.0F, 6.0F, onlineColor, 6.0F, statusView);
         int readyNum = roomInfo.getReadyNum();
         int maxPlayerNum;
         if (gameConf != null) {
            // Counts are capped at 7 and are 0 without config. A non-match game with config max 10
            // and 3 ready shows "3/7".
            maxPlayerNum = Math.min(7, gameConf.getMaxPlayerNum());
         } else {
            maxPlayerNum = 0;
         }

         int playerNum;
         if (gameConf != null && ConfigUtil.isMatchGame(gameId) && gamePara != null && gamePara.hasMatchGamePara()) {
            // Match games with match parameters take the player count of the selected mode, also
            // capped at 7.
            playerNum = Math.min(7, GameModeConfigUtil.getPlayerNum(gameId, gamePara, true));
         } else {
            playerNum = maxPlayerNum;
         }

         // The count uses the number typeface shifted down by 2, in a 20-wide box after the 6-dp
         // status dot.
         TextComponent countText = LayoutSnippet.text(18.0F, 0.0F, 20.0F, height, readyNum + "/" + playerNum, 15.0F, onlineColor, TextProp.Align.CENTER, statusView);
         ((TextProp) countText.prop).typeface = FontUtils.getNumberTypeface(BaseAppLike.getGlobalContext());
         ((TextProp) countText.prop).offsetY = 2.0F;
         break;
      case 2:
         int modeColor = playingColor;
         LayoutSnippet.image(0.0F, 0.0F, width, height, VitualDom.getDrawable(R.drawable.common_bg_stroke_color_7_corner_5), statusView);
         TextProp playingProp = (TextProp) LayoutSnippet.text(0.0F, 0.0F, width, height, "游戏中", 12.0F, modeColor, TextProp.Align.CENTER, statusView).prop;
         playingProp.bold = true;
         break;
      default:
         break;
      }

      return statusView;
   }

   /**
    * Expects data to be a map with "type" as SourceType and "uid" as Long. The type picks the
    * tracking event, and the dialog opens only when the component's layout reference is still
    * alive and its context is a BaseFragmentActivity.
    */
   private static Prop.OnClickListener avatarClickListener = new Prop.OnClickListener() {
      @Override
      public void onClick(ViewComponent component, Object data) {
         HashMap map = (HashMap) data;
         SourceType type = (SourceType) map.get("type");
         switch (type) {
         case FRIEND:
            MtaReporter.trackCustomEvent("planA_kaiheifriend_avatar_click");
            break;
         case SQUARE:
            MtaReporter.trackCustomEvent("planA_kaiheisquare_avatar_click");
            break;
         default:
            break;
         }

         long uid = (Long) map.get("uid");
         FlashLayout layout;
         if (component.flashLayoutRef != null) {
            layout = component.flashLayoutRef.get();
         } else {
            layout = null;
         }

         if (layout != null) {
            Context context = layout.getContext();
            if (context != null && context instanceof BaseFragmentActivity) {
               OtherProfileDialog.open(uid, 0, (BaseFragmentActivity) context);
            }
         }
      }
   };

   /**
    * Chooses which avatar-click tracking event avatarClickListener sends.
    */
   public static enum SourceType {
      FRIEND,
      SQUARE
   }
}
