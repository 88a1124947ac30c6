/*
 * Fills a pre-built node tree for a room card from a Chat.EntertainmentRoomInfo. ViewHolder
 * captures node references from an EntertainmentRoomView. bind either derives values from the room
 * info or uses placeholder defaults: elapsed-time text, online or ready count, theme or game name
 * and icon, and introduction. It writes each value into its node and calls callYoga on every node
 * it changes. isGameMode switches labels and follow hints between two layouts. Several holder
 * fields are null-checked because the constructor does not assign gameInfoView, followHintText,
 * followHintSubText or onlineCountText.
 */
package com.tencent.solromex.social.module.team.room;

import android.graphics.Color;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ImageNode;
import com.drararen.node.NetImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.sketch.genlayout.entertainment.EntertainmentRoomView;
import com.tencent.solromex.social.sketch.node.AvatarNode;
import com.tencent.solromex.social.sketch.node.NickNode;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Chat;
import solromex.FmConfOuterClass;
import solromex.GameConf;

public class EntertainmentRoomHelper {
    private int mutedColor = Color.parseColor("#ff7b7abc");

    public static class ViewHolder {
        /**
         * Not set by the constructor; the caller must set it before bind to get the game-mode
         * layout.
         */
        public boolean isGameMode = false;
        public ViewNode roomBackground;
        public NickNode themeLabel;
        public NetImageNode themeImage;
        public AvatarNode avatarImage;

        public ImageNode gameImage;

        public ViewNode gameInfoView;


        public TextNode tileLabel;
        public TextNode connectLabel;

        public TextNode followHintText;
        public TextNode followHintSubText;
        public ViewNode followMark;


        public NickNode userNameLabel;
        public TextNode introduceLabel;
        public ImageNode triangleIcon;
        public ViewNode introduceBubble;


        public ImageNode voiceImage;
        public ViewNode voiceClickView;

        public TextNode onlineUserLabel;
        public ViewNode onlineStatusIcon;
        public TextNode onlineCountText;

        public ViewHolder(EntertainmentRoomView view) {
            this.roomBackground = view.roomBackgroundView;

            this.gameImage = view.gameImageView;

            this.themeImage = view.themeImageView;
            this.themeLabel = view.themeLabel;

            this.onlineStatusIcon = view.onlineStatusIcon;
            this.onlineUserLabel = view.onlineUserLabel;

            this.avatarImage = view.avatarImageView;
            this.triangleIcon = view.triangleIconView;
            this.introduceBubble = view.introduceBubbleView;
            this.introduceLabel = view.introduceLabel;

            this.voiceClickView = view.voiceClickView;
            this.voiceImage = view.voiceImageView;
            this.userNameLabel = view.userNameLabel;

            this.followMark = view.followMark;

            this.connectLabel = view.connectLabel;
            this.tileLabel = view.tileLabel;

        }
    }

    private ViewHolder holder;

    public EntertainmentRoomHelper(EntertainmentRoomHelper.ViewHolder holder) {
        // The same holder is reused across bind calls, and each call overwrites the node values it
        // touches.
        this.holder = holder;
    }

