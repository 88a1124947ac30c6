/*
 * Fills a set of display nodes for an entertainment room card from a Chat.EntertainmentRoomInfo.
 * EntertainmentRoomNodes gathers those nodes either from an EntertainmentRoomView or from
 * RoomItemNodes. Its isTeamMode flag records which source was used and changes text suffixes,
 * colors and icon choice. bind first derives every value into locals for either a placeholder room
 * or a real one, then writes them to the nodes, calling callYoga after setting most of them. Nodes
 * that only the EntertainmentRoomView source supplies are null-checked before use.
 */
package com.tencent.solromex.social.module.team.view;

import android.graphics.Color;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ImageNode;
import com.drararen.node.NetImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.team.entrance.RoomItemNodes;
import com.tencent.solromex.social.sketch.genlayout.entertainment.EntertainmentRoomView;
import com.tencent.solromex.social.sketch.node.AvatarNode;
import com.tencent.solromex.social.sketch.node.NickNode;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Chat;
import solromex.FmConfOuterClass;
import solromex.GameConf;

public class EntertainmentRoomVHHelper {
    private int dimColor;
    private int highlightColor;
    private EntertainmentRoomNodes nodes;

    public EntertainmentRoomVHHelper(EntertainmentRoomNodes nodes) {
        highlightColor = Color.parseColor("#ff7b7abc");
        dimColor = Color.parseColor("#337372A1");
        this.nodes = nodes;
    }

    /**
     * isPlaceRoom selects placeholder content: a fixed theme name, uin 0 for the avatar and name,
     * no online icon, and a create time of now. needShowFollowMark is forced false in that case.
     */
    public void bind(boolean needShowFollowMark, boolean isPlaceRoom, Chat.EntertainmentRoomInfo entertainmentRoomInfo) {
        long uin = 0;
        int createTime = 0;
        String onlineCountText = "";
        String roomThemeIconUrl = "";
        String roomThemeName = "";
        String textContentText = "";
        boolean headXApple = false;
        boolean showOnlineIcon = false;
        boolean showGameIcon = false;
        GameConf.GameListConf gameConf = null;
        FmConfOuterClass.RoomThemeConf roomThemeConf = null;

        // A null room is logged and bind returns before any node is touched, so the nodes keep
        // whatever an earlier bind wrote. Even a placeholder bind needs a non-null room.
        if (entertainmentRoomInfo == null) {
            Logger.e("EntertainmentRoomVHHelper", "onBind error entertainmentRoomInfo is null");
            return;
        }

        if (isPlaceRoom) { // 空房间的占位
            roomThemeIconUrl = "";
            roomThemeName = "王者电台";
            textContentText = "";
            showOnlineIcon = false;
            needShowFollowMark = false;
            // Current time in seconds, the same unit the elapsed-time calculation below scales by
            // 1000.
            createTime = (int) (System.currentTimeMillis() / 1000);
        } else { // 有人的房间
            uin = entertainmentRoomInfo.getCreateUid(); // 头像的uin
            // The count suffix is appended only outside team mode, so 12 becomes 12 plus the
            // suffix for an EntertainmentRoomView and stays plain 12 for RoomItemNodes.
            onlineCountText = entertainmentRoomInfo.getOnlineNum() + (nodes.isTeamMode ? "" : "人");

            roomThemeConf = EntertainmentConfigUtil.getRoomThemeConf(entertainmentRoomInfo.getTheme());
            if (roomThemeConf != null) {
                roomThemeName = roomThemeConf.getName();
            }

            // CRLF pairs are replaced first so that each becomes one space instead of two; lone LF
            // and CR are replaced next, keeping the intro on a single line.
            textContentText = entertainmentRoomInfo.getIntroduce().replaceAll("\r\n", " ").replaceAll("\n", " ").replaceAll("\r", " ");
            createTime = entertainmentRoomInfo.getCreateTime();

            //游戏房场景
            if (entertainmentRoomInfo.hasGameRouteInfo() && entertainmentRoomInfo.getGameRouteInfo().hasGameId() && (entertainmentRoomInfo.getGameStatus() == 2 || entertainmentRoomInfo.getGameStatus() == 1)) {
                // A game config is looked up only when the route info carries a game id and the
                // game status is 1 or 2. Otherwise gameConf stays null, and the theme name and
                // icon are used.
                gameConf = ConfigUtil.findGameConf(entertainmentRoomInfo.getGameRouteInfo().getGameId());
            }
            // Theme 100 turns on the game icon even when there is no game config.
            if (100 == entertainmentRoomInfo.getTheme()) {
                headXApple = true;
            }
            showOnlineIcon = true;
            showGameIcon = headXApple || gameConf != null;
            // The theme icon URL is a fixed prefix plus the theme's icon name, or empty when the
            // theme config is unknown.
            roomThemeIconUrl = roomThemeConf != null ? "https://cdn.media.example/business/" + roomThemeConf.getIcon() : "";
        }

        nodes.avatar.setUserId(uin);
        nodes.nameLabel.setUserId(uin);

        // createTime is in seconds and is multiplied by 1000L so the product is a long;
        // 1,000,000,000 times 1000 would overflow an int.
        long d = TimeUtils.getCurrentServerTime() - createTime * 1000L;
        nodes.tileLabel.text = "已畅聊" + TimeUtils.formatTimeDuration(d);
        nodes.tileLabel.callYoga();
        nodes.onlineCount.text = onlineCountText;
        nodes.onlineCount.callYoga();


        nodes.onlineIcon.setVisible(showOnlineIcon);
        nodes.onlineIcon.callYoga();
        nodes.followMark.setVisible(needShowFollowMark);
        nodes.followMark.callYoga();

        // The RoomItemNodes constructor leaves gameIcon, voiceImage, triangle and bubble null,
        // hence the null checks.
        if (nodes.gameIcon != null) {
            nodes.gameIcon.setVisible(showGameIcon, false);
            nodes.gameIcon.callYoga();
        }

        // A game config overrides the theme. It supplies the name, a color that depends on
        // isTeamMode, and in team mode the kaiheilist icon instead of the regular one.
        if (gameConf != null) {
            nodes.themeLabel.text = gameConf.getGameName();
            nodes.themeLabel.textColor = !nodes.isTeamMode ? 0xFF00FFC5 : 0xFFFFFFFF;
            nodes.themeIcon.url = "https://cdn.media.example/business/" + (nodes.isTeamMode ? gameConf.getKaiheilistIcon() : gameConf.getIcon());
        } else {

            nodes.themeLabel.text = roomThemeName;
            nodes.themeLabel.textColor = 0xFFFFFFFF;
            nodes.themeIcon.url = roomThemeIconUrl;
        }
        nodes.themeLabel.callYoga();
        nodes.themeIcon.callYoga();

        nodes.introLabel.text = textContentText;
        nodes.introLabel.setMinWidth(10);

        if (nodes.voiceImage != null) {
            nodes.voiceImage.setVisible(false);
            nodes.voiceImage.callYoga();
        }

        // These background fields are reset on every bind so that no data value or animation
        // listener from an earlier bind on the same nodes remains.
        nodes.background.backgroundColor = dimColor;
        nodes.background.data = 0;
        nodes.background.onAnimationUpdateListener = null;
        nodes.background.callYoga();

        if (nodes.triangle != null) {
            nodes.triangle.drawable = VitualDom.getDrawable(R.drawable.icon_qipao_jiantou_zuo);
            nodes.triangle.callYoga();
        }
        if (nodes.bubble != null) {
            nodes.bubble.backgroundColor = 0xFF7B79BC;
            nodes.bubble.callYoga();
        }
        nodes.introLabel.textColor = 0xFFFFFFFF;
        nodes.introLabel.callYoga();


    }

