/*
 * Shows the end-of-match card for a snake game chat message: match length, the viewer's rank, and
 * one row per player with kills, deaths, contribution, a follow button and a call button.
 * bindModel stores the FMChatModel, parses its battle route info and calls renderResult, which
 * inflates one ViewStub per player on first use and reuses the row holders after that. Follow and
 * call clicks set loading state, post EventBus events and send requests. While attached, the view
 * is registered on the bus and re-renders whenever an event names one of its players, so every
 * card showing that player stays in step. For call events the room key must also match.
 */
package com.tencent.solromex.social.module.chat.view.message.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.friend.FriendFollowLoadingEvent;
import com.tencent.solromex.social.core.event.friend.RelationChangeEvent;
import com.tencent.solromex.social.core.event.game.SmobaResultCallLoadingEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.DoClientBattleCmdRequestUtil;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.friend.MultiFollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Battle;
import solromex.BattleSnake;
import solromex.Friend;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnakeEndMessageView extends GameMessageView implements IMultiUserInfoView, ChatMessageView {

    /**
     * Tag for the call request logs in callUser.
     */
    private final String logTag = "SnakeEndMeg";

    /**
     * Receives this view's attach and detach callbacks.
     */
    MultiUserInfoViewWrapper multiUserInfoWrapper;

    private TextView gameModeText;

    ViewGroup followAllContainer;
    TextView followAllButton;
    ViewGroup followAllLoading;

    /**
     * Holders for inflated player rows, in the same order as the result's player list; index i
     * exists only after stub i has been inflated, which renderResult detects by comparing i with
     * this list's size.
     */
    private List<PlayerViewHolder> playerViews = new ArrayList<>();
    /**
     * The eight row stubs in layout order; the size of this list caps how many player rows can be
     * shown.
     */
    private List<ViewStub> userViewStubs = new ArrayList<>();

    private TextView timeText;

    private TextView resultText;

    private FMChatModel chatModel;
    /**
     * Parsed from the model in bindModel; null when parsing fails, in which case callUser marks
     * the call failed without sending anything.
     */
    Battle.BattleRouteInfo routeInfo;
    /**
     * Once true, the follow-all bar stays visible on later renders even after everyone is followed
     * (the button is then shown disabled), until bindModel receives a different model object.
     */
    private boolean followAllShown = false;
    /**
     * Refreshed from roomSeqNoOf on each render; used as the loading key for the follow-all batch
     * so the bar's spinner is tied to this match.
     */
    private long roomSeqNo;

    /**
     * Text colors for the enabled and disabled follow-all button, read once in initViews.
     */
    private int selectedColor = 0;
    private int unselectedColor = 0;

    public SnakeEndMessageView(Context context) {
        super(context);
        initViews();
    }

    // 以gameExtraText的hash作为房间序号
    private int roomSeqNoOf(FMChatModel chatModel) {
        // A missing model or missing text gives -1, so all such models share one key; any two
        // models whose texts have equal hash codes also share call state.
        if (chatModel != null && chatModel.gameExtraText != null) {
            return chatModel.gameExtraText.hashCode();
        }
        return -1;
    }

    private void initViews() {
        // Inflates the card layout directly into this view.
        inflate(getContext(), R.layout.view_chat_snake_end, this);
        // Clipping is turned off so child views may draw outside their parent bounds.
        setClipChildren(false);
        setClipToPadding(false);

        multiUserInfoWrapper = new MultiUserInfoViewWrapper(this);
        gameModeText = (TextView) findViewById(R.id.game_mode_text);

        followAllContainer = (ViewGroup) findViewById(R.id.cfm_end_msg_follow_all_container);
        followAllButton = (TextView) findViewById(R.id.cfm_end_msg_follow_all_btn);
        followAllLoading = (ViewGroup) findViewById(R.id.cfm_end_msg_follow_all_loading);

        this.resultText = (TextView) findViewById(R.id.result_text);
        this.timeText = (TextView) findViewById(R.id.time_text);

        // Cleared first so the list holds exactly the eight stubs, with index i matching player i
        // in renderResult.
        this.userViewStubs.clear();
        userViewStubs.add((ViewStub) findViewById(R.id.user_0));
        userViewStubs.add((ViewStub) findViewById(R.id.user_1));
        userViewStubs.add((ViewStub) findViewById(R.id.user_2));
        userViewStubs.add((ViewStub) findViewById(R.id.user_3));
        userViewStubs.add((ViewStub) findViewById(R.id.user_4));
        userViewStubs.add((ViewStub) findViewById(R.id.user_5));
        userViewStubs.add((ViewStub) findViewById(R.id.user_6));
        userViewStubs.add((ViewStub) findViewById(R.id.user_7));

        selectedColor = getResources().getColor(R.color.muti_follow_color_selected);
        unselectedColor = getResources().getColor(R.color.muti_follow_color_unselected);
    }

    /**
     * Wires one inflated row: tapping the row opens the profile, the relation icon follows, and
     * the call text calls. Each listener reads the uid that renderResult stores under
     * R.id.uid_tag. The holder is appended, so this must be called for stub i only when
     * playerViews.size() equals i.
     */
    private PlayerViewHolder createPlayerHolder(View playerView) {
        PlayerViewHolder playerViewHolder = new PlayerViewHolder();
        playerViewHolder.root = (ViewGroup) playerView;
        playerViewHolder.root.setOnClickListener(profileListener);
        playerViewHolder.selfTag = (ImageView) playerView.findViewById(R.id.self_tag);
        playerViewHolder.heroImage = (AvatarRoundImageView) playerView.findViewById(R.id.hero_image);
        playerViewHolder.honorFlagImage = (ImageView) playerView.findViewById(R.id.honor_flag_image);
        playerViewHolder.comboWinText = (TextView) playerView.findViewById(R.id.game_combo_win_text);

        playerViewHolder.killCountText = (TextView) playerView.findViewById(R.id.kill_count_text);
        playerViewHolder.deadCountText = (TextView) playerView.findViewById(R.id.dead_count_text);
        playerViewHolder.assistCountText = (TextView) playerView.findViewById(R.id.assistant_count_text);
        playerViewHolder.commentText = (TextView) playerView.findViewById(R.id.player_comment_text);
        playerViewHolder.nameText = (AvatarTextView) playerView.findViewById(R.id.name_text);
        playerViewHolder.relationImage = (ImageView) playerView.findViewById(R.id.relation_image);
        playerViewHolder.relationImage.setOnClickListener(followListener);
        playerViewHolder.callText = (TextView) playerView.findViewById(R.id.call_text);
        playerViewHolder.callText.setOnClickListener(callListener);
        playerViewHolder.relationLoading = playerView.findViewById(R.id.relation_loading);
        playerViewHolder.callLoading = playerView.findViewById(R.id.call_loading);
        playerViews.add(playerViewHolder);
        return playerViewHolder;
    }

    private class PlayerViewHolder {
        public ViewGroup root;
        public ImageView selfTag;
        public AvatarRoundImageView heroImage;
        public AvatarTextView nameText;
        public ImageView honorFlagImage;
        public TextView comboWinText;
        public TextView killCountText;
        public TextView deadCountText;
        public TextView assistCountText;
        public TextView commentText;
        public ImageView relationImage;
        public TextView callText;
        public View relationLoading;
        public View callLoading;
    }

    /**
     * Rebuilds the whole card from chatModel; it does nothing when there is no model or no snake
     * result data. Every event handler calls it to refresh, so it must stay idempotent.
     */
    private void renderResult() {
        if (chatModel != null && chatModel.getSnakeBattleResultData() != null) {
            roomSeqNo = roomSeqNoOf(chatModel);
            BattleSnake.SnakeBattleResultData result = chatModel.getSnakeBattleResultData();

            gameModeText.setText("" + chatModel.description);

            // The result time is divided by 60 with integer division and floored at 1, so 59 shows
            // 1分钟 and 150 shows 2分钟.
            int gameTime = result.getGameTime() / 60;
            if (gameTime == 0) {
                gameTime += 1;
            }

            this.timeText.setText(gameTime + "分钟");
            this.resultText.setText("第" + result.getRank() + "名");

            // Collects the other players the current user does not follow; this list feeds the
            // follow-all button.
            List<Long> unfollowedUids = new ArrayList<>();

            // Walks all eight slots, not just the player count, so rows left over from an earlier
            // binding with more players are hidden.
            for (int i = 0; i < userViewStubs.size(); i++) {
                if (i < result.getPlayerBattleResultCount()) {
                    // 需要显示
                    BattleSnake.SnakePlayerBattleResultData player = result.getPlayerBattleResult(i);
                    BattleSnake.SnakePlayerInfoData playerInfo = player.getSnakePlayerInfo();
                    PlayerViewHolder playerViewHolder;

                    long playerUid = playerInfo.getUid();

                    // First use of slot i: the stub is inflated and its holder appended at index
                    // i.
                    if (i >= playerViews.size()) {
                        View playerView = userViewStubs.get(i).inflate();
                        playerViewHolder = createPlayerHolder(playerView);
                    } else {
                        playerViewHolder = playerViews.get(i);
                    }

                    playerViewHolder.root.setVisibility(View.VISIBLE);

                    playerViewHolder.nameText.setUserId(playerInfo.getUid());

                    playerViewHolder.deadCountText.setText(player.getTimesBeKilled() + "");
                    playerViewHolder.killCountText.setText(player.getTimesKill() + "");
                    // DecimalFormat("#%") multiplies by 100 and rounds, so 0.456 shows as 46%; a
                    // negative contribution shows as "-".
                    String contributePercentString = player.getContribute() >= 0 ? new DecimalFormat("#%").format(player.getContribute()) : "-";
                    playerViewHolder.assistCountText.setText("贡献 " + contributePercentString);
                    playerViewHolder.heroImage.setUserId(playerInfo.getUid());

                    // The same uid goes onto the row, the relation icon and the call text, because
                    // the profile, follow and call listeners each read it from the clicked view.
                    playerViewHolder.root.setTag(R.id.uid_tag, playerUid);
                    playerViewHolder.relationImage.setTag(R.id.uid_tag, playerUid);
                    playerViewHolder.callText.setTag(R.id.uid_tag, playerUid);

                    if (playerInfo.getUid() != AccountManager.getInstance().getUserId2()) {
                        playerViewHolder.selfTag.setVisibility(View.INVISIBLE);
                    }

                    // A null friend record counts as neither followed nor a fan.
                    FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(playerUid);

                    boolean isFollowed = false;
                    boolean isFans = false;
                    if (friendInfoModel != null && friendInfoModel.follow) {
                        isFollowed = true;
                    }

                    if (friendInfoModel != null && friendInfoModel.fans) {
                        isFans = true;
                    }

                    // The current user's own row has no follow button. The call text appears only
                    // in multi-player games and only when others have called this user, showing
                    // the count from callMap.
                    if (playerUid == AccountManager.getInstance().getUserId2()) {
                        playerViewHolder.selfTag.setVisibility(View.VISIBLE);
                        playerViewHolder.relationImage.setVisibility(View.INVISIBLE);
                        if (result.getPlayerBattleResultCount() == 1) { // 单人模式
                            playerViewHolder.callText.setVisibility(View.GONE);
                        } else {
                            //自己的打call数
                            int callNum = getCallCount(playerUid);
                            if (callNum > 0) {
                                playerViewHolder.callText.setVisibility(VISIBLE);
                                playerViewHolder.callText.setBackgroundResource(R.drawable.bg_white_alpha_5_corner_5);
                                playerViewHolder.callText.setText(String.valueOf(callNum));
                            } else {
                                playerViewHolder.callText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        playerViewHolder.selfTag.setVisibility(View.GONE);
                        // 是否在关注loading中
                        if (isLoading(playerUid)) {
                            playerViewHolder.relationLoading.setVisibility(View.VISIBLE);
                            playerViewHolder.relationImage.setVisibility(View.INVISIBLE);
                        } else {
                            //关注按钮
                            int imageResId = R.drawable.tongyong_icon_guanzhu;

                            if (isFollowed &&  isFans) {
                                imageResId = R.drawable.yulefangjian_icon_huxiangguanzhu;
                            } else if (isFollowed) {
                                imageResId = R.drawable.tongyong_icon_yiguanzhu;
                            }
                            playerViewHolder.relationImage.setImageResource(imageResId);
                            playerViewHolder.relationImage.setBackgroundResource(isFollowed ? R.drawable.bg_white_alpha_5_corner_5 : R.drawable.button_gradient_pink_corner_3);

                            playerViewHolder.relationLoading.setVisibility(View.GONE);
                            playerViewHolder.relationImage.setVisibility(View.VISIBLE);
                        }

                        if (!isFollowed) {
                            unfollowedUids.add(Long.valueOf(playerUid));
                        }

                        //打call
                        if (isCallLoading(roomSeqNoOf(chatModel), playerUid)) {
                            playerViewHolder.callLoading.setVisibility(View.VISIBLE);
                            playerViewHolder.callText.setVisibility(View.INVISIBLE);
                        } else {
                            playerViewHolder.callLoading.setVisibility(View.GONE);
                            playerViewHolder.callText.setVisibility(View.VISIBLE);
                            if (isCalling(roomSeqNoOf(chatModel), playerUid)) {
                                playerViewHolder.callText.setBackgroundResource(R.drawable.bg_white_alpha_5_corner_5);
                                playerViewHolder.callText.setText(String.valueOf(getCallCount(playerUid)));
                            } else {
                                playerViewHolder.callText.setBackgroundResource(R.drawable.kaihei_jieguochendian_dacall);
                                playerViewHolder.callText.setText("");
                            }
                        }
                    }

                    // This check runs on each row using the list gathered so far. The bar appears
                    // when there are at least three players and someone is unfollowed, or when it
                    // was already shown for this model.
                    if (followAllShown || (result.getPlayerBattleResultCount() >= 3 && unfollowedUids.size() > 0)) {
                        followAllShown = true;
                        followAllContainer.setVisibility(View.VISIBLE);
                        followAllButton.setTag(R.id.uid_tag, unfollowedUids);
                        followAllButton.setOnClickListener(followAllListener);
                        updateFollowAllButton(unfollowedUids.size());

                        // The batch spinner is keyed by roomSeqNo, which followAllUsers sets to
                        // loading.
                        if (isLoading(roomSeqNo)) {
                            followAllLoading.setVisibility(View.VISIBLE);
                            followAllButton.setVisibility(View.INVISIBLE);
                        } else {
                            followAllLoading.setVisibility(View.GONE);
                            followAllButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        followAllContainer.setVisibility(View.GONE);
                    }


                } else if (i < playerViews.size()) {
                    playerViews.get(i).root.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A positive count enables the button with the pink style; zero disables it and applies the
     * disabled style and color.
     */
    private void updateFollowAllButton(int fellowCount) {
        if (fellowCount > 0) {
            followAllButton.setEnabled(true);
            followAllButton.setBackgroundResource(R.drawable.bg_gradient_pink_corner_5);
            followAllButton.setTextColor(selectedColor);
        } else {
            followAllButton.setEnabled(false);
            followAllButton.setBackgroundResource(R.drawable.button_disable);
            followAllButton.setTextColor(unselectedColor);
        }
    }

    /**
     * Looks up the call count for playerUid in the model's callMap; returns 0 when the map is null
     * or empty or has no entry for that uid.
     */
    private int getCallCount(long playerUid) {
        int count = 0;
        if (chatModel.callMap != null && chatModel.callMap.size() != 0) {
            for (Map.Entry<Long, Integer> entry : chatModel.callMap.entrySet()) {
                if (entry.getKey() == playerUid) {
                    count = entry.getValue();
                }
            }
        }
        return count;
    }

    /**
     * Ignored while this uid is already loading. A request is sent only if the cached friend info
     * does not show a follow. Loading is cleared on success and on error, and each change posts an
     * event so every card containing the uid re-renders.
     */
    private void followUser(final long uid) {
        if (isLoading(uid)) {
            return;
        }

        FriendInfoModel model = FriendDataManager.getInstance().getFriendInfo(uid);

        if (model == null || !model.follow) {
            setLoading(uid, true);
            EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, true));

            FriendProtocolUtil.follow(uid, new IResultListener<FollowRequest.ResponseInfo>() {
                @Override
                public void onSuccess(FollowRequest.ResponseInfo responseInfo) {
                    setLoading(uid, false);
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    setLoading(uid, false);
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }
            });
        }
    }

    /**
     * Skipped while a batch for this room is loading. The uid list is rechecked against the friend
     * cache because it was captured at render time and may be stale.
     */
    private void followAllUsers(List<Long> unfollowedUids) {
        if (isLoading(roomSeqNo)) {
            return;
        }

        final List<Long> toFollow = new ArrayList<>();

        for (Long uid : unfollowedUids) {
            FriendInfoModel model = FriendDataManager.getInstance().getFriendInfo(uid);

            if (model == null || !model.follow) {
                toFollow.add(uid);
            }
        }

        // Everyone is already followed, so a re-render rebuilds the list and the button shows
        // disabled.
        if (toFollow.size() == 0) {
            renderResult();
            return;
        }

        // Each uid is marked loading as well as the room key, so the single rows show spinners
        // along with the bar.
        for (Long uid : toFollow) {
            setLoading(uid, true);
        }

        setLoading(roomSeqNo, true);
        // Captured because the roomSeqNo field changes if this view is rebound to another message
        // before the request returns; the callback must clear the key it set.
        final long followRoomSeqNo = roomSeqNo;

        // One event per uid, so every card showing any of them re-renders.
        for (Long uid : toFollow) {
            EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, true));
        }

        FriendProtocolUtil.multiFollow(toFollow, new IResultListener<MultiFollowRequest.ResponseInfo>() {
            @Override
            public void onSuccess(MultiFollowRequest.ResponseInfo responseInfo) {
                for (Long uid : toFollow) {
                    setLoading(uid, false);
                }
                setLoading(followRoomSeqNo, false);
                for (Long uid : toFollow) {
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Loading state is cleared the same way as on success before the toast, so the
                // user can retry.
                for (Long uid : toFollow) {
                    setLoading(uid, false);
                }
                setLoading(followRoomSeqNo, false);
                for (Long uid : toFollow) {
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }

                CustomToastView.showToastView("一键关注失败," + errMsg);
            }
        });
    }

    /**
     * Call state is keyed by room key and uid: LOADING is set here, then SUCCESS or FAILED when
     * the request ends. A loading event is posted first so the spinner appears at once in every
     * card for this match.
     */
    private void callUser(final long uid) {
        if (isCallLoading(roomSeqNoOf(chatModel), uid)) {
            return;
        }
        setCallState(roomSeqNoOf(chatModel), uid, CallState.LOADING);
        EventBus.getDefault().post(new SmobaResultCallLoadingEvent(roomSeqNoOf(chatModel), uid, true));

        if (routeInfo != null) {
            // The request nests a call request for the target uid inside a common request inside a
            // battle request.
            Battle.ClientBattleReq.Builder cmdBuilder = Battle.ClientBattleReq.newBuilder();
            Battle.ClientCommonReq.Builder reqBuilder = Battle.ClientCommonReq.newBuilder();

            Battle.BattleCallReq.Builder callBuilder = Battle.BattleCallReq.newBuilder();
            callBuilder.setToUid(uid);
            reqBuilder.setCallReq(callBuilder);
            cmdBuilder.setClientCommonReq(reqBuilder);

            // Captured so the callback updates the model that was bound when the call was sent,
            // even if this view has been rebound since.
            final FMChatModel finalModel = chatModel;

            DoClientBattleCmdRequestUtil.DoClientBattleCmd(routeInfo, 1,
                    cmdBuilder.build(), 0L, new IResultListener<DoClientBattleCmdRequestBase.ResponseInfo>() {

                @Override
                public void onSuccess(DoClientBattleCmdRequestBase.ResponseInfo responseInfo) {
                    Logger.i(logTag, "DoClientBattleCmd_call success");

                    setCallState(roomSeqNoOf(finalModel), uid, CallState.SUCCESS);
                    // Each level of the response is checked; if any part is missing, callMap keeps
                    // its old counts, but the state is still SUCCESS.
                    if (responseInfo.response.hasClientBattleRsp()
                            && responseInfo.response.getClientBattleRsp().hasClientCommonRsp()
                            && responseInfo.response.getClientBattleRsp().getClientCommonRsp().hasCallRsp()) {
                        Battle.BattleCallRsp callRsp = responseInfo.response.getClientBattleRsp().getClientCommonRsp().getCallRsp();
                        if (callRsp.getCallNumListCount() > 0) {
                            for (int i = 0; i < callRsp.getCallNumListCount(); i++) {
                                Battle.BattleUserCallNum cNum = callRsp.getCallNumList(i);
                                // The server's list replaces the counts of every uid it contains,
                                // not only the target's.
                                finalModel.callMap.put(cNum.getUid(), cNum.getNum());
                            }
                        }
                    }
                    EventBus.getDefault().post(new SmobaResultCallLoadingEvent(roomSeqNoOf(finalModel), uid, false));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.i(logTag, "DoClientBattleCmd_call error " + errCode + " " + errMsg);
                    CustomToastView.showToastView("打call失败");
                    setCallState(roomSeqNoOf(finalModel), uid, CallState.FAILED);
                    EventBus.getDefault().post(new SmobaResultCallLoadingEvent(roomSeqNoOf(finalModel), uid, false));
                }
            });
        } else {
            // Without route info, no request is made; the state goes straight to FAILED and the
            // spinner is cleared, with no toast.
            setCallState(roomSeqNoOf(chatModel), uid, CallState.FAILED);
            EventBus.getDefault().post(new SmobaResultCallLoadingEvent(roomSeqNoOf(chatModel), uid, false));
        }
    }

    /**
     * Delivered by EventBus on the main thread while the view is attached; it reacts only to uids
     * in this card.
     */
    public void onEventMainThread(FriendFollowLoadingEvent event) {
        if (hasPlayerUid(event.uid)) {
            renderResult();
        }
    }

    public void onEventMainThread(SmobaResultCallLoadingEvent event) {
        // The room key must match too, so a card for another match with the same player ignores
        // the event.
        if (chatModel != null && event.roomSeqNo == roomSeqNoOf(chatModel)) {
            if (hasPlayerUid(event.uid)) {
                renderResult();
            }
        }
    }

    /**
     * Re-renders when any player's relation in the changed map belongs to this card, which
     * refreshes the follow icons and the unfollowed list.
     */
    public void onEventMainThread(RelationChangeEvent event) {
        if (hasPlayerInRelationMap(event.mChangedRelationMap)) {
            renderResult();
        }
    }

    /**
     * Linear scan of the result's players; false when there is no model or no players.
     */
    private boolean hasPlayerUid(final long uid) {
        boolean hasUid = false;
        if (chatModel != null && chatModel.getSnakeBattleResultData() != null && chatModel.getSnakeBattleResultData().getPlayerBattleResultCount() > 0) {
            for (BattleSnake.SnakePlayerBattleResultData player : chatModel.getSnakeBattleResultData().getPlayerBattleResultList()) {
                if (player.getSnakePlayerInfo().getUid() == uid) {
                    hasUid = true;
                    break;
                }
            }
        }
        return hasUid;
    }

    private boolean hasPlayerInRelationMap(final HashMap<Long, Friend.FriendRelation> changedRelationMap) {
        boolean hasUid = false;
        if (chatModel != null && chatModel.getSnakeBattleResultData() != null && chatModel.getSnakeBattleResultData().getPlayerBattleResultCount() > 0) {
            for (BattleSnake.SnakePlayerBattleResultData player : chatModel.getSnakeBattleResultData().getPlayerBattleResultList()) {
                if (changedRelationMap.containsKey(player.getSnakePlayerInfo().getUid())) {
                    hasUid = true;
                    break;
                }
            }
        }
        return hasUid;
    }

    /**
     * True for LOADING or SUCCESS; FAILED or no entry gives false, so a failed call can be tried
     * again.
     */
    private boolean isCalling(long roomSeqNo, long uid){
        boolean isCalling = false;
        HashMap<Long, CallState> callState = callStates.get(roomSeqNo);
        if (callState != null) {
            if (callState.containsKey(uid) && (callState.get(uid) == CallState.LOADING  || callState.get(uid) == CallState.SUCCESS)) {
                isCalling = true;
            }
        }
        return isCalling;
    }

    @Override
    public void bindModel(BaseChatModel model) {
        // The card's follow-all flag resets only when a different model object is bound; rebinding
        // the same object keeps the bar as it was.
        if (chatModel != model) {
            followAllShown = false;
        }
        chatModel = (FMChatModel) model;
        try {
            // Any parse failure leaves routeInfo null, and calls then fail immediately.
            routeInfo = Battle.BattleRouteInfo.parseFrom(chatModel.battleRouteInfo);
        } catch (Exception e) {
            routeInfo = null;
            Logger.i("CfmEndMeg", "BattleRouteInfo parse error");
        }
        renderResult();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregistering on detach, so events reach only cards
        // that are on screen.
        EventBus.getDefault().register(this);
        multiUserInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        multiUserInfoWrapper.onDetachedFromWindow();
    }

    /**
     * Left empty; names and avatars are shown by giving the row views the uid in renderResult.
     */
    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> allUserInfoModels) {

    }

    @Override
    public void setFragment(BaseFragment fragment) {

    }

    /**
     * 一键关注
     */
    private View.OnClickListener followAllListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the unfollowed uid list that renderResult stored on the button.
            Object obj = v.getTag(R.id.uid_tag);

            if (obj == null) {
                return;
            }

            List<Long> uids = (List<Long>) obj;
            if (uids.size() > 0) {
                followAllUsers(uids);
            }
        }
    };

    /**
     *  关注
     */
    private View.OnClickListener followListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag(R.id.uid_tag);
            if (obj == null) {
                return;
            }

            // Unboxes the Long that renderResult stored on the relation icon.
            long uid = (long)obj;
            // The current user's own uid is never followed.
            if(uid != AccountManager.getInstance().getUserId2()){
                followUser(uid);
            }
        }
    };

    private View.OnClickListener callListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag(R.id.uid_tag);
            if (obj == null) {
                return;
            }
            long uid = (long)obj;
            if(uid != AccountManager.getInstance().getUserId2()){
                // Blocks repeat calls once a call is loading or has succeeded; callUser checks the
                // loading state again on its own.
                if(!isCalling(roomSeqNoOf(chatModel), uid)) {
                    callUser(uid);
                }
            }
        }
    };

    private View.OnClickListener profileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag(R.id.uid_tag);
            if (obj == null) {
                return;
            }
            long uid = (long)obj;
            // Opens the player's profile over the top activity.
            PersonalFragment.launchByUid(uid, BaseFragmentActivity.sTopActivity);
        }
    };

    @Override
    public void renderIfAdminUser(int insets) {
    }

    @Override
    public void renderIfUidInvalid(int insets) {
    }

    @Override
    public boolean isViewContentEmpty() {
        // Always reports content, even before a model is bound.
        return false;
    }
}
