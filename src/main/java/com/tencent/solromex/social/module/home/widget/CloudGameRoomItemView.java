/*
 * Card view for a cloud-game room in the home list. The constructor inflates the layout and binds
 * its fields. bind fills the room text, online count, creator avatar and an id-based background,
 * then uses the game's cached config for the game name and a circular icon loaded through Glide. A
 * click enters the room through HomeDataManager, tagged as coming from a recommended room.
 */
package com.tencent.solromex.social.module.home.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.home.HomeListItem;
import com.zennoren.lib.utils.FontUtils;

import solromex.Chat;
import solromex.Common;
import solromex.GameConf;

public class CloudGameRoomItemView extends FrameLayout {

    @Bind(R.id.game_name)
    TextView gameNameView;
    @Bind(R.id.room_name)
    TextView roomNameView;
    @Bind(R.id.avatar)
    AvatarRoundImageView avatarView;

    @Bind(R.id.count)
    TextView countView;
    @Bind(R.id.game_small_icon)
    ImageView gameSmallIconView;
    @Bind(R.id.container)
    ViewGroup containerView;

    /**
     * Background chosen as room id modulo 4, e.g. room id 7 gives index 3, the last drawable; a
     * given room always gets the same one.
     */
    private int[] backgroundResIds = new int[]{
            R.drawable.heihei_button_yulefangjian_1,
            R.drawable.heihei_button_yulefangjian_2,
            R.drawable.heihei_button_yulefangjian_3,
            R.drawable.heihei_button_yulefangjian_4,
    };

    public CloudGameRoomItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * The layout must be inflated before ButterKnife.bind so the annotated fields can be found;
     * the number typeface is set once here for the count.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_game_cloud_room_item, this);
        ButterKnife.bind(this);
        countView.setTypeface(FontUtils.getNumberTypeface(getContext()));

        setClickable(true);
        setOnTouchListener(new ScaleTouchListener());

    }

    /**
     * Room fields are bound before the config check, so a card without game config still shows its
     * room name, count, avatar and background and stays clickable.
     */
    public void bind(HomeListItem item) {
        Common.HomeRoomInfo roomInfo = (Common.HomeRoomInfo) item.payload;
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(roomInfo.getChatRoom().getGameId());
        avatarView.setUserId(roomInfo.getChatRoom().getCreateUid());
        roomNameView.setText(roomInfo.getChatRoom().getIntroduce());
        countView.setText(roomInfo.getChatRoom().getOnlineNum() + "");
        setOnClickListener(v -> onCardClick(roomInfo, v));
        containerView.setBackgroundResource(backgroundResIds[(int) (roomInfo.getChatRoom().getRoomId() % backgroundResIds.length)]);
        // With no cached config the game name and icon are cleared.
        if (gameConf == null) {
            gameNameView.setText("");
            // Clearing the Glide target cancels any load still pending from a previous item, so it
            // cannot overwrite the transparent image set next.
            GlideApp.with(GlideUtils.getContext()).clear(gameSmallIconView);
            gameSmallIconView.setImageResource(R.drawable.transparent);
            return;
        }
        gameNameView.setText(gameConf.getGameName());

        //加载小图标
        GlideApp.with(GlideUtils.getContext())
                .load(CDNConstant.getCompleteUrl(gameConf.getGameIcon()))
                .placeholder(R.drawable.transparent)
                .error(R.drawable.transparent)
                .circleCrop()
                .into(gameSmallIconView);
    }

    /**
     * Uses the chat room's own id and game id with the recommended-room entry path.
     */
    private static void onCardClick(Common.HomeRoomInfo roomInfo, View view) {
        HomeDataManager.handleRoomClick(BaseFragmentActivity.sTopActivity, roomInfo.getChatRoom().getRoomId(), roomInfo.getChatRoom().getGameId(),
                Chat.EnterRoomPath.kEnterRoomFromRecommendRoom);
    }
}
