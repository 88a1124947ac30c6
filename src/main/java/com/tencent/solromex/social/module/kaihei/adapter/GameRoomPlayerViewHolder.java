/*
 * Holds the child views of one seat cell in a RecyclerView player list and finds a different set
 * of them depending on the seat type passed as viewType. Player-like seats (PLAYER and the MANITO
 * variants) get avatar, status, hero-setting, mic, grade and name views. Invite seats get only the
 * invite text and add image, and the closed wujun seat gets only its background. Fields that do
 * not apply to a seat type stay null, so binding code must know the type before touching them.
 */
package com.tencent.solromex.social.module.kaihei.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.fm.SpeakingMicImageView;
import com.tencent.solromex.social.module.kaihei.ui.team.PlayerListController;
import com.tencent.solromex.social.module.kaihei.ui.widget.MicWaveView;

public class GameRoomPlayerViewHolder extends RecyclerView.ViewHolder {

    public AvatarRoundImageView avatarImage;
    public ImageView readyIcon;
    public ImageView hostIcon;
    public View settingWrapper;
    public RelativeLayout settingLayout;
    public ImageView settingDefault;
    public ImageView heroIcon;
    public TextView heroSideText;
    public TextView selfDefaultText;
    public MicWaveView waveView;

    public AvatarTextView userNameText;
    /**
     * Hides the superclass's itemView field. It is assigned only in the player and invite
     * branches, so for a closed wujun seat or an unmatched type this field stays null even though
     * the superclass field is set.
     */
    public View itemView;
    public ImageView addImage;
    public ImageView afkImage;
    public TextView debugText;
    public ImageView kickoutImage;
    public ImageView gradeLevelImage;
    public SpeakingMicImageView micImage;
    public TextView inviteText;
    public View fakeManitoMask;
    public int roleType;
    public ImageView wujunTeamBg;

    public GameRoomPlayerViewHolder(View itemView, int viewType) {
        super(itemView);
        // viewType is matched against SeatType ordinals, so the adapter must produce its view
        // types the same way. A value matching none of the branches leaves every field null and
        // only sets the tag.
        if (viewType == PlayerListController.Seat.SeatType.PLAYER.ordinal() ||
                viewType == PlayerListController.Seat.SeatType.MANITO.ordinal() ||
                viewType == PlayerListController.Seat.SeatType.MANITO_MEMBER.ordinal() ||
                viewType == PlayerListController.Seat.SeatType.MANITO_WUJUN.ordinal() ||
                viewType == PlayerListController.Seat.SeatType.MANITO_WUJUN_MEMBER.ordinal()) {
            this.itemView = itemView;
            avatarImage = (AvatarRoundImageView) itemView.findViewById(R.id.item_player_avatar);
            readyIcon = (ImageView) itemView.findViewById(R.id.item_player_ready_icon);
            hostIcon = (ImageView) itemView.findViewById(R.id.item_player_host_icon);
            settingWrapper = itemView.findViewById(R.id.item_player_user_major_setting_wrapper);
            settingLayout = (RelativeLayout) itemView.findViewById(R.id.item_player_user_major_setting);
            settingDefault = (ImageView) itemView.findViewById(R.id.item_player_user_major_setting_default);
            heroIcon = (ImageView) itemView.findViewById(R.id.item_player_user_major_setting_hero_icon);
            heroSideText = (TextView) itemView.findViewById(R.id.item_player_user_major_setting_hero_side);
            selfDefaultText = (TextView) itemView.findViewById(R.id.item_player_user_major_setting_self_default);
            waveView = (MicWaveView) itemView.findViewById(R.id.wave);
            kickoutImage = (ImageView) itemView.findViewById(R.id.item_kickout_img);
            fakeManitoMask = itemView.findViewById(R.id.fake_manito_mask);
            gradeLevelImage = (ImageView) itemView.findViewById(R.id.grade_level_image);
            userNameText = (AvatarTextView) itemView.findViewById(R.id.user_name_text);
            micImage = (SpeakingMicImageView) itemView.findViewById(R.id.mic_image);
            afkImage = (ImageView) itemView.findViewById(R.id.item_player_afk_img);

            // The debug label exists only when the global debug flag is on, so debugText is null
            // otherwise. The cast requires the inflated item root to be a ViewGroup, and the label
            // is appended as its last child at wrap-content size.
            if (ViewComponent.GLOBAL_DEBUG) {
                debugText = new TextView(itemView.getContext());
                debugText.setTextSize(10);
                debugText.setTextColor(Color.RED);
                ViewGroup.LayoutParams ly = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                debugText.setLayoutParams(ly);
                ((ViewGroup) itemView).addView(debugText);
            }
        } else if (viewType == PlayerListController.Seat.SeatType.INVITE.ordinal() ||
                viewType == PlayerListController.Seat.SeatType.MANITO_INVITE.ordinal() ||
                viewType == PlayerListController.Seat.SeatType.MANITO_WUJUN_INVITE.ordinal()) {
            this.itemView = itemView;
            inviteText = (TextView) itemView.findViewById(R.id.invite_text);
            addImage = (ImageView) itemView.findViewById(R.id.item_player_add_img);
        } else if (viewType == PlayerListController.Seat.SeatType.MANITO_WUJUN_CLOSED.ordinal()) {
            // Unlike the other branches, this one does not assign this.itemView.
            wujunTeamBg = (ImageView) itemView.findViewById(R.id.wujun_team_ui_bg);
        }
        // Runs for every view type, so code holding only the item View can get back its holder
        // through getTag().
        itemView.setTag(this);
    }
}
