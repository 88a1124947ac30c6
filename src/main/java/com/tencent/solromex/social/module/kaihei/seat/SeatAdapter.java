/*
 * Backs a RecyclerView of room seats: each SeatInfo in the seats list becomes one item whose view
 * type is its SeatType ordinal, so createSeatHolder picks a layout for each type and bindSeat
 * fills it. Player seats show avatar, name, grade, voice state, ready or host badge, kick and AFK
 * markers, and the chosen hero; invite seats show an invite prompt. Clicks never edit the list
 * themselves; they open dialogs or post GameRoomMenuActionEvent or GameCommandEvent on the default
 * EventBus, and fresh data arrives through updateData and updateRoomStatus. The flags isHost,
 * isGaming, isIdle and manitoMode are read both while binding and later inside click handlers, so
 * a handler sees the values current at click time.
 */
package com.tencent.solromex.social.module.kaihei.seat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent;
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.SmobaQuickPersonInfoDialog;
import com.tencent.solromex.social.module.kaihei.hero.HeroSelectDialog;
import com.tencent.solromex.social.module.kaihei.ui.team.RoomSeatManager.SeatInfo;
import com.tencent.solromex.social.module.room.views.RoomDialogs;
import com.tencent.solromex.social.module.team.OtherProfileDialog;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.Common;
import solromex.GameRoleInfoOuterClass;
import solromex.Room;
import solromex.SmobaRoomConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SeatAdapter extends RecyclerView.Adapter {

    /**
     * Room status is turned into the isGaming and isIdle flags first, then the caller's seats are
     * added to the adapter's own list, so later changes to the caller's list are not seen until
     * updateData; a null or empty seatInfos gives zero items.
     */
    public SeatAdapter(Context context, List<SeatInfo> seatInfos, boolean isHost, Room.RoomStatus roomStatus, Common.RouteInfo routeInfo, boolean isManitoRoom, int heroSelectMode) {
        this.context = context;
        this.isHost = isHost;
        updateRoomStatus(roomStatus);
        this.routeInfo = routeInfo;
        this.manitoMode = isManitoRoom;
        this.heroSelectMode = heroSelectMode;
        inflater = LayoutInflater.from(context);
        if (seatInfos != null && seatInfos.size() > 0) {
            seats.addAll(seatInfos);
        }
        refreshReadyState();
    }

    /**
     * Replaces every seat and rebinds all items through notifyDataSetChanged. isGaming is set
     * straight from the argument here, while isIdle keeps whatever updateRoomStatus last set.
     */
    public void updateData(List<SeatInfo> seatInfos, boolean isHost, boolean isGaming, int heroSelectMode) {
        this.isHost = isHost;
        this.isGaming = isGaming;
        this.heroSelectMode = heroSelectMode;
        seats.clear();
        if (seatInfos != null && seatInfos.size() > 0) {
            seats.addAll(seatInfos);
        }
        refreshReadyState();
        notifyDataSetChanged();
    }

    /**
     * Stops at the first seat whose player is marked isSelf and sets hasReadyPlayer true; seats
     * with a null player are skipped, and an empty list or no such seat leaves it false.
     */
    private void refreshReadyState() {
        for (SeatInfo seat : seats) {
            if (seat.player != null && seat.player.isSelf) {
                hasReadyPlayer = true;
                return;
            }
        }
        hasReadyPlayer = false;
    }

    /**
     * Each flag is true for exactly one status, so any other status leaves both false; then kick
     * clicks are refused because they need isIdle, while invites and hero selection go on because
     * they check only isGaming.
     */
    public void updateRoomStatus(Room.RoomStatus roomStatus) {
        this.isGaming = roomStatus == Room.RoomStatus.kRoomStatusGaming;
        this.isIdle = roomStatus == Room.RoomStatus.kRoomStatusIdle;
    }

    protected Context context;
    protected LayoutInflater inflater;
    protected boolean isHost;

    /**
     * Adapter-owned copy of the seats; the index in this list is the RecyclerView item position.
     */
    protected List<SeatInfo> seats = new ArrayList<>();
    protected boolean isGaming;
    protected boolean isIdle;
    protected Common.RouteInfo routeInfo;

    /**
     * Set only in the constructor; switches the kick event, the invite texts and rules, and the
     * leader mask.
     */
    private boolean manitoMode;
    private boolean hasReadyPlayer;
    /**
     * Non-zero turns the current user's own seat into a hero picker; 0 shows heroes read-only
     * everywhere.
     */
    private int heroSelectMode;

    @Override
    public int getItemViewType(int position) {
        // The view type is the SeatType ordinal, so createSeatHolder, bindSeat and SeatViewHolder
        // all compare against ordinals and stay consistent even if that enum is reordered.
        return seats.get(position).type.ordinal();
    }

    /**
     * Maps each view type to its layout and builds a holder that looks up the views for that type.
     * Layouts are inflated with no parent, so the layout_ attributes on each layout's root are not
     * applied by the inflater. A view type matching none of the listed types leaves view null, and
     * RecyclerView.ViewHolder rejects a null item view with an IllegalArgumentException.
     */
    public SeatViewHolder createSeatHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == SeatInfo.SeatType.PLAYER.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_user, null);
        } else if (viewType == SeatInfo.SeatType.INVITE.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_add, null);
        } else if (viewType == SeatInfo.SeatType.CLOSED.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_empty, null);
        } else if (viewType == SeatInfo.SeatType.MANITO.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito, null);
        } else if (viewType == SeatInfo.SeatType.MANITO_MEMBER.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_member, null);
        } else if (viewType == SeatInfo.SeatType.MANITO_WUJUN.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_wujun, null);
        } else if (viewType == SeatInfo.SeatType.MANITO_WUJUN_MEMBER.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_member_wujun, null);
        } else if (viewType == SeatInfo.SeatType.MANITO_WUJUN_CLOSED.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_wujun_empty, null);
        } else if (viewType == SeatInfo.SeatType.MANITO_CLOSED.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_empty, null);
        } else if (viewType == SeatInfo.SeatType.MANITO_INVITE.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_add, null);
        } else if (viewType == SeatInfo.SeatType.MANITO_WUJUN_INVITE.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_wujun_add, null);
        }
        SeatViewHolder seatViewHolder = new SeatViewHolder(view, viewType);
        return seatViewHolder;
    }

    /**
     * Fills one recycled holder from the seat at position. Holders are reused across positions, so
     * each branch puts every view it touches into a definite state, visible or hidden and listener
     * set or cleared; dropping an else branch would let a previous seat's state show through. The
     * closed seat types have nothing bound here.
     */
    public void bindSeat(SeatViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        SeatInfo seatInfo = seats.get(position);
        // All five player-like types share this binding, and seatInfo.player is dereferenced in it
        // without a null check.
        if (viewType == SeatInfo.SeatType.PLAYER.ordinal() || viewType == SeatInfo.SeatType.MANITO.ordinal() || viewType == SeatInfo.SeatType.MANITO_MEMBER.ordinal() || viewType == SeatInfo.SeatType.MANITO_WUJUN.ordinal() || viewType == SeatInfo.SeatType.MANITO_WUJUN_MEMBER.ordinal()) {
            holder.seatPosition = position;

            int gradeLevel = 0;
            // App users are drawn from their uid through the avatar and name widgets and get a
            // live mic indicator; other players are drawn from memberInfo fields and get the smoba
            // flag in place of a mic.
            if (seatInfo.isAppUser) {
                holder.avatarImage.setUserId(seatInfo.player.userRef.uid);
                holder.avatarImage.setShowVip(false);
                gradeLevel = seatInfo.player.gradeLevel;
                holder.userNameText.setUserId(seatInfo.player.userRef.uid);
                if (holder.speakingMicImage != null) {
                    holder.speakingMicImage.setVisibility(View.VISIBLE);

                    // canSpeak is true only for hostVoiceOn false with userVoiceOff true; any
                    // other pair gives false. The speaking flag passed on is forced false for the
                    // leader, so only non-leaders show speaking.
                    boolean canSpeak = !seatInfo.player.hostVoiceOn && seatInfo.player.userVoiceOff;
                    boolean isAnchor = seatInfo.player.isLeader;
                    holder.speakingMicImage.bindUserWithFlags(seatInfo.player.userRef.uid, seatInfo.player.speaking && !isAnchor, canSpeak);
                }
                holder.smobaFlagImage.setVisibility(View.INVISIBLE);
            } else {
                gradeLevel = seatInfo.player.memberInfo.getGradeLevel();
                holder.userNameText.setText(seatInfo.player.memberInfo.getNickname());
                holder.avatarImage.setAvatarUrl(seatInfo.player.memberInfo.getHeadurl());
                if (holder.speakingMicImage != null) {
                    holder.speakingMicImage.setVisibility(View.INVISIBLE);
                }
                holder.smobaFlagImage.setVisibility(View.VISIBLE);
            }
            // A grade of 0 or more loads the small grade image from the CDN, with a transparent
            // drawable as placeholder and error image; a negative grade hides the view.
            if (gradeLevel >= 0) {
                holder.gradeLevelImage.setVisibility(View.VISIBLE);
                int resId = R.drawable.transparent;
                ImageLoadManager.getInstance().loadImage(holder.gradeLevelImage, CDNConstant.getSmobaGradeImgSmallUrl(gradeLevel), resId, resId, null);
            } else {
                holder.gradeLevelImage.setVisibility(View.GONE);
            }

            // The mask shows only in manito mode on a leader seat whose player is selected;
            // layouts without the mask view skip it.
            if (manitoMode && seatInfo.player.isLeader && seatInfo.player.selected && holder.fakeManitoMask != null) {
                holder.fakeManitoMask.setVisibility(View.VISIBLE);
            } else {
                if (holder.fakeManitoMask != null) {
                    holder.fakeManitoMask.setVisibility(View.GONE);
                }
            }

            // seat state 2: ready, 3: already in game
            if (seatInfo.roomType != SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeSmobaQuick) {
                // The leader always gets hostIcon, switched to the in-game image at status 3; for
                // non-leaders, any status other than 2 or 3 hides both icons. Example: a
                // non-leader at status 3 ends with hostIcon visible showing the in-game image and
                // readyIcon gone.
                if (seatInfo.player.isLeader) {
                    holder.readyIcon.setVisibility(View.GONE);
                    holder.hostIcon.setVisibility(View.VISIBLE);
                    if (seatInfo.player.state.playerStatus == 3) {
                        holder.hostIcon.setImageResource(R.drawable.kaihei_biaoqian_yijinruyouxi);
                    } else {
                        holder.hostIcon.setImageResource(R.drawable.kaihei_biaoqian_fangzhu);
                    }
                } else {
                    if (seatInfo.player.state.playerStatus == 2) {
                        holder.readyIcon.setVisibility(View.VISIBLE);
                        holder.hostIcon.setVisibility(View.GONE);
                    } else if (seatInfo.player.state.playerStatus == 3) {
                        holder.hostIcon.setVisibility(View.VISIBLE);
                        holder.hostIcon.setImageResource(R.drawable.kaihei_biaoqian_yijinruyouxi);
                        holder.readyIcon.setVisibility(View.GONE);
                    } else {
                        holder.readyIcon.setVisibility(View.GONE);
                        holder.hostIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                // Quick rooms ignore playerStatus: only the leader gets a badge, always the plain
                // host image.
                if (seatInfo.player.isLeader) {
                    holder.readyIcon.setVisibility(View.GONE);
                    holder.hostIcon.setVisibility(View.VISIBLE);
                    holder.hostIcon.setImageResource(R.drawable.kaihei_biaoqian_fangzhu);
                } else {
                    holder.readyIcon.setVisibility(View.GONE);
                    holder.hostIcon.setVisibility(View.GONE);
                }
            }


            // Kick is offered only when the viewer is host, on other players' seats, outside quick
            // rooms.
            if (isHost && !seatInfo.player.isSelf && seatInfo.roomType != SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeSmobaQuick) {
                holder.kickoutImage.setVisibility(View.VISIBLE);
                holder.kickoutImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isIdle is read at click time, not bind time, so a room that left idle
                        // after binding still refuses the kick with a toast.
                        if (!isIdle) {
                            CustomToastView.showToastView("房间已启动游戏，不能踢出玩家了");
                            return;
                        }
                        // Manito rooms post MANITO_KICK_SEAT and others KICK_PLAYER; both carry
                        // the seat's player for the EventBus subscriber.
                        if (manitoMode) {
                            EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.MANITO_KICK_SEAT, seatInfo.player));
                        } else {
                            EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.KICK_PLAYER, seatInfo.player));
                        }
                    }
                });
            } else {
                holder.kickoutImage.setVisibility(View.GONE);
            }

            // Every avatar click is tracked first. The host tapping another app user gets the
            // player action menu, given isIdle and routeInfo; any other case opens a profile, by
            // uid for app users or from memberInfo otherwise, and both casts need context to be a
            // BaseFragmentActivity.
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MtaReporter.trackCustomEvent("kaiheiroom_seatzone_avatar_click");
                    if (isHost && !seatInfo.player.isSelf && seatInfo.isAppUser) {
                        RoomDialogs.showPlayerActionMenu(context, isIdle, routeInfo, seatInfo.player.userRef.uid, seatInfo.player);
                    } else {
                        if (seatInfo.isAppUser) {
                            OtherProfileDialog.open(seatInfo.player.userRef.uid, 1, (BaseFragmentActivity) context);
                        } else {
                            SmobaQuickPersonInfoDialog.show((BaseFragmentActivity) context, seatInfo.player.memberInfo);
                        }
                    }
                }
            });

            // Hidden here and shown again only for the current user's seat with no hero chosen.
            holder.selfDefaultText.setVisibility(View.GONE);

            // debugText exists only when the holder was built with ViewComponent.GLOBAL_DEBUG on.
            if (holder.debugText != null && seatInfo.player != null) {
                holder.debugText.setText(seatInfo.player.state.memberLabel);
            }
            if (holder.afkImage != null) {
                // The AFK marker needs all of: no game running, an afk player who is not self, the
                // viewer is host, and a normal room type.
                holder.afkImage.setVisibility(!isGaming && seatInfo.player != null && seatInfo.player.afk && !seatInfo.player.isSelf && isHost && seatInfo.roomType == SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeNormal ? View.VISIBLE : View.GONE);
            }

            if (heroSelectMode != 0 && seatInfo.player.isSelf) {
                holder.defaultSettingImage.setVisibility(View.GONE);
                // A positive heroId loads its CDN portrait with the default avatar as placeholder
                // and shows the lane name with a small arrow 2 dp from the text; 0 or less clears
                // both and shows the self default text.
                if (seatInfo.player.heroId > 0) {
                    ImageLoadManager.getInstance().loadImage(holder.heroIcon,
                            CDNConstant.getSmobaHeroUrl(seatInfo.player.heroId),
                            UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, null);
                    holder.heroSideText.setText(ConfigUtil.getLaneName(seatInfo.player.heroLaneType));
                    holder.heroSideText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.kaihei_xuanzeyingxiong_icon_xiaojiantou, 0);
                    holder.heroSideText.setCompoundDrawablePadding(ViewUtils.dpToPx(2));
                } else {
                    holder.selfDefaultText.setVisibility(View.VISIBLE);
                    holder.heroIcon.setImageDrawable(null);
                    holder.heroSideText.setText("");
                    holder.heroSideText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                holder.majorSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at click time; the tracking event is sent only after this check
                        // passes.
                        if (isGaming) {
                            CustomToastView.showToastView("游戏已启动，不能选择英雄");
                            return;
                        }
                        MtaReporter.trackCustomEvent("kaiheiroom_choosehero_click");
                        // A click that NoDoubleClickUtils counts as a double click opens nothing.
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            HeroSelectDialog dialog = new HeroSelectDialog();
                            Bundle bundle = new Bundle();
                            bundle.putInt("curHero", seatInfo.player.heroId);
                            bundle.putInt("curHeroLaneType", seatInfo.player.heroLaneType);

                            dialog.setOnHeroSelectedListener(new HeroSelectDialog.OnHeroSelectedListener() {
                                @Override
                                public void onHeroSelected(int heroId, GameRoleHeroInfoModel gameRoleHeroInfoModel, int heroLaneType) {
                                    // The game may start while the dialog is open, so isGaming is
                                    // checked again before any command is sent.
                                    if (isGaming) {
                                        CustomToastView.showToastView("游戏已启动，不能选择英雄");
                                        return;
                                    }

                                    GameRoleInfoOuterClass.GameRoleHeroInfo.Builder heroInfoBuilder = GameRoleInfoOuterClass.GameRoleHeroInfo.newBuilder().setHeroId(heroId);
                                    // Win and fail counts, skill values and fight score are copied
                                    // only when a model is given; otherwise the hero info carries
                                    // just heroId.
                                    if (gameRoleHeroInfoModel != null) {
                                        heroInfoBuilder.setWinNum(gameRoleHeroInfoModel.winNum)
                                                .setFailNum(gameRoleHeroInfoModel.failNum)
                                                .setSkilled(gameRoleHeroInfoModel.skilledValue)
                                                .setSkilledLevel(gameRoleHeroInfoModel.skilledLevel)
                                                .setSkilledTitle(gameRoleHeroInfoModel.skilledTitle)
                                                .setFightScore(gameRoleHeroInfoModel.fightScore);
                                    }

                                    // The choice is wrapped as a ChoiceHeroReq inside a RoomCmdReq
                                    // and posted as a CHOICE_HERO GameCommandEvent routed by
                                    // routeInfo; the seat list is not changed here, so the new
                                    // hero shows only after updateData.
                                    Room.RoomCmdReq.Builder heroCmdBuilder = Room.RoomCmdReq.newBuilder();
                                    heroCmdBuilder.setChoiceHeroReq(Room.ChoiceHeroReq.newBuilder().setHeroLaneType(heroLaneType).setHeroInfo(heroInfoBuilder));


                                    GameCommandEvent changeSelfHeroEvent = new GameCommandEvent(routeInfo, Room.RoomCmdType.ROOM_CMD_TYPE_CHOICE_HERO, heroCmdBuilder.build());

                                    EventBus.getDefault().post(changeSelfHeroEvent);
                                }
                            });

                            ((BaseFragmentActivity) context).startFragment(dialog, bundle, false, 2, true);

                        }
                    }
                });
            } else {
                // The listener and arrow drawable are cleared because this holder may have been
                // bound before to the self seat with the hero-picker listener.
                if (seatInfo.isAppUser) {
                    holder.heroSideText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                    holder.majorSetting.setOnClickListener(null);
                    if (seatInfo.player.heroId > 0) {
                        holder.defaultSettingImage.setVisibility(View.GONE);
                        ImageLoadManager.getInstance().loadImage(holder.heroIcon,
                                CDNConstant.getSmobaHeroUrl(seatInfo.player.heroId),
                                UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, null);
                        holder.heroSideText.setText(ConfigUtil.getLaneName(seatInfo.player.heroLaneType));
                    } else {
                        holder.heroIcon.setImageDrawable(null);
                        holder.heroSideText.setText("");
                        holder.defaultSettingImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Non-app players show no hero; INVISIBLE keeps the default image's space in
                    // the layout while hiding it.
                    holder.majorSetting.setOnClickListener(null);
                    holder.heroIcon.setImageDrawable(null);
                    holder.heroSideText.setText("");
                    holder.defaultSettingImage.setVisibility(View.INVISIBLE);
                }
            }
        } else if (viewType == SeatInfo.SeatType.INVITE.ordinal() || viewType == SeatInfo.SeatType.MANITO_INVITE.ordinal() || viewType == SeatInfo.SeatType.MANITO_WUJUN_INVITE.ordinal()) {
            // Manito hosts and non-manito rooms show the invite frame image; manito non-hosts see
            // a waiting text with the default avatar.
            if (manitoMode) {
                if (isHost) {
                    holder.inviteText.setText("邀请成员");
                    holder.inviteImage.setImageResource(R.drawable.kaihei_touxiangkuang_yaoqinghaoyou);
                } else {
                    holder.inviteText.setText("等待加入");
                    holder.inviteImage.setImageResource(R.drawable.morentu_touxiang);
                }
            } else {
                holder.inviteText.setText("召唤好友");
                holder.inviteImage.setImageResource(R.drawable.kaihei_touxiangkuang_yaoqinghaoyou);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Net effect: INVITE_FRIEND is posted only when no game is running, the room
                    // is not manito and the current game is not a beta game. While gaming, a
                    // manito non-host gets no text appended, so the toast shows an empty warning.
                    boolean inviteEnable = true;
                    StringBuilder warning = new StringBuilder();

                    if (isGaming) {
                        inviteEnable = false;
                        if (manitoMode) {
                            if (isHost) {
                                warning.append("游戏已启动，不能邀请开黑");
                            }
                        } else {
                            warning.append("游戏已启动，不能召唤好友");
                        }
                    } else {
                        // When no game is running, beta games show a warning toast and return
                        // without inviting. For non-beta games, manito mode returns without inviting,
                        // whether or not the user is host.
                        int rootGameId = AnchorRoomManager.getInstance().getGameId2();
                        // Beta status comes from AnchorRoomManager's game id at click time, not
                        // from the seat or room data.
                        boolean isBetaGameId = ConfigUtil.isBetaGameById(rootGameId);
                        if (manitoMode && isHost) {
                            if (!isBetaGameId) {
                                return;
                            }
                        }
                        if (isBetaGameId) {
                            warning.append("当前游戏正在测试中，无法发起邀请");
                            CustomToastView.showToastView(warning.toString());
                            return;
                        } else if (manitoMode) {
                            return;
                        }
                    }

                    if (!inviteEnable) {
                        CustomToastView.showToastView(warning.toString());
                    } else {
                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.INVITE_FRIEND));
                    }
                }
            });
        } else if (viewType == SeatInfo.SeatType.CLOSED.ordinal() || viewType == SeatInfo.SeatType.MANITO_CLOSED.ordinal()) {

        } else if (viewType == SeatInfo.SeatType.MANITO_WUJUN_CLOSED.ordinal()) {

        }
    }

    @Override
    public int getItemCount() {
        return seats.size();
    }

    public SeatInfo getSeat(int pos) {
        // Returns null for an empty list or any position outside 0..size-1; with 3 seats, pos 3 or
        // -1 gives null and pos 2 the last seat.
        if (seats.size() == 0 || pos > seats.size() - 1 || pos < 0) {
            return null;
        }
        return seats.get(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // createSeatHolder only ever builds SeatViewHolder instances.
        return createSeatHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates nothing but SeatViewHolder.
        bindSeat((SeatViewHolder) holder, position);
    }
}
