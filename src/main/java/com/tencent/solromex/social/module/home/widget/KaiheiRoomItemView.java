/*
 * A room tile whose child views are filled in by the generated binder, with the display of each
 * list item handed to a KaiheiRoomBinder.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.home.HomeListItem;
import com.tencent.solromex.social.module.home.room.KaiheiRoomBinder;

public class KaiheiRoomItemView extends FrameLayout {

    /**
     * These fields are package-private so the generated binder in the same package can assign
     * them.
     */
    @Bind(R.id.container)
    ViewGroup containerView;
    @Bind(R.id.bg)
    ImageView bgView;
    @Bind(R.id.game_name)
    TextView gameNameView;
    @Bind(R.id.smoba_room_type)
    ImageView smobaRoomTypeView;
    @Bind(R.id.room_name)
    TextView roomNameView;
    @Bind(R.id.game_sub_mode_name)
    TextView gameSubModeView;
    @Bind(R.id.room_num)
    TextView roomNumView;
    @Bind(R.id.avatar)
    AvatarRoundImageView avatarView;
    @Bind(R.id.grade)
    ImageView gradeView;

    private KaiheiRoomBinder roomInfo;

    /**
     * Passes the item to roomInfo, which must be set before this is called.
     */
    public void bindRoom(HomeListItem homeListItem) {
        roomInfo.bind(homeListItem);
    }

    protected KaiheiRoomItemView() {
        super(null);
    }

}
