/*
 * Caches the child views of one seat item so SeatAdapter can bind without repeated lookups. The
 * seat type passed in decides which views are looked up: player-like types fill the avatar, badge,
 * hero and voice fields, invite types fill the invite text and image, MANITO_WUJUN_CLOSED fills
 * only a background image, and fields for other types stay null. findViewById gives null when a
 * layout lacks an id, so fields such as speakingMicImage, fakeManitoMask and afkImage may be null
 * and the adapter checks them first.
 */
package com.tencent.solromex.social.module.kaihei.seat;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.fm.SpeakingMicImageView;
import com.tencent.solromex.social.module.kaihei.ui.team.RoomSeatManager.SeatInfo;
import com.tencent.solromex.social.module.kaihei.ui.widget.MicWaveView;

public class SeatViewHolder extends RecyclerView.ViewHolder {
    public ImageView inviteImage;
    public ImageView wujunBgImage;
    public View rootView;
    public TextView inviteText;

    public AvatarRoundImageView avatarImage;
    public ImageView readyIcon;
    public ImageView hostIcon;

    public View majorSetting;
    public RelativeLayout majorSettingLayout;
    public ImageView defaultSettingImage;
    public ImageView heroIcon;
    public TextView heroSideText;
    public TextView selfDefaultText;

    public MicWaveView waveView;
    public ImageView kickoutImage;

    public View fakeManitoMask;
    public ImageView gradeLevelImage;
    public AvatarTextView userNameText;
    public SpeakingMicImageView speakingMicImage;
    public ImageView smobaFlagImage;
    public ImageView afkImage;

    /**
     * Item position written by SeatAdapter.bindSeat for player seats only; stays 0 for other
     * types.
     */
    public int seatPosition;

    /**
     * Created only when ViewComponent.GLOBAL_DEBUG is true; null otherwise.
     */
    public TextView debugText;

    public SeatViewHolder(View itemView, int seatType) {
        super(itemView);
        // This type list matches the one in SeatAdapter.bindSeat; a type bound as a player there
        // but missing here would leave its views null.
        if (seatType == SeatInfo.SeatType.PLAYER.ordinal()
                || seatType == SeatInfo.SeatType.MANITO.ordinal()
                || seatType == SeatInfo.SeatType.MANITO_MEMBER.ordinal()
                || seatType == SeatInfo.SeatType.MANITO_WUJUN.ordinal()
                || seatType == SeatInfo.SeatType.MANITO_WUJUN_MEMBER.ordinal()) {
            rootView = itemView;
            avatarImage = (AvatarRoundImageView) itemView.findViewById(R.id.item_player_avatar);
            readyIcon = (ImageView) itemView.findViewById(R.id.item_player_ready_icon);
            hostIcon = (ImageView) itemView.findViewById(R.id.item_player_host_icon);
            majorSetting = itemView.findViewById(R.id.item_player_user_major_setting_wrapper);
            majorSettingLayout = (RelativeLayout) itemView.findViewById(R.id.item_player_user_major_setting);
            defaultSettingImage = (ImageView) itemView.findViewById(R.id.item_player_user_major_setting_default);
            heroIcon = (ImageView) itemView.findViewById(R.id.item_player_user_major_setting_hero_icon);
            heroSideText = (TextView) itemView.findViewById(R.id.item_player_user_major_setting_hero_side);
            selfDefaultText = (TextView) itemView.findViewById(R.id.item_player_user_major_setting_self_default);
            waveView = (MicWaveView) itemView.findViewById(R.id.wave);
            kickoutImage = (ImageView) itemView.findViewById(R.id.item_kickout_img);
            fakeManitoMask = itemView.findViewById(R.id.fake_manito_mask);
            gradeLevelImage = (ImageView) itemView.findViewById(R.id.grade_level_image);
            userNameText = (AvatarTextView) itemView.findViewById(R.id.user_name_text);
            speakingMicImage = (SpeakingMicImageView) itemView.findViewById(R.id.mic_image);
            afkImage = (ImageView) itemView.findViewById(R.id.item_player_afk_img);
            smobaFlagImage = (ImageView) itemView.findViewById(R.id.smoba_player_flag_image);

            // The mic view is optional per layout, so it is set up only when present.
            if (speakingMicImage != null) {
                speakingMicImage.setFrom(1);
            }
            // Appends a red 10sp label that the adapter fills with the player's memberLabel; the
            // cast needs the item root to be a ViewGroup.
            if (ViewComponent.GLOBAL_DEBUG) {
                //add text view to see other state info
                debugText = new TextView(itemView.getContext());
                debugText.setTextSize(10);
                debugText.setTextColor(Color.RED);
                debugText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((ViewGroup) itemView).addView(debugText);
            }
        } else if (seatType == SeatInfo.SeatType.INVITE.ordinal() || seatType == SeatInfo.SeatType.MANITO_INVITE.ordinal() || seatType == SeatInfo.SeatType.MANITO_WUJUN_INVITE.ordinal()) {
            rootView = itemView;
            inviteText = itemView.findViewById(R.id.invite_text);
            inviteImage = (ImageView) itemView.findViewById(R.id.item_player_add_img);
        } else if (seatType == SeatInfo.SeatType.MANITO_WUJUN_CLOSED.ordinal()) {
            // Only the background is looked up for MANITO_WUJUN_CLOSED and rootView stays null;
            // CLOSED and MANITO_CLOSED match no branch at all.
            wujunBgImage = (ImageView) itemView.findViewById(R.id.wujun_team_ui_bg);
        }
        // Storing the holder as the item view's tag lets code holding only the view get back its
        // holder.
        itemView.setTag(this);
    }
}
