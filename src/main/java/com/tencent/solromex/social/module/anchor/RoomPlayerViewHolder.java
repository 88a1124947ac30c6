/*
 * Holds the child views of one player item in a room player list, looked up once when the holder
 * is created so binding code can use the public fields directly.
 */
package com.tencent.solromex.social.module.anchor;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.anchor.emoji.EmojiLottieAnimationView;
import com.tencent.solromex.social.module.fm.SpeakingMicImageView;
import com.tencent.solromex.social.module.kaihei.ui.widget.MicWaveView;

public class RoomPlayerViewHolder extends RecyclerView.ViewHolder {
    public ImageView playerFlagImage;
    public ImageView readyCircleImage;
    public AvatarRoundImageView avatarView;
    public AvatarTextView nameText;
    public SpeakingMicImageView micImage;
    public TextView emptyText;
    public ImageView anchorAvatar;
    public TextView onlineMemberNumText;
    public TextView singingText;
    public EmojiLottieAnimationView lottieView;
    public View emojiBackground;
    public ImageView playerStatusImage;

    public MicWaveView micWaveView;

    /**
     * findViewById returns null when the item layout lacks an id. Only the lottie view is checked
     * here before it is configured.
     */
    public RoomPlayerViewHolder(View itemView) {
        super(itemView);

        playerFlagImage = (ImageView) itemView.findViewById(R.id.room_player_flag_img);
        readyCircleImage = (ImageView) itemView.findViewById(R.id.room_player_ready_circle);
        avatarView = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
        nameText = (AvatarTextView) itemView.findViewById(R.id.name_text);
        micImage = (SpeakingMicImageView) itemView.findViewById(R.id.mic_image);
        emptyText = (TextView) itemView.findViewById(R.id.empty_text);
        // This id comes from the com.alterex.solromex R class rather than the one imported for the
        // other views.
        micWaveView = (MicWaveView) itemView.findViewById(com.alterex.solromex.R.id.mic_wave_view);
        anchorAvatar = (ImageView) itemView.findViewById(R.id.anchor_avatar);
        emojiBackground = itemView.findViewById(R.id.ani_emoji_bg);
        lottieView = (EmojiLottieAnimationView) itemView.findViewById(R.id.lottie);
        onlineMemberNumText = (TextView) itemView.findViewById(R.id.online_member_num_text);
        playerStatusImage = (ImageView) itemView.findViewById(R.id.item_player_status_img);
        if (lottieView != null) {
            // The emoji animation loops without end, restarting from the first frame each time.
            lottieView.setRepeatCount(ValueAnimator.INFINITE);
            lottieView.setRepeatMode(ValueAnimator.RESTART);
        }
        singingText = (TextView) itemView.findViewById(R.id.singing_text);
    }
}