    /**
     * Holds references to the nodes bind writes. isTeamMode defaults to true, and only the
     * EntertainmentRoomView constructor sets it false.
     */
    public static class EntertainmentRoomNodes {
        public boolean isTeamMode = true;

        public EntertainmentRoomNodes(EntertainmentRoomView roomView) {
            isTeamMode = false;
            this.background = roomView.roomBackgroundView;
            this.gameIcon = roomView.gameImageView;
            this.themeIcon = roomView.themeImageView;
            this.themeLabel = roomView.themeLabel;
            this.onlineIcon = roomView.onlineStatusIcon;
            this.onlineCount = roomView.onlineUserLabel;
            this.avatar = roomView.avatarImageView;
            this.triangle = roomView.triangleIconView;
            this.bubble = roomView.introduceBubbleView;
            this.introLabel = roomView.introduceLabel;
            this.voiceClick = roomView.voiceClickView;
            this.voiceImage = roomView.voiceImageView;
            this.nameLabel = roomView.userNameLabel;
            this.followMark = roomView.followMark;
            this.connectLabel = roomView.connectLabel;
            this.tileLabel = roomView.tileLabel;
        }

        /**
         * Leaves gameIcon, triangle, bubble, voiceClick and voiceImage null, so bind skips the
         * ones it checks.
         */
        public EntertainmentRoomNodes(RoomItemNodes roomView) {
            this.background = roomView.rootNode;
            this.themeIcon = roomView.iconImage;
            this.themeLabel = roomView.nickName;
            this.onlineIcon = roomView.onlineDot;
            this.onlineCount = roomView.onlineCount;
            this.avatar = roomView.avatar;
            this.introLabel = roomView.introText;
            this.nameLabel = roomView.ownerName;
            this.followMark = roomView.followBadge;
            this.connectLabel = roomView.separator;
            this.tileLabel = roomView.chatTimeText;
        }

        public ViewNode background;
        public AvatarNode avatar; // 以uin为主
        public NetImageNode themeIcon;
        public ViewNode onlineIcon;
        public TextNode tileLabel;
        public TextNode onlineCount;

        public ViewNode bubble; // 气泡
        public ImageNode triangle; // 三角形
        public TextNode introLabel; // 介绍文字

        public ViewNode voiceClick;
        public ImageNode voiceImage;

        public NickNode nameLabel; // 名字
        public NickNode themeLabel;

        public ViewNode followMark;
        public TextNode connectLabel;

        public ImageNode gameIcon;
    }
}
