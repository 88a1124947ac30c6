/*
 * Binds one home-feed room entry onto a caller-supplied set of views: bind reads the item's room
 * payload, picks a game id, looks up that game's cached config, and fills the title, subtitle,
 * player count, avatar, grade badge, type icon and background image. Room type 2 takes the Smoba
 * branch, which reads the Smoba room fields and joins through an invite flow on click. Every other
 * room type reads the chat-room fields and opens the room through HomeDataManager. getHomeGameBg
 * supplies an optional per-mode background that overrides the game-level one. The binder holds
 * only view references, so one instance can be bound repeatedly as items change.
 */
package com.tencent.solromex.social.module.home.room;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeTextUtil;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.home.HomeListItem;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;

import solromex.CfmConf;
import solromex.Chat;
import solromex.Common;
import solromex.GameConf;
import solromex.QsmConf;
import solromex.SmobaConf;
import solromex.SmobaRoomConf;
import solromex.SnakeConf;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class KaiheiRoomBinder {

    /**
     * Click target; each bind replaces its listener with one that captures the current room.
     */
    private View rootView;
    private ImageView backgroundView;//背景图
    private TextView gameNameView;//游戏名
    private TextView subtitleView;//模式名称
    private TextView matchTypeView;//匹配方式
    private TextView playerCountView;
    private ImageView gradeView;
    private AvatarRoundImageView avatarView;
    /**
     * May be null, so every use of it is null-checked, unlike the other views.
     */
    private ImageView roomTypeIconView;

    public KaiheiRoomBinder(View rootView, ImageView backgroundView, TextView gameNameView, TextView subtitleView, TextView matchTypeView, TextView playerCountView, ImageView gradeView, AvatarRoundImageView avatarView, ImageView roomTypeIconView) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.gameNameView = gameNameView;
        this.subtitleView = subtitleView;
        this.matchTypeView = matchTypeView;
        this.playerCountView = playerCountView;
        this.gradeView = gradeView;
        this.avatarView = avatarView;
        this.roomTypeIconView = roomTypeIconView;
    }

    /**
     * Expects item.payload to be a Common.HomeRoomInfo; any other payload fails the cast.
     */
    public void bind(HomeListItem item) {
        Common.HomeRoomInfo roomInfo = (Common.HomeRoomInfo) item.payload;
        // Room type 2 always uses game 101, whatever its chat-room fields hold; all other types
        // take the chat room's own game id.
        final int gameId = roomInfo.getRoomType() == 2 ? 101 : roomInfo.getChatRoom().getGameId();
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        // Without cached config the method returns before touching any view, so the views keep
        // whatever they showed before.
        if (gameConf == null) return;

        // Optional views start hidden on every bind; each branch re-shows only what its data
        // supports, so state from an earlier item does not persist.
        if (roomTypeIconView != null) {
            roomTypeIconView.setVisibility(View.INVISIBLE);
        }
        matchTypeView.setVisibility(View.INVISIBLE);
        gradeView.setVisibility(View.INVISIBLE);
        gameNameView.setText(gameConf.getGameName());
        String bgPath;
        if (roomInfo.getRoomType() == 2) {//开黑房间
            rootView.setOnClickListener(v -> onSmobaRoomClick(roomInfo, v));

            bgPath = getHomeGameBg(gameId, roomInfo.getSmobaRoom().getGameMode());

            // Host avatar by default; for Smoba room type 1 this is cleared below and replaced
            // with the team leader's image.
            avatarView.setUserId(roomInfo.getSmobaRoom().getHostUid());
            subtitleView.setText(ConfigUtil.getGangUpModeName(roomInfo.getSmobaRoom().getGameMode(), false));
            // Shows current over maximum players, e.g. 3 of 5 gives "3/5".
            playerCountView.setText(roomInfo.getSmobaRoom().getPlayerNum() + "/" + roomInfo.getSmobaRoom().getMaxPlayerNum());

            final int resId;
            // The label written here overrides the game name set above; the default case keeps the
            // game name and yields resId 0.
            switch (SmobaRoomConf.SmobaRoomType.forNumber(roomInfo.getSmobaRoom().getSmobaRoomType())) {
                case kSmobaRoomTypeNormal: {//普通场
                    gameNameView.setText("普通场");
                    resId = R.drawable.youle_kaihei_icon_putongchang_bai;
                    break;
                }
                case kSmobaRoomTypeSmobaQuick: {//王者快速场
                    gameNameView.setText("王者快速场");
                    resId = R.drawable.youle_kaihei_icon_wangzhekuaisuchang_bai;
                    break;
                }
                case kSmobaRoomTypeSolromexQuick: {//快速场
                    gameNameView.setText("快速场");
                    resId = R.drawable.youle_kaihei_icon_kuaisuchang_bai;
                    break;
                }
                case kSmobaRoomTypeExpert: {//专业场
                    // Expert types other than 1 and 2 keep the game name as the title but still
                    // get the expert icon.
                    if (roomInfo.getSmobaRoom().getExpertInfo().getExpertType() == 1) {//教学场
                        gameNameView.setText("教学场");
                    } else if (roomInfo.getSmobaRoom().getExpertInfo().getExpertType() == 2) {//赏金场
                        gameNameView.setText("赏金场");
                    }
                    resId = R.drawable.icon_heibei;
                    break;
                }
                default: {
                    resId = 0;
                    break;
                }
            }
            if (roomTypeIconView != null) {
                roomTypeIconView.setImageResource(resId);
                // A resId of 0 (the default case) keeps the icon hidden rather than showing an
                // empty image.
                roomTypeIconView.setVisibility(resId > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            if (roomInfo.getSmobaRoom().getSmobaRoomType() == 1) {//显示队长头像
                // Clearing the user id before the Glide load keeps the avatar view from also
                // showing the host loaded at the top of this branch.
                avatarView.setUserId(0L);
                GlideUtils.load(CDNConstant.getCompleteUrl(roomInfo.getSmobaRoom().getTeamLeaderHeadUrl()))
                        .placeholder(UserInfoViewWrapper.DEFAULT_AVATAR_ID)
                        .error(UserInfoViewWrapper.DEFAULT_AVATAR_ID)
                        .circleCrop()
                        .into(avatarView);
            }

            // The grade follows the same owner as the avatar: the team leader for type 1,
            // otherwise the host.
            int grade = roomInfo.getSmobaRoom().getSmobaRoomType() == 1 ?
                    roomInfo.getSmobaRoom().getTeamLeaderGrade() : roomInfo.getSmobaRoom().getHostGrade();

            String url = ConfigUtil.getLadderGradeImageUrl(grade, true);
            // With no image URL the badge stays hidden from the reset at the top.
            if (!TextUtils.isEmpty(url)) {
                gradeView.setVisibility(View.VISIBLE);
                GlideUtils.load(url)
                        .into(gradeView);
            }
        } else {
            rootView.setOnClickListener(v -> onChatRoomClick(roomInfo, v));

            bgPath = getHomeGameBg(gameId, roomInfo.getChatRoom().getGameModeId());

            avatarView.setUserId(roomInfo.getChatRoom().getCreateUid());

            // Starts from the generic mode name; games 104 and 102 then adjust it below.
            String modeName = GameModeTextUtil.getModeName(gameId, roomInfo.getChatRoom().getGameModeId());
            if (gameId == 104)//不显示“赛”字和“-”
            {
                modeName = modeName.replace("赛", "");
                modeName = modeName.replace("-", "");
            }

            // Game 102 shows the match-type line and takes its subtitle from the match-module
            // config. If a gangup config exists but has no module config, the subtitle becomes
            // empty; if there is no gangup config at all, the generic mode name is kept.
            if (gameId == 102) {
                matchTypeView.setVisibility(View.VISIBLE);
                matchTypeView.setText("");
                CfmConf.CfmGangupConf gangupConf = CfmConfigUtil.getGangupConf(roomInfo.getChatRoom().getGameModeId());
                if (gangupConf != null) {
                    CfmConf.ResCfmMatchModule matchModule = gangupConf.getMatchModule();
                    int matchType = gangupConf.getMatchType();
                    CfmConf.CfmMatchModuleConf matchModuleConf = null; //匹配模式配置
                    if (matchModule != null) {
                        matchModuleConf = CfmConfigUtil.getMatchModuleConf(matchModule.getNumber());
                    }
                    CfmConf.CfmMatchTypeConf matchTypeConf = CfmConfigUtil.getMatchTypeConf(matchType);//匹配级别配置
                    modeName = matchModuleConf != null ? matchModuleConf.getShowName() : "";
                    matchTypeView.setText(matchTypeConf != null ? matchTypeConf.getShowName() : "");
                }
            } else {
                matchTypeView.setVisibility(View.INVISIBLE);
            }
            subtitleView.setText(modeName);
            // Chat rooms count ready players rather than all members, e.g. "2/4".
            playerCountView.setText(roomInfo.getChatRoom().getReadyNum() + "/" + roomInfo.getChatRoom().getMaxPlayerNum());
        }

        // Fallback fill for the background placeholder; Color.parseColor throws
        // IllegalArgumentException on a malformed string, which is logged and leaves this default
        // in place.
        int defaultColor = ResUtils.sAppTxtColor_1;
        if (!TextUtils.isEmpty(gameConf.getHomeBgColor())) {
            try {
                defaultColor = Color.parseColor(gameConf.getHomeBgColor());
            } catch (Exception e) {
                Logger.e("KaiheiRoomWidget", "parse color err", e);
            }
        }
        // Rounded solid-colour drawable used both while the image loads and when it fails, so the
        // card never shows blank.
        GradientDrawable background = new GradientDrawable();
        background.setColor(defaultColor);
        background.setCornerRadius(VitualDom.getPixel(3.f));

        // A per-mode background wins; an empty or null one falls back to the game-level
        // background, and the result is expanded to a full CDN URL.
        String bgUrl = TextUtils.isEmpty(bgPath) ? gameConf.getHomeGameBg() : bgPath;
        bgUrl = CDNConstant.getCompleteUrl(bgUrl);
        GlideUtils.load(bgUrl)
                .optionalTransform(new MultiTransformation<>(
                        new CenterCrop(),
                        new RoundedCornersTransformation((int) VitualDom.getPixel(3.f),
                                0, RoundedCornersTransformation.CornerType.ALL)))
                .cdnStrategy(bgUrl)
                .placeholder(background)
                .error(background)
                .into(backgroundView);
    }

    /**
     * Ignores a rapid second tap via HomeDataManager.isDoubleClick, then starts an invite join
     * from the top activity using the room's host, route info and game mode.
     */
    private static void onSmobaRoomClick(Common.HomeRoomInfo roomInfo, View view) {
        Logger.i("HomeDataManager", "handleKaiheiRoomClick Smoba roomId=" + roomInfo.getSmobaRoom().getRouteInfo());
        if (HomeDataManager.isDoubleClick()) {
            Logger.e("HomeDataManager", "DoubleClick!!!");
            return;
        }

        RoomUtils.joinSmobaInviteDefault(BaseFragmentActivity.sTopActivity, 13, 0L, roomInfo.getSmobaRoom().getHostUid(),
                2, roomInfo.getSmobaRoom().getRouteInfo(),
                roomInfo.getSmobaRoom().getGameMode(),
                (result, msg) -> onKaiheiResult(result, msg));
    }

    /**
     * Callback for the join attempt; its result and message are deliberately ignored.
     */
    private static void onKaiheiResult(int result, String msg) {
        // 结果不做处理
    }

    /**
     * Opens the chat room through the shared room-click handler, tagged as entered from a
     * recommended room.
     */
    private static void onChatRoomClick(Common.HomeRoomInfo roomInfo, View view) {
        HomeDataManager.handleRoomClick(BaseFragmentActivity.sTopActivity, roomInfo.getChatRoom().getRoomId(), roomInfo.getChatRoom().getGameId(),
                Chat.EnterRoomPath.kEnterRoomFromRecommendRoom);
    }

    /**
     * Looks up the gangup config for the game and mode and returns its home background path.
     * Returns null when the config is missing or the game id is not one of the four handled ids;
     * the latter case is also logged.
     */
    private String getHomeGameBg(int gameId, int gameModeId) {
        String path = null;
        SmobaConf.SmobaGangUpConf smobaConf;
        CfmConf.CfmGangupConf cfmGangupConf;
        SnakeConf.SnakeGangupConf snakeGangupConf;
        QsmConf.QSMGangupConf qSMGangupConf;
        switch (gameId) {
            case 101:
                smobaConf = ConfigUtil.getGangUpConfByMode(gameModeId);
                path = smobaConf == null ? null : smobaConf.getHomeGameBg();
                break;
            case 102:
                cfmGangupConf = CfmConfigUtil.getGangupConf(gameModeId);
                path = cfmGangupConf == null ? null : cfmGangupConf.getHomeGameBg();
                break;
            case 103:
                snakeGangupConf = SnakeConfigUtil.findGangupConf(gameModeId);
                path = snakeGangupConf == null ? null : snakeGangupConf.getHomeGameBg();
                break;
            case 104:
                qSMGangupConf = QsmConfigUtil.findGangupConfById(gameModeId);
                path = qSMGangupConf == null ? null : qSMGangupConf.getHomeGameBg();
                break;
            default:
                Logger.e("KaiheiRoomWidget", "get bg res name null:" + gameId + "," + gameModeId);
                break;
        }
        return path;
    }
}
