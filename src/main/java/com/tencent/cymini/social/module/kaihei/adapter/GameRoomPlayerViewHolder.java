/*
 * Holds the child views of one seat cell in a game-room player list, looking each one up once when
 * the holder is built. The constructor compares the view type with SeatType ordinals. The five
 * player-like seat types fill the avatar, status, hero-setting, mic and name views. The three
 * invite types fill only the invite text and add icon, and the closed team seat fills only its
 * background. Fields outside the matched group stay null, so binding code must only touch the
 * views that belong to the type it binds.
 */
package com.tencent.cymini.social.module.kaihei.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.module.fm.SpeakingMicImageView;
import com.tencent.cymini.social.module.kaihei.ui.team.TeamSeatItem;
import com.tencent.cymini.social.module.kaihei.ui.widget.MicWaveView;

public class GameRoomPlayerViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public AvatarRoundImageView avatarImage;
    public ImageView readyIcon;
    public ImageView hostIcon;
    public RelativeLayout majorSetting;
    public ImageView majorSettingDefault;
    public ImageView heroIcon;
    public TextView heroSideText;
    public TextView selfDefaultText;
    public MicWaveView micWave;
    public ImageView wujunTeamBg;
    public ImageView kickoutImage;
    public ImageView gradeLevelImage;
    public AvatarTextView userNameText;
    public SpeakingMicImageView micImage;
    public TextView inviteText;
    public ImageView addImage;
    public ImageView afkImage;
    public TextView debugText;
    public View fakeManitoMask;
    /**
     * Not assigned in this constructor, so it starts at 0.
     */
    public int playerRole;
    public View majorSettingWrapper;

    /**
     * viewType must be a SeatType ordinal. A value that matches none of the three branches leaves
     * every view field null, rootView included, though the tag is still set.
     */
    public GameRoomPlayerViewHolder(View itemView, int viewType) {
        super(itemView);
        // These five seat types share the full player layout and get the same lookups.
        if (viewType == TeamSeatItem.Seat.SeatType.PLAYER.ordinal()
                || viewType == TeamSeatItem.Seat.SeatType.MANITO.ordinal()
                || viewType == TeamSeatItem.Seat.SeatType.MANITO_MEMBER.ordinal()
                || viewType == TeamSeatItem.Seat.SeatType.MANITO_WUJUN.ordinal()
                || viewType == TeamSeatItem.Seat.SeatType.MANITO_WUJUN_MEMBER.ordinal()
                ) {
           this.rootView = itemView;
            avatarImage = (AvatarRoundImageView) itemView.findViewById(R.id.item_player_avatar);
            readyIcon = (ImageView) itemView.findViewById(R.id.item_player_ready_icon);
            hostIcon = (ImageView) itemView.findViewById(R.id.item_player_host_icon);
            majorSettingWrapper = (View) itemView.findViewById(R.id.item_player_user_major_setting_wrapper);
            majorSetting = (RelativeLayout) itemView.findViewById(R.id.item_player_user_major_setting);
            majorSettingDefault = (ImageView) itemView.findViewById(R.id.item_player_user_major_setting_default);
            heroIcon = (ImageView) itemView.findViewById(R.id.item_player_user_major_setting_hero_icon);
            heroSideText = (TextView) itemView.findViewById(R.id.item_player_user_major_setting_hero_side);
            selfDefaultText = (TextView) itemView.findViewById(R.id.item_player_user_major_setting_self_default);
            micWave = (MicWaveView) itemView.findViewById(R.id.wave);
            kickoutImage = (ImageView) itemView.findViewById(R.id.item_kickout_img);
            this.fakeManitoMask = itemView.findViewById(R.id.fake_manito_mask);
            gradeLevelImage = (ImageView) itemView.findViewById(R.id.grade_level_image);
            userNameText = (AvatarTextView) itemView.findViewById(R.id.user_name_text);
            micImage = (SpeakingMicImageView) itemView.findViewById(R.id.mic_image);
            afkImage = (ImageView) itemView.findViewById(R.id.item_player_afk_img);
            // The mic view is only initialised when the inflated layout contains it, since
            // findViewById returns null when it is absent.
            if (micImage != null) {
                micImage.setFrom(1);
            }

            // When the ViewComponent global debug flag is on, a small red text view is appended to
            // the cell. The cast requires the item root to be a ViewGroup.
            if (ViewComponent.GLOBAL_DEBUG) {
                debugText = new TextView(itemView.getContext());
                debugText.setTextSize(10);
                debugText.setTextColor(Color.RED);
                debugText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((ViewGroup) itemView).addView(debugText);
            }
        } else if (viewType == TeamSeatItem.Seat.SeatType.INVITE.ordinal()
                || viewType == TeamSeatItem.Seat.SeatType.MANITO_INVITE.ordinal()
                || viewType == TeamSeatItem.Seat.SeatType.MANITO_WUJUN_INVITE.ordinal()) {
            this.rootView = itemView;
            inviteText = (TextView) itemView.findViewById(R.id.invite_text);
            addImage = (ImageView) itemView.findViewById(R.id.item_player_add_img);
        } else if (viewType == TeamSeatItem.Seat.SeatType.MANITO_WUJUN_CLOSED.ordinal()) {
            // The closed team seat only looks up its background image. rootView is not assigned
            // for this type and stays null.
            wujunTeamBg = (ImageView) itemView.findViewById(R.id.wujun_team_ui_bg);
        }
        // Storing the holder as the view's tag lets code that only has the item view get its
        // holder back. This runs for every view type.
        itemView.setTag(this);
    }
}
