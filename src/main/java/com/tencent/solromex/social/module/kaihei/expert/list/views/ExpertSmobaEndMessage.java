/*
 * Renders the chat card for a finished match from a protobuf SmobaEndedAction stored in a
 * KaiheiRoomChatModel, and lets the viewer follow or call the listed players. bindModel parses the
 * payload, and refreshView draws either the full result (pushFrom 1) or a single anomaly image.
 * Follow and call clicks start network requests, record their in-flight state in static maps
 * shared by every instance, and post EventBus events. Each attached card receives these events and
 * redraws when an event names one of its own players. init runs in the constructor, so the five
 * player holders exist before bindModel is called.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.friend.FriendFollowLoadingEvent;
import com.tencent.solromex.social.core.event.friend.RelationChangeEvent;
import com.tencent.solromex.social.core.event.game.SmobaResultCallLoadingEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.friend.MultiFollowRequest;
import com.tencent.solromex.social.core.protocol.request.room.DoRoomCmdRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.team.OtherProfileDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.Friend;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Smoba结束消息view
 */
public class ExpertSmobaEndMessage extends LinearLayout implements IMultiUserInfoView, ChatMessageView {

    /**
     * Set by bindModel; callers must bind a model before any click or event handler reads it,
     * since those handlers dereference it without a null check.
     */
    private KaiheiRoomChatModel chatModel;
    private int highlightColor = 0xFFFEC400;
    private int normalColor = 0xFFE7E8EC;
    /**
     * Parsed on each bindModel. refreshView does nothing while it is null.
     */
    Room.SmobaEndedAction smobaEndedAction;
    MultiUserInfoViewWrapper userInfoWrapper;

    @Bind(R.id.normal_result_container)
    ViewGroup normalContainer;
    @Bind(R.id.anomaly_result_container)
    ViewGroup anomalyContainer;
    @Bind(R.id.anomaly_result_image)
    ImageView anomalyImageView;

    @Bind(R.id.user_0)
    ViewGroup user0;
    @Bind(R.id.user_1)
    ViewGroup user1;
    @Bind(R.id.user_2)
    ViewGroup user2;
    @Bind(R.id.user_3)
    ViewGroup user3;
    @Bind(R.id.user_4)
    ViewGroup user4;

    @Bind(R.id.result_image)
    ImageView resultImageView;
    @Bind(R.id.game_quality_text)
    TextView gameQualityTextView;
    @Bind(R.id.score_text)
    TextView scoreTextView;
    @Bind(R.id.time_text)
    TextView timeTextView;
    @Bind(R.id.game_mode_text)
    TextView gameModeTextView;
    
    @Bind(R.id.smoba_end_msg_follow_all_container)
    ViewGroup followAllContainer;
    @Bind(R.id.smoba_end_msg_follow_all_txt)
    TextView followAllTxt;
    @Bind(R.id.smoba_end_msg_follow_all_btn)
    TextView followAllBtn;
    @Bind(R.id.smoba_end_msg_follow_all_loading)
    ViewGroup followAllLoading;


    /**
     * One holder per user0..user4 slot, in that order, so index i always shows player i of the
     * parsed player list.
     */
    private ArrayList<PlayerItemHolder> playerItemHolders = new ArrayList<>();
    /**
     * Copied from the parsed action in the normal branch of refreshView. It also serves as the key
     * for the follow-all loading flag in loadingFollowMap.
     */
    private long endedRoomSeqNo;
    /**
     * Once the follow-all bar has been shown it stays visible on later refreshes, even after every
     * player is followed; the button is then only disabled.
     */
    private boolean followAllShown = false;

    /**
     * Caches the child views of one player slot, looked up once in init so that refreshView does
     * no per-refresh findViewById calls.
     */
    private class PlayerItemHolder {
        public ViewGroup root;
        public ImageView selfTag;
        public ImageView heroImage;
        public ImageView honorFlag;
        public TextView comboWinText;
        public TextView killCountText;
        public TextView deadCountText;
        public TextView assistCountText;

        public TextView commentText;
        public AvatarTextView nameText;

        public ImageView relationImage;
        public TextView callText;
        public View relationLoading;
        public View callLoading;

    }

    public ExpertSmobaEndMessage(Context context) {
        this(context, null, 0);
    }

