/*
 * Renders one chat message as an end-of-match result card, built from the battle result data held
 * by an FMChatModel. bindModel stores the model, parses its route info and calls refreshView.
 * refreshView fills the header (mode, minutes, score, result image) and up to eight player slots,
 * which are inflated lazily from view stubs. Clicks on a slot start a follow, follow-all, call or
 * profile action. Progress for these actions is kept in static maps inherited from GameMessageView
 * and announced through EventBus events, so every attached card that shows the same player or room
 * key re-renders through refreshView. Event delivery only happens between onAttachedToWindow and
 * onDetachedFromWindow.
 */
package com.tencent.solromex.social.module.chat.view.message.game;

import android.content.Context;
import android.text.TextUtils;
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
import solromex.BattleCfm;
import solromex.Friend;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CfmEndMessageView extends GameMessageView implements IMultiUserInfoView, ChatMessageView {


    /**
     * View references for one inflated player slot, built once by createPlayerSlot and reused on
     * every later refresh; relationLoading and callLoading are the progress views that replace
     * relationImage and callText while a request is in flight.
     */
    private class PlayerSlotHolder {
        public ViewGroup rootView;
        public ImageView selfTag;
        public AvatarRoundImageView heroImage;
        public AvatarTextView nameText;
        public ImageView honorFlag;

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

    private final String logTag = "CfmEndMeg";

    /**
     * Bound model; null until bindModel runs, and refreshView does nothing while it is null.
     */
    private FMChatModel chatModel;

    private ImageView resultImage;
    private TextView scoreText;
    private TextView timeText;
    private TextView gameModeText;

    ViewGroup followAllContainer;
    TextView followAllButton;
    ViewGroup followAllLoading;


    /**
     * Filled lazily and in stub order, so index i always holds the holder inflated from slotStubs
     * index i.
     */
    private List<PlayerSlotHolder> playerSlots = new ArrayList<>();

    /**
     * Eight stubs are added by initViews; this size caps how many players a card can show, and
     * results past index 7 are not drawn.
     */
    private List<ViewStub> slotStubs = new ArrayList<>();

    /**
     * Keeps the follow-all container visible across refreshes of the same model; bindModel resets
     * it only when a different model instance arrives.
     */
    private boolean followAllShown = false;

    private int enabledColor = 0;
    private int disabledColor = 0;

    /**
     * Receives the window attach and detach calls of this view.
     */
    MultiUserInfoViewWrapper userInfoWrapper;

    /**
     * Null when the model's route bytes fail to parse; callUser then does nothing.
     */
    Battle.BattleRouteInfo routeInfo;

    /**
     * Room key of the bound model, copied by refreshView; the follow-all loading flag is stored
     * under it.
     */
    private long roomSeqNo;

    public CfmEndMessageView(Context context) {
        super(context);
        initViews();
    }


    /**
     * Derives the room key from the hash of gameExtraText, widened from int to long, so models
     * with equal extra text share call states and loading flags. A missing model or text gives -1,
     * and all such models share that key.
     */
    private int roomSeqOf(FMChatModel model) {
        if (model == null || model.gameExtraText == null) {
            return -1;
        } else {
            return model.gameExtraText.hashCode();
        }
    }

    private void initViews() {
        // Inflates into this view itself, so the lookups below search the inflated layout.
        inflate(getContext(), R.layout.view_chat_cfm_end, this);
        setClipChildren(false);
        setClipToPadding(false);

        userInfoWrapper = new MultiUserInfoViewWrapper(this);

        gameModeText = (TextView) findViewById(R.id.game_mode_text);
        followAllContainer = (ViewGroup) findViewById(R.id.cfm_end_msg_follow_all_container);
        followAllButton = (TextView) findViewById(R.id.cfm_end_msg_follow_all_btn);
        followAllLoading = (ViewGroup) findViewById(R.id.cfm_end_msg_follow_all_loading);
        resultImage = (ImageView) findViewById(R.id.result_image);
        scoreText = (TextView) findViewById(R.id.score_text);
        timeText = (TextView) findViewById(R.id.time_text);

        slotStubs.clear();
        slotStubs.add((ViewStub) findViewById(R.id.user_0));
        slotStubs.add((ViewStub) findViewById(R.id.user_1));
        slotStubs.add((ViewStub) findViewById(R.id.user_2));
        slotStubs.add((ViewStub) findViewById(R.id.user_3));
        slotStubs.add((ViewStub) findViewById(R.id.user_4));
        slotStubs.add((ViewStub) findViewById(R.id.user_5));
        slotStubs.add((ViewStub) findViewById(R.id.user_6));
        slotStubs.add((ViewStub) findViewById(R.id.user_7));
        enabledColor = getResources().getColor(R.color.muti_follow_color_selected);
        disabledColor = getResources().getColor(R.color.muti_follow_color_unselected);
    }


    /**
     * Wires one freshly inflated stub. The row itself opens the profile, relationImage follows and
     * callText calls, and each listener reads the uid from the R.id.uid_tag tag that refreshView
     * sets. Adding the holder to playerSlots here keeps list index and stub index aligned.
     */
    private PlayerSlotHolder createPlayerSlot(View inflatedSlot) {
        PlayerSlotHolder holder = new PlayerSlotHolder();
        holder.rootView = (ViewGroup) inflatedSlot;
        holder.rootView.setOnClickListener(profileClick);
        holder.selfTag = (ImageView) inflatedSlot.findViewById(R.id.self_tag);
        holder.heroImage = (AvatarRoundImageView) inflatedSlot.findViewById(R.id.hero_image);
        holder.honorFlag = (ImageView) inflatedSlot.findViewById(R.id.honor_flag_image);
        holder.comboWinText = (TextView) inflatedSlot.findViewById(R.id.game_combo_win_text);
        holder.killCountText = (TextView) inflatedSlot.findViewById(R.id.kill_count_text);
        holder.deadCountText = (TextView) inflatedSlot.findViewById(R.id.dead_count_text);
        holder.assistCountText = (TextView) inflatedSlot.findViewById(R.id.assistant_count_text);
        holder.commentText = (TextView) inflatedSlot.findViewById(R.id.player_comment_text);
        holder.nameText = (AvatarTextView) inflatedSlot.findViewById(R.id.name_text);
        holder.relationImage = (ImageView) inflatedSlot.findViewById(R.id.relation_image);
        holder.relationImage.setOnClickListener(followClick);
        holder.callText = (TextView) inflatedSlot.findViewById(R.id.call_text);
        holder.callText.setOnClickListener(callClick);
        holder.relationLoading = inflatedSlot.findViewById(R.id.relation_loading);
        holder.callLoading = inflatedSlot.findViewById(R.id.call_loading);

        playerSlots.add(holder);
        return holder;
    }

    /**
     * Redraws the card from the model and the shared static state. It is called after binding and
     * whenever a relevant event arrives, so it must be idempotent: every view it touches gets its
     * visibility and content set again on each pass.
     */
    private void refreshView() {
        if (chatModel == null) return;

        if (chatModel.getCfmBattleResultData() == null) return;


        // Refreshed on every pass so that the follow-all loading check and followUsers use the key
        // of the model bound now.
        roomSeqNo = roomSeqOf(chatModel);

        BattleCfm.CFMBattleResultData resultData = chatModel.getCfmBattleResultData();
        gameModeText.setText(chatModel.description + "");
        // Game time is in seconds and is truncated to whole minutes, with a floor of one: 45 s
        // shows 1, 150 s shows 2.
        int minutes = resultData.getGameTime() / 60;
        if (minutes == 0) {
            minutes += 1;
        }
        timeText.setText(minutes + "分钟");
        // The first player's camp sets the point of view of the header, so the score and result
        // image are read from that side.
        if (resultData.getPlayerBattleResultCount() > 0) {

            BattleCfm.CFMPlayerBattleResultData playerResult = resultData.getPlayerBattleResult(0);

            String score = "";
            // Kill counts take priority over round wins. Camp 1 puts the defender value first:
            // with camp 1, defender kills 10 and attacker kills 7, the text is "10 vs 7"; any
            // other camp gives "7 vs 10". When all four counts are zero the score is hidden but
            // keeps its space.
            if (resultData.getDefenderKillCnt() > 0 || resultData.getAttackerKillCnt() > 0) {
                score = (playerResult.getCamp() == 1 ? resultData.getDefenderKillCnt() : resultData.getAttackerKillCnt()) + " vs " + (playerResult.getCamp() == 1 ? resultData.getAttackerKillCnt() : resultData.getDefenderKillCnt());
            } else if (resultData.getAttackerWinRound() > 0 || resultData.getDefenderWinRound() > 0) {
                score = (playerResult.getCamp() == 1 ? resultData.getDefenderWinRound() : resultData.getAttackerWinRound()) + " vs " + (playerResult.getCamp() == 1 ? resultData.getAttackerWinRound() : resultData.getDefenderWinRound());
            }
            if (!TextUtils.isEmpty(score)) {
                scoreText.setVisibility(VISIBLE);
                scoreText.setText(score);
            } else {
                scoreText.setVisibility(INVISIBLE);
            }
            // A camp equal to the winning camp picks the first image. Otherwise a winning camp
            // above 2 picks a separate image, and any other value picks the third.
            if (playerResult.getCamp() == resultData.getWinningCamp()) {
                resultImage.setImageResource(R.drawable.kaihei_chendian_biaoti_shengli_cfm);
            } else {
                if (resultData.getWinningCamp() > 2) {
                    resultImage.setImageResource(R.drawable.kaihei_chendian_biaoti_pingju);
                } else {
                    resultImage.setImageResource(R.drawable.kaihei_chendian_biaoti_shibai);
                }
            }
        }

        // Collects the uids of players other than the current user whom that user does not follow
        // yet; the list becomes the follow-all button's tag.
        List<Long> followAllCandidate = new ArrayList<>();

        for (int i = 0; i < slotStubs.size(); i++) {
            if (i < resultData.getPlayerBattleResultCount()) {
                BattleCfm.CFMPlayerBattleResultData playerResult = resultData.getPlayerBattleResult(i);
                BattleCfm.CFMPlayerInfoData cfmPlayerInfo = playerResult.getCfmPlayerInfo();
                final long playerUid = cfmPlayerInfo.getUid();
                PlayerSlotHolder slot = null;
                // A slot is inflated the first time a result needs it. Earlier indices are always
                // filled first, so playerSlots.size() equals i at this point.
                if (i >= playerSlots.size()) {
                    View inflatedView = slotStubs.get(i).inflate();
                    slot = createPlayerSlot(inflatedView);
                } else {
                    slot = playerSlots.get(i);
                }
                slot.rootView.setVisibility(VISIBLE);
                slot.nameText.setUserId(cfmPlayerInfo.getUid());
                slot.deadCountText.setText(playerResult.getTimesBeKilled() + "");
                slot.killCountText.setText(playerResult.getTimesKill() + "");
                slot.assistCountText.setText(playerResult.getTimesAssists() + "");
                slot.heroImage.setUserId(cfmPlayerInfo.getUid());
                // The same uid is tagged on the row, the relation icon and the call text, because
                // the three click listeners each read it back from the clicked view.
                slot.rootView.setTag(R.id.uid_tag, playerUid);
                slot.relationImage.setTag(R.id.uid_tag, playerUid);
                slot.callText.setTag(R.id.uid_tag, playerUid);

                if (cfmPlayerInfo.getUid() == AccountManager.getInstance().getUserId2()) {
                    slot.relationImage.setVisibility(View.INVISIBLE);
                    slot.selfTag.setVisibility(VISIBLE);
                } else {
                    slot.selfTag.setVisibility(INVISIBLE);
                }

                /**
                 * 多人关注处理
                 */
                FriendInfoModel info = FriendDataManager.getInstance().getFriendInfo(playerUid);
                // No cached friend info counts as neither following nor being followed.
                boolean follow = (info != null && info.follow);
                boolean fan = (info != null && info.fans);

                // This branch decides the final visibility for the current user's slot and
                // overrides the selfTag setting made a few lines above.
                if (playerUid == AccountManager.getInstance().getUserId2()) {
                    slot.selfTag.setVisibility(View.VISIBLE);
                    slot.relationImage.setVisibility(View.INVISIBLE);
                    slot.relationLoading.setVisibility(View.GONE);
                    slot.callLoading.setVisibility(View.GONE);
                    // The current user cannot call themselves, so their slot shows only the calls
                    // they have received, and only when the count is positive and the match has
                    // more than one player.
                    if (resultData.getPlayerBattleResultCount() == 1) {
                        slot.callText.setVisibility(View.GONE);
                    } else {
                        int count = getCallCount(playerUid);
                        if (count > 0) {
                            slot.callText.setVisibility(View.VISIBLE);
                            slot.callText.setBackgroundResource(R.drawable.bg_white_alpha_5_corner_5);
                            slot.callText.setText(String.valueOf(count));
                        } else {
                            slot.callText.setVisibility(View.GONE);
                        }
                    }


                } else {
                    slot.selfTag.setVisibility(View.GONE);
                    // Per-uid loading flags live in the static map, so a follow started from
                    // another card also shows a spinner here.
                    if (isLoading(playerUid)) {
                        slot.relationLoading.setVisibility(View.VISIBLE);
                        slot.relationImage.setVisibility(View.INVISIBLE);
                    } else {
                        // Three icon states: mutual follow, following only, and not following (the
                        // default). The background depends only on whether the user follows the
                        // player.
                        int resourceId = R.drawable.tongyong_icon_guanzhu;
                        if (follow && fan) {
                            resourceId = R.drawable.yulefangjian_icon_huxiangguanzhu;
                        } else if (follow) {
                            resourceId = R.drawable.tongyong_icon_yiguanzhu;
                        }
                        slot.relationImage.setImageResource(resourceId);
                        slot.relationImage.setBackgroundResource(follow ? R.drawable.bg_white_alpha_5_corner_5 : R.drawable.button_gradient_pink_corner_3);
                        slot.relationLoading.setVisibility(View.GONE);
                        slot.relationImage.setVisibility(View.VISIBLE);
                    }

                    if (!follow) {
                        followAllCandidate.add(playerUid);
                    }

                    // Call state is looked up under the room key plus uid. LOADING shows the
                    // spinner. LOADING or SUCCESS shows the received count on a plain background.
                    // FAILED or no state shows the call button with empty text, so a failed call
                    // can be retried.
                    if (isCallLoading(roomSeqOf(chatModel), playerUid)) {
                        slot.callLoading.setVisibility(View.VISIBLE);
                        slot.callText.setVisibility(View.INVISIBLE);
                    } else {
                        slot.callLoading.setVisibility(GONE);
                        slot.callText.setVisibility(View.VISIBLE);
                        if (isCallPending(roomSeqOf(chatModel), playerUid)) {
                            slot.callText.setBackgroundResource(R.drawable.bg_white_alpha_5_corner_5);
                            slot.callText.setText(String.valueOf(getCallCount(playerUid)));
                        } else {
                            slot.callText.setBackgroundResource(R.drawable.kaihei_jieguochendian_dacall);
                            slot.callText.setText("");
                        }

                    }
                }

                // This check runs inside the loop, so the container is updated after every player.
                // The last pass sees the full candidate list. Once shown, followAllShown stays
                // true until another model is bound. A later render with no candidates keeps the container
                // and disables the button.
                if (followAllShown || (resultData.getPlayerBattleResultCount() >= 3 && followAllCandidate.size() > 0)) {
                    followAllShown = true;
                    followAllContainer.setVisibility(VISIBLE);
                    // The list built so far becomes the tag and is replaced on each pass, so a
                    // click reads the list from the most recent pass.
                    followAllButton.setTag(R.id.uid_tag, followAllCandidate);
                    followAllButton.setOnClickListener(followAllClick);
                    updateFollowAllButton(followAllCandidate.size());

                    // A follow-all request is tracked under the room key, not per player, so this
                    // card and any other card with the same key show the spinner.
                    if (isLoading(roomSeqNo)) {
                        followAllLoading.setVisibility(VISIBLE);
                        followAllButton.setVisibility(INVISIBLE);
                    } else {
                        followAllLoading.setVisibility(GONE);
                        followAllButton.setVisibility(VISIBLE);
                    }
                } else {
                    followAllContainer.setVisibility(INVISIBLE);
                }
            } else if (i < playerSlots.size()) {
                playerSlots.get(i).rootView.setVisibility(GONE);
            }
        }
    }

    /**
     * Zero or fewer candidates disables the button and switches it to the grey style; a positive
     * count enables it with the pink style.
     */
    private void updateFollowAllButton(int candidateSize) {
        if (candidateSize <= 0) {
            followAllButton.setEnabled(false);
            followAllButton.setBackgroundResource(R.drawable.button_disable);
            followAllButton.setTextColor(disabledColor);
        } else {
            followAllButton.setEnabled(true);
            followAllButton.setBackgroundResource(R.drawable.bg_gradient_pink_corner_5);
            followAllButton.setTextColor(enabledColor);
        }
    }

    /**
     * Scans every entry of the model's call map; if more than one entry matches, the last one
     * wins. A null map, an empty map or a missing uid gives 0.
     */
    private int getCallCount(long uid) {
        int num = 0;
        if (chatModel.callMap == null || chatModel.callMap.size() == 0) {
            return num;
        }
        for (Map.Entry<Long, Integer> entry : chatModel.callMap.entrySet()) {
            if (entry.getKey() == uid) {
                num = (int) entry.getValue();
            }
        }
        return num;
    }

    /**
     * Reads the candidate list that refreshView stored as the tag; an empty or missing list does
     * nothing.
     */
    private OnClickListener followAllClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.uid_tag);
            if (tag == null) return;
            List<Long> uids = (List<Long>) tag;
            if (uids.size() > 0) {
                //大群关注
                followUsers(uids);
            }
        }
    };

    /**
     * Clicks on the current user's own uid are ignored.
     */
    private OnClickListener followClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.uid_tag);
            if (tag == null) return;
            long toUid = (long) tag;
            if (toUid != AccountManager.getInstance().getUserId2()) {
                //关注
                followUser(toUid);
            }
        }
    };

    /**
     * Skips the current user and any player whose call for this room key is LOADING or SUCCESS, so
     * a successful call is not repeated; only a FAILED or absent state lets a call go out.
     */
    private OnClickListener callClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.uid_tag);
            if (tag == null) return;
            long toUid = (long) tag;
            if (toUid != AccountManager.getInstance().getUserId2()) {
                if (!isCallPending(roomSeqOf(chatModel), toUid)) {
                    callUser(toUid);
                }
            }

        }
    };

    /**
     * Opens the personal page for the uid tagged on the row, using the activity that
     * BaseFragmentActivity records as on top.
     */
    private OnClickListener profileClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.uid_tag);
            if (tag == null) return;
            long pid = (long) tag;
            PersonalFragment.launchByUid(pid, BaseFragmentActivity.sTopActivity);
        }
    };

    /**
     * Follows one player. The per-uid loading flag stops duplicate requests, and a player who is
     * already followed is skipped. Each change of the flag is posted as a
     * FriendFollowLoadingEvent, so every attached card that contains this uid redraws its spinner.
     * The flag is cleared on both success and error.
     */
    private void followUser(final long uid) {
        if (isLoading(uid)) {
            return;
        }
        FriendInfoModel info = FriendDataManager.getInstance().getFriendInfo(uid);
        boolean follow = (info != null && info.follow);
        if (!follow) {
            setLoading(uid, true);
            EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, true));
            FriendProtocolUtil.follow(uid, new IResultListener() {
                @Override
                public void onSuccess(Object result) {
                    onFollowResponse((FollowRequest.ResponseInfo) result);
                }

                public void onFollowResponse(FollowRequest.ResponseInfo response) {
                    setLoading(uid, false);
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }

                @Override
                public void onError(int code, String msg) {
                    setLoading(uid, false);
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }
            });
        }
    }

    /**
     * Follows several players in one request. The list is filtered again, because follow states
     * may have changed since the render that built it. Every target gets its own loading flag, and
     * the room key gets one too, which stops a second follow-all for the same room while this
     * request runs.
     */
    private void followUsers(final List<Long> waitFollow) {
        if (isLoading(roomSeqNo)) return;

        final List<Long> targetList = new ArrayList<>();
        for (Long uid : waitFollow) {
            FriendInfoModel info2 = FriendDataManager.getInstance().getFriendInfo(uid);
            boolean follow2 = (info2 != null && info2.follow);
            if (!follow2) {
                targetList.add(uid);
            }
        }

        // If everyone is already followed, the card is redrawn so that the button turns disabled,
        // and no request is sent.
        if (targetList.size() == 0) {
            refreshView();
            return;
        }

        for (Long uid : targetList) {
            setLoading(uid, true);
        }
        setLoading(roomSeqNo, true);

        // The key is captured now, so the callbacks clear the flag that was set here even if
        // refreshView later changes roomSeqNo.
        final long roomKey = roomSeqNo;
        // One event is posted per target uid, so every view containing any target re-renders.
        for (Long uid : targetList) {
            EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, true));
        }

        FriendProtocolUtil.multiFollow(targetList, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                onMultiFollowResponse((MultiFollowRequest.ResponseInfo) result);
            }

            public void onMultiFollowResponse(MultiFollowRequest.ResponseInfo response) {
                for (Long uid : targetList) {
                    setLoading(uid, false);
                }
                setLoading(roomKey, false);
                for (Long uid : targetList) {
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }
            }

            @Override
            public void onError(int code, String msg) {
                for (Long uid : targetList) {
                    setLoading(uid, false);
                }
                setLoading(roomKey, false);
                for (Long uid : targetList) {
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }
                CustomToastView.showToastView("一键关注失败," + msg);
            }
        });
    }

    /**
     * Calls one player through the battle command channel, and only while the parsed routeInfo
     * exists. Without it the click has no effect and no state is recorded. The LOADING state is
     * stored under the room key plus uid before the request goes out, so every card showing that
     * room redraws a spinner.
     */
    private void callUser(final long uid) {

        if (isCallLoading(roomSeqOf(chatModel), uid)) {
            return;
        }

        if (routeInfo != null) {
            setCallState(roomSeqOf(chatModel), uid, CallState.LOADING);
            EventBus.getDefault().post(new SmobaResultCallLoadingEvent(roomSeqOf(chatModel), uid, true));

            Battle.ClientBattleReq.Builder reqBuilder = Battle.ClientBattleReq.newBuilder();
            Battle.ClientCommonReq.Builder commonReq = Battle.ClientCommonReq.newBuilder();
            Battle.BattleCallReq.Builder callReq = Battle.BattleCallReq.newBuilder();
            callReq.setToUid(uid);
            commonReq.setCallReq(callReq);
            reqBuilder.setClientCommonReq(commonReq);

            final Battle.BattleRouteInfo targetRouteInfo = routeInfo;
            // The model is captured so that the callbacks store results in the model this card
            // showed when it was clicked, even if the view is rebound to another message before
            // the response arrives.
            final FMChatModel callbackModel = chatModel;
            DoClientBattleCmdRequestUtil.DoClientBattleCmd(
                    routeInfo,
                    1,
                    reqBuilder.build(), 0L, new IResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            onCallResponse((DoClientBattleCmdRequestBase.ResponseInfo) result);
                        }

                        public void onCallResponse(DoClientBattleCmdRequestBase.ResponseInfo response) {
                            Logger.i(logTag, "DoClientBattleCmd_call success");
                            // SUCCESS is recorded before the response is parsed, so the call
                            // button stays disabled even when the response carries no counts.
                            setCallState(roomSeqOf(callbackModel), uid, CallState.SUCCESS);
                            if (response.response.hasClientBattleRsp()
                                    && response.response.getClientBattleRsp().hasClientCommonRsp()
                                    && response.response.getClientBattleRsp().getClientCommonRsp().hasCallRsp()) {
                                Battle.BattleCallRsp callRsp = response.response.getClientBattleRsp().getClientCommonRsp().getCallRsp();
                                // Received-call counts from the response are merged into the
                                // model's call map, one entry per listed uid; this map is what
                                // getCallCount reads.
                                if (callRsp.getCallNumListCount() > 0) {
                                    if (callbackModel.callMap == null) {
                                        callbackModel.callMap = new HashMap<>();
                                    }
                                    for (int i = 0; i < callRsp.getCallNumListCount(); i++) {
                                        Battle.BattleUserCallNum numRsp = callRsp.getCallNumList(i);
                                        callbackModel.callMap.put(numRsp.getUid(), numRsp.getNum());
                                    }
                                }
                            }
                            EventBus.getDefault().post(new SmobaResultCallLoadingEvent(roomSeqOf(callbackModel), uid, false));
                        }

                        @Override
                        public void onError(int code, String msg) {
                            Logger.i(logTag, "DoClientBattleCmd_call error " + code + " " + msg);
                            CustomToastView.showToastView("打call失败");
                            // FAILED lets refreshView show the call button again and lets
                            // callClick send a new call.
                            setCallState(roomSeqOf(callbackModel), uid, CallState.FAILED);
                            EventBus.getDefault().post(new SmobaResultCallLoadingEvent(roomSeqOf(callbackModel), uid, false));
                        }
                    });
        }
    }

    /**
     * Redraws only when the uid belongs to a player in the bound result.
     */
    public void onEventMainThread(FriendFollowLoadingEvent event) {
        if (hasPlayerUid(event.uid)) {
            refreshView();
        }
    }

    /**
     * The room key must match too, because the same uid can appear in other matches.
     */
    public void onEventMainThread(SmobaResultCallLoadingEvent event) {
        if (chatModel != null && event.roomSeqNo == roomSeqOf(chatModel) && hasPlayerUid(event.uid)) {
            refreshView();
        }
    }

    /**
     * Redraws when any player's relation appears among the changed entries.
     */
    public void onEventMainThread(RelationChangeEvent event) {
        if (hasRelationChange(event.mChangedRelationMap)) {
            refreshView();
        }
    }

    /**
     * Linear scan over all player results; false when nothing is bound or the list is empty.
     */
    private boolean hasPlayerUid(long uid) {
        if (chatModel != null && chatModel.getCfmBattleResultData() != null && chatModel.getCfmBattleResultData().getPlayerBattleResultCount() > 0) {
            for (BattleCfm.CFMPlayerBattleResultData data : chatModel.getCfmBattleResultData().getPlayerBattleResultList()) {
                if (data.getCfmPlayerInfo().getUid() == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasRelationChange(HashMap<Long, Friend.FriendRelation> relationMap) {
        if (chatModel != null && chatModel.getCfmBattleResultData() != null && chatModel.getCfmBattleResultData().getPlayerBattleResultCount() > 0) {
            for (BattleCfm.CFMPlayerBattleResultData data : chatModel.getCfmBattleResultData().getPlayerBattleResultList()) {
                if (relationMap.containsKey(data.getCfmPlayerInfo().getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for LOADING or SUCCESS under the given room key and uid; false when either key is
     * absent or the state is FAILED.
     */
    private boolean isCallPending(long roomSeqNo, long uid) {
        if (callStates.get(roomSeqNo) != null) {
            HashMap<Long, CallState> states = callStates.get(roomSeqNo);
            if (states.containsKey(uid)) {
                CallState state = states.get(uid);
                if (state == CallState.LOADING || state == CallState.SUCCESS) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> allUserInfoData) {

    }

    @Override
    public void renderIfUidInvalid(int invalidTargetType) {

    }

    @Override
    public void renderIfAdminUser(int admionLevel) {

    }

    /**
     * Always reports content, whatever the model holds.
     */
    @Override
    public boolean isViewContentEmpty() {
        return false;
    }

    @Override
    public void setFragment(BaseFragment fragment) {
    }

    /**
     * Model identity is compared by reference; only a different instance resets followAllShown.
     * The cast requires an FMChatModel. Any exception while parsing the route bytes leaves
     * routeInfo null, which turns call clicks into no-ops.
     */
    @Override
    public void bindModel(BaseChatModel chatModel) {
        if (this.chatModel != chatModel) {
            followAllShown = false;
        }
        this.chatModel = (FMChatModel) chatModel;
        try {
            routeInfo = Battle.BattleRouteInfo.parseFrom(this.chatModel.battleRouteInfo);
        } catch (Exception e) {
            routeInfo = null;
            Logger.i(logTag, "BattleRouteInfo parse error");
        }
        refreshView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration enables the onEventMainThread handlers, so a detached card gets no events
        // and does not redraw until it is bound or attached again.
        EventBus.getDefault().register(this);
        userInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        userInfoWrapper.onDetachedFromWindow();
    }
}