    public void bind(boolean followed, boolean isPlaceHolder, Chat.EntertainmentRoomInfo entertainmentRoomInfo) {
        // A null room returns before any node is touched, so the previous bind's values stay on
        // screen.
        if (entertainmentRoomInfo == null) {
            Logger.e("EntertainmentRoomVHHelper", "onBind error entertainmentRoomInfo is null");
            return;
        }

        long creatorUid = 0;
        int createTime = 0;
        String theme = "";
        String themeName = "";
        int onlineNum = 0;
        String introduce = "";
        String onlineNumText = "";
        int readyNum = 0;
        int gameId = 0;
        boolean showTheme = false;
        GameConf.GameListConf gameInfo = null;
        boolean isSpecialTheme = false;

        boolean showOnlineStatus = false;

        // Placeholder cards use creator uid 0 and the current time, so the elapsed text is near
        // zero. onlineNumText stays empty, and followed is forced false so the non-followed hint
        // branch runs.
        if (isPlaceHolder) {
            creatorUid = 0;
            createTime = (int)(System.currentTimeMillis() / 1000);
            themeName = "王者电台";
            showOnlineStatus = false;
            followed = false;
            introduce = "";
        } else {
            creatorUid = entertainmentRoomInfo.getCreateUid();
            createTime = entertainmentRoomInfo.getCreateTime();

            FmConfOuterClass.RoomThemeConf conf =
                    EntertainmentConfigUtil.getRoomThemeConf(entertainmentRoomInfo.getTheme());
            themeName = conf != null ? conf.getName() : "";
            onlineNum = entertainmentRoomInfo.getOnlineNum();

            // CRLF is replaced first so it becomes one space rather than two; e.g. "a\r\nb" yields
            // "a b". Lone LF and CR are then replaced.
            introduce = entertainmentRoomInfo.getIntroduce().replaceAll("\r\n", " " ).replaceAll("\n", " " ).replaceAll("\r", " " );
            theme = String.valueOf(entertainmentRoomInfo.getTheme());

            // The theme id is compared as its decimal string.
            isSpecialTheme = ("100".equals(theme));
            // Game info is looked up only when the route carries a game id and the game status is
            // 1 or 2. Otherwise gameInfo stays null and the non-game display is used.
            if (entertainmentRoomInfo.hasGameRouteInfo() && entertainmentRoomInfo.getGameRouteInfo().hasGameId()
                    && (entertainmentRoomInfo.getGameStatus() == 2 || entertainmentRoomInfo.getGameStatus() == 1)) {
                gameId = entertainmentRoomInfo.getGameRouteInfo().getGameId();
                gameInfo = ConfigUtil.getGameConfCached(gameId);
            }
            showTheme = isSpecialTheme || gameInfo != null;


            readyNum = entertainmentRoomInfo.getReadyNum();

            // For example, readyNum 3 and max 5 give "3/5". Outside game mode, onlineNum 12 gives
            // "12人"; in game mode without game info it gives "12".
            if (holder.isGameMode && gameInfo != null) {
                onlineNumText = readyNum + "/" + gameInfo.getMaxPlayerNum();
            } else {
                onlineNumText = onlineNum + (holder.isGameMode ? "" : "人");
            }

            showOnlineStatus = true;
        }

        holder.avatarImage.setUserId(creatorUid);

        String tileTime = "";
        long srvTime = TimeUtils.getCurrentServerTime();
        // The long literal keeps the multiplication out of int range: seconds near 1.7e9 times
        // 1000 would overflow an int before the subtraction from the server time.
        tileTime = "已畅聊" + TimeUtils.formatTimeDuration(srvTime - createTime * 1000l);
        if (holder.tileLabel != null) {
            holder.tileLabel.text = tileTime;
            holder.tileLabel.callYoga();
        }

        holder.onlineUserLabel.text = onlineNumText;
        holder.onlineUserLabel.callYoga();

        holder.onlineStatusIcon.setVisible(showOnlineStatus);
        holder.onlineStatusIcon.callYoga();

        if (holder.onlineCountText != null) {
            // This uses the room's raw online count even for placeholder cards, unlike
            // onlineNumText.
            holder.onlineCountText.text = entertainmentRoomInfo.getOnlineNum() + "人在线";
            holder.onlineCountText.callYoga();
        }

        if (holder.followMark != null) {
            holder.followMark.setVisible(followed);
            holder.followMark.callYoga();
        }

        if (holder.isGameMode) {
            // Followed rooms show the follow hints and the creator's name. Otherwise the hint
            // shows the introduction when a game is attached, or the elapsed time when not, and
            // the name label is hidden with uid -1.
            if (followed) {
                if (holder.followHintText != null) {
                    holder.followHintText.text = "你关注的 ";
                    holder.followHintText.setVisible(true);
                    holder.followHintText.callYoga();
                }

                if (holder.followHintSubText != null) {
                    holder.followHintSubText.setVisible(true);
                    holder.followHintSubText.callYoga();
                }


                holder.userNameLabel.setVisible(true);
                holder.userNameLabel.setUserId(creatorUid);
            } else {
                if (holder.followHintText != null) {
                    holder.followHintText.text = gameInfo != null ? introduce : tileTime;
                    holder.followHintText.setVisible(true);
                    holder.followHintText.callYoga();
                }

                if (holder.followHintSubText != null) {
                    holder.followHintSubText.setVisible(false);
                    holder.followHintSubText.callYoga();
                }

                holder.userNameLabel.setVisible(false);
                holder.userNameLabel.setUserId(-1);
            }
        } else {
            holder.userNameLabel.setVisible(true);
            holder.userNameLabel.setUserId(creatorUid);
        }


        if (holder.gameImage != null) {
            holder.gameImage.setVisible(showTheme, false);
            holder.gameImage.callYoga();
        }

        if (holder.gameInfoView != null) {
            holder.gameInfoView.setVisible(gameInfo != null, false);
            holder.gameInfoView.callYoga();
        }

        // Game info takes precedence over the theme for the label text and icon. The label colour
        // is a fixed ARGB constant outside game mode.
        if (gameInfo != null) {
            holder.themeLabel.text = gameInfo.getGameName();

            int color = holder.isGameMode ? RoomVHHelper.colorLabelText : 0xff00ffc5;
            holder.themeLabel.textColor = color;

            String imgUrl =  "https://cdn.example/business/";
            // The icon URL is the fixed base plus the game's icon path, concatenated with no
            // separator.
            holder.themeImage.url = imgUrl + gameInfo.getGameIcon();
            holder.themeImage.setVisible(true);
        } else {
            // Without game info, game mode shows the introduction and normal mode shows the
            // configured theme name, which is empty when no theme conf is found.
            holder.themeLabel.text = holder.isGameMode ? introduce : themeName;
            holder.themeLabel.textColor = RoomVHHelper.colorLabelText;
            holder.themeImage.setVisible(false);
        }
        holder.themeLabel.callYoga();
        holder.themeImage.callYoga();

        if (holder.introduceLabel != null) {
            holder.introduceLabel.text = introduce;
            holder.introduceLabel.setMinWidth(10);
            holder.introduceLabel.textColor = RoomVHHelper.colorLabelText;
            holder.introduceLabel.callYoga();
        }

        if (holder.voiceImage != null) {
            // The voice image is hidden on every bind.
            holder.voiceImage.setVisible(false);
            holder.voiceImage.callYoga();
        }


        if (holder.triangleIcon != null) {
            holder.triangleIcon.drawable = VitualDom.getDrawable(R.drawable.icon_qipao_jiantou_zuo);
            holder.triangleIcon.callYoga();
        }

        if (holder.introduceBubble != null) {
            holder.introduceBubble.backgroundColor = 0xff7b79bc;
            holder.introduceBubble.callYoga();
        }
    }
}