    /**
     * The one- and three-argument paths both end here, so init runs exactly once per instance,
     * after the LinearLayout is set up.
     */
    public ExpertSmobaEndMessage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    /**
     * The click listener fields are already assigned when this runs, because field initializers
     * execute after super() and before the rest of the constructor body.
     */
    private void init() {
        inflate(getContext(), R.layout.expert_room_chat_smoba_end_item, this);
        setClipChildren(false);
        setClipToPadding(false);
        // Binding must follow the inflate, otherwise the generated binder cannot find the ids and
        // the user0..user4 fields used below would be missing.
        ButterKnife.bind(this, this);
        userInfoWrapper = new MultiUserInfoViewWrapper(this);
        // The list order fixes the mapping from slot index to player index that refreshView relies
        // on.
        ArrayList<ViewGroup> groups = new ArrayList<ViewGroup>() {{
            add(user0);
            add(user1);
            add(user2);
            add(user3);
            add(user4);
        }};
        for (ViewGroup group : groups) {
            PlayerItemHolder holder = new PlayerItemHolder();
            holder.root = group;
            // Every slot root, relation icon and call button shares one listener. The listener
            // reads the player's uid from the R.id.uid_tag tag that refreshView sets.
            holder.root.setOnClickListener(avatarClickListener);
            holder.selfTag = (ImageView) group.findViewById(R.id.self_tag);
            holder.heroImage = (ImageView) group.findViewById(R.id.hero_image);
            holder.honorFlag = (ImageView) group.findViewById(R.id.honor_flag_image);
            holder.comboWinText = (TextView) group.findViewById(R.id.game_combo_win_text);
            holder.killCountText = (TextView) group.findViewById(R.id.kill_count_text);
            holder.deadCountText = (TextView) group.findViewById(R.id.dead_count_text);
            holder.assistCountText = (TextView) group.findViewById(R.id.assistant_count_text);
            holder.commentText = (TextView) group.findViewById(R.id.player_comment_text);

            holder.nameText = (AvatarTextView) group.findViewById(R.id.name_text);
            holder.relationImage = (ImageView) group.findViewById(R.id.relation_image);
            holder.relationImage.setOnClickListener(relationClickListener);
            holder.callText = (TextView) group.findViewById(R.id.call_text);
            holder.callText.setOnClickListener(callClickListener);

            holder.relationLoading = group.findViewById(R.id.relation_loading);
            holder.callLoading = group.findViewById(R.id.call_loading);
            playerItemHolders.add(holder);
        }

        // The anomaly card, shown when no normal result is present, opens the current account's
        // own personal page rather than any player's page.
        anomalyContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalFragment.launchByUid(AccountManager.getInstance().getUserId2(), BaseFragmentActivity.sTopActivity);
            }
        });
        // Read after the fields are declared with 0, so updateFollowAllButton sees the resolved
        // resource colors.
        followSelectedColor = getResources().getColor(R.color.muti_follow_color_selected);
        followUnselectedColor = getResources().getColor(R.color.muti_follow_color_unselected);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so a detached or recycled card receives no follow or
        // call events; the matching unregister is in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        userInfoWrapper.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        userInfoWrapper.onDetachedFromWindow();

    }

    /**
     * The cast assumes the chat list only routes KaiheiRoomChatModel instances to this view;
     * another model type throws ClassCastException here.
     */
    @Override
    public void bindModel(BaseChatModel model) {
        chatModel = (KaiheiRoomChatModel) model;
        try {
            // A failed parse is logged together with the payload's byte length (0 when the data is
            // null). Rendering still proceeds with whatever smobaEndedAction currently holds.
            smobaEndedAction = Room.SmobaEndedAction.parseFrom(chatModel.smobaEndedActionData);
        } catch (Exception e) {
            Logger.e("SmobaEndMessage", "chatModel.smobaEndedActionData.size:" + (chatModel.smobaEndedActionData == null ? 0 : chatModel.smobaEndedActionData.length));
            Logger.e("SmobaEndMessage", "parse smobaEndedAction failed", e);
        }
        Logger.d("SmobaEndMessage", "smobaEndedAction : " + (smobaEndedAction == null ? "null" : smobaEndedAction.toString()));
        refreshView();
    }

    /**
     * Rebuilds every visible part from smobaEndedAction, chatModel, FriendDataManager and the
     * static loading maps. This makes it safe to call again on any event; it keeps no incremental
     * state apart from followAllShown.
     */
    private void refreshView() {
        if (smobaEndedAction == null) {
            return;
        }
        // Only pushFrom == 1 carries full per-player data. Any other value falls through to the
        // anomaly image chosen by the win flag.
        if (smobaEndedAction.getPushFrom() == 1) {
            endedRoomSeqNo = smobaEndedAction.getRoomSeqNo();
            normalContainer.setVisibility(VISIBLE);
            anomalyContainer.setVisibility(GONE);
            // title image
            resultImageView.setImageResource(smobaEndedAction.getIsWin() == 1 ? R.drawable.kaihei_chendian_biaoti_shengli : R.drawable.kaihei_chendian_biaoti_shibai);
            // The integer division drops the remainder: a game time of 754 renders as 12 followed
            // by the minutes suffix.
            timeTextView.setText((smobaEndedAction.getGameTime() / 60) + "分钟");
            String qualityText = ConfigUtil.getGameRoundName(smobaEndedAction.getQualityType());
            if (!TextUtils.isEmpty(qualityText)) {
                gameQualityTextView.setVisibility(VISIBLE);
                gameQualityTextView.setText("(" + qualityText + ")");
            } else {
                gameQualityTextView.setVisibility(GONE);
            }
            gameModeTextView.setText(ConfigUtil.getGangUpModeName(chatModel.gameMode, false));
            scoreTextView.setText(smobaEndedAction.getOwnerCampKillNum() + " vs " + smobaEndedAction.getEnemyCampKillNum());

            // Collects the uids of other players the viewer does not follow yet; this list feeds
            // the follow-all bar below.
            List<Long> unfollowUids = new ArrayList<>();

            for (int i = 0; i < playerItemHolders.size(); i++) {
                PlayerItemHolder holder = playerItemHolders.get(i);
                // Slots beyond the player count are hidden. For example, with 3 players, slots 3
                // and 4 become GONE.
                if (i < smobaEndedAction.getPlayerInfoListCount()) {
                    holder.root.setVisibility(VISIBLE);
                    Room.PlayerAllInfo playerInfo = smobaEndedAction.getPlayerInfoList(i);
                    // The result list may be shorter than the player list. A missing entry shows
                    // hero id 0, zero counts, no comment and no honor flag.
                    Room.PlayerResultInfo resultInfo = null;
                    if (smobaEndedAction.getPlayerResultListCount() > i) {
                        resultInfo = smobaEndedAction.getPlayerResultList(i);
                    }
                    long uid = playerInfo.getUid();
                    ImageLoadManager.getInstance().loadImage(holder.heroImage, CDNConstant.getSmobaHeroUrl(resultInfo != null ? resultInfo.getHeroId() : 0), 0, 0, null);
                    holder.nameText.setUserId(uid);

                    // The uid is stored on the three clickable views so the shared listeners know
                    // which player was tapped.
                    holder.root.setTag(R.id.uid_tag, uid);
                    holder.relationImage.setTag(R.id.uid_tag, uid);
                    holder.callText.setTag(R.id.uid_tag, uid);

                    holder.killCountText.setText(String.valueOf(resultInfo != null ? resultInfo.getKill(): 0));
                    holder.deadCountText.setText(String.valueOf(resultInfo != null ? resultInfo.getDead(): 0));
                    holder.assistCountText.setText(String.valueOf(resultInfo != null ? resultInfo.getAssist(): 0));

                    // Comment types 1 to 14 map to fixed labels; any other type yields null and
                    // hides the label.
                    String commentText = getCommentText(resultInfo != null ? resultInfo.getCommentType() : 0);
                    if (TextUtils.isEmpty(commentText)) {
                        holder.commentText.setVisibility(GONE);
                    } else {
                        holder.commentText.setVisibility(VISIBLE);
                        holder.commentText.setText(commentText);
                    }
                    // Only one honor flag fits, so the checks run in priority order: a player with
                    // both an MVP and a triple kill shows the MVP flag.
                    if (resultInfo != null && resultInfo.getPenkill() > 0) {
                        holder.honorFlag.setVisibility(VISIBLE);
                        holder.honorFlag.setImageResource(R.drawable.kaihei_chendian_biaoshi_wusha);
                        holder.comboWinText.setVisibility(GONE);
                    } else if (resultInfo != null && resultInfo.getIsMvp() > 0) {
                        holder.honorFlag.setVisibility(VISIBLE);
                        holder.honorFlag.setImageResource(R.drawable.kaihei_chendian_biaoshi_mvp);
                        holder.comboWinText.setVisibility(GONE);
                    } else if (resultInfo != null && resultInfo.getQuakill() > 0) {
                        holder.honorFlag.setVisibility(VISIBLE);
                        holder.honorFlag.setImageResource(R.drawable.kaihei_chendian_biaoshi_sisha);
                        holder.comboWinText.setVisibility(GONE);
                    } else if (resultInfo != null && resultInfo.getGodlike() > 0) {
                        holder.honorFlag.setVisibility(VISIBLE);
                        holder.honorFlag.setImageResource(R.drawable.kaihei_chendian_biaoshi_chaoshen);
                        holder.comboWinText.setVisibility(GONE);
                    } else if (resultInfo != null && resultInfo.getTripkill() > 0) {
                        holder.honorFlag.setVisibility(VISIBLE);
                        holder.honorFlag.setImageResource(R.drawable.kaihei_chendian_biaoshi_sansha);
                        holder.comboWinText.setVisibility(GONE);
                    } else if (resultInfo != null && resultInfo.getConWinNum() >= 3) {
                        holder.honorFlag.setVisibility(VISIBLE);
                        holder.honorFlag.setImageResource(R.drawable.kaihei_chendian_biaoshi_liansheng);
                        holder.comboWinText.setVisibility(VISIBLE);
                        holder.comboWinText.setText(String.valueOf(resultInfo.getConWinNum()) + "连胜");
                    } else {
                        holder.honorFlag.setVisibility(GONE);
                        holder.comboWinText.setVisibility(GONE);
                    }

                    // A missing friend record counts as neither followed nor followed back.
                    FriendInfoModel infoModel = FriendDataManager.getInstance().getFriendInfo(uid);
                    boolean follow = infoModel != null && infoModel.follow;
                    boolean mutual = infoModel != null && infoModel.fans;

                    // The viewer's own row hides the relation icon but keeps its space with
                    // INVISIBLE, and shows how many calls it received instead of a call button.
                    if (uid == AccountManager.getInstance().getUserId2()) {
                        holder.selfTag.setVisibility(VISIBLE);
                        holder.relationImage.setVisibility(INVISIBLE);
                        // With a single player nobody else can call, so the own row shows no call
                        // count at all.
                        if (smobaEndedAction.getPlayerInfoListCount() == 1) {
                            holder.callText.setVisibility(GONE);
                        } else {
                            int callCount = countCallsTo(uid);
                            if (callCount > 0) {
                                holder.callText.setVisibility(VISIBLE);
                                holder.callText.setBackgroundResource(R.drawable.bg_white_alpha_5_corner_5);
                                holder.callText.setText(String.valueOf(callCount));
                            } else {
                                holder.callText.setVisibility(GONE);
                            }
                        }
                    } else {
                        holder.selfTag.setVisibility(GONE);
                        // While a follow request for this uid is in flight, a spinner replaces the
                        // icon; the static map makes this show on every card that lists the uid.
                        if (isFollowLoading(uid)) {
                            holder.relationLoading.setVisibility(VISIBLE);
                            holder.relationImage.setVisibility(INVISIBLE);
                        } else {
                            // Three icon states: not followed (default icon, pink background),
                            // followed, and followed with fans set (mutual icon).
                            int icon = R.drawable.tongyong_icon_guanzhu;
                            if (follow && mutual) {
                                icon = R.drawable.tongyong_icon_huxiangguanzhu;
                            } else if (follow) {
                                icon = R.drawable.tongyong_icon_yiguanzhu;
                            }
                            holder.relationImage.setImageResource(icon);
                            holder.relationImage.setBackgroundResource(follow ? R.drawable.bg_white_alpha_5_corner_5 : R.drawable.button_gradient_pink_corner_3);
                            holder.relationLoading.setVisibility(GONE);
                            holder.relationImage.setVisibility(VISIBLE);
                        }
                        // Players already in the follow-loading state are still added here when
                        // not yet followed; followAll later skips any uid still in progress as a
                        // whole only via the room flag.
                        if (!follow) {
                            unfollowUids.add(uid);
                        }
                        // Call loading is keyed by chatModel.endedRoomSeqNo, while the follow-all
                        // flag uses the sequence number taken from the parsed action.
                        if (isCallLoading(chatModel.endedRoomSeqNo, uid)) {
                            holder.callLoading.setVisibility(VISIBLE);
                            holder.callText.setVisibility(INVISIBLE);
                        } else {
                            holder.callLoading.setVisibility(GONE);
                            holder.callText.setVisibility(VISIBLE);
                            // After the viewer has called this player, the button turns into a
                            // plain count of all calls to that player and the click listener no
                            // longer sends another call.
                            if (isCalledByMe(uid)) {
                                holder.callText.setBackgroundResource(R.drawable.bg_white_alpha_5_corner_5);
                                holder.callText.setText(String.valueOf(countCallsTo(uid)));
                            } else {
                                holder.callText.setBackgroundResource(R.drawable.kaihei_jieguochendian_dacall);
                            }
                        }
                    }
                } else {
                    holder.root.setVisibility(GONE);
                }
            }

            // The bar first appears only with at least 3 players and at least one unfollowed other
            // player. For example, 2 players, or 4 players all already followed, keep it hidden
            // unless it was shown earlier.
            if (!followAllShown && (smobaEndedAction.getPlayerInfoListCount() < 3 || unfollowUids.size() <= 0)) {
                followAllContainer.setVisibility(GONE);
            } else {
                followAllShown = true;
                followAllContainer.setVisibility(VISIBLE);
                followAllTxt.setText(smobaEndedAction.getIsWin() == 1 ? "给力队友，关注他们一起玩" : "有锅一起背，关注他们下次再战");
                // The current unfollowed list rides on the button tag, so a click acts on the list
                // from the most recent refresh.
                followAllBtn.setTag(R.id.uid_tag, unfollowUids);
                followAllBtn.setOnClickListener(followAllClickListener);
                // An empty list disables the button and greys it out, which is the state a
                // previously shown bar reaches after everyone is followed.
                updateFollowAllButton(unfollowUids.size());
                // The room sequence number acts as the key for the whole follow-all request in the
                // same map used for per-uid follow flags.
                if (isFollowLoading(endedRoomSeqNo)) {
                    followAllLoading.setVisibility(VISIBLE);
                    followAllBtn.setVisibility(INVISIBLE);
                } else {
                    followAllLoading.setVisibility(GONE);
                    followAllBtn.setVisibility(VISIBLE);
                }
            }
        } else {
            normalContainer.setVisibility(GONE);
            anomalyContainer.setVisibility(VISIBLE);
            anomalyImageView.setImageResource(smobaEndedAction.getIsWin() == 1 ? R.drawable.kaihei_chendian_biaoti_shengli_wushuju : R.drawable.kaihei_chendian_biaoti_shibai_wushuju);
        }
    }

    /**
     * Returns null for 0 and for any type outside 1 to 14, and refreshView treats null as "no
     * label".
     */
    private String getCommentText(int commentType) {

        switch (commentType) {
            case 1:
                return "完美躺赢";
            case 2:
                return "实力carry";
            case 3:
                return "超级大腿";
            case 4:
                return "最强输出";
            case 5:
                return "血雨腥风";
            case 6:
                return "无畏坦克";
            case 7:
                return "钢铁肉盾";
            case 8:
                return "优秀队友";
            case 9:
                return "常胜将军";
            case 10:
                return "虽败犹荣";
            case 11:
                return "独孤求胜";
            case 12:
                return "尽力队友";
            case 13:
                return "背锅达人";
            case 14:
                return "衰神附体";
        }
        return null;
    }

    /**
     * Linear scan of the parsed player list; returns false before a successful parse.
     */
    private boolean containsPlayer(long uid) {
        if (smobaEndedAction != null && smobaEndedAction.getPlayerInfoListCount() > 0) {
            List<Room.PlayerAllInfo> allInfos = smobaEndedAction.getPlayerInfoListList();
            for (Room.PlayerAllInfo allInfo : allInfos) {
                if (allInfo.getUid() == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when any listed player's uid is a key in the changed-relation map, whatever the new
     * relation value is.
     */
    private boolean containsRelatedPlayer(HashMap<Long, Friend.FriendRelation> relationMap) {
        if (smobaEndedAction != null && smobaEndedAction.getPlayerInfoListCount() > 0) {
            List<Room.PlayerAllInfo> allInfos = smobaEndedAction.getPlayerInfoListList();
            for (Room.PlayerAllInfo allInfo : allInfos) {
                if (relationMap.containsKey(allInfo.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans every call action in the model for one sent by the current account to uid. A null or
     * empty call map means no call was made.
     */
    private boolean isCalledByMe(long uid) {
        if (chatModel.getCallMap() == null || chatModel.getCallMap().size() == 0) {
            return false;
        }
        for (Room.CallAction callAction : chatModel.getCallMap().values()) {
            if (callAction.getFromUid() == AccountManager.getInstance().getUserId2() && callAction.getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts calls to uid from every sender, including the current account; returns 0 for a null
     * or empty call map.
     */
    private int countCallsTo(long uid) {
        int count = 0;
        if (chatModel.getCallMap() == null || chatModel.getCallMap().size() == 0) {
            return count;
        }
        for (Room.CallAction callAction : chatModel.getCallMap().values()) {
            if (callAction.getUid() == uid) {
                count++;
            }
        }
        return count;
    }

    /**
     * The button state depends only on the count passed in, so callers must pass the freshly built
     * unfollowed list size.
     */
    private void updateFollowAllButton(int unfollowedSize) {
        if (unfollowedSize <= 0) {
            followAllBtn.setEnabled(false);
            followAllBtn.setBackgroundResource(R.drawable.button_disable);
            followAllBtn.setTextColor(followUnselectedColor);
        } else {
            followAllBtn.setEnabled(true);
            followAllBtn.setBackgroundResource(R.drawable.bg_gradient_pink_corner_5);
            followAllBtn.setTextColor(followSelectedColor);
        }
    }

    /**
     * EventBus runs these handlers on the main thread, so they may touch views directly. They
     * redraw only cards that list the affected player.
     */
    public void onEventMainThread(FriendFollowLoadingEvent event) {
        if (containsPlayer(event.uid)) {
            refreshView();
        }
    }

    /**
     * A call event redraws the card only when it matches both this card's room sequence number and
     * one of its players.
     */
    public void onEventMainThread(SmobaResultCallLoadingEvent event) {
        if (event.roomSeqNo == chatModel.endedRoomSeqNo && containsPlayer(event.uid)) {
            refreshView();
        }
    }

    /**
     * Fired on follow changes from any source, which is how a finished follow request replaces the
     * spinner with the new icon.
     */
    public void onEventMainThread(RelationChangeEvent event) {
        if (containsRelatedPlayer(event.mChangedRelationMap)) {
            refreshView();
        }
    }
    
    private int followSelectedColor = 0;
    private int followUnselectedColor = 0;
    /**
     * Reads the list stored by refreshView. An empty list does nothing, matching the disabled
     * button state.
     */
    private View.OnClickListener followAllClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Object uidTag = view.getTag(R.id.uid_tag);
            if (uidTag == null) {
                return;
            }
            // The unchecked cast relies on refreshView always storing a List<Long> under this tag
            // on this button.
            final List<Long> unFollowUids = (List<Long>) uidTag;
            if (unFollowUids.size() > 0) {
                followAll(unFollowUids);
            }
        }
    };

    /**
     * Follows only other players; the click is reported to the analytics tracker whatever the
     * outcome.
     */
    private OnClickListener relationClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Object uidTag = view.getTag(R.id.uid_tag);
            if (uidTag == null) {
                return;
            }
            long uid = (long) uidTag;
            if (uid != AccountManager.getInstance().getUserId2()) {
                followPlayer(uid);
            }
            MtaReporter.trackCustomEvent("kaiheiroom_exploitcard_follow_click");
        }
    };

    /**
     * A call is sent only to another player the viewer has not called yet; the analytics event is
     * still recorded for every tap with a uid.
     */
    private OnClickListener callClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Object uidTag = view.getTag(R.id.uid_tag);
            if (uidTag == null) {
                return;
            }
            long uid = (long) uidTag;
            if (uid != AccountManager.getInstance().getUserId2()) {
                if (!isCalledByMe(uid)) {
                    callPlayer(uid);
                }
            }
            MtaReporter.trackCustomEvent("kaiheiroom_exploitcard_call_click");
        }
    };

    /**
     * The cast requires the card to be hosted in a BaseFragmentActivity; any other context throws
     * ClassCastException on tap.
     */
    private OnClickListener avatarClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Object uidTag = view.getTag(R.id.uid_tag);
            if (uidTag == null) {
                return;
            }
            long uid = (long) uidTag;
            OtherProfileDialog.open(uid, 1, (BaseFragmentActivity) getContext());
        }
    };

    /**
     * Static so that in-flight state survives view recycling and is shared by all cards. Keys hold
     * both player uids and, for follow-all, room sequence numbers.
     */
    private static HashMap<Long, Boolean> loadingFollowMap = new HashMap<>();
    /**
     * Nested per room sequence number, then per target uid, so the same player can be loading in
     * one ended room and idle in another.
     */
    private static HashMap<Long, HashMap<Long, Boolean>> callLoadingMap = new HashMap<>();

    /**
     * An absent key counts as not loading, so entries set to false behave the same as missing
     * ones.
     */
    private boolean isFollowLoading(long destUid) {
        return loadingFollowMap.containsKey(destUid) ? loadingFollowMap.get(destUid) : false;
    }

    private void setFollowLoading(long destUid, boolean loading) {
        loadingFollowMap.put(destUid, loading);
    }

    /**
     * Public and static so code outside this view can query call progress for a room and player.
     */
    public static boolean isCallLoading(long roomSeqNo, long destUid) {
        HashMap<Long, Boolean> map = callLoadingMap.get(roomSeqNo);
        return map != null && map.containsKey(destUid) ? map.get(destUid) : false;
    }


    /**
     * A false with no room entry is a no-op. Clearing the last uid removes the room entry, so the
     * outer map holds only rooms with a call still in flight.
     */
    public static void setCallLoading(long roomSeqNo, long destUid, boolean loading) {
        HashMap<Long, Boolean> map = callLoadingMap.get(roomSeqNo);
        if (map == null && loading) {
            map = new HashMap<>();
            map.put(destUid, loading);
            callLoadingMap.put(roomSeqNo, map);
        } else if (map != null) {
            if (!loading) {
                map.remove(destUid);
                if (map.size() == 0) {
                    callLoadingMap.remove(roomSeqNo);
                }
            } else {
                map.put(destUid, loading);
                callLoadingMap.put(roomSeqNo, map);
            }
        }
    }

    /**
     * The room-level flag blocks a second follow-all while one is pending, even if the tapped list
     * differs.
     */
    private void followAll(final List<Long> unFollowerUids) {
        if (isFollowLoading(endedRoomSeqNo)) {
            return;
        }
        // Re-checks follow state at click time because the tag list comes from the last refresh
        // and players may have been followed since.
        final List<Long> realFollowerUids = new ArrayList<>();
        for (long uid : unFollowerUids) {
            FriendInfoModel infoModel = FriendDataManager.getInstance().getFriendInfo(uid);
            boolean follow = infoModel != null && infoModel.follow;
            if (!follow) {
                realFollowerUids.add(uid);
            }
        }
        // If everyone is already followed, a redraw is enough; it updates the bar and disables the
        // button.
        if (realFollowerUids.size() == 0) {
            refreshView();
            return;
        }

        // Each uid and the room key are marked before the request, so any refresh triggered by the
        // event below already shows spinners.
        for (long uid : realFollowerUids) {
            setFollowLoading(uid, true);
        }
        setFollowLoading(endedRoomSeqNo, true);
        // One event for the first uid is enough to redraw every card listing that player. Cards
        // listing only other players in the batch are not redrawn by it.
        final long firstUid = realFollowerUids.get(0);
        EventBus.getDefault().post(new FriendFollowLoadingEvent(firstUid, true));

        // Both outcomes clear the same flags and post a matching event; only a failure also shows
        // a toast with the server message.
        FriendProtocolUtil.multiFollow(realFollowerUids, new IResultListener<MultiFollowRequest.ResponseInfo>() {
            @Override
            public void onError(int i, String errorMsg) {
                for (long uid : realFollowerUids) {
                    setFollowLoading(uid, false);
                }
                setFollowLoading(endedRoomSeqNo, false);
                EventBus.getDefault().post(new FriendFollowLoadingEvent(firstUid, false));
                CustomToastView.showToastView("一键关注失败," + errorMsg);
            }

            @Override
            public void onSuccess(MultiFollowRequest.ResponseInfo data) {
                for (long uid : realFollowerUids) {
                    setFollowLoading(uid, false);
                }
                setFollowLoading(endedRoomSeqNo, false);
                EventBus.getDefault().post(new FriendFollowLoadingEvent(firstUid, false));
            }
        });
    }

    /**
     * Skips the request while one is pending for this uid, or when the friend data already shows a
     * follow.
     */
    private void followPlayer(final long destUid) {
        if (isFollowLoading(destUid)) {
            return;
        }
        FriendInfoModel infoModel = FriendDataManager.getInstance().getFriendInfo(destUid);
        boolean follow = infoModel != null && infoModel.follow;
        // The icon update after success is not done here; it comes from a later
        // RelationChangeEvent or FriendFollowLoadingEvent redraw that re-reads FriendDataManager.
        if (follow) {
            return;
        }
        setFollowLoading(destUid, true);
        EventBus.getDefault().post(new FriendFollowLoadingEvent(destUid, true));
        FriendProtocolUtil.follow(destUid, new IResultListener<FollowRequest.ResponseInfo>() {
            @Override
            public void onError(int errorCode, String message) {
                setFollowLoading(destUid, false);
                EventBus.getDefault().post(new FriendFollowLoadingEvent(destUid, false));

            }

            @Override
            public void onSuccess(FollowRequest.ResponseInfo data) {
                setFollowLoading(destUid, false);
                EventBus.getDefault().post(new FriendFollowLoadingEvent(destUid, false));
            }
        });
    }

    /**
     * Marks the call as loading and posts the event before checking the room connection. Neither
     * network callback touches the call-loading map; they only log.
     */
    private void callPlayer(final long destUid) {
        if (isCallLoading(chatModel.endedRoomSeqNo, destUid)) {
            return;
        }
        setCallLoading(chatModel.endedRoomSeqNo, destUid, true);
        EventBus.getDefault().post(new SmobaResultCallLoadingEvent(chatModel.endedRoomSeqNo, destUid, true));
        // The call is sent only while the room manager holds a game core with a room protocol. The
        // request carries the ended room's sequence number and the target uid.
        if (RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomProtocol() != null) {
            Room.RoomCmdReq.Builder builder = Room.RoomCmdReq.newBuilder();
            Room.CallReq.Builder callReqBuilder = Room.CallReq.newBuilder();
            callReqBuilder.setRoomSeqNo(chatModel.endedRoomSeqNo).setUid(destUid);
            builder.setCallReq(callReqBuilder);
            RoomManager.getInstance().getGameCore().getRoomProtocol().doRoomCmd(RoomManager.getInstance().getGameCore().getRoomId(),
                    RoomManager.getInstance().getGameCore().getRouteInfo(), 10, builder.build(),
                    new IResultListener<DoRoomCmdRequest.ResponseInfo>() {
                        @Override
                        public void onError(int code, String message) {
                            Log.e("KaiheiChatCore", "doRoomCommand_call error,code is " + code + ",errorMessage is " + message);
                        }

                        @Override
                        public void onSuccess(DoRoomCmdRequest.ResponseInfo data) {
                            Log.d("KaiheiChatCore", "doRoomCommand_call success");
                        }
                    });
        }
    }

    /**
     * This card always has content to show, even when the payload failed to parse.
     */
    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    /**
     * The user-info callbacks below are required by the interfaces but do nothing, since names and
     * avatars come from the AvatarTextView in each slot.
     */
    @Override
    public void setFragment(BaseFragment fragment) {

    }

    @Override
    public void renderIfUidInvalid(int invalidUid) {

    }

    @Override
    public void renderIfAdminUser(int adminUid) {

    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> userInfoList) {

    }
}
