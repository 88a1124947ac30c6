/*
 * Renders one friend tile: the constructor inflates the given layout into the view and binds its
 * child fields, then bindInfo fills avatar, name, game icon, status text and button text from a
 * friend record. The record's route status picks a game id and room id, with -1 meaning no game, 0
 * a chat room and a positive id a game whose icon and name come from cached config. The same pair
 * decides the click: game 101 joins that friend's game through RoomUtils, other non-negative ids
 * open the room, and -1 opens a one-to-one chat.
 */
package com.tencent.solromex.social.module.home.online;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.widget.CommonButtonTextView;

import solromex.Common;
import solromex.Chat;
import solromex.GameConf;
import solromex.RoomProxy;

public class HomeOnlineFriendItemView extends ConstraintLayout {

    @Bind(R.id.bg)
    ImageView bgView;
    @Bind(R.id.avatar)
    AvatarRoundImageView avatarView;
    @Bind(R.id.game_icon)
    ImageView gameIconView;
    @Bind(R.id.name)
    AvatarTextView nameView;
    @Bind(R.id.game_name)
    TextView gameNameView;
    @Bind(R.id.pk)
    CommonButtonTextView pkView;


    public HomeOnlineFriendItemView(Context context, @LayoutRes int layoutId) {
        super(context);
        inflateLayout(layoutId);
    }

    private void inflateLayout(int layoutId){
        // Inflates into this view before binding, because ButterKnife.bind looks the fields up
        // among the children that inflate just added.
        inflate(getContext(), layoutId, this);
        ButterKnife.bind(this);
    }

    public void bindInfo(RoomProxy.FriendsPlayingInfo info){
        final long uid = info.getUid();
        // Tapping the avatar opens the friend's personal page, separate from the whole-tile click
        // set below.
        avatarView.setClickJumpPersonalPage(true);
        avatarView.setUserId(uid);
        nameView.setUserId(uid);
        boolean isOnline = info.getIsOnline() > 0;
        // Both stay -1 unless the route status is 2 or 3, so any other status is shown as not in a
        // game.
        int gameId = -1;
        long roomId = -1;
        if (info.getRouteStatus() == 2) {
            // 好友游戏房间
            Common.RouteInfo routeInfo = info.getSmobaRouteInfo();
            // The game id is fixed for this route status, and the room id comes from the friend's
            // route info rather than the chat fields.
            gameId = 101;
            roomId = routeInfo.getRoomId();
        } else if (info.getRouteStatus() == 3){
            gameId = info.getChatGameId();
            roomId = info.getChatRoomId();
        }
        // A route status of 3 with chat game id 0 lands here and is shown as chatting in a room.
        if (gameId == 0) {
            //房间畅聊中
            gameIconView.setVisibility(VISIBLE);
            gameNameView.setText("房间畅聊中");
            // Clears any pending Glide load first, so a recycled view's earlier icon request
            // cannot overwrite the local drawable set next.
            GlideApp.with(GlideUtils.getContext()).clear(gameIconView);
            gameIconView.setImageResource(R.drawable.heihei_heihei_gengduorukou_button_paiduifangjian);
        } else if (gameId > 0) {
            // 有游戏
            GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
            // If the game conf is not cached, the icon and name are cleared.
            if (gameConf != null) {
                //显示游戏图标
                GlideApp.with(GlideUtils.getContext())
                        .load(CDNConstant.getCompleteUrl(gameConf.getGameIcon()))
                        .placeholder(R.drawable.transparent)
                        .error(R.drawable.transparent)
                        .circleCrop().into(gameIconView);
                gameIconView.setVisibility(VISIBLE);
                //显示游戏的名称
                gameNameView.setText(gameConf.getGameName());
            } else {
                GlideApp.with(GlideUtils.getContext()).clear(gameIconView);
                // INVISIBLE rather than GONE, so the tile keeps its layout whether or not an icon
                // is shown.
                gameIconView.setVisibility(INVISIBLE);
                gameNameView.setText("");
            }
        } else {
            // 未在游戏中
            gameNameView.setText(isOnline ? "在线": "");
            //没有游戏
            gameIconView.setVisibility(INVISIBLE);
        }
        // Chat rooms (id 0) count as playing, so they also get 一起玩; only -1 gets 打招呼.
        pkView.setText(gameId >= 0?"一起玩" : "打招呼");
        // Copied into finals so the click listener keeps this bind's values; the listener is
        // replaced on every bind, so a recycled view never acts on an earlier friend.
        final int clickGameId = gameId;
        final long clickRoomId = roomId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickGameId >= 0) {
                    MtaReporter.trackCustomEvent("home_friends_click_playtogether");
                    // Routes through the friend's route info; every other non-negative id,
                    // including 0, is treated as a room and handed to handleRoomClick.
                    if (clickGameId == 101) {
                        RoomUtils.joinSmobaInviteDefault(BaseFragmentActivity.sTopActivity, 13, 0L, info.getUid(), 2, info.getSmobaRouteInfo(), 0, new RoomUtils.RequestErrorListener() {
                            @Override
                            public void onRequestError(int errorType, String errorMsg) {
                            }
                        });
                    } else {
                        //进入房间
                        HomeDataManager.handleRoomClick(BaseFragmentActivity.sTopActivity, clickRoomId, clickGameId, Chat.EnterRoomPath.kEnterRoomFromRecommendRoom);
                    }

                } else {
                    MtaReporter.trackCustomEvent("home_friends_click_hi");
                    // Builds one-to-one chat arguments for this friend with -1L as the second
                    // argument and opens the chat from the top activity.
                    Bundle args = ChatFragment.buildSingleChatArgs(uid, -1L);
                    ChatFragment.startChat(BaseFragmentActivity.sTopActivity, args);
                }
            }
        });
    }
}
