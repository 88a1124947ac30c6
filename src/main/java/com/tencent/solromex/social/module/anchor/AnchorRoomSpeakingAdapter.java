/*
 * Adapter for a fixed grid of six voice-room seats. `updateSpeakers` rebuilds six seat records
 * from the speaker list and the per-seat open/closed info. `getItemViewType` sorts each seat into
 * one of three kinds: occupied (1), empty (2) or closed (3). `createItemViewHolder` inflates one
 * of two layouts by kind, and `bindItem` fills in avatar, name and mic state, or the empty-seat
 * label. Emoji results are kept per user id, played when that user's seat is bound, and dropped
 * when the animation ends or the user leaves the speaker list. A tap on any seat is reported
 * through `SeatClickListener`.
 */
package com.tencent.solromex.social.module.anchor;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieDrawable;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.anchor.emoji.EmojiGameHelper;
import com.tencent.solromex.social.module.anchor.emoji.EmojiLottieAnimationView;
import com.tencent.solromex.social.module.fm.SpeakingMicImageView;
import com.tencent.solromex.social.module.kaihei.ui.widget.MicWaveView;

import solromex.Chat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class AnchorRoomSpeakingAdapter extends RecyclerView.Adapter<AnchorRoomSpeakingAdapter.ViewHolder> {


    /**
     * One holder class serves both layouts. Views whose ids are missing from the inflated layout
     * are left null, which is why `lottieView` is checked before it is configured.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AvatarRoundImageView avatar;
        public AvatarTextView     nameText;
        public SpeakingMicImageView micImage;
        public TextView empty_text;
        public MicWaveView micWaveView;

        public View anchorAvatar;
        public View aniEmojiBg;
        public EmojiLottieAnimationView lottieView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarRoundImageView) itemView.findViewById(R.id.avatar);
            nameText = (AvatarTextView) itemView.findViewById(R.id.name_text);
            micImage = (SpeakingMicImageView) itemView.findViewById(R.id.mic_image);
            empty_text = (TextView) itemView.findViewById(R.id.empty_text);
            micWaveView = (MicWaveView) itemView.findViewById(R.id.mic_wave_view);
            anchorAvatar = itemView.findViewById(R.id.anchor_avatar);
            aniEmojiBg = itemView.findViewById(R.id.ani_emoji_bg);

            lottieView = (EmojiLottieAnimationView) itemView.findViewById(R.id.lottie);
            if (lottieView != null) {
                lottieView.useHardwareAcceleration();
                // The animation loops until stopEmoji is called or another
                // emoji replaces it.
                lottieView.setRepeatCount(LottieDrawable.INFINITE);
                lottieView.setRepeatMode(LottieDrawable.RESTART);
            }
        }
    }

    /**
     * After the first `updateSpeakers` call this always holds six entries, with position i holding
     * seat i + 1. Before that call it is empty.
     */
    protected ArrayList<AnchorRoomManager.SpeakingUser> speakers = new ArrayList<>();
    /**
     * Emoji result per user id, waiting to play or playing. Entries are removed by the
     * animation-end callback in `bindItem` or by `updateSpeakers`.
     */
    private HashMap<Long, EmojiGameHelper.EmojiResult> emojiMap = new HashMap<>();
    private SeatClickListener listener;
    private boolean selfSpeaking = false;

    /**
     * Reads the position that `bindItem` stored in the tag. Before any update the list is empty,
     * so every tap is reported as blocked with extra 0 and uid 0. After an update, blocked seats
     * report their `extraStatus` (1 for closed, 0 for empty), while occupied seats report not
     * blocked, extra 0 and the speaker's uid.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag(R.id.position_tag);
            boolean outBound = index >= speakers.size();
            AnchorRoomManager.SpeakingUser speaker = outBound ? null : speakers.get(index);

            if (listener != null) {
                listener.onSeatClick(index, speaker == null ? outBound : speaker.isBlocked,
                        speaker == null ? 0 : (speaker.isBlocked ? speaker.extraStatus : 0), speaker == null ? 0 : speaker.uid);
            }
        }
    };
    protected LayoutInflater inflater;

    public AnchorRoomSpeakingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Example: if seat 2 is closed and the speakers are A and B, the result is seat 1 = A, seat 2
     * = closed (type 3), seat 3 = B, and seats 4–6 empty (type 2).
     */
    public void updateSpeakers(Collection<AnchorRoomManager.SpeakingUser> newSpeakers, Collection<Chat.SpeakingPosInfo> speakingPosInfos) {
        speakers.clear();
        selfSpeaking = false;

        // A working copy taken from the front, so speakers fill open seats in the collection's
        // order.
        ArrayList<AnchorRoomManager.SpeakingUser> tmpSpeakers = new ArrayList<>();
        if (newSpeakers != null && newSpeakers.size() > 0) {
            tmpSpeakers.addAll(newSpeakers);
            for (AnchorRoomManager.SpeakingUser user : newSpeakers) {
                if (user.uid == AccountManager.getInstance().getUserId()) {
                    selfSpeaking = true;
                }
            }
        }
        for (int i = 0; i < 6; i++) {
            AnchorRoomManager.SpeakingUser speaker = new AnchorRoomManager.SpeakingUser();
            speaker.seatIndex = i + 1;

            boolean isClosed = false;
            // Seats with no matching info count as open. The first info whose `posId` matches
            // decides, and an `openStatus` of 1 means the seat is closed.
            if (speakingPosInfos != null && speakingPosInfos.size() > 0) {
                for (Chat.SpeakingPosInfo info : speakingPosInfos) {
                    if (info.getPosId() == speaker.seatIndex) {
                        if (info.getOpenStatus() == 1) {
                            isClosed = true;
                        }
                        break;
                    }
                }
            }

            // A closed seat takes priority and does not use up a speaker; the next speaker moves
            // on to the next open seat. Speakers left over once all six seats are filled are not
            // shown.
            if (isClosed) {
                speaker.isBlocked = true;
                speaker.extraStatus = 1;
            } else if (tmpSpeakers.size() > 0) {
                AnchorRoomManager.SpeakingUser newSpeaker = tmpSpeakers.remove(0);
                speaker.isBlocked = false;
                speaker.uid = newSpeaker.uid;
                speaker.voiceId = newSpeaker.voiceId;
                speaker.voiceStatus = newSpeaker.voiceStatus;
                speaker.voiceSwitch = newSpeaker.voiceSwitch;
                speaker.sysVoiceSwitch = newSpeaker.sysVoiceSwitch;
            } else {
                speaker.isBlocked = true;
                speaker.extraStatus = 0;
            }

            speakers.add(speaker);

        }

        // drop pending emojis of users who are no longer speaking
        ArrayList<Long> removeIds = new ArrayList<>();
        // Checked against `newSpeakers` rather than the seated list, so a speaker who got no seat
        // keeps their pending emoji.
        for (long id : emojiMap.keySet()) {
            boolean isExist = false;

            if (newSpeakers != null && newSpeakers.size() > 0) {
                for (AnchorRoomManager.SpeakingUser user : newSpeakers) {
                    if (user.uid == id) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (!isExist) {
                removeIds.add(id);
            }
        }
        // Removal happens after the key loop, because removing while iterating `keySet` would
        // throw `ConcurrentModificationException`.
        for (long removeId : removeIds) {
            emojiMap.remove(removeId);
        }
        // All six positions are rebound, since any seat may have changed its view type.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * The result is stored even if the user has no seat, so it plays whenever that seat is next
     * bound. Only the first seat matching the uid is refreshed.
     */
    public void showEmoji(long uid, EmojiGameHelper.EmojiResult result) {
        emojiMap.put(uid, result);

        int position = -1;
        for (int i = 0; i < speakers.size(); i++) {
            if (speakers.get(i).uid == uid) {
                position = i;
                break;
            }
        }

        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void setListener(SeatClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Sets the seat's `position_tag`, which the click listener reads back to find the seat.
     */
    public void bindItem(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            AnchorRoomManager.SpeakingUser speaker = speakers.get(position);
            long uid = speaker.uid;
            holder.avatar.setUserId(uid);
            holder.nameText.setUserId(uid);


            // Stores the speaker's uid and `voiceId` on the wave view so they can be read back
            // from the view itself.
            holder.micWaveView.setTag(R.id.voice_level, speaker.uid);
            holder.micWaveView.setTag(R.id.voice_image, speaker.voiceId);

            // The mic shows as enabled only when both `voiceStatus` and `voiceSwitch` are 0.
            boolean disable = speaker.voiceStatus != 0 || speaker.voiceSwitch != 0;

            holder.micImage.bindUser(uid, !disable);

            if (emojiMap.containsKey(uid)) {
                final EmojiGameHelper.EmojiResult result = emojiMap.get(uid);
                // The end listener is replaced on every bind, so a finished animation clears only
                // this uid's entry and hides its background.
                holder.lottieView.setOnAnimationListener(new EmojiLottieAnimationView.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(int index) {
                        emojiMap.remove(uid);
                        holder.aniEmojiBg.setVisibility(View.GONE);
                    }
                });
                holder.lottieView.play(result, 2700);

                // The background appears only for emoji types that `EmojiGameHelper` accepts as
                // valid.
                if (EmojiGameHelper.isValidEmojiType(result.type)) {
                    holder.aniEmojiBg.setVisibility(View.VISIBLE);
                } else {
                    holder.aniEmojiBg.setVisibility(View.GONE);
                }
            } else {
                // Stops any animation still playing from a recycled holder that earlier showed
                // another user.
                holder.lottieView.stop(false);
                holder.aniEmojiBg.setVisibility(View.GONE);
            }
        } else if (viewType == 2) {
            // Empty seats get one image for the room owner and another for everyone else.
            boolean isOwner = AnchorRoomManager.getInstance().isRoomOwner();

            holder.anchorAvatar.setBackgroundResource(isOwner ? R.drawable.yulefangjian_touxiang_yaoqing : R.drawable.yulefangjian_touxiang_moren);
            // The label uses the 1-based seat number; for example, position 2 shows "3" followed
            // by the fixed suffix.
            holder.empty_text.setText((position + 1) + "号位");
        } else if (viewType == 3) {
            holder.anchorAvatar.setBackgroundResource(R.drawable.yulefangjian_touxiang_guanbi);
            holder.empty_text.setText((position + 1) + "号位");
        }
        holder.itemView.setTag(R.id.position_tag, position);
        holder.itemView.setTag(R.id.mic_wave_view, holder.micWaveView);

    }


    /**
     * Occupied seats use the speaking layout, while empty and closed seats share the empty layout.
     * Every item gets the same click listener.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;

        if (viewType == 1) {
            itemView = inflater.inflate(R.layout.item_anchor_room_speaking, parent, false);
        } else if (viewType == 2 || viewType == 3) {
            itemView = inflater.inflate(R.layout.item_anchor_room_speaking_empty, parent, false);
        }
        if (itemView != null) {
            itemView.setOnClickListener(itemClickListener);
        }
        return new ViewHolder(itemView);
    }


    /**
     * Returns the first seat whose uid matches, or -1 if there is none or the list is empty.
     */
    public int indexOfUser(long uid) {
        if (speakers != null && speakers.size() > 0) {
            for (int i = 0; i < speakers.size(); i++) {
                if (speakers.get(i).uid == uid) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < speakers.size()) {
            AnchorRoomManager.SpeakingUser speaker = speakers.get(position);
            if (speaker.isBlocked) {
                return speaker.extraStatus == 1 ? 3 : 2;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // Always six seats, matching the six slots that `updateSpeakers` builds.
        return 6;
    }

    public interface SeatClickListener {
        void onSeatClick(int index, boolean isBlocked, int extra, long uid);
    }
}
