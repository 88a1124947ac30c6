/*
 * Renders a chat card for a finished multiplayer game: a header with mode names and finish time,
 * up to eight player rows sorted by rank, per-player follow and call buttons, a follow-all button
 * and, in score modes, a win/lose panel. bindModel stores the FMChatModel and parses its route
 * info, then refresh rebuilds every visible part from the model, friend data and loading flags.
 * Clicks start follow, multi-follow or call requests that set loading flags and post EventBus
 * events. Each attached card receives those events on the main thread and refreshes when an event
 * names one of its players.
 */
package com.tencent.solromex.social.module.chat.view.message.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cos.utils.TimesUtils;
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
import com.tencent.solromex.social.core.widget.RotateLoadingView;
import com.tencent.solromex.social.core.widget.userinfo.multi.IMultiUserInfoView;
import com.tencent.solromex.social.core.widget.userinfo.multi.MultiUserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.Battle;
import solromex.BattleQsm;
import solromex.Friend;
import solromex.QsmConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Player rows are built lazily from ViewStubs, so no per-player views exist until a refresh finds
 * players for those slots.
 */
public class QsmEndMessageView extends GameMessageView implements IMultiUserInfoView, ChatMessageView {
    /**
     * The bound message; refresh and the event handlers do nothing while it is null, that is
     * before the first bindModel.
     */
    private FMChatModel chatModel;
    private MultiUserInfoViewWrapper multiUserInfoWrapper;
    /**
     * Parsed on each bindModel; stays null when parsing fails, and then call() ignores every
     * click.
     */
    private Battle.BattleRouteInfo battleRouteInfo;
    /**
     * Round number taken from the message and sent with each call request.
     */
    private int roundNo;

    private TextView gameNameText;
    private TextView gameModeText;
    private TextView gameTimeText;
    private TextView followAllButton;
    private RotateLoadingView followAllLoading;
    private FrameLayout totalRankLayout;
    private ImageView rankImage;
    private LinearLayout rankLayout;
    private TextView hintText;

    /**
     * Eight stubs in display order: index i shows the player at sorted position i, so at most
     * eight players are drawn.
     */
    private List<ViewStub> userSlots = new ArrayList<>();
    /**
     * Holder i belongs to userSlots i; this holds because refresh inflates slots in rising index
     * order and createItemHolder appends each new holder.
     */
    private List<RankItemHolder> itemHolders = new ArrayList<>();

    /**
     * Three entries for positions 1, 2 and 3; refresh uses index 2 for every position from the
     * third on, so rows 3 to 8 share the third color.
     */
    private int[] rankColors = {
            R.color.color_rank_first,
            R.color.color_rank_second,
            R.color.color_rank_third
    };

    /**
     * Left-side row backgrounds, indexed like rankColors; the win/lose panel also reuses index 2
     * for a win and index 1 for a loss.
     */
    private int[] rankLeftBackgrounds = {
            R.drawable.shape_first_bg_left,
            R.drawable.shape_second_bg_left,
            R.drawable.shape_third_bg_left
    };

    /**
     * Right-side backgrounds for the rank frame, indexed the same way, and also used for the
     * win/lose panel's own background.
     */
    private int[] rankRightBackgrounds = {
            R.drawable.shape_first_bg_right,
            R.drawable.shape_second_bg_right,
            R.drawable.shape_third_bg_right
    };

    /**
     * Read once in initView and applied to the follow-all text on every refresh.
     */
    private int selectedColor;

    /**
     * Rebuilt on each refresh with every non-self player not yet followed; the same list object is
     * set as the follow-all button tag.
     */
    private List<Long> uidsToFollow = new ArrayList<>();
    /**
     * Recomputed by each refresh from the current message; it keys the follow-all loading flag.
     */
    private long gameHash;

    /**
     * A sortable copy of the result list, refilled on each refresh before the rows are filled.
     */
    private List<BattleQsm.QsmPlayerBattleResult> sortedResults = new ArrayList<>();

    /**
     * Orders players by rank ascending, with rank 0 after every ranked player. Example: ranks 0
     * (uid 9), 2, 0 (uid 5), 1 give 1, 2, 0 (uid 5), 0 (uid 9).
     */
    private Comparator<BattleQsm.QsmPlayerBattleResult> resultComparator = new Comparator<BattleQsm.QsmPlayerBattleResult>() {
        @Override
        public int compare(BattleQsm.QsmPlayerBattleResult o1, BattleQsm.QsmPlayerBattleResult o2) {
            if (o1.getRank() == 0 && o2.getRank() == 0) {
                // rank 都为 0 按 uid 排序
                return Long.compare(o1.getQsmPlayerInfo().getUid(), o2.getQsmPlayerInfo().getUid());
            }
            if (o1.getRank() == 0) {
                // rank = 0 按最后排序
                return 1;
            }
            if (o2.getRank() == 0) {
                return -1;
            }
            // Equal non-zero ranks compare as 0, and because Collections.sort is stable they keep
            // their order from the result list.
            return Integer.compare(o1.getRank(), o2.getRank());
        }
    };

