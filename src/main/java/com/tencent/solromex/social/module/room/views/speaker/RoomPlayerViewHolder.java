/*
 * Caches the child views of a room member row, looked up once from the row view so an adapter can
 * bind a seat without searching the view tree again. findViewById returns null when the inflated
 * layout lacks an id, so any field here can be null. The constructor sets up the mic icon and the
 * emoji animation only when they are present, and binding code has to check for null in the same
 * way.
 */
package com.tencent.solromex.social.module.room.views.speaker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieDrawable;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.anchor.emoji.EmojiLottieAnimationView;
import com.tencent.solromex.social.module.fm.SpeakingMicImageView;
import com.tencent.solromex.social.module.kaihei.ui.widget.MicWaveView;

/**
 * 描述: 房间成员holder
 */

public class RoomPlayerViewHolder extends RecyclerView.ViewHolder {
    public ImageView roomFlagImage;
    public ImageView readyCircle;
    public AvatarRoundImageView avatar;
    public AvatarTextView nameText;
    public ImageView gradeLevelImage; //等级标志（段位）
    public SpeakingMicImageView                 micImage;
    public TextView              emptyText;
    public MicWaveView           micWaveView;
    public ImageView             anchorAvatar;

    public EmojiLottieAnimationView lottie;
    public View aniEmojiBg;
    public TextView onlineMemberNumText;

    public ImageView heroAvatar;
    public TextView  heroLocation;

    public RoomPlayerViewHolder(View itemView) {
        super(itemView);

        roomFlagImage = itemView.findViewById(R.id.room_player_flag_img);
        readyCircle = itemView.findViewById(R.id.room_player_ready_circle);
        avatar = itemView.findViewById(R.id.avatar);
        nameText = itemView.findViewById(R.id.name_text);
        gradeLevelImage = itemView.findViewById(R.id.grade_level_image);
        micImage = itemView.findViewById(R.id.mic_image);
        // setFrom(1) runs only when the layout has a mic image, because findViewById returns null
        // for a missing id and the call would then throw.
        if (micImage != null) {
            micImage.setFrom(1);
        }
        emptyText = itemView.findViewById(R.id.empty_text);
        // This id comes from the com.alterex.solromex R class rather than com.tencent.solromex, so it
        // must exist in that package's resources.
        micWaveView = itemView.findViewById(com.alterex.solromex.R.id.mic_wave_view);
        anchorAvatar = itemView.findViewById(R.id.anchor_avatar);

        aniEmojiBg = itemView.findViewById(R.id.ani_emoji_bg);
        lottie = itemView.findViewById(R.id.lottie);
        onlineMemberNumText = itemView.findViewById(R.id.online_member_num_text);
        // The emoji animation loops with no end and restarts from its first frame on each cycle
        // instead of reversing, so a shown emoji keeps playing rather than stopping after one
        // pass.
        if (lottie != null) {
            lottie.setRepeatCount(LottieDrawable.INFINITE);
            lottie.setRepeatMode(LottieDrawable.RESTART);
        }

        heroAvatar = itemView.findViewById(R.id.iv_hero_avatar);
        heroLocation = itemView.findViewById(R.id.tv_hero_locaiton);

    }
}
