/*
 * RecyclerView adapter that draws the seats of a game room and turns taps on them into bus events.
 * Each seat's SeatType ordinal is its view type: createPlayerViewHolder uses it to pick a layout
 * and bindPlayerViewHolder uses it to pick how the row is filled. Occupied seats show avatar,
 * grade, mic state, host/ready icon and hero, while invite seats show an invite prompt. Actions
 * such as kicking, inviting, choosing a hero, switching a seat's voice and following are not
 * carried out here. They are posted as GameRoomMenuActionEvent or GameCommandEvent on the default
 * EventBus, or handed to FriendProtocolUtil. Click listeners read the owner, game-started and
 * manito flags from fields when the tap happens, so setData and setGameStarted change how existing
 * listeners behave.
 */
package com.tencent.solromex.social.module.kaihei.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.kaihei.GameCommandEvent;
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.kaihei.setting.KaiheiSettingHeroFragment;
import com.tencent.solromex.social.module.kaihei.ui.team.PlayerListController;
import com.tencent.solromex.social.module.team.KaiheiPersonalDialog;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import solromex.Common;
import solromex.GameRoleInfoOuterClass;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GameRoomPlayerRecyclerAdapter extends RecyclerView.Adapter {

    protected LayoutInflater layoutInflater;
    protected Context context;
    /**
     * Listeners read this when they fire, so a change reaches them without a rebind; the AFK badge
     * reads it only at bind time and keeps its old state until the row is bound again.
     */
    protected boolean gameStarted;

    /**
     * The adapter's own copy of the seats: the constructor and setData fill it from the caller's
     * list, so later edits to that list show only after another setData call.
     */
    protected List<PlayerListController.Seat> items = new ArrayList<>();
    /**
     * Read at bind time to decide on the kick button, the invite text and the avatar tap target,
     * and again inside listeners when they fire.
     */
    protected boolean isOwner = false;
    /**
     * Attached to every GameCommandEvent this adapter posts; only the constructor sets it, so
     * setData keeps the original route.
     */
    protected Common.RouteInfo routeInfo;
    /**
     * 0 makes every seat's hero read-only; any other value makes the user's own seat open the hero
     * picker.
     */
    private int roomType;
    /**
     * Cached by refreshOccupiedState: true only while some seat holds a member with isSelf set.
     */
    private boolean hasOccupiedSeat;
    /**
     * Set only by the constructor, so setData never switches manito mode; it picks the kick event
     * type, the invite behaviour and the leader mask.
     */
    private boolean isManitoMode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createPlayerViewHolder builds every holder this adapter hands to
        // RecyclerView.
        bindPlayerViewHolder((GameRoomPlayerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType arrives as the SeatType ordinal returned by getItemViewType.
        return createPlayerViewHolder(parent, viewType);
    }

    /**
     * No notify call is made here, since the adapter is not yet attached to a RecyclerView when it
     * is built.
     */
    public GameRoomPlayerRecyclerAdapter(Context context, List<PlayerListController.Seat> dates, boolean isOwner,
            boolean matchStarted, Common.RouteInfo routeInfo, boolean isManitoMode, int roomType) {
        this.context = context;
        this.isOwner = isOwner;
        this.gameStarted = matchStarted;
        this.routeInfo = routeInfo;
        this.isManitoMode = isManitoMode;
        this.roomType = roomType;
        layoutInflater = LayoutInflater.from(this.context);
        // A null or empty list leaves the adapter with zero rows rather than failing.
        if (dates != null && dates.size() > 0) {
            items.addAll(dates);
        }
        // Must run after the copy so the self-seat flag reflects the new seats.
        refreshOccupiedState();
    }

    /**
     * Replaces the seats together with the owner, started and room-type flags; routeInfo and
     * isManitoMode stay as the constructor set them.
     */
    public void setData(List<PlayerListController.Seat> dates, boolean isOwner, boolean matchStarted, int roomType) {
        this.isOwner = isOwner;
        this.gameStarted = matchStarted;
        this.roomType = roomType;
        items.clear();
        if (dates != null && dates.size() > 0) {
            items.addAll(dates);
        }
        // The occupied-state cache is refreshed before notifyDataSetChanged so it already matches
        // the new seats when rows rebind.
        refreshOccupiedState();
        // A full rebind is needed because kick buttons, invite texts and hero clickability depend
        // on the flags just replaced, not only on the seats.
        notifyDataSetChanged();
    }

    /**
     * 仅仅是缓存本人是否已占用座位
     */
    private void refreshOccupiedState() {
        //遍历每个座位数据
        for (PlayerListController.Seat seatItem : items) {
            //本人已经在座位上
            if (seatItem.member != null && seatItem.member.isSelf) {
                // Stops at the first seat whose member is the user; one match is enough.
                hasOccupiedSeat = true;
                return;
            }
        }
        // Reached for an empty list or when no seat holds the user.
        hasOccupiedSeat = false;
    }

    /**
     * Does not notify, so bind-time visuals such as the AFK badge keep the previous state until
     * the next setData.
     */
    public void setGameStarted(boolean gameStarted) {
        this.gameStarted = gameStarted;
    }

    @Override
    public int getItemViewType(int position) {
        // Both createPlayerViewHolder and bindPlayerViewHolder compare against these same
        // ordinals, so reordering SeatType constants moves every mapping together.
        return items.get(position).type.ordinal();
    }

    /**
     * Maps each of the eleven listed SeatType ordinals to its own layout; a view type matching
     * none of them leaves itemView null when it is passed to the holder.
     */
    public GameRoomPlayerViewHolder createPlayerViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == PlayerListController.Seat.SeatType.PLAYER.ordinal()) {
            // With a null root, the layout root's layout_ attributes are not turned into
            // LayoutParams, and RecyclerView supplies default params when it adds the view.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_user, null);
        } else if (viewType == PlayerListController.Seat.SeatType.INVITE.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_add, null);
        } else if (viewType == PlayerListController.Seat.SeatType.CLOSED.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_empty, null);
        } else if (viewType == PlayerListController.Seat.SeatType.MANITO.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito, null);
        } else if (viewType == PlayerListController.Seat.SeatType.MANITO_MEMBER.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_member, null);
        } else if (viewType == PlayerListController.Seat.SeatType.MANITO_WUJUN.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_wujun, null);
        } else if (viewType == PlayerListController.Seat.SeatType.MANITO_WUJUN_MEMBER.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_member_wujun, null);
        } else if (viewType == PlayerListController.Seat.SeatType.MANITO_WUJUN_CLOSED.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_wujun_empty, null);
        } else if (viewType == PlayerListController.Seat.SeatType.MANITO_CLOSED.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_empty, null);
        } else if (viewType == PlayerListController.Seat.SeatType.MANITO_INVITE.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_add, null);
        } else if (viewType == PlayerListController.Seat.SeatType.MANITO_WUJUN_INVITE.ordinal()) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaihei_player_manito_wujun_add, null);
        }
        // The holder keeps the view type, since its fields depend on which layout was inflated.
        return new GameRoomPlayerViewHolder(itemView, viewType);
    }

    /**
     * Branches on the view type of this position, so a holder inflated for one seat type is only
     * ever bound with data of that same type. The PLAYER and MANITO* branches dereference
     * item.member without a null check, so every seat of those types must carry a player with
     * userInfo and playerInfo set.
     */
    public void bindPlayerViewHolder(GameRoomPlayerViewHolder holder, int position) {
        // The seat type is read again from the list, so the branch always matches the layout
        // created for this position.
        int t = getItemViewType(position);
        final PlayerListController.Seat item = items.get(position);
        if (t == PlayerListController.Seat.SeatType.PLAYER.ordinal() || t == PlayerListController.Seat.SeatType.MANITO.ordinal()
                || t == PlayerListController.Seat.SeatType.MANITO_MEMBER.ordinal() || t == PlayerListController.Seat.SeatType.MANITO_WUJUN.ordinal()
                || t == PlayerListController.Seat.SeatType.MANITO_WUJUN_MEMBER.ordinal()) { //玩家，头像
            // Stores the adapter position as of this bind; it is not updated if rows move without
            // a rebind.
            holder.roleType = position;
            holder.avatarImage.setUserId(item.member.userRef.uid);
            holder.avatarImage.setShowVip(false);
            int gradeLevel = item.member.gradeLevel;
            holder.userNameText.setUserId(item.member.userRef.uid);
            // A negative grade hides the badge: for example -1 gives GONE, while 0 or above loads
            // that grade's small image.
            if (gradeLevel >= 0) {
                holder.gradeLevelImage.setVisibility(View.VISIBLE);
                // The transparent drawable serves as both placeholder and error image, so a failed
                // load shows nothing rather than a broken icon.
                ImageLoadManager.getInstance()
                        .loadImage(holder.gradeLevelImage, CDNConstant.getSmobaGradeImgSmallUrl(gradeLevel),
                                R.drawable.transparent, R.drawable.transparent, null);
            } else {
                holder.gradeLevelImage.setVisibility(View.GONE);
            }
            //处理麦位状态
            if (holder.micImage != null) {
                boolean isOff = false;
                if (item.member.userVoiceOff) {
                    isOff = true;
                }
                boolean isSpeaking = item.member.speaking;
                // The last argument is the inverse of userVoiceOff: a member with userVoiceOff
                // true is bound with false, one with it false with true.
                holder.micImage.bindUserWithFlags(item.member.userRef.uid, isSpeaking, !isOff);
            }
            //匿名掩码的显示与隐藏
            if (isManitoMode && item.member.isLeader && item.member.selected && holder.fakeManitoMask != null) {
                holder.fakeManitoMask.setVisibility(View.VISIBLE);
            } else if (holder.fakeManitoMask != null) {
                holder.fakeManitoMask.setVisibility(View.GONE);
            }
            // A leader never shows the ready icon. Status 3 swaps the host badge for the
            // enter-game icon and any other status shows the host badge.
            if (item.member.isLeader) {
                //这里只有房主显示
                holder.readyIcon.setVisibility(View.GONE);
                holder.hostIcon.setVisibility(View.VISIBLE);
                if (item.member.state.playerStatus == 3) {
                    holder.hostIcon.setImageResource(R.drawable.kaihei_icon_jinruyouxi);
                } else {
                    holder.hostIcon.setImageResource(R.drawable.kaihei_dashenkaihei_icon_fangzhu);
                }
            } else {
                // For other members, 2 shows only the ready icon, 3 shows only the enter-game
                // icon, and anything else hides both.
                if (item.member.state.playerStatus == 2) { //准备
                    holder.readyIcon.setVisibility(View.VISIBLE);
                    holder.hostIcon.setVisibility(View.GONE);
                } else if (item.member.state.playerStatus == 3) { //加载完成
                    holder.hostIcon.setVisibility(View.VISIBLE);
                    holder.hostIcon.setImageResource(R.drawable.kaihei_icon_jinruyouxi);
                    holder.readyIcon.setVisibility(View.GONE);
                } else { //什么都不显示
                    holder.readyIcon.setVisibility(View.GONE);
                    holder.hostIcon.setVisibility(View.GONE);
                }
            }
            //如果本人是房主,才可以踢人
            if (isOwner && !item.member.isSelf) {
                holder.kickoutImage.setVisibility(View.VISIBLE);
                holder.kickoutImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked when tapped, not when bound, so a game that starts after binding
                        // still blocks the kick.
                        if (gameStarted) {
                            CustomToastView.showToastView("游戏已启动，无法踢人");
                        } else {
                            if (isManitoMode) {
                                // Manito mode posts a seat-kick event, other rooms a player-kick
                                // event; both carry the member so the subscriber knows whom to
                                // remove.
                                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.MANITO_KICK_SEAT, item.member));
                            } else {
                                EventBus.getDefault()
                                        .post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.KICK_PLAYER,
                                                item.member));
                            }
                        }
                    }
                });
            } else {
                holder.kickoutImage.setVisibility(View.GONE);
            }
            // Set on every occupied seat, replacing whatever listener a recycled holder had.
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MtaReporter.trackCustomEvent("kaiheiroom_seatzone_avatar_click");
                    //本人是房主，并且点击的不是自己，展示座位操作菜单
                    if (isOwner && !item.member.isSelf) {
                        // The owner tapping someone else gets the seat menu; everyone else,
                        // including the owner tapping their own seat, gets the profile dialog.
                        // Either path needs context to be a BaseFragmentActivity.
                        showSeatMenu(item.member.userRef.uid, item.member);
                    } else {
                        //点击头像，弹出资料框
                        KaiheiPersonalDialog.show2(item.member.userRef.uid, 1, (BaseFragmentActivity) context);
                    }
                }
            });
            // Hidden by default for every occupied seat; only the own-seat branch with no hero
            // shows it again.
            holder.selfDefaultText.setVisibility(View.GONE);
            if (holder.debugText != null && item.member != null) {
                // debugText exists only in some layouts, so it is filled only where present.
                holder.debugText.setText(item.member.state.memberLabel);
            }
            if (holder.afkImage != null) {
                // Visible only before the game starts, for an AFK member other than the user;
                // computed once at bind time.
                holder.afkImage.setVisibility(!gameStarted && item.member.afk && !item.member.isSelf ? View.VISIBLE : View.GONE);
            }
            // Read-only hero display for roomType 0 or for other people's seats; otherwise this is
            // the user's own seat and it becomes a hero picker.
            if (roomType == 0 || !item.member.isSelf) { //不是大神房，或不是本人
                //只显示英雄图片，不可选择
                holder.heroSideText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Removes any picker listener left by a recycled own-seat holder.
                holder.settingWrapper.setOnClickListener(null);
                // Any heroId above 0 loads that hero's image and lane name; 0 or below clears both
                // and shows the default placeholder.
                if (item.member.heroId > 0) {
                    holder.settingDefault.setVisibility(View.GONE);
                    ImageLoadManager.getInstance()
                            .loadImage(holder.heroIcon, CDNConstant.getSmobaHeroUrl(item.member.heroId),
                                    UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID,
                                    UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, null);
                    holder.heroSideText.setText(GameConfManager.getLaneTypeName(item.member.heroLaneType));
                } else {
                    // The image and text are cleared explicitly so a recycled holder does not keep
                    // the previous seat's hero.
                    holder.heroIcon.setImageDrawable(null);
                    holder.heroSideText.setText("");
                    holder.settingDefault.setVisibility(View.VISIBLE);
                }
            } else {
                // 大神房，本人座位
                holder.settingDefault.setVisibility(View.GONE);
                if (item.member.heroId > 0) {
                    ImageLoadManager.getInstance()
                            .loadImage(holder.heroIcon, CDNConstant.getSmobaHeroUrl(item.member.heroId),
                                    UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID,
                                    UserInfoViewWrapper.DEFAULT_MOBA_AVATAR_ID, null);
                    holder.heroSideText.setText(GameConfManager.getLaneTypeName(item.member.heroLaneType));
                    // The arrow beside the lane name marks the slot as tappable and is shown only
                    // once a hero is set; the 2 dp gap is converted to pixels for the device.
                    holder.heroSideText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.kaihei_xuanzeyingxiong_icon_xiaojiantou, 0);
                    holder.heroSideText
                            .setCompoundDrawablePadding(ViewUtils.dpToPx(2.0F));
                } else {
                    holder.selfDefaultText.setVisibility(View.VISIBLE);
                    holder.heroIcon.setImageDrawable(null);
                    holder.heroSideText.setText("");
                    holder.heroSideText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // Checks the started flag first, then the double-click guard, and only then opens
                // the hero picker preloaded with the current hero and lane.
                holder.settingWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gameStarted) {
                            CustomToastView.showToastView("游戏已启动，不能选择英雄");
                        } else {
                            MtaReporter.trackCustomEvent("kaiheiroom_choosehero_click");
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                //点击英雄位，弹出英雄选择器
                                KaiheiSettingHeroFragment f = new KaiheiSettingHeroFragment();
                                Bundle b = new Bundle();
                                // The picker receives the current choice under "curHero" and
                                // "curHeroLaneType".
                                b.putInt("curHero", item.member.heroId);
                                b.putInt("curHeroLaneType", item.member.heroLaneType);
                                //设置监听获取选择结果
                                f.setHeroSelectListener(new KaiheiSettingHeroFragment.HeroSelectListener() {
                                    @Override
                                    public void onHeroSelected(int heroId, GameRoleHeroInfoModel info, int laneType) {
                                        // Checked again because the game may start while the
                                        // picker is open.
                                        if (gameStarted) {
                                            CustomToastView.showToastView("游戏已启动，不能选择英雄");
                                        } else {
                                            // Always sends the hero id; win, fail, skill and
                                            // fight-score fields are added only when the picker
                                            // returns info, and otherwise stay at protobuf
                                            // defaults.
                                            GameRoleInfoOuterClass.GameRoleHeroInfo.Builder heroBuilder = GameRoleInfoOuterClass.GameRoleHeroInfo.newBuilder()
                                                    .setHeroId(heroId);
                                            if (info != null) {
                                                heroBuilder.setWinNum(info.winNum)
                                                        .setFailNum(info.failNum)
                                                        .setSkilled(info.skilledValue)
                                                        .setSkilledLevel(info.skilledLevel)
                                                        .setSkilledTitle(info.skilledTitle)
                                                        .setFightScore(info.fightScore);
                                            }
                                            // The ChoiceHeroReq is wrapped in a RoomCmdReq and
                                            // posted as a GameCommandEvent with routeInfo; sending
                                            // it is left to the subscriber.
                                            Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
                                            Room.ChoiceHeroReq.Builder choiceHeroReq = Room.ChoiceHeroReq.newBuilder()
                                                    .setHeroLaneType(laneType)
                                                    .setHeroInfo(heroBuilder);
                                            builder.setChoiceHeroReq(choiceHeroReq);
                                            GameCommandEvent commandEvent = new GameCommandEvent(routeInfo,
                                                    Room.RoomCmdType.ROOM_CMD_TYPE_CHOICE_HERO, builder.build());
                                            EventBus.getDefault().post(commandEvent);
                                        }
                                    }
                                });
                                ((BaseFragmentActivity) context).startFragment(f, b, false, 2, true);
                            }
                        }
                    }
                });
            }
        } else if (t == PlayerListController.Seat.SeatType.INVITE.ordinal() || t == PlayerListController.Seat.SeatType.MANITO_INVITE.ordinal() || t == PlayerListController.Seat.SeatType.MANITO_WUJUN_INVITE.ordinal()) { //添加好友，邀请
            // In manito mode only the owner is offered an invite and others see a waiting label;
            // other rooms always show the summon-friends prompt.
            if (isManitoMode) {
                //只有房主能邀请
                if (isOwner) {
                    holder.inviteText.setText("邀请成员");
                    holder.addImage.setImageResource(R.drawable.kaihei_touxiangkuang_yaoqinghaoyou);
                } else {
                    holder.inviteText.setText("等待加入");
                    holder.addImage.setImageResource(R.drawable.morentu_touxiang);
                }
            } else {
                //邀请黑友
                holder.inviteText.setText("召唤黑友");
                holder.addImage.setImageResource(R.drawable.kaihei_touxiangkuang_yaoqinghaoyou);
            }

            // Outcomes traced: not started and not manito posts INVITE_FRIEND; not started, manito
            // and owner posts INVITE_MANITO_GUEST; not started, manito and not owner does nothing.
            // Once started, non-manito or manito owner get a toast, and a manito non-owner reaches
            // showToastView with an empty tip string.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean disable = false;
                    String disableTips = "";
                    if (gameStarted) {
                        disable = true;
                        if (!isManitoMode) {
                            disableTips = "游戏已启动，不能召唤黑友";
                        } else if (isManitoMode && isOwner) {
                            disableTips = "游戏已启动，不能邀请开黑";
                        }
                    } else {
                        if (isManitoMode && isOwner) {
                            //匿名组队，房主邀请
                            EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.INVITE_MANITO_GUEST));
                            // Returns so the manito invite does not also fall through to the
                            // friend invite below.
                            return;
                        } else if (isManitoMode && !isOwner) {
                            return;
                        }
                    }
                    if (disable) {
                        CustomToastView.showToastView(disableTips);
                    } else {
                        //召唤邀请
                        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.INVITE_FRIEND));
                    }
                }
            });
        } else if (t == PlayerListController.Seat.SeatType.CLOSED.ordinal() || t == PlayerListController.Seat.SeatType.MANITO_CLOSED.ordinal()) { //关闭

        } else if (t == PlayerListController.Seat.SeatType.MANITO_WUJUN_CLOSED.ordinal()) {

        }
    }

    //座位操作菜单
    private void showSeatMenu(final long uid, final TeamMember player) {
        // Each item carries an int code from 0 to 4, and the handler switches on that code rather
        // than on the row index, so leaving out the follow row does not shift the other actions.
        ActionSheetDialog.Builder menuBuild = new ActionSheetDialog.Builder();
        ArrayList<AbstractActionSheetDialog.ActionSheetItem> items = new ArrayList<>();
        // Follow is offered when the cached friend info is absent or not followed; with no cache
        // entry the option always shows.
        FriendInfoModel friendInfoModel = FriendInfoCache.getInstance().getFriendInfo(uid);
        if (friendInfoModel == null || !friendInfoModel.follow) {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("关注", 0)); //关注
        }
        // Traced: hostVoiceOn false adds code 1, which posts voiceSwitch 1; hostVoiceOn true adds
        // code 2, which posts voiceSwitch 0.
        boolean isMicOff =  player.hostVoiceOn ? false : true;
        if (isMicOff) {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("静音麦位", 1)); //静音麦位
        } else {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("打开麦位声音", 2)); //打开麦位声音
        }
        items.add(new AbstractActionSheetDialog.ActionSheetItem("查看资料", 3)); //查看资料
        items.add(new AbstractActionSheetDialog.ActionSheetItem("将Ta踢出房间", 4)); //踢出房间
        // Built with empty title and subtitle strings.
        menuBuild.create(context, items, "", "", new AbstractActionSheetDialog.OnClickListener() {
            @Override
            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                // The item data was stored as an int code above, so the cast recovers it.
                int data = (int) item.data;
                switch (data) {
                    case 4: //踢出房间
                        // Same started check as the kick button, made when the menu item is
                        // chosen.
                        if (gameStarted) {
                            CustomToastView.showToastView("游戏已启动，无法踢人");
                        } else {
                            if (isManitoMode) {
                                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.MANITO_KICK_SEAT, player));
                            } else {
                                EventBus.getDefault()
                                        .post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.KICK_PLAYER,
                                                player));
                            }
                        }
                        break;
                    case 3: //查看资料
                        // Same profile dialog the avatar opens for non-owners.
                        KaiheiPersonalDialog.show2(uid, 1, (BaseFragmentActivity) context);
                        break;
                    case 2: //打开麦位声音
                        EventBus.getDefault()
                                .post(new GameCommandEvent(routeInfo,
                                        Room.RoomCmdType.ROOM_CMD_TYPE_GANGUP_HOST_MODIFY_VOICE_SWITCH,
                                        Room.RoomCmdReq.newBuilder()
                                                .setHostModifyVoiceSwitchReq(
                                                        Room.HostModifyVoiceSwitchReq.newBuilder().setUid(uid)
                                                                .setVoiceSwitch(0)).build()));
                        break;
                    case 1: //静音麦位
                        EventBus.getDefault()
                                .post(new GameCommandEvent(routeInfo,
                                        Room.RoomCmdType.ROOM_CMD_TYPE_GANGUP_HOST_MODIFY_VOICE_SWITCH,
                                        Room.RoomCmdReq.newBuilder()
                                                .setHostModifyVoiceSwitchReq(
                                                        Room.HostModifyVoiceSwitchReq.newBuilder().setUid(uid)
                                                                .setVoiceSwitch(1)).build()));
                        break;
                    case 0: //关注
                        // A success shows a toast; onError is empty, so a failed follow gives the
                        // user no message.
                        FriendProtocolUtil.follow(uid,
                                new IResultListener<FollowRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(FollowRequest.ResponseInfo result) {
                                        CustomToastView.showToastView("关注成功");
                                    }

                                    @Override
                                    public void onError(int errorCode, String msg) {

                                    }
                                });
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    @Override
    public int getItemCount() {
        // Counts the adapter's own copy, so it changes only through the constructor or setData.
        return items.size();
    }

    public PlayerListController.Seat getItem(int position) {
        // No bounds check: a position outside the list throws IndexOutOfBoundsException.
        return items.get(position);
    }
}
