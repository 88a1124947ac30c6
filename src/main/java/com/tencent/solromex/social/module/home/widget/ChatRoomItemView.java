/*
 * Card view for a chat room in the home list. The constructor inflates the layout and binds the
 * annotated fields. bind then fills the card from a HomeRoomInfo payload, choosing the new-user
 * tag or the online count and a background picked from the room id. It also sets a click listener
 * that enters the room through HomeDataManager.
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
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.home.HomeListItem;
import com.zennoren.lib.utils.FontUtils;

import solromex.Chat;
import solromex.Common;

public class ChatRoomItemView extends FrameLayout {

    @Bind(R.id.room_name)
    TextView roomNameView;
    @Bind(R.id.avatar)
    AvatarRoundImageView avatarView;

    @Bind(R.id.count)
    TextView countView;
    @Bind(R.id.num_icon)
    ImageView numIconView;
    @Bind(R.id.container)
    ViewGroup containerView;
    @Bind(R.id.new_user_tag)
    ImageView newUserTagView;

    /**
     * Four card backgrounds chosen by room id modulo the array length, e.g. room id 10 gives 10 %
     * 4 = 2, the third drawable; the same room always gets the same colour.
     */
    private int[] backgroundResIds = new int[]{
            R.drawable.heihei_button_liaotianhsi_1,
            R.drawable.heihei_button_liaotianhsi_2,
            R.drawable.heihei_button_liaotianhsi_3,
            R.drawable.heihei_button_liaotianhsi_4,
    };

    public ChatRoomItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflation must come before ButterKnife.bind, because the bound fields are looked up in the
     * inflated children; the count view gets the number typeface once here rather than on every
     * bind.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_game_chat_room_item, this);
        ButterKnife.bind(this);
        countView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        setClickable(true);
        setOnTouchListener(new ScaleTouchListener());
    }

    /**
     * Expects item.payload to be a Common.HomeRoomInfo.
     */
    public void bind(HomeListItem item) {
        Common.HomeRoomInfo roomInfo = (Common.HomeRoomInfo) item.payload;

        avatarView.setUserId(roomInfo.getChatRoom().getCreateUid());
        roomNameView.setText(roomInfo.getChatRoom().getIntroduce());
        // A positive new-user flag hides the count and its icon and shows the tag instead; both
        // branches set all three views, so a reused card never shows both.
        if (roomInfo.getChatRoom().getNewUserOpeRoom() > 0) {
            numIconView.setVisibility(View.INVISIBLE);
            countView.setVisibility(View.INVISIBLE);
            newUserTagView.setVisibility(View.VISIBLE);
        } else {
            numIconView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            newUserTagView.setVisibility(View.INVISIBLE);
            countView.setText(roomInfo.getChatRoom().getOnlineNum() + "");
        }
        setOnClickListener(v -> onItemClick(roomInfo, v));
        containerView.setBackgroundResource(backgroundResIds[(int) (roomInfo.getChatRoom().getRoomId() % backgroundResIds.length)]);

    }

    private static void onItemClick(Common.HomeRoomInfo roomInfo, View view) {
        HomeDataManager.handleRoomClick(BaseFragmentActivity.sTopActivity, roomInfo.getChatRoom().getRoomId(), roomInfo.getChatRoom().getGameId(),
                Chat.EnterRoomPath.kEnterRoomFromRecommendRoom);
    }
}
