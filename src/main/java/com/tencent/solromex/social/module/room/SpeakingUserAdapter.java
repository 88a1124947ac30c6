/*
 * Feeds a RecyclerView of voice-room seats. updateSeats turns the raw seat list and per-position
 * lock info into a fixed-length seats list: occupied slots are copies of input seats with isOwner
 * false, and unoccupied slots are new entries with isOwner true and count holding the lock status.
 * getItemViewType maps these to occupied (1), empty (2) and locked (3), plus, outside KTV mode, a
 * member-count cell at position 7 (4). bindSeatViewHolder fills each row from that list and from
 * the grade, invite and emoji state kept in fields, and tags the row with its position so
 * seatClickListener can report the slot. Every seat update rebuilds the whole list and rebinds all
 * rows.
 */
package com.tencent.solromex.social.module.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.RoomPlayerViewHolder;
import com.tencent.solromex.social.module.anchor.emoji.EmojiGameHelper;
import com.tencent.solromex.social.module.anchor.emoji.EmojiLottieAnimationView;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeTextUtil;
import com.tencent.solromex.social.module.config.WebGameConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Chat;
import solromex.GameConf;
import solromex.WebGameConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SpeakingUserAdapter extends RecyclerView.Adapter {
    protected LayoutInflater inflater;

    /**
     * Displayed slots in position order, rebuilt by updateSeats. In this list isOwner true marks
     * an unoccupied placeholder, not the room host.
     */
    protected ArrayList<AnchorRoomManager.SeatInfo> seats = new ArrayList<>();
    /**
     * Shown by the member-count cell at position 7.
     */
    private int memberNum = 1;
    /**
     * Emoji waiting to play or still playing, keyed by sender uid. An entry is removed when its
     * animation ends, or when its sender is missing from the seats passed to updateSeats.
     */
    private HashMap<Long, EmojiPanel.EmojiItem> emojiMap = new HashMap<>();

    private boolean selfInRoom = false;
    private boolean showGrade = false;
    private boolean gameRunning = false;
    private boolean movieMode = false;
    private boolean ktvMode = false;
    /**
     * Slots per team in KTV mode; the list then holds twice this many.
     */
    private int seatPairCount;
    private int mode;

    private SpeakingItemClickListener clickListener;
    private boolean inviteEnabled;
    /**
     * Together with anchorId, decides which seats show the invited ring when invites are enabled.
     */
    private ArrayList<Long> invitedIds = new ArrayList<>();

    private long anchorId;

    /**
     * Shared by every row that createSeatViewHolder inflates.
     */
    private View.OnClickListener seatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tag that bindSeatViewHolder sets last.
            int positionTag = (int) v.getTag(R.id.position_tag);
            boolean isEmptySeat = positionTag >= seats.size();
            AnchorRoomManager.SeatInfo seatInfo = isEmptySeat ? null : seats.get(positionTag);

            if (clickListener != null) {
                // A slot is reported empty if it lies past the list, is a placeholder or is a
                // disabled seat. For placeholders openStatus passes on the lock status (1 or 2, or
                // 0 when simply empty), and occupied slots report 0.
                boolean isEmptySeat2 = seatInfo == null ? isEmptySeat : seatInfo.isOwner || !seatInfo.isEnabled;
                int openStatus = seatInfo == null ? 0 : (seatInfo.isOwner ? seatInfo.count : 0);
                long openUid = seatInfo == null ? 0 : seatInfo.uid;
                clickListener.onSeatClick(positionTag, isEmptySeat2, openStatus, openUid);
            }
        }
    };

    public SpeakingUserAdapter(Context context) {
        this(context, false);
    }

    public SpeakingUserAdapter(Context context, boolean inviteEnabled) {
        this.inviteEnabled = inviteEnabled;
        inflater = LayoutInflater.from(context);
    }

    public void setSpeakingSeats(Collection<AnchorRoomManager.SeatInfo> seats, Collection<Chat.SpeakingPosInfo> posInfos) {
        // Plain speaking layout: no grades, no running game and not KTV, so seven seats plus the
        // member-count cell.
        updateSeats(seats, posInfos, false, 30001, false, false, 0);
    }

    public void setMovieSeats(Collection<AnchorRoomManager.SeatInfo> seats, Collection<Chat.SpeakingPosInfo> posInfos) {
        updateSeats(seats, posInfos, false, 30002, false, false, 0);
        // These flags are set after updateSeats, and updateSeats never resets them, so later
        // updates keep the seven-slot layout without the member-count cell.
        movieMode = true;
        inviteEnabled = false;
    }

    /**
     * Rebuilds seats from scratch. posInfos may be null or empty, in which case no slot is locked.
     * With null or empty seats no user is placed, so every slot becomes an empty or locked
     * placeholder.
     */
    public void updateSeats(Collection<AnchorRoomManager.SeatInfo> seats, Collection<Chat.SpeakingPosInfo> posInfos,
                            boolean showGrade, int mode, boolean gameRunning, boolean ktvMode,
                            int seatPairCount) {
        this.seats.clear();
        selfInRoom = false;
        this.showGrade = showGrade;
        this.mode = mode;
        this.gameRunning = gameRunning;
        this.ktvMode = ktvMode;
        this.seatPairCount = seatPairCount;

        ArrayList<AnchorRoomManager.SeatInfo> seatInfos = new ArrayList<>();
        if (seats != null && seats.size() > 0) {
            for (AnchorRoomManager.SeatInfo seatInfo : seats) {
                if (seatInfo.uid == AccountManager.getInstance().getUserId2()) {
                    selfInRoom = true;
                }
            }
            seatInfos.addAll(seats);

            // The first input element is held out of sorting, so whatever comes first stays in
            // front of the sorted rest.
            AnchorRoomManager.SeatInfo roomOwner = seatInfos.remove(0);
            if (!ConfigUtil.isShowConditionMet(ConfigUtil.ShowCondition.None)) {
                Collections.sort(seatInfos, seatOrderComparator);
            }

            if (this.ktvMode) {
                // Collections.sort is stable, so seats tied under speakingOrderComparator keep the
                // order they had before this sort.
                Collections.sort(seatInfos, speakingOrderComparator);
            }

            seatInfos.add(0, roomOwner);
        }
        if (this.ktvMode) {
            // Seats with seatIndex2 equal to 2 fill the second half of the slots. Every other
            // value, including 1, fills the first half, and that half includes the front seat
            // unless its seatIndex2 is 2.
            ArrayList<AnchorRoomManager.SeatInfo> bluekSeats = new ArrayList<>();
            ArrayList<AnchorRoomManager.SeatInfo> redSeats = new ArrayList<>();
            for (AnchorRoomManager.SeatInfo seatInfo :
                    seatInfos) {
                if (seatInfo.seatIndex2 == 2) {
                    redSeats.add(seatInfo);
                } else if (seatInfo.seatIndex2 == 1) {
                    bluekSeats.add(seatInfo);
                } else {
                    bluekSeats.add(seatInfo);
                }
            }

            // With seatPairCount 2, first half [A, B, C], second half [D] and no locks, the slots
            // are A, B, D and empty, and C is left out.
            for (int index = 0; index < (seatPairCount * 2); ++index) {
                AnchorRoomManager.SeatInfo seatInfo = new AnchorRoomManager.SeatInfo();
                seatInfo.gameRank = index;
                int openStatus = 0;
                if (posInfos != null && posInfos.size() > 0) {
                    // only the first entry for this position counts
                    for (Chat.SpeakingPosInfo posInfo : posInfos) {
                        if (posInfo.getPosId() == seatInfo.gameRank) {
                            if (posInfo.getOpenStatus() == 1 || posInfo.getOpenStatus() == 2) {
                                openStatus = posInfo.getOpenStatus();
                            }
                            break;
                        }
                    }
                }

                // A locked slot takes no user, so the next user of that half moves to the
                // following slot. For example, seatPairCount 2, first half [A, B] and slot 0
                // locked give slot 0 locked and slot 1 A, and B is not shown.
                if (openStatus != 0) {
                    seatInfo.isOwner = true;
                    seatInfo.count = openStatus;
                } else {
                    if (index < seatPairCount) {
                        if (bluekSeats.size() > 0) {
                            // The taken seat's copy gets the slot index as gameRank and isOwner
                            // false, which marks it occupied.
                            seatInfo = bluekSeats.remove(0).copy();
                            seatInfo.gameRank = index;
                            seatInfo.isOwner = false;
                        } else {
                            seatInfo.isOwner = true;
                            seatInfo.count = 0;
                        }
                    } else {
                        if (redSeats.size() > 0) {
                            seatInfo = redSeats.remove(0).copy();
                            seatInfo.gameRank = index;
                            seatInfo.isOwner = false;
                        } else {
                            seatInfo.isOwner = true;
                            seatInfo.count = 0;
                        }
                    }
                }

                this.seats.add(seatInfo);
            }

        } else {
            // Seven slots are filled in order from the sorted list, front seat first. Users beyond
            // the open slots are left out, and a shortage leaves empty placeholders with count 0.
            for (int index = 0; index < 7; ++index) {
                AnchorRoomManager.SeatInfo seatInfo = new AnchorRoomManager.SeatInfo();
                seatInfo.gameRank = index;
                int openStatus = 0;
                if (posInfos != null && posInfos.size() > 0) {
                    // only the first entry for this position counts
                    for (Chat.SpeakingPosInfo posInfo : posInfos) {
                        if (posInfo.getPosId() == seatInfo.gameRank) {
                            if (posInfo.getOpenStatus() == 1 || posInfo.getOpenStatus() == 2) {
                                openStatus = posInfo.getOpenStatus();
                            }
                            break;
                        }
                    }
                }

                if (openStatus != 0) {
                    seatInfo.isOwner = true;
                    seatInfo.count = openStatus;
                } else {
                    if (seatInfos.size() > 0) {
                        seatInfo = seatInfos.remove(0).copy();
                        seatInfo.gameRank = index;
                        seatInfo.isOwner = false;
                    } else {
                        seatInfo.isOwner = true;
                        seatInfo.count = 0;
                    }
                }

                this.seats.add(seatInfo);
            }
        }

        // Uids are collected first and removed afterwards, because removing from emojiMap while
        // iterating its keySet would throw ConcurrentModificationException. The check uses the
        // input seats, not the built slots, so the emoji of a user who is present but not shown is
        // kept.
        ArrayList<Long> emojiUsers = new ArrayList<>();
        for (long uid : emojiMap.keySet()) {
            boolean flag = false;
            if (seats != null && seats.size() > 0) {
                for (AnchorRoomManager.SeatInfo seatInfo : seats) {
                    if (seatInfo.uid == uid) {
                        flag = true;
                        break;
                    }
                }
            }
            if (!flag) {
                emojiUsers.add(uid);
            }
        }
        for (long uid : emojiUsers) {
            emojiMap.remove(uid);
        }
        // Rebinds every position, since the item count may have changed.
        notifyDataSetChanged();
    }

    public void showEmoji(long senderId, EmojiPanel.EmojiItem emojiImage) {
        // The emoji is stored even when the sender has no displayed slot, so it plays when that
        // user's row is next bound. Otherwise only the first slot holding the sender is rebound.
        emojiMap.put(senderId, emojiImage);
        int index = -1;
        for (int i = 0; i < seats.size(); i++) {
            if (seats.get(i).uid == senderId) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }


    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
        // Position 7 is the member-count cell outside KTV mode.
        notifyItemChanged(7);
    }

    public void setClickListener(SpeakingItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null list clears every invite. All rows are rebound because any of them may change.
     */
    public void setInvitedIds(long anchorId, List<Long> invitedIds) {
        this.anchorId = anchorId;
        this.invitedIds.clear();
        if (invitedIds != null) {
            this.invitedIds.addAll(invitedIds);
        }
        notifyDataSetChanged();
    }

    public RoomPlayerViewHolder createSeatViewHolder(ViewGroup parent, int viewType) {
        View root = null;
        // Movie and invite modes use their own occupied layout and a single layout for both empty
        // and locked types. The member-count layout is inflated only outside these modes, and in
        // these modes getItemCount stops at 7, so position 7 is never requested.
        if (movieMode || inviteEnabled) {
            if (viewType == 1) {
                root = inflater.inflate(R.layout.item_anchor_room_speaking_movie_mode, parent, false);
            } else if (viewType == 2 || viewType == 3) {
                root = inflater.inflate(R.layout.item_anchor_room_speaking_empty_ktv_mode, parent, false);
            }
        } else {
            if (viewType == 1) {
                root = inflater.inflate(R.layout.item_anchor_room_speaking, parent, false);
            } else if (viewType == 2 || viewType == 3) {
                root = inflater.inflate(R.layout.item_anchor_room_speaking_empty, parent, false);
            } else if (viewType == 4) {
                root = inflater.inflate(R.layout.item_anchor_room_speaking_member_num, parent, false);
            }
        }
        if (root != null) {
            root.setOnClickListener(seatClickListener);
        }
        return new RoomPlayerViewHolder(root);
    }

    public void bindSeatViewHolder(RoomPlayerViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == 1) {
            AnchorRoomManager.SeatInfo seatInfo = seats.get(position);
            long uid = seatInfo.uid;
            // Here isOwner means the seat belongs to the room's anchor, unlike the placeholder
            // flag of the same name on SeatInfo.
            boolean isOwner = uid == AnchorRoomManager.getInstance().getAnchorUid2();
            boolean isEnabled = seatInfo.isEnabled;

            if (isEnabled) {
                holder.avatarView.setDefaultImage(UserInfoViewWrapper.NONE_AVATAR_ID);
                holder.avatarView.setUserId(uid);

                boolean isMicClose = seatInfo.voiceStatus == 0 && seatInfo.voiceSwitch == 0;
                holder.micWaveView.setVisibility(isMicClose ? View.VISIBLE : View.GONE);
                holder.micImage.setVisibility(View.VISIBLE);
                holder.micImage.bindUserWithFlags(uid, false, isMicClose);
                // With grades on, ready players and the anchor show a grade in place of the name:
                // the game-mode grade name, or "--" if there is none, replaced by the ladder name
                // when a match score exists. The unknown-grade text also becomes "--".
                if (showGrade && (seatInfo.gameStatus == 1 || isOwner)) {
                    String grade;
                    if (seatInfo.gameGrade == null) {
                        grade = "--";
                    } else {
                        grade = GameModeTextUtil.getGradeName(mode, seatInfo.gameGrade, false);
                    }
                    if (seatInfo.gameGrade != null && seatInfo.gameGrade.hasMatchGameGrade()) {
                        WebGameConf.WebGameLadderConf ladderConf = WebGameConfigUtil.getLadderConf(seatInfo.gameGrade.getMatchGameGrade().getGradeScore());
                        if (ladderConf != null) {
                            grade = ladderConf.getGradeName();
                        }
                    }
                    if ("未知段位".equals(grade)) {
                        grade = "--";
                    }
                    if (holder.nameText != null) {
                        holder.nameText.setDefaultText(grade);
                        holder.nameText.setUserId(-1);
                    }
                } else {
                    if (holder.nameText != null) {
                        holder.nameText.setUserId(uid);
                    }
                }
            } else {
                // Disabled seats show a default avatar, the host label for the anchor or "--" for
                // anyone else, and no mic indicators.
                holder.avatarView.setDefaultImage(R.drawable.yulefangjian_touxiang_moren);
                holder.avatarView.setUserId(-1);
                holder.avatarView.setBackgroundResource(R.drawable.transparent);
                if (holder.nameText != null) {
                    holder.nameText.setDefaultText(uid == AnchorRoomManager.getInstance().getAnchorUid2() ? "主持人" : "--");
                    holder.nameText.setUserId(-1);
                }
                holder.micWaveView.setVisibility(View.GONE);
                holder.micImage.setVisibility(View.GONE);
            }

            // The AFK icon needs leaveStatus 1 during the platform ready state. For app games it
            // is shown only when the current user owns the room; for other games it is shown to
            // everyone.
            boolean isAfk = seatInfo.leaveStatus == 1 && AnchorRoomManager.getInstance().isPlatformReadyState();
            boolean isAppGame = AnchorRoomManager.getInstance().getGameResType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_APP_GAME;
            if ((isAppGame && isAfk && AnchorRoomManager.getInstance().isRoomOwner()) || ((!isAppGame) && isAfk)) {
                holder.playerStatusImage.setImageResource(R.drawable.icon_kaihei_player_status_afk);
                holder.playerStatusImage.setVisibility(View.VISIBLE);
            } else {
                holder.playerStatusImage.setVisibility(View.GONE);
            }

            holder.micWaveView.setTag(R.id.voice_level, seatInfo.uid);
            holder.micWaveView.setTag(R.id.voice_image, seatInfo.voiceId);

            if (showGrade) {
                boolean isReady = seatInfo.gameStatus == 1;

                // A running game gives every row the in-game flag and frame; otherwise the anchor
                // flag takes precedence over the ready flag. Flag and frame are visible only for
                // an enabled anchor or a ready player.
                if (gameRunning) {
                    holder.playerFlagImage.setImageResource(R.drawable.kaihei_yulefangjian_icon_youxizhong);
                } else {
                    if (isOwner) {
                        holder.playerFlagImage.setImageResource(R.drawable.kaihei_yulefanjian_icon_fangzhu);
                    } else if (isReady) {
                        holder.playerFlagImage.setImageResource(R.drawable.kaihei_yulefanjian_icon_zhunbei);
                    }
                }

                if (gameRunning) {
                    holder.readyCircleImage.setImageResource(R.drawable.kaihei_yulefangjian_touxiangkuang_youxi);
                } else {
                    holder.readyCircleImage.setImageResource(R.drawable.kaihei_yulefangjian_touxiangkuang_circle);
                }

                holder.playerFlagImage.setVisibility(((isOwner && seatInfo.isEnabled) || isReady) ? View.VISIBLE : View.GONE);
                holder.readyCircleImage.setVisibility(((isOwner && seatInfo.isEnabled) || isReady) ? View.VISIBLE : View.GONE);
            } else {
                // Without grades only the anchor gets a flag, using the leave-state image when
                // disabled, and the flag is visible only while the seat is enabled.
                // readyCircleImage is null-checked here and always hidden.
                if (isOwner) {
                    holder.playerFlagImage.setImageResource(seatInfo.isEnabled ? R.drawable.kaihei_yulefanjian_icon_fangzhu : R.drawable.kaihei_yulefangjian_touxiangkuang_fangzhu_likai);
                    if (holder.readyCircleImage != null) {
                        holder.readyCircleImage.setImageResource(R.drawable.kaihei_yulefangjian_touxiangkuang_circle);
                    }
                }

                holder.playerFlagImage.setVisibility((isOwner && seatInfo.isEnabled) ? View.VISIBLE : View.GONE);
                if (holder.readyCircleImage != null) {
                    holder.readyCircleImage.setVisibility(View.GONE);
                }
            }

            // While the entry stays in emojiMap, rebinding this row restarts the animation; the
            // end callback removes the entry and hides the background. Rows without a pending
            // emoji stop any running animation, which clears a recycled holder that was playing
            // for another user.
            if (emojiMap.containsKey(uid)) {
                EmojiPanel.EmojiItem emoji = emojiMap.get(uid);
                holder.lottieView.setOnAnimationListener(new EmojiLottieAnimationView.AnimationListener() {
                    @Override
                    public void onAnimationEnd(int time) {
                        emojiMap.remove(uid);
                        holder.emojiBackground.setVisibility(View.GONE);
                    }
                });
                holder.lottieView.play(new EmojiGameHelper.EmojiResult(emoji.first, emoji.second), 2700);
                if (EmojiPanel.isGameEmoji(emoji.first)) {
                    holder.emojiBackground.setVisibility(View.VISIBLE);
                } else {
                    holder.emojiBackground.setVisibility(View.GONE);
                }
            } else {
                holder.lottieView.stop(false);
                holder.emojiBackground.setVisibility(View.GONE);
            }

            if (inviteEnabled) {
                // A seat counts as invited if it is the anchorId user or appears in invitedIds.
                // The ring then shows, overriding the visibility set above.
                boolean isInvited = !(seatInfo.uid != anchorId && !invitedIds.contains(seatInfo.uid));
                holder.readyCircleImage.setVisibility(isInvited ? View.VISIBLE : View.GONE);
            }
        } else if (type == 2) {
            // Empty slots show an invite avatar to the room owner and a default avatar to others.
            // Labels count from 1, so position 2 reads "3号位".
            boolean isHost = AnchorRoomManager.getInstance().isRoomOwner();
            holder.avatarView.setImageResource(isHost ? R.drawable.yulefangjian_touxiang_yaoqing : R.drawable.yulefangjian_touxiang_moren);
            if (holder.emptyText != null) {
                holder.emptyText.setText(position + 1 + "号位");
            }
        } else if (type == 3) {
            holder.avatarView.setImageResource(R.drawable.yulefangjian_touxiang_guanbi);
            if (holder.emptyText != null) {
                holder.emptyText.setText(position + 1 + "号位");
            }
        } else if (type == 4) {
            holder.onlineMemberNumText.setText(String.valueOf(memberNum));
        }
        // seatClickListener reads the position tag. The member-count row has no mic wave view to
        // tag.
        holder.itemView.setTag(R.id.position_tag, position);
        if (type != 4) {
            holder.itemView.setTag(com.alterex.solromex.R.id.mic_wave_view, holder.micWaveView);
        }
    }

    /**
     * Returns the first displayed slot holding uid, or -1.
     */
    public int indexOfUser(long uid) {
        if (seats != null && seats.size() > 0) {
            for (int i = 0; i < seats.size(); i++) {
                if (seats.get(i).uid == uid) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Orders nulls last, then places seats with gameStatus 0 after seats with any other status.
     * Among status-1 seats, the earlier joinTime comes first, and all other pairs compare equal.
     * For example, [status 0, status 1 joined at 5, status 1 joined at 3] sorts to [1@3, 1@5, 0].
     */
    public static Comparator<AnchorRoomManager.SeatInfo> speakingOrderComparator = new Comparator<AnchorRoomManager.SeatInfo>() {
        @Override
        public int compare(AnchorRoomManager.SeatInfo o1, AnchorRoomManager.SeatInfo o2) {
            return compareSeats(o1, o2);
        }

        int compareSeats(AnchorRoomManager.SeatInfo o1, AnchorRoomManager.SeatInfo o2) {
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null && o2 != null) {
                return 1;
            } else if (o1 != null && o2 == null) {
                return -1;
            } else {
                if (o1.gameStatus == o2.gameStatus) {
                    if (o1.gameStatus == 1) {
                        if (o1.joinTime > o2.joinTime) {
                            return 1;
                        } else if (o1.joinTime < o2.joinTime) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                } else {
                    if (o1.gameStatus == 0) {
                        return 1;
                    } else if (o2.gameStatus == 0) {
                        return -1;
                    }
                }
            }

            return 0;
        }
    };

    /**
     * Follows the same rules as speakingOrderComparator, but ties among status-1 seats are broken
     * by lastActiveTime, smallest first.
     */
    private Comparator<AnchorRoomManager.SeatInfo> seatOrderComparator = new Comparator<AnchorRoomManager.SeatInfo>() {
        @Override
        public int compare(AnchorRoomManager.SeatInfo o1, AnchorRoomManager.SeatInfo o2) {
            return compareSeats(o1, o2);
        }

        int compareSeats(AnchorRoomManager.SeatInfo o1, AnchorRoomManager.SeatInfo o2) {
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null && o2 != null) {
                return 1;
            } else if (o1 != null && o2 == null) {
                return -1;
            } else {
                if (o1.gameStatus == o2.gameStatus) {
                    if (o1.gameStatus == 1) {
                        if (o1.lastActiveTime > o2.lastActiveTime) {
                            return 1;
                        } else if (o1.lastActiveTime < o2.lastActiveTime) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                } else {
                    if (o1.gameStatus == 0) {
                        return 1;
                    } else if (o2.gameStatus == 0) {
                        return -1;
                    }
                }
            }

            return 0;
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createSeatViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindSeatViewHolder((RoomPlayerViewHolder) viewHolder, i);
    }

    @Override
    public int getItemViewType(int position) {
        // Outside KTV mode position 7 is the member-count cell. Placeholders with count 1 or 2 are
        // locked, other placeholders and positions past the list are empty, and real seats are
        // occupied.
        if (!ktvMode && position == 7) {
            return 4;
        } else if (position < seats.size()) {
            AnchorRoomManager.SeatInfo seatInfo = seats.get(position);
            if (seatInfo.isOwner) {
                if (seatInfo.count == 1 || seatInfo.count == 2) {
                    return 3;
                } else {
                    return 2;
                }
            }
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // KTV shows exactly the 2 * seatPairCount built slots. Otherwise there are seven seats
        // plus the member-count cell, which movie and invite modes drop.
        if (ktvMode) {
            return seatPairCount * 2;
        } else {
            return inviteEnabled || movieMode ? 7 : 8;
        }
    }

    /**
     * isEmpty and lockType follow the rules in seatClickListener, and openUid is 0 for a position
     * past the list.
     */
    public interface SpeakingItemClickListener {
        void onSeatClick(int position, boolean isEmpty, int lockType, long openUid);
    }

}
