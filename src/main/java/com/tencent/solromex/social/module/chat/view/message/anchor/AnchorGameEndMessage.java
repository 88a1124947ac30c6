/*
 * Renders one chat row that sums up a finished match. bindModel parses the protobuf battle result
 * from the FMChatModel and hides the row unless the result flag is ok. It fills the title
 * background, game name and mode/duration line from cached game and mode configs, then picks one
 * of four layouts. updateMyResult sets the shared fields (notParticipant, myRank, myResult,
 * myCampId, opponentResult) that the result icon, rank digits and selfFirstComparator read, so it
 * runs before the sort. Small player counts use positioned item views cached in each container's
 * tag; larger counts and multi-camp results use RecyclerViews with GameEndUserAdapter or
 * GameEndCampAdapter.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.GameEndCampAdapter;
import com.tencent.solromex.social.module.chat.GameEndUserAdapter;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Common;
import solromex.GameConf;
import solromex.GameModeConfOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AnchorGameEndMessage extends FrameLayout implements ChatMessageView {

    /**
     * Pixel sizes from VitualDom.getPixel, computed once when the class loads. itemWidth and
     * rankItemWidth are the slot widths that calcItemSpacing subtracts and bindUserItem applies,
     * so the two methods stay consistent.
     */
    private static final int itemHeight = (int) VitualDom.getPixel(65);
    private static final int rankIconSmallSize = (int) VitualDom.getPixel(18); //个位和十位的大小
    private static final int rankIconSize = (int) VitualDom.getPixel(22); //内容是‘名次’的大小
    private static final int itemWidth = (int) VitualDom.getPixel(37);
    private static final int avatarWidth = itemWidth; //头像大小
    private static final int rankItemWidth = (int) VitualDom.getPixel(50);
    /**
     * Indexed by a single decimal digit 0–9 in showRankNumber, so each entry's position must equal
     * the digit it draws.
     */
    private static final int rankDrawables[] = {
            R.drawable.kaihei_tanchishe_jieguoye_mingcidi0,
            R.drawable.kaihei_tanchishe_jieguoye_mingci1,
            R.drawable.kaihei_tanchishe_jieguoye_mingcidi2,
            R.drawable.kaihei_tanchishe_jieguoye_mingcidi3,
            R.drawable.kaihei_tanchishe_jieguoye_mingcidi4,
            R.drawable.kaihei_tanchishe_jieguoye_mingcidi5,
            R.drawable.kaihei_tanchishe_jieguoye_mingcidi6,
            R.drawable.kaihei_tanchishe_jieguoye_mingcidi7,
            R.drawable.kaihei_tanchishe_jieguoye_mingcidi8,
            R.drawable.kaihei_tanchishe_jieguoye_mingcidi9,
    };

    /**
     * inflate is given this view as parent, so it returns this view itself. Hiding it collapses
     * the whole row for unparsable or non-ok results.
     */
    private View rootView;
    @Bind(R.id.iv_battle_result)
    RoundedImageView mBattleResultImageView;
    @Bind(R.id.tv_battle_name)
    TextView mBattleNameTextView;
    @Bind(R.id.tv_battle_type_and_time)
    TextView mBattleTypeAndTimeTextView;
    @Bind(R.id.fl_red_container)
    FrameLayout mRedContainerFrameLayout;
    @Bind(R.id.fl_blue_container)
    FrameLayout mBlueContainerFrameLayout;
    @Bind(R.id.iv_vs)
    ImageView mVsImageView;
    @Bind(R.id.ll_rank)
    LinearLayout mRankLinearLayout;
    @Bind(R.id.rv_red)
    RecyclerView mRedRecyclerView;
    @Bind(R.id.rv_blue)
    RecyclerView mBlueRecyclerView;
    @Bind(R.id.tv_game_end)
    TextView mGameEndTextView;
    @Bind(R.id.riv_title_background)
    RoundedImageView mTitleBgImageView;
    @Bind(R.id.tv_result_cooperation_mode_title)
    TextView mCooperationModeResultTitle;

    protected FMChatModel chatModel;
    protected Common.CBattleResult battleResult;

    /**
     * Reused across binds for the mode name and duration text; bindModel empties it before
     * appending.
     */
    private StringBuilder infoBuilder = new StringBuilder();

    /**
     * Mutable copy of the parsed user list. bindModel sorts it in place, and every layout method
     * reads it.
     */
    private List<Common.CUserResult> userResults;
    /**
     * Set only when a mode config exists. layoutGroupRank reads its max player count and runs only
     * when this was non-null in the current bind.
     */
    private GameModeConfOuterClass.GameCampConf campConf;
    /**
     * Set by updateMyResult: true unless the current user's uid appears in the result list.
     */
    private boolean notParticipant;
    /**
     * Result from the anchor's entry, read only when the current user did not take part.
     */
    private int opponentResult;
    private int myRank;
    private int myResult;
    private int myCampId;

    /**
     * Views are inflated and bound at construction, so bindModel can use the bound fields on its
     * first call.
     */
    public AnchorGameEndMessage(Context context) {
        super(context);
        initView();
    }

    @Override
    public void setFragment(BaseFragment fragment) {

    }

    /**
     * Clears what the previous bind left first. The containers hold cached item views that must be
     * detached before addView can take them again. mRankLinearLayout gets icons appended by
     * showRankNumber, which would otherwise pile up across binds.
     */
    @Override
    public void bindModel(BaseChatModel chatModel) {
        mRedContainerFrameLayout.removeAllViews();
        mBlueContainerFrameLayout.removeAllViews();
        mRankLinearLayout.removeAllViews();

        mGameEndTextView.setVisibility(GONE);
        mCooperationModeResultTitle.setVisibility(GONE);
        // Any model that is not an FMChatModel fails this cast with ClassCastException.
        this.chatModel = (FMChatModel) chatModel;

        try {
            // If parsing fails, the row is hidden, as for a result that is not ok.
            battleResult = Common.CBattleResult.parseFrom(this.chatModel.battleResultInfo);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            rootView.setVisibility(GONE);
            return;
        }

        // Only the ok flag shows the row; any other flag hides it and skips all the layout work
        // below.
        if (battleResult.getBattleResultFlag() == Common.BattleResultFlag.kBattleResultOk.getNumber()) {
            rootView.setVisibility(VISIBLE);
        } else {
            rootView.setVisibility(GONE);
            return;
        }

        // Copied into an ArrayList because the list from the protobuf message cannot be reordered,
        // and Collections.sort below sorts in place.
        userResults = new ArrayList<>(battleResult.getUserResultListList());
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(battleResult.getGameId());

        // The default top-corner background is used for a missing config or background field, for
        // an empty URL, and as Glide's placeholder and error image.
        final Drawable fallbackDrawable = VitualDom.getDrawable(R.drawable.anchor_game_end_msg_bg_default_top_corner_10);
        if (gameConf != null && gameConf.hasChatRoomBattleResultBg()) {
            final String bgUrl = CDNConstant.getCompleteUrl(gameConf.getChatRoomBattleResultBg());
            Logger.i("AnchorGameEndMessage", "背景图是：" + bgUrl);
            if (TextUtils.isEmpty(bgUrl)) {
                mTitleBgImageView.setImageDrawable(fallbackDrawable);
            } else {
                // The load is posted through ThreadPool.postUI and checks getContext first. Glide
                // shows the placeholder until the image arrives.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null) {
                            GlideApp.with(getContext())
                                    .load(bgUrl)
                                    .placeholder(fallbackDrawable)
                                    .error(fallbackDrawable)
                                    .into(mTitleBgImageView);
                        }
                    }
                });
            }
        } else {
            mTitleBgImageView.setImageDrawable(fallbackDrawable);
        }

        GameModeConfOuterClass.GameModeConf modeConf = GameModeConfigUtil.getGameModeConf(battleResult.getGameId(), battleResult.getModeId());
        boolean isMultiCamp;
        boolean isSolo;
        boolean isCooperation;

        // Empties the shared builder so text from the previous bind is not carried over.
        infoBuilder.delete(0, infoBuilder.length());
        if (modeConf != null) {
            String battleTime = formatDuration(battleResult.getGameTime());
            isSolo = GameModeConfigUtil.isSoloCamp(modeConf);
            isCooperation = (modeConf.getCoOperationMode() == 1);

            infoBuilder.append(TextUtils.isEmpty(modeConf.getModeName()) ? "" : modeConf.getModeName())
                    .append("｜")
                    .append(battleTime);
            campConf = GameModeConfigUtil.getGameCampConf(modeConf.getMatchCampId());
            // Three or more camps select the grouped rank layout; a missing camp config counts as
            // not multi-camp.
            isMultiCamp = campConf != null && campConf.getCampNum() >= 3;
        } else {
            // Without a mode config all three flags are false. The layout then falls back to one
            // or two teams, chosen by player count.
            isMultiCamp = false;
            isSolo = false;
            isCooperation = false;
        }
        mBattleTypeAndTimeTextView.setText(modeConf != null ? infoBuilder.toString() : "");

        String gameNameStr = gameConf != null ? gameConf.getGameName() : "";
        mBattleNameTextView.setText(gameNameStr);

        // Must run before the result icon and the sort below, since both read the fields it sets.
        updateMyResult(userResults);

        if (isCooperation) {
            String content = "游戏结束";
            // modeConf is non-null here, because isCooperation is only true when it exists. The
            // {{co_score}} placeholder in the title is replaced with the battle's co-op score,
            // e.g. "Score {{co_score}}" with coScore 85 becomes "Score 85".
            if (battleResult.getCoOperationMode() == 1 && !TextUtils.isEmpty(modeConf.getCoOperationResultTitle())) {
                content = modeConf.getCoOperationResultTitle()
                        .replaceAll("\\{\\{co_score\\}\\}", String.valueOf(battleResult.getCoScore()));
            }
            mCooperationModeResultTitle.setText(content);
            mCooperationModeResultTitle.setVisibility(VISIBLE);
        } else if ((isSolo || isMultiCamp) && notParticipant) {
            //自己未参与的单排游戏，或多阵营游戏
            mGameEndTextView.setVisibility(VISIBLE);
        } else if (isSolo || isMultiCamp) {
            //自己有参与的单排游戏，或多阵营游戏
            showRankNumber(myRank);
        }

        //自己参与时用自己的战果，否则用主播的战果
        if (!notParticipant && myResult == 1 ||
                notParticipant && opponentResult == 1) {
            // Results 1, 0 and -1 pick the three result images. Any other value leaves whatever
            // image the reused view held before. For solo, co-op and multi-camp modes the image is
            // hidden below in any case.
            mBattleResultImageView.setImageResource(R.drawable.kaihei_chendian_biaoti_shengli_cfm);
        } else if (!notParticipant && myResult == 0 ||
                notParticipant && opponentResult == 0) {
            mBattleResultImageView.setImageResource(R.drawable.kaihei_chendian_biaoti_pingju);
        } else if (!notParticipant && myResult == -1 ||
                notParticipant && opponentResult == -1) {
            mBattleResultImageView.setImageResource(R.drawable.kaihei_chendian_biaoti_shibai);
        }

        //按名次排序，或让自己及自己队伍排在前面（左边显示）
        Collections.sort(userResults, (isSolo || isMultiCamp) ? rankComparator : selfFirstComparator);

        // Set here for all modes. layoutSingleTeam and layoutTwoTeams then set it visible again,
        // and the other two layouts hide it.
        mVsImageView.setVisibility(isSolo || isCooperation ||
                isMultiCamp ? View.GONE : View.VISIBLE);

        // Holds the digit icons from showRankNumber. It is shown for non-co-op solo and for
        // multi-camp modes, and stays empty when the user did not take part.
        mRankLinearLayout.setVisibility(isSolo && !isCooperation ||
                isMultiCamp ? View.VISIBLE : View.GONE);

        mBattleResultImageView.setVisibility(isSolo || isCooperation
                || isMultiCamp ? View.GONE : View.VISIBLE);

        // Picks the layout: multi-camp groups players by rank, and solo or co-op puts all players
        // in one row. Otherwise more than four players means two teams. Example: 6 players in a
        // plain team mode give layoutTwoTeams with 3 per side; 4 players give layoutSingleTeam.
        if (isMultiCamp) {
            layoutGroupRank();
        } else if (isSolo || isCooperation) {
            layoutFreeForAll();
        } else {
            if (userResults.size() > 4) {
                layoutTwoTeams();
            } else {
                layoutSingleTeam();
            }
        }
    }

    protected void initView() {
        // Binding runs after inflation so the id lookups find the inflated children.
        rootView = inflate(getContext(), R.layout.view_chat_anchor_room_game_end, this);
        ButterKnife.bind(this, this);
    }

    /**
     * 格式化游戏时长
     */
    private String formatDuration(int duration) {
        // The input is treated as seconds. Under 60 shows as 1 minute, under 3600 as whole
        // minutes, otherwise as whole hours only. Example: 45 gives "1分钟", 600 gives "10分钟", and
        // 5400 gives "1小时" with the remaining 30 minutes left out.
        StringBuilder builder = new StringBuilder();
        int minutes = duration / 60;
        if (minutes == 0) {
            return "1分钟";
        }
        int hours = duration / 3600;
        if (hours == 0) {
            String mins = builder.append(minutes).append("分钟").toString();
            return mins;
        } else {
            String hours2 = builder.append(hours).append("小时").toString();
            return hours2;
        }
    }

    /**
     * Scans every entry once. The current user's entry supplies rank, camp and result and clears
     * notParticipant; the anchor's entry supplies opponentResult. Because of the continue, when
     * the current user is also the anchor, that entry sets only the my* fields.
     */
    private void updateMyResult(List<Common.CUserResult> results) {
        notParticipant = true; // 是否未参与
        for (Common.CUserResult userResult : results) {
            if (userResult.getUid() == AccountManager.getInstance().getUserId2()) {
                myRank = userResult.getRank();
                myCampId = userResult.getCampId();
                myResult = userResult.getResult();
                notParticipant = false;
                continue;
            }

            if (userResult.getUid() == AnchorRoomManager.getInstance().getAnchorUid2()) {
                opponentResult = userResult.getResult();
            }
        }
    }

    /**
     * Draws one shared row with no blue side. Only 2 or 4 players add items; any other count
     * leaves the red container empty.
     */
    private void layoutSingleTeam() {
        mBlueContainerFrameLayout.setVisibility(GONE);
        mVsImageView.setVisibility(VISIBLE);

        mRedContainerFrameLayout.setBackground(getResources().getDrawable(R.drawable.kaihei_youxichendian_hongse_and_lanse));
        mRedRecyclerView.setBackground(getResources().getDrawable(R.drawable.kaihei_youxichendian_hongse_and_lanse));
        mRedRecyclerView.setVisibility(GONE);
        mBlueRecyclerView.setVisibility(GONE);

        mRedContainerFrameLayout.removeAllViews();
        // Example with 2 players: S = calcItemSpacing(124, 1) = (getPixel(124) − itemWidth) / 2.
        // The first item sits at S and the second at S + getPixel(155), one item centred in each
        // half.
        if (userResults.size() == 2) {
            int teamSpacing = calcItemSpacing(124, 1, false);
            int left = teamSpacing;

            List<FrameLayout> redViews = ensureItemViews((List) mRedContainerFrameLayout.getTag(), 2);
            mRedContainerFrameLayout.setTag(redViews);

            FrameLayout userItemView = redViews.get(0);
            bindUserItem(userItemView, left, userResults.get(0).getUid(), false, 0);
            mRedContainerFrameLayout.addView(userItemView);

            left = teamSpacing + (int) VitualDom.getPixel(155);
            userItemView = redViews.get(1);
            bindUserItem(userItemView, left, userResults.get(1).getUid(), false, 0);
            mRedContainerFrameLayout.addView(userItemView);
        } else if (userResults.size() == 4) {
            int teamSpacing = calcItemSpacing(124, 2, false);
            int left = teamSpacing;

            List<FrameLayout> redViews = ensureItemViews((List) mRedContainerFrameLayout.getTag(), 4);
            mRedContainerFrameLayout.setTag(redViews);

            // Players 0 and 1 fill the left half at S and 2S + itemWidth. Players 2 and 3 repeat
            // the same steps starting from S + getPixel(155).
            for (int i = 0; i < 2; ++i) {
                FrameLayout userItemView = redViews.get(i);
                bindUserItem(userItemView, left, userResults.get(i).getUid(), false, 0);
                mRedContainerFrameLayout.addView(userItemView);
                left += itemWidth + teamSpacing;
            }

            left = teamSpacing + (int) VitualDom.getPixel(155);

            for (int i = 0; i < 2; ++i) {
                FrameLayout userItemView = redViews.get(i + 2);
                bindUserItem(userItemView, left, userResults.get(i + 2).getUid(), false, 0);
                mRedContainerFrameLayout.addView(userItemView);
                left += itemWidth + teamSpacing;
            }
        }
    }

    /**
     * Splits the sorted list in half: the first half goes to red and the rest to blue.
     * selfFirstComparator's ordering therefore puts the current user's camp on the red side.
     */
    private void layoutTwoTeams() {
        mBlueContainerFrameLayout.setVisibility(VISIBLE);
        mVsImageView.setVisibility(VISIBLE);

        mRedContainerFrameLayout.setBackground(getResources().getDrawable(R.drawable.kaihei_youxichendian_hongse));
        mRedContainerFrameLayout.setBackground(getResources().getDrawable(R.drawable.kaihei_youxichendian_hongse));
        mRedRecyclerView.setVisibility(GONE);
        mBlueRecyclerView.setVisibility(GONE);

        mRedContainerFrameLayout.removeAllViews();
        mBlueContainerFrameLayout.removeAllViews();

        // Integer half. Example: 7 players give 3 per side, so the item-view branch draws only the
        // first 6.
        int uidListSize = userResults.size() / 2; //一队的人数
        List<FrameLayout> redViews = (List) mRedContainerFrameLayout.getTag();
        List<FrameLayout> blueViews = (List) mBlueContainerFrameLayout.getTag();
        redViews = ensureItemViews(redViews, uidListSize);
        blueViews = ensureItemViews(blueViews, uidListSize);

        // Both tags are stored after both ensureItemViews calls, because that method stores any
        // list it creates on the red container's tag. This order leaves each container holding its
        // own list.
        mRedContainerFrameLayout.setTag(redViews);
        mBlueContainerFrameLayout.setTag(blueViews);

        // Up to 5 per side uses positioned item views; 6 or more per side (12 or more players)
        // switches to the two RecyclerViews. Example with 3 per side: S = (getPixel(280) −
        // 3·itemWidth) / 4, and the items sit at S, 2S + itemWidth and 3S + 2·itemWidth.
        if (uidListSize <= 5) {
            int teamSpacing = calcItemSpacing(280, uidListSize, false);
            int left = teamSpacing;
            FrameLayout userItemView;
            int index = 0;
            for (int i = 0; i < uidListSize; ++i) {
                userItemView = redViews.get(i);
                bindUserItem(userItemView, left, userResults.get(index).getUid(), false, 0);
                mRedContainerFrameLayout.addView(userItemView);
                left += itemWidth + teamSpacing;
                index++;
            }

            //第2队
            left = teamSpacing;
            // index continues from uidListSize, so blue takes entries uidListSize to 2·uidListSize
            // − 1. left restarts because this is a separate container.
            for (int i = 0; i < uidListSize; ++i) {
                userItemView = blueViews.get(i);
                bindUserItem(userItemView, left, userResults.get(index).getUid(), false, 0);
                mBlueContainerFrameLayout.addView(userItemView);
                left += itemWidth + teamSpacing;
                index++;
            }
        } else {
            mRedRecyclerView.setVisibility(VISIBLE);
            mBlueRecyclerView.setVisibility(VISIBLE);

            int endIndex;
            // For an odd count the blue sublist gets the extra player, e.g. 13 players give 6 red
            // and 7 blue.
            endIndex = userResults.size() / 2;
            setupRecycler(userResults.subList(0, endIndex), mRedRecyclerView, false);
            setupRecycler(userResults.subList(endIndex, userResults.size()), mBlueRecyclerView, false);
        }
    }

    /**
     * Lays all players out in one row with a rank badge: up to 5 as positioned items, more through
     * the red RecyclerView with ranks shown.
     */
    private void layoutFreeForAll() {
        mBlueContainerFrameLayout.setVisibility(GONE);
        mVsImageView.setVisibility(GONE);

        mRedContainerFrameLayout.setBackground(getResources().getDrawable(R.drawable.anchor_black_bg));
        mRedRecyclerView.setBackground(getResources().getDrawable(R.drawable.anchor_black_bg));
        mRedRecyclerView.setVisibility(GONE);
        mBlueRecyclerView.setVisibility(GONE);

        mRedContainerFrameLayout.removeAllViews();
        int uidListSize = userResults.size();

        if (uidListSize <= 5) {
            int spacing = calcItemSpacing(280, uidListSize, true);
            int left = spacing;
            FrameLayout userItemView;
            // Views are ensured and the tag stored before the empty check, so an empty result
            // still leaves a cached list on the container.
            List<FrameLayout> views = ensureItemViews((List) mRedContainerFrameLayout.getTag(), uidListSize);
            mRedContainerFrameLayout.setTag(views);

            if (uidListSize < 1) {
                return;
            }

            // Displayed ranks are dense: they start at 1 and grow by one only when an entry's rank
            // differs from the previous entry's. Example: ranks 1, 1, 4 in list order show as 1,
            // 1, 2.
            int rank = 1;
            userItemView = views.get(0);
            bindUserItem(userItemView, left, userResults.get(0).getUid(), true, rank);
            // Each step is rankItemWidth + spacing, matching calcItemSpacing called with
            // isUserRank true.
            left += rankItemWidth + spacing;
            mRedContainerFrameLayout.addView(userItemView);
            int index = 1;

            for (int i = 1; i < uidListSize; ++i) {
                userItemView = views.get(i);
                if (userResults.get(i).getRank() != userResults.get(i - 1).getRank()) {
                    rank++;
                }

                bindUserItem(userItemView, left, userResults.get(index).getUid(), true, rank);
                left += rankItemWidth + spacing;
                mRedContainerFrameLayout.addView(userItemView);
                index++;
            }
        } else {
            mRedRecyclerView.setVisibility(VISIBLE);
            setupRecycler(userResults, mRedRecyclerView, true);
        }
    }

    /**
     * Reuses an existing manager, and an existing user adapter when the view has one, so only the
     * user list changes on rebind.
     */
    private void setupRecycler(List<Common.CUserResult> users, RecyclerView recyclerView, boolean showRank) {
        // The cast assumes any manager already on the view is a LinearLayoutManager, which holds
        // for every manager this class sets.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The red RecyclerView is shared with layoutGroupRank. A GameEndCampAdapter left from a
        // multi-camp bind fails this check and is replaced by a new user adapter.
        GameEndUserAdapter adapter = recyclerView.getAdapter() instanceof GameEndUserAdapter
                ? (GameEndUserAdapter) recyclerView.getAdapter() : null;

        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
        }
        // Reset on every call, because layoutGroupRank may have left this manager vertical.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (adapter == null) {
            adapter = new GameEndUserAdapter(getContext(), users);
        } else {
            adapter.setUsers(users);
        }

        adapter.setRankVisible(showRank);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Groups players by rank and shows the groups in the red RecyclerView: horizontal when a camp
     * holds at most 4 players, vertical otherwise. campConf is non-null here, since this runs only
     * when isMultiCamp was true.
     */
    private void layoutGroupRank() {
        mBlueContainerFrameLayout.setVisibility(GONE);
        mVsImageView.setVisibility(View.GONE);

        mRedContainerFrameLayout.setBackground(getResources().getDrawable(R.drawable.anchor_black_bg));
        mRedRecyclerView.setBackground(getResources().getDrawable(R.drawable.anchor_black_bg));
        mRedRecyclerView.setVisibility(VISIBLE);
        mBlueRecyclerView.setVisibility(GONE);

        mRedContainerFrameLayout.removeAllViews();
        List<RankGroup> rankGroups = groupByRank(userResults);
        int maxPlayerNum = campConf.getMaxPlayerNum();
        int rankSize = rankGroups.size();

        boolean isHorizontal = maxPlayerNum <= 4;
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mRedRecyclerView.getLayoutParams();
        if (isHorizontal) {
            layoutParams.height = VitualDom.getPixelInt(70);
        } else {
            // The vertical height grows with the number of rank groups, e.g. 3 groups give 3 ×
            // getPixelInt(47). The horizontal case keeps a fixed getPixelInt(70).
            layoutParams.height = rankSize * VitualDom.getPixelInt(47);
        }
        mRedRecyclerView.setLayoutParams(layoutParams);

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRedRecyclerView.getLayoutManager();
        // A GameEndUserAdapter left from another layout fails this check and is replaced by a new
        // camp adapter.
        GameEndCampAdapter adapter = mRedRecyclerView.getAdapter() instanceof GameEndCampAdapter
                ? (GameEndCampAdapter) mRedRecyclerView.getAdapter() : null;
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext());
        }
        layoutManager.setOrientation(isHorizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
        if (adapter == null) {
            adapter = new GameEndCampAdapter(getContext(), rankGroups);
        } else {
            adapter.setCamps(rankGroups);
        }

        adapter.setHorizontal(isHorizontal);
        mRedRecyclerView.setLayoutManager(layoutManager);
        mRedRecyclerView.setAdapter(adapter);
    }

    /**
     * Grows the cached list to at least count by inflating new items, and never shrinks it, so
     * views made for a larger bind stay for reuse. Example: a cached list of 2 with count 5 gets 3
     * new items; a list of 5 with count 2 is returned unchanged and callers use only the first 2.
     * A list it creates is stored as the red container's tag.
     */
    private List<FrameLayout> ensureItemViews(List<FrameLayout> views, int count) {
        if (views == null) {
            views = new ArrayList<>();
            mRedContainerFrameLayout.setTag(views);
        }
        int diff = views.size() - count;
        if (diff < 0) {
            for (int i = Math.abs(diff); i > 0; --i) {
                views.add(createUserItem());
            }
        }
        return views;
    }

    /**
     * Inflated with a null parent, so the item has no layout params until bindUserItem creates
     * them. The cast requires the layout's root to be a FrameLayout.
     */
    private FrameLayout createUserItem() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View userItem = inflater.inflate(R.layout.view_chat_anchor_room_game_end_item, null);
        AvatarRoundImageView avatarView = userItem.findViewById(R.id.ariv_user);
        avatarView.setShowVip(false);
        avatarView.setIsShowOfficial(false);
        avatarView.setClickJumpPersonalPage(true);

        return (FrameLayout) userItem;
    }

    /**
     * Places one item by its left margin inside the container FrameLayout, then binds the avatar,
     * the self tag and an optional rank badge. LayoutParams here is FrameLayout.LayoutParams,
     * inherited through this class's superclass.
     */
    private void bindUserItem(FrameLayout frameLayout, int left, long uid, boolean isUseRank, int rank) {
        LayoutParams itemParams = (LayoutParams) frameLayout.getLayoutParams();
        TextView isMy = frameLayout.findViewById(R.id.tv_is_my);
        AvatarRoundImageView avatarView = frameLayout.findViewById(R.id.ariv_user);
        LayoutParams avatarParams = (LayoutParams) avatarView.getLayoutParams();
        // Existing avatar params keep their height and only get their width reset. New params are
        // square at avatarWidth and aligned to the end.
        if (avatarParams == null) {
            avatarParams = new LayoutParams(avatarWidth, avatarWidth, Gravity.END);
        } else {
            avatarParams.width = avatarWidth;
        }
        avatarView.setLayoutParams(avatarParams);
        avatarView.setUserId(uid);

        TextView rankView = frameLayout.findViewById(R.id.tv_rank);
        // Null on first use because createUserItem inflates without a parent. The created params
        // stay on the view for later binds.
        if (itemParams == null) {
            itemParams = new LayoutParams(itemWidth, itemHeight, Gravity.CENTER_VERTICAL);
        }
        boolean isSelf = uid == AccountManager.getInstance().getUserId2();
        isMy.setVisibility(isSelf ? VISIBLE : GONE);
        rankView.setVisibility(isUseRank ? VISIBLE : GONE);
        if (isUseRank) {
            // Displayed ranks 1–3 use one badge background; 4 and above use the other.
            int drawableRes = rank < 4 ? R.drawable.kaihei_biaoqian_paiming_hong : R.drawable.kaihei_biaoqian_paiming_zi;
            rankView.setBackgroundResource(drawableRes);
            rankView.setText(String.valueOf(rank));
        }
        // The width must match what calcItemSpacing subtracted (rankItemWidth with a badge,
        // itemWidth without), or the gaps would no longer fill the row evenly.
        itemParams.width = isUseRank ? rankItemWidth : itemWidth;
        itemParams.leftMargin = left;

        frameLayout.setLayoutParams(itemParams);
    }

    /**
     * Square icon, rankIconSmallSize for digits and rankIconSize for the surrounding pieces,
     * centred vertically in mRankLinearLayout.
     */
    private ImageView createRankIcon(boolean small) {
        ImageView iv = new ImageView(getContext());
        int size = small ? rankIconSmallSize : rankIconSize;
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(size, size);
        linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        iv.setLayoutParams(linearLayoutParams);

        return iv;
    }

    /**
     * 计算item间的间距
     *
     * @param totalWidth 可用的总宽度（dp）
     * @param count      单队中item的个数
     * @param isUserRank 是否是显示名次
     * @return 间距的像素数
     */
    private int calcItemSpacing(int totalWidth, int count, boolean isUserRank) {
        // Subtracts the width of count items from the total width and splits the rest into count +
        // 1 equal gaps: one before each item and one after the last. Example with 4 badge items:
        // (getPixel(280) − 4·rankItemWidth) / 5. Integer division drops any leftover pixels.
        return ((int) VitualDom.getPixel(totalWidth) - (isUserRank ? rankItemWidth : itemWidth) * count) / (count + 1);
    }

    /**
     * 显示"第xx名"
     */
    private void showRankNumber(int rank) {
        // Appends a prefix icon, one icon per decimal digit, then a suffix icon. Digits are
        // collected least significant first and added in reverse. Example: rank 12 collects [2, 1]
        // and adds 1 then 2; rank 0 adds a single 0.
        ImageView rankIcon = createRankIcon(false);
        rankIcon.setImageResource(R.drawable.kaihei_tanchishe_jieguoye_mingcidi);
        mRankLinearLayout.addView(rankIcon);

        int temp = rank;
        List<Integer> numbers = new ArrayList<>(5);

        if (temp == 0) {
            numbers.add(0);
        } else {
            while (temp != 0) {
                numbers.add(temp % 10);
                temp /= 10;
            }
        }

        for (int i = numbers.size() - 1; i >= 0; --i) {
            int thatNumber = numbers.get(i);
            ImageView thatIcon = createRankIcon(true);
            thatIcon.setImageResource(rankDrawables[thatNumber]);
            mRankLinearLayout.addView(thatIcon);
        }

        ImageView rankMing = createRankIcon(false);
        rankMing.setImageResource(R.drawable.kaihei_tanchishe_jieguoye_mingciming);
        mRankLinearLayout.addView(rankMing);
    }

    /**
     * Ascending by rank. Collections.sort is stable, so tied players keep their list order.
     */
    Comparator<Common.CUserResult> rankComparator = new Comparator<Common.CUserResult>() {
        @Override
        public int compare(Common.CUserResult o1, Common.CUserResult o2) {
            return Integer.compare(o1.getRank(), o2.getRank());
        }
    };

    /**
     * Puts the current user first, then players whose camp equals myCampId. Everyone else keeps
     * their list order because the sort is stable. myCampId must already be set by updateMyResult.
     */
    Comparator<Common.CUserResult> selfFirstComparator = new Comparator<Common.CUserResult>() {
        @Override
        public int compare(Common.CUserResult u1, Common.CUserResult u2) {
            long myUid = AccountManager.getInstance().getUserId2();
            if (u1.getUid() == myUid) {
                return -1;
            } else if (u2.getUid() == myUid) {
                return 1;
            }

            if (u1.getCampId() == myCampId && u2.getCampId() != myCampId) {
                return -1;
            } else if (u2.getCampId() == myCampId && u1.getCampId() != myCampId) {
                return 1;
            }

            return 0;
        }
    };

    /**
     * 按照名次分组
     */
    private static List<RankGroup> groupByRank(List<Common.CUserResult> results) {
        // Builds groups in first-seen order, which is ascending rank because userResults was
        // sorted by rankComparator before this runs. The map finds the existing group for a rank.
        // Each group's campId comes from its first member. Null or empty input gives an empty
        // list. Example: ranks 1, 1, 2 give two groups holding 2 and 1 players.
        List<RankGroup> groups = new ArrayList<>();
        HashMap<Integer, RankGroup> groupMap = new HashMap<>();
        if (results != null && results.size() > 0) {
            for (Common.CUserResult userResult : results) {
                RankGroup existingGroup = groupMap.get(userResult.getRank());
                if (existingGroup == null) {
                    RankGroup newGroup = new RankGroup();
                    newGroup.rank = userResult.getRank();
                    newGroup.campId = userResult.getCampId();
                    newGroup.userResults = new ArrayList<>();
                    groupMap.put(userResult.getRank(), newGroup);
                    groups.add(newGroup);
                    existingGroup = newGroup;
                }
                existingGroup.userResults.add(userResult);
            }
        }
        return groups;
    }

    /**
     * Plain holder for one rank's players and their camp, passed to GameEndCampAdapter.
     */
    public static class RankGroup {
        public int rank;
        public int campId;
        public List<Common.CUserResult> userResults;
    }
}