    // 一键关注点击
    private OnClickListener followAllClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the uidsToFollow list set by refresh; castList copies it, so a later
            // refresh clearing that list does not change what followAll gets.
            Object uids1 = v.getTag(R.id.uid_tag);
            if (uids1 == null) return;

            List<Long> uids = castList(uids1, Long.class);
            if (uids.size() > 0) {
                followAll(uids);
            }
        }
    };

    // 单个关注点击
    private OnClickListener relationClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object uid1 = v.getTag(R.id.uid_tag);
            if (uid1 == null) return;
            // The tag was stored from a long, so it unboxes back to the uid.
            long uid = (long) uid1;
            // The relation icon is hidden on the self row, and this check also keeps a click from
            // following oneself.
            if (uid != AccountManager.getInstance().getUserId2()) {
                follow(uid);
            }
        }
    };

    // 打call 点击
    private OnClickListener callClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object uid1 = v.getTag(R.id.uid_tag);
            if (uid1 == null) return;
            long uid = (long) uid1;
            // A call goes out only for another player whose call state for this message is neither
            // LOADING nor SUCCESS, so after a failure the player can be called again.
            if (uid != AccountManager.getInstance().getUserId2() && !isCallActive(timestampHash(chatModel), uid)) {
                call(uid);
            }
        }
    };

    /**
     * Tapping a row opens that player's profile on the current top activity.
     */
    private OnClickListener avatarClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.uid_tag);
            if (tag == null) return;
            long uid = (long) tag;

            PersonalFragment.launchByUid(uid, BaseFragmentActivity.sTopActivity);
        }
    };

    public QsmEndMessageView(Context context) {
        this(context, null);
    }

    public QsmEndMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs once for every instance.
     */
    public QsmEndMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaches the layout to this view, which must happen before any findViewById below.
        inflate(getContext(), R.layout.view_chat_qsm_end, this);
        // Turning off clipping lets children draw beyond this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);

        this.multiUserInfoWrapper = new MultiUserInfoViewWrapper(this);
        gameNameText = findViewById(R.id.tv_game_name);
        gameModeText = findViewById(R.id.tv_game_mode);
        gameTimeText = findViewById(R.id.tv_game_time);
        followAllButton = findViewById(R.id.qsm_end_msg_follow_all_btn);
        followAllButton.setOnClickListener(followAllClickListener);
        followAllLoading = findViewById(R.id.qsm_end_msg_follow_all_loading);
        totalRankLayout = findViewById(R.id.fl_total_rank);
        rankImage = totalRankLayout.findViewById(R.id.iv_rank);
        rankLayout = totalRankLayout.findViewById(R.id.ll_rank);
        hintText = findViewById(R.id.tv_hint);

        // Slot order fixes the display order; reordering these ids reorders the rows.
        userSlots.clear();
        userSlots.add((ViewStub) findViewById(R.id.user_0));
        userSlots.add((ViewStub) findViewById(R.id.user_1));
        userSlots.add((ViewStub) findViewById(R.id.user_2));
        userSlots.add((ViewStub) findViewById(R.id.user_3));
        userSlots.add((ViewStub) findViewById(R.id.user_4));
        userSlots.add((ViewStub) findViewById(R.id.user_5));
        userSlots.add((ViewStub) findViewById(R.id.user_6));
        userSlots.add((ViewStub) findViewById(R.id.user_7));

        selectedColor = getResources().getColor(R.color.muti_follow_color_selected);
    }

    /**
     * Copies a List while casting each element; it throws ClassCastException for an element of
     * another type and returns null when obj is not a List.
     */
    private <T> List<T> castList(Object obj, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        if (obj instanceof List<?>) {
            for (Object o : (List<?>) obj) {
                result.add(clazz.cast(o));
            }
            return result;
        }
        return null;
    }

    // 一键关注
    private void followAll(final List<Long> uids) {
        // While the follow-all flag for this message is set, repeated taps are ignored.
        if (isLoading(gameHash)) {
            return;
        }
        // Keeps only players with no friend record or with follow false, so followed players are
        // not sent again.
        final List<Long> toFollow = new ArrayList<>();
        for (Long u : uids) {
            FriendInfoModel info = FriendDataManager.getInstance().getFriendInfo(u);
            if (info == null || !info.follow) {
                toFollow.add(u);
            }
        }
        // When everyone is already followed no request is sent; refresh redraws, and the button
        // hides when it finds no unfollowed players.
        if (toFollow.size() == 0) {
            refresh();
            return;
        }
        // The flags go up before the request so the first refresh after the events already shows
        // spinners.
        for (Long u : toFollow) {
            setLoading(u, true);
        }
        setLoading(gameHash, true);
        // Captured because a later bindModel on this view recomputes gameHash, and the callback
        // must clear the flag it set.
        final long followHash = gameHash;
        // One event per uid: handlers refresh any view whose players include that uid.
        for (Long u : toFollow) {
            EventBus.getDefault().post(new FriendFollowLoadingEvent(u, true));
        }
        // Success and error both clear every flag and post one event per uid; follow status itself
        // is read back from FriendDataManager on the next refresh.
        FriendProtocolUtil.multiFollow(toFollow, new IResultListener<MultiFollowRequest.ResponseInfo>() {
            @Override
            public void onSuccess(MultiFollowRequest.ResponseInfo resultInfo) {
                for (Long u : toFollow) {
                    setLoading(u, false);
                }
                setLoading(followHash, false);
                for (Long u : toFollow) {
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(u, false));
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                for (Long u : toFollow) {
                    setLoading(u, false);
                }
                setLoading(followHash, false);
                for (Long u : toFollow) {
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(u, false));
                }
                CustomToastView.showToastView("一键关注失败," + errMsg);
            }
        });

    }

    // 关注
    private void follow(final long uid) {
        // A uid with a pending follow is skipped, and a player who is already followed produces no
        // request, so this path never unfollows.
        if (isLoading(uid)) {
            return;
        }
        FriendInfoModel info = FriendDataManager.getInstance().getFriendInfo(uid);
        if (info == null || !info.follow) {
            // The flag plus the posted event make every card showing this uid swap its icon for a
            // spinner.
            setLoading(uid, true);
            EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, true));
            FriendProtocolUtil.follow(uid, new IResultListener<FollowRequest.ResponseInfo>() {

                @Override
                public void onSuccess(FollowRequest.ResponseInfo resultInfo) {
                    setLoading(uid, false);
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // Errors clear the spinner the same way as success but show no toast, unlike
                    // followAll.
                    setLoading(uid, false);
                    EventBus.getDefault().post(new FriendFollowLoadingEvent(uid, false));
                }
            });
        }
    }

    // 打call
    private void call(final long uid) {
        // Call state is keyed by this message's timestampHash together with the uid, so the same
        // player can be called separately in different messages.
        if (isCallLoading(timestampHash(chatModel), uid)) {
            return;
        }
        // Without parsed route info the tap is silently dropped.
        if (battleRouteInfo != null) {
            setCallState(timestampHash(chatModel), uid, CallState.LOADING);
            EventBus.getDefault().post(new SmobaResultCallLoadingEvent(timestampHash(chatModel), uid, true));

            // The request nests a BattleCallReq (target uid and roundNo) inside a ClientCommonReq
            // inside a ClientBattleReq.
            Battle.ClientBattleReq.Builder clientBattleReq = Battle.ClientBattleReq.newBuilder();
            Battle.ClientCommonReq.Builder commonReq = Battle.ClientCommonReq.newBuilder();

            Battle.BattleCallReq.Builder callReq = Battle.BattleCallReq.newBuilder();
            callReq.setToUid(uid);
            callReq.setRoundNo(roundNo);

            commonReq.setCallReq(callReq);
            clientBattleReq.setClientCommonReq(commonReq);

            // Captures the model bound when the request starts, so the callback updates that
            // message's state and counts even if this view is later bound to another message.
            FMChatModel chatModel = this.chatModel;
            DoClientBattleCmdRequestUtil.DoClientBattleCmd(battleRouteInfo, 1, clientBattleReq.build(), 0, new IResultListener<DoClientBattleCmdRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(DoClientBattleCmdRequestBase.ResponseInfo resultInfo) {
                    Logger.i("QsmEndMessage", "DoClientBattleCmd_call success");
                    setCallState(timestampHash(chatModel), uid, CallState.SUCCESS);

                    // Each checked level of the response is optional; each entry in the returned
                    // list overwrites that uid's count in callMap.
                    if (resultInfo.response.hasClientBattleRsp() && resultInfo.response.getClientBattleRsp().hasClientCommonRsp() &&
                            resultInfo.response.getClientBattleRsp().getClientCommonRsp().hasCallRsp()) {
                        Battle.BattleCallRsp callRsp = resultInfo.response.getClientBattleRsp().getClientCommonRsp().getCallRsp();
                        if (callRsp.getCallNumListCount() > 0) {
                            for (int i = 0; i < callRsp.getCallNumListCount(); i++) {
                                Battle.BattleUserCallNum info = callRsp.getCallNumList(i);
                                chatModel.callMap.put(info.getUid(), info.getNum());
                            }
                        }
                    }

                    // The event makes every attached card with a matching timestampHash that shows
                    // this uid refresh its counts and spinner.
                    EventBus.getDefault().post(new SmobaResultCallLoadingEvent(timestampHash(chatModel), uid, false));
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.i("QsmEndMessage", "DoClientBattleCmd_call error " + errCode + " " + errMsg);
                    CustomToastView.showToastView("打call失败");
                    // FAILED is not active, so the call button becomes tappable again.
                    setCallState(timestampHash(chatModel), uid, CallState.FAILED);
                    EventBus.getDefault().post(new SmobaResultCallLoadingEvent(timestampHash(chatModel), uid, false));
                }
            });
        }
    }

    @Override
    public boolean isViewContentEmpty() {
        // This card always reports having content.
        return false;
    }

    @Override
    public void bindModel(BaseChatModel model) {
        // The cast requires an FMChatModel; another BaseChatModel subtype throws
        // ClassCastException.
        chatModel = (FMChatModel) model;
        roundNo = chatModel.getQsmRoundNo();
        // Any exception from parsing the stored bytes leaves the route null and disables calls for
        // this message.
        try {
            battleRouteInfo = Battle.BattleRouteInfo.parseFrom(chatModel.battleRouteInfo);
        } catch (Exception e) {
            battleRouteInfo = null;
            Logger.i("QsmEndMessage", "BattleRouteInfo parse error");
        }
        refresh();
    }

    /**
     * No-op; rows get names and avatars from setUserId in refresh.
     */
    @Override
    public void renderIfAdminUser(int level) {
    }

    @Override
    public void renderIfUidInvalid(int i) {
    }

    @Override
    public void renderWithUserInfo(List<AllUserInfoModel> list) {
    }

    @Override
    public void setFragment(BaseFragment baseFragment) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Register and unregister must stay paired with attach and detach; greenrobot EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        // The wrapper follows the same attach/detach lifecycle as the EventBus subscription.
        multiUserInfoWrapper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        multiUserInfoWrapper.onDetachedFromWindow();
    }

    private void refresh() {
        // Messages without battle result data keep whatever the view last showed.
        if (chatModel == null || chatModel.getQsmBattleResultData() == null) {
            return;
        }

        // Set before anything reads isLoading(gameHash) later in this method.
        gameHash = extraTextHash(chatModel);

        BattleQsm.QsmBattleResult qsmBattleResult = chatModel.getQsmBattleResultData();
        String gameTimeStr = TimesUtils.timeUtils(qsmBattleResult.getGameFinishTime(), "MM-dd HH:mm");
        gameTimeText.setText(gameTimeStr);

        // Game and mode names come from the gang-up config for the mode; if it is missing, the old
        // texts stay and only a log line records it.
        if (qsmBattleResult.hasGameModeType()) {
            QsmConf.QSMGangupConf gangupConf = QsmConfigUtil.findGangupConfByMode(qsmBattleResult.getGameModeType());
            if (gangupConf != null) {
                gameNameText.setText(gangupConf.getPlayName());
                gameModeText.setText(gangupConf.getTypeName());
            } else {
                Logger.e("QsmEndMessage", "获取不到相应的配置");
            }
        } else {
            Logger.e("QsmEndMessage", "缺少GameType或者缺少GamePlay");
        }

        List<BattleQsm.QsmPlayerBattleResult> playerBattleResults = qsmBattleResult.getPlayerBattleResultList();
        sortedResults.clear();
        // Sorting works on this copy, leaving the list from the protobuf message untouched.
        sortedResults.addAll(playerBattleResults);
        Collections.sort(sortedResults, resultComparator);

        // With more than eight players, the loop below draws only the first eight sorted players.
        int userCount = qsmBattleResult.getPlayerBattleResultCount();
        int gameMode = qsmBattleResult.getGameModeType();

        uidsToFollow.clear();
        List<Integer> winningCamp = qsmBattleResult.getWinningCampList();

        // The hint is hidden only when the sole player is the current user.
        if (userCount == 1 && sortedResults.get(0).getQsmPlayerInfo().getUid() == AccountManager.getInstance().getUserId2()) {
            hintText.setVisibility(INVISIBLE);
        } else {
            hintText.setVisibility(VISIBLE);
        }

        boolean selfWin = false;

        for (int i = 0; i < userSlots.size(); i++) {
            if (i < userCount) {
                BattleQsm.QsmPlayerBattleResult result = sortedResults.get(i);
                BattleQsm.QsmPlayerInfo playerInfo = result.getQsmPlayerInfo();

                RankItemHolder itemHolder;
                // A ViewStub can be inflated only once, so each slot is inflated on its first use
                // and its holder is reused afterwards.
                if (i >= itemHolders.size()) {
                    View view = userSlots.get(i).inflate();
                    itemHolder = createItemHolder(view);
                } else {
                    itemHolder = itemHolders.get(i);
                }

                long uid = playerInfo.getUid();

                itemHolder.rootView.setVisibility(VISIBLE);
                // Index clamp: position 0 gets the first background, 1 the second, and 2 to 7 the
                // third.
                itemHolder.rootView.setBackground(getResources().getDrawable(i >= 2 ? rankLeftBackgrounds[2] : rankLeftBackgrounds[i]));
                itemHolder.nameText.setUserId(uid);
                itemHolder.heroAvatar.setUserId(uid);

                // Finish time is read as milliseconds. Example: 125430 gives hundredths 430 / 10 =
                // 43, seconds 125, s = 5, min = 2, then the resource format gets (2, 5, 43); whole
                // hours are dropped by % 60.
                if (result.hasFinishTime() && result.getFinishTime() != 0) {
                    int time = result.getFinishTime();
                    int ms = time % 1000 / 10;
                    int seconds = time / 1000;
                    int s = seconds % 60;
                    int min = seconds / 60 % 60;
                    String timeFormat = String.format(getResources().getString(R.string.hour_minute_second), min, s, ms);
                    itemHolder.timeText.setText(timeFormat);
                } else if (result.getFinishTime() == 0) {
                    itemHolder.timeText.setText("未完成");
                }

                if (isSpeedMode(gameMode)) {
                    int score = result.getSpeedTeamResult().getTotalScore();
                    itemHolder.scoreText.setText(String.format(Locale.CHINA, "得分：%d", score));
                }

                if (isPropMode(gameMode)) {
                    int score = result.getPropTeamResult().getPropCommonResult().getFinalScore();
                    itemHolder.scoreText.setText(String.format(Locale.CHINA, "得分：%d", score));
                }

                boolean singleMode = isScoreMode(gameMode);

                itemHolder.rankText.setTypeface(FontUtils.getNumberTypeface(getContext()));
                // Outside score mode the small rank is GONE; in score mode a rank of 0 keeps its
                // space but stays invisible.
                itemHolder.rankText.setVisibility(!singleMode ? GONE : result.getRank() == 0 ? INVISIBLE : VISIBLE);

                itemHolder.rankText.setTextColor(getResources().getColor(i >= 2 ? rankColors[2] : rankColors[i]));
                itemHolder.rankText.setText(result.hasRank() ? String.valueOf(result.getRank()) : "");

                itemHolder.scoreText.setVisibility(singleMode ? VISIBLE : INVISIBLE);

                boolean isSelf = playerInfo.getUid() == AccountManager.getInstance().getUserId2();

                itemHolder.relationIcon.setVisibility(isSelf ? INVISIBLE : VISIBLE);
                itemHolder.selfTag.setVisibility(isSelf ? VISIBLE : INVISIBLE);

                FriendInfoModel friend = FriendDataManager.getInstance().getFriendInfo(uid);
                boolean isFollow = friend != null && friend.follow;
                boolean isFans = friend != null && friend.fans;

                int defaultCallBackgroundRes = R.drawable.bg_white_alpha_5_corner_5;

                // On the self row the call count shows only with other players present and at
                // least one call received; clicks on it are ignored by callClickListener.
                if (isSelf) { // 是自己
                    if (qsmBattleResult.getPlayerBattleResultCount() == 1) {
                        itemHolder.callText.setVisibility(GONE);
                    } else {
                        int callCount = callCountOf(uid);

                        itemHolder.callText.setVisibility(callCount > 0 ? VISIBLE : GONE);
                        itemHolder.callText.setBackgroundResource(R.drawable.bg_white_alpha_5_corner_5);
                        itemHolder.callText.setText(String.valueOf(callCount));
                    }
                    // Only the self row decides the win/lose panel; if the user is not among the
                    // drawn rows, selfWin stays false.
                    selfWin = isWinningCamp(result, winningCamp);
                } else { // 不是自己
                    // A pending follow swaps the relation icon for a spinner.
                    boolean isLoading = isLoading(uid);
                    itemHolder.relationIcon.setVisibility(isLoading ? INVISIBLE : VISIBLE);
                    itemHolder.relationLoading.setVisibility(isLoading ? VISIBLE : INVISIBLE);

                    int followBackImgRes = R.drawable.tongyong_icon_guanzhu;
                    // Icon choice: mutual follow when both follow and fans are set, followed when
                    // only follow is set, otherwise the follow icon.
                    if (isFollow && isFans) {
                        followBackImgRes = R.drawable.yulefangjian_icon_huxiangguanzhu;
                    } else if (isFollow) {
                        followBackImgRes = R.drawable.tongyong_icon_yiguanzhu;
                    }

                    itemHolder.relationIcon.setImageResource(followBackImgRes);
                    itemHolder.relationIcon.setBackgroundResource(isFollow ? R.drawable.bg_white_alpha_5_corner_5 : R.drawable.bg_gradient_pink_corner_5);

                    // Only unfollowed non-self players feed follow-all; the self row is never
                    // added.
                    if (!isFollow) {
                        uidsToFollow.add(uid);
                    }

                    // While a call is pending, the spinner replaces the count.
                    boolean isCallLoading = isCallLoading(timestampHash(chatModel), uid);
                    itemHolder.callLoading.setVisibility(isCallLoading ? VISIBLE : GONE);
                    itemHolder.callText.setVisibility(isCallLoading ? INVISIBLE : VISIBLE);

                    boolean isCallActive = isCallActive(timestampHash(chatModel), uid);
                    // Once a call is LOADING or SUCCESS the button falls back to the plain
                    // background; otherwise it keeps the call-button drawable.
                    itemHolder.callText.setBackgroundResource(isCallActive ? defaultCallBackgroundRes : R.drawable.kaihei_jieguochendian_dacall);
                    itemHolder.callText.setText(String.valueOf(callCountOf(uid)));
                }

                // Rank modes show a large rank with its suffix; rank 0 hides the box.
                if (isRankMode(gameMode)) {
                    itemHolder.rankBox.setVisibility(result.getRank() == 0 ? INVISIBLE : VISIBLE);
                    itemHolder.bigRankText.setTypeface(FontUtils.getNumberTypeface(getContext()));
                    itemHolder.bigRankText.setTextColor(getResources().getColor(i >= 2 ? rankColors[2] : rankColors[i]));
                    itemHolder.bigRankText.setText(result.hasRank() ? String.valueOf(result.getRank()) : "");
                    String suffix = rankSuffix(result.getRank());
                    itemHolder.rankSuffixText.setTextColor(getResources().getColor(i >= 2 ? rankColors[2] : rankColors[i]));
                    itemHolder.rankSuffixText.setText(suffix);
                } else {
                    itemHolder.rankBox.setVisibility(INVISIBLE);
                }

                itemHolder.rankFrame.setVisibility(isRankMode(gameMode) ? VISIBLE : INVISIBLE);
                itemHolder.rankFrame.setBackground(getResources().getDrawable(i >= 2 ? rankRightBackgrounds[2] : rankRightBackgrounds[i]));

                // The click listeners are shared by all rows and read the uid from these tags.
                itemHolder.rootView.setTag(R.id.uid_tag, uid);
                itemHolder.relationIcon.setTag(R.id.uid_tag, uid);
                itemHolder.callText.setTag(R.id.uid_tag, uid);
            } else {
                // Rows left over from a previous binding with more players are hidden instead of
                // removed.
                if (i < itemHolders.size()) {
                    itemHolders.get(i).rootView.setVisibility(GONE);
                }
            }
        }

        followAllButton.setTextColor(selectedColor);

        // Follow-all appears only when at least one other player is unfollowed; while its request
        // is pending, a spinner takes its place and the button cannot be clicked.
        if (uidsToFollow.size() > 0) {
            boolean isGameLoading = isLoading(gameHash);
            followAllButton.setTag(R.id.uid_tag, uidsToFollow);
            followAllButton.setOnClickListener(followAllClickListener);
            followAllLoading.setVisibility(isGameLoading ? VISIBLE : INVISIBLE);
            followAllButton.setVisibility(isGameLoading ? INVISIBLE : VISIBLE);
            followAllButton.setClickable(!isGameLoading);
        } else {
            followAllLoading.setVisibility(INVISIBLE);
            followAllButton.setVisibility(INVISIBLE);
            followAllButton.setClickable(false);
        }

        // The panel ends up visible only in score modes: rank modes hide it here, and any other
        // mode falls to the GONE branch below.
        totalRankLayout.setVisibility(isRankMode(gameMode) ? GONE : VISIBLE);
        if (isRankShown(gameMode)) {
            // Height is 50 dp per player; with 3 players at density 3 that gives 50 * 3 * 3 = 450
            // px.
            setRankLayoutHeight(totalRankLayout, qsmBattleResult.getPlayerBattleResultCount());
            rankImage.setVisibility(VISIBLE);
            rankLayout.setVisibility(GONE);
            this.rankImage.setImageDrawable(getResources().getDrawable(
                    selfWin ? R.drawable.kaihei_qqfeiche_youxijiesu_shenli : R.drawable.kaihei_qqfeiche_youxijiesu_shibai
            ));
            totalRankLayout.setBackground(getResources().getDrawable(
                    selfWin ? rankRightBackgrounds[2] : rankRightBackgrounds[1]
            ));
            // Win/lose styling replaces the per-rank backgrounds set earlier in the loop, and the
            // rank frame background is cleared.
            for (int i = 0; i < userCount; i++) {
                RankItemHolder itemHolder = itemHolders.get(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemHolder.rootView.getLayoutParams();
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) totalRankLayout.getLayoutParams();
                // A single player gets a 75 dp row and panel in place of the 50 dp set by
                // setRankLayoutHeight.
                if (i == 0 && userCount == 1) {
                    params.height = (int) VitualDom.getPixel(75);
                    params1.height = (int) VitualDom.getPixel(75);
                } else {
                    params.height = (int) VitualDom.getPixel(50);
                }
                itemHolder.rootView.setLayoutParams(params);
                itemHolder.rankFrame.setBackground(null);
                itemHolder.rootView.setBackground(getResources().getDrawable(
                        selfWin ? rankLeftBackgrounds[2] : rankLeftBackgrounds[1]));
            }
        } else {
            totalRankLayout.setVisibility(GONE);
        }
    }

    /**
     * The win/lose panel is tied to exactly the score modes.
     */
    private boolean isRankShown(int gameMode) {
        return isScoreMode(gameMode);
    }

    /**
     * True when the player's camp is listed as a winning camp; an empty list gives false.
     */
    private boolean isWinningCamp(BattleQsm.QsmPlayerBattleResult result, List<Integer> winningCamp) {
        for (Integer integer : winningCamp) {
            if (integer == result.getCamp()) {
                return true;
            }
        }
        return false;
    }


    // 一键关注的加载标识，由结果文本生成
    private int extraTextHash(FMChatModel chatModel) {
        // A null text gives -1, and messages with identical text share one follow-all flag.
        if (chatModel != null && chatModel.gameExtraText != null) {
            return chatModel.gameExtraText.hashCode();
        }
        return -1;
    }

    // 打call 状态的消息标识，由结果文本和本地时间戳生成
    private int timestampHash(FMChatModel chatModel) {
        // The key is the hash of "text_timestamp"; only a null model gives -1.
        if (chatModel != null) {
            return (chatModel.gameExtraText + "_" + chatModel.getLocalTimestamp()).hashCode();
        }
        return -1;
    }

    /**
     * Linear search over every player in the result, including players beyond the eight drawn
     * rows.
     */
    private boolean hasPlayerUid(long uid) {
        if (chatModel != null && chatModel.getQsmBattleResultData() != null &&
                chatModel.getQsmBattleResultData().getPlayerBattleResultCount() > 0) {
            for (BattleQsm.QsmPlayerBattleResult result : chatModel.getQsmBattleResultData().getPlayerBattleResultList()) {
                if (result.getQsmPlayerInfo().getUid() == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the height to 50 * density * count, truncated to whole pixels.
     */
    private void setRankLayoutHeight(FrameLayout layout, int count) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.height = (int) (50 * VitualDom.getDensity() * count);
        layout.setLayoutParams(params);
    }

    /**
     * greenrobot EventBus delivers onEventMainThread methods on the main thread; only cards that
     * include the uid refresh.
     */
    public void onEventMainThread(FriendFollowLoadingEvent event) {
        if (hasPlayerUid(event.uid)) {
            refresh();
        }
    }

    /**
     * Refreshes when any changed relation belongs to one of this card's players.
     */
    public void onEventMainThread(RelationChangeEvent event) {
        if (hasRelationUid(event.mChangedRelationMap)) {
            refresh();
        }
    }

    private boolean hasRelationUid(HashMap<Long, Friend.FriendRelation> map) {
        if (chatModel != null && chatModel.getQsmBattleResultData() != null &&
                chatModel.getQsmBattleResultData().getPlayerBattleResultCount() > 0) {
            for (BattleQsm.QsmPlayerBattleResult result : chatModel.getQsmBattleResultData().getPlayerBattleResultList()) {
                if (map.containsKey(result.getQsmPlayerInfo().getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when the state for this message and uid is LOADING or SUCCESS; FAILED or no entry
     * gives false.
     */
    private boolean isCallActive(long roomSeqNo, long uid) {
        HashMap<Long, CallState> weights = callStates.get(roomSeqNo);
        return weights != null && weights.containsKey(uid) && (weights.get(uid) == CallState.LOADING || weights.get(uid) == CallState.SUCCESS);
    }

    /**
     * Returns the count stored for the uid; an absent or empty map, or no entry for the uid, gives
     * 0.
     */
    private int callCountOf(long uid) {
        if (chatModel.callMap == null || chatModel.callMap.size() == 0) {
            return 0;
        }
        for (Map.Entry<Long, Integer> entry : chatModel.callMap.entrySet()) {
            if (entry.getKey() == uid) return entry.getValue();
        }
        return 0;
    }

    /**
     * An event for another message's key is ignored, even when it names the same uid.
     */
    public void onEventMainThread(SmobaResultCallLoadingEvent event) {
        if (chatModel != null && event.roomSeqNo == timestampHash(chatModel)) {
            if (hasPlayerUid(event.uid)) {
                refresh();
            }
        }
    }

    /**
     * Wires the shared listeners to the row's views and appends the holder, which keeps
     * itemHolders aligned with slot indexes.
     */
    private RankItemHolder createItemHolder(View view) {
        RankItemHolder itemHolder = new RankItemHolder();
        itemHolder.rootView = (ViewGroup) view;
        itemHolder.rootView.setOnClickListener(avatarClickListener);
        itemHolder.rankText = view.findViewById(R.id.tv_rank);
        itemHolder.heroAvatar = view.findViewById(R.id.hero_image);
        itemHolder.selfTag = view.findViewById(R.id.self_tag);
        itemHolder.nameText = view.findViewById(R.id.name_text);
        itemHolder.timeText = view.findViewById(R.id.tv_time);
        itemHolder.scoreText = view.findViewById(R.id.tv_score);
        itemHolder.callText = view.findViewById(R.id.call_text);
        itemHolder.callText.setOnClickListener(callClickListener);
        itemHolder.relationIcon = view.findViewById(R.id.relation_image);
        itemHolder.relationIcon.setOnClickListener(relationClickListener);
        itemHolder.callLoading = view.findViewById(R.id.call_loading);
        itemHolder.relationLoading = view.findViewById(R.id.relation_loading);

        itemHolder.rankFrame = view.findViewById(R.id.fl_rank);
        itemHolder.rankBox = view.findViewById(R.id.ll_rank);
        itemHolder.bigRankText = view.findViewById(R.id.tv_big_rank);
        itemHolder.rankSuffixText = view.findViewById(R.id.tv_rank_suffix);

        itemHolders.add(itemHolder);

        return itemHolder;
    }

    /**
     * View references for one inflated row, held so refresh can update it without further lookups.
     */
    private static class RankItemHolder {
        private ViewGroup rootView;
        private TextView rankText;
        private AvatarRoundImageView heroAvatar;
        private ImageView selfTag;
        private AvatarTextView nameText;
        private TextView timeText;
        private TextView scoreText;
        private TextView callText;
        private ImageView relationIcon;
        private RotateLoadingView callLoading;
        private RotateLoadingView relationLoading;
        private FrameLayout rankFrame;
        private LinearLayout rankBox;
        private TextView bigRankText;
        private TextView rankSuffixText;
    }

    /**
     * Rank 1 gives st, 2 gives nd, 3 gives rd, and any other rank, including 0, gives th.
     */
    private String rankSuffix(int rank) {
        return rank == 1 ? "st" : rank == 2 ? "nd" : rank == 3 ? "rd" : "th";
    }

    private boolean isSpeedMode(int gameMode) {
        return gameMode == 3 || gameMode == 34;
    }

    private boolean isPropMode(int gameMode) {
        return gameMode == 4 || gameMode == 6;
    }

    /**
     * The union of the speed modes (3, 34) and the prop modes (4, 6).
     */
    private boolean isScoreMode(int gameMode) {
        return gameMode == 3 || gameMode == 4 || gameMode == 6 || gameMode == 34;
    }

    /**
     * This set shares no mode with isScoreMode.
     */
    private boolean isRankMode(int gameMode) {
        return gameMode == 1 || gameMode == 2 || gameMode == 5 || gameMode == 68;
    }

}
