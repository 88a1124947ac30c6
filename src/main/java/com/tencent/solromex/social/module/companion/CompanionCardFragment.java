/*
 * Shows recommended companions as a swipeable card stack: swiping left dislikes a candidate, and
 * swiping right follows them and opens a chat. Loading starts by fetching recommended ids, then
 * loads card pages; each page is either set whole or appended through a DiffUtil diff, and near
 * the end of the stack the next page is loaded. When no cards remain, the container is hidden and
 * a tag result view is shown instead; new cards or a rewind bring the stack back. Swipes from the
 * buttons and from dragging both arrive at onCardSwiped, which uses the position recorded by
 * onCardAppeared.
 */
package com.tencent.solromex.social.module.companion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.companion.GetRecommendTagListRequestBase;
import com.tencent.solromex.social.core.protocol.request.companion.LikeCompanionRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.companion.widget.CompanionTagResultView;
import com.tencent.solromex.social.module.companion.widget.PlayPartnerGuideView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.Duration;
import com.yuyakaido.android.cardstackview.RewindAnimationSetting;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;
import com.yuyakaido.android.cardstackview.SwipeableMethod;

import solromex.Base;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CompanionCardFragment extends BaseTitleBarFragment implements CardStackListener {

    @Bind(R.id.card_stack_view)
    CardStackView cardStackView;
    @Bind(R.id.btn_layout)
    ViewGroup btnLayout;
    @Bind(R.id.btn_dislike)
    ImageView btnDislike;
    @Bind(R.id.btn_like)
    ImageView btnLike;
    @Bind(R.id.tips)
    TextView tips;
    @Bind(R.id.tag_list)
    CompanionTagResultView tagResultView;
    @Bind(R.id.card_container)
    ViewGroup cardContainer;


    /**
     * Added once per user and kept hidden until the first page of cards arrives.
     */
    private PlayPartnerGuideView guideView;
    private boolean guideShown = false;

    private CompanionCardAdapter adapter;
    /**
     * Position of the card on top, written only by onCardAppeared and read when a swipe finishes.
     */
    private int currentPosition = 0;
    private CardStackLayoutManager layoutManager;
    /**
     * Page requested next: reset to 0 when loading starts and raised after each successful fetch,
     * including an empty one.
     */
    private int pageIndex = 0;
    /**
     * Number of follows stored locally, refreshed in onResume and checked against the configured
     * maximum before a right swipe is allowed.
     */
    private int followCount = 0;
    private int pendingCount = 0;
    /**
     * Stops load-more requests from overlapping; the first-screen load ignores it.
     */
    private boolean isLoadingCards = false;

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("心动速配");
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play_partner_card, container, false);
    }

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // Must run before the stack is set up, since it changes the margins and scale of the views
        // the stack draws into.
        adjustCardLayout();


        adapter = new CompanionCardAdapter(getContext());
        // 初始化卡片堆布局
        layoutManager = new CardStackLayoutManager(getContext(), this);
        // Three cards are drawn, stacked from the bottom, each lower card shrunk to 0.93 and
        // offset by 6 units. A drag past 0.3 of the threshold distance counts as a swipe, and
        // swipes are accepted only to the left or right.
        layoutManager.setStackFrom(StackFrom.Bottom);
        layoutManager.setVisibleCount(3);
        layoutManager.setTranslationInterval(6.0f);
        layoutManager.setScaleInterval(0.93f);
        layoutManager.setSwipeThreshold(0.3f);
        layoutManager.setMaxDegree(-60.0f);
        layoutManager.setDirections(Direction.HORIZONTAL);
        layoutManager.setCanScrollHorizontal(true);
        layoutManager.setCanScrollVertical(true);
        // Allows both dragging and code-driven swipes; the like and dislike buttons depend on the
        // code-driven path.
        layoutManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual);
        layoutManager.setOverlayInterpolator(new LinearInterpolator());
        cardStackView.setAdapter(adapter);
        cardStackView.setLayoutManager(layoutManager);
        // Change animations are turned off so cards rebound after a DiffUtil dispatch are not
        // cross-faded.
        RecyclerView.ItemAnimator itemAnimator = cardStackView.getItemAnimator();
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        cardStackView.setItemAnimator(itemAnimator);

        // Both buttons and the tips stay hidden until a non-empty page arrives in onCardsFetched.
        btnDislike.setVisibility(View.GONE);
        btnDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layout manager holds a single swipe setting, so the direction must be set
                // just before each swipe; onCardSwiped then handles it like a drag to the left.
                SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                        .setDirection(Direction.Left)
                        .setDuration(Duration.Normal.duration)
                        .setInterpolator(new AccelerateInterpolator())
                        .build();
                layoutManager.setSwipeAnimationSetting(setting);
                cardStackView.swipe();
            }
        });

        btnLike.setVisibility(View.GONE);
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as dislike, to the right, so the follow limit check in onCardSwiped
                // also applies to the like button.
                SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder()
                        .setDirection(Direction.Right)
                        .setDuration(Duration.Normal.duration)
                        .setInterpolator(new AccelerateInterpolator())
                        .build();
                layoutManager.setSwipeAnimationSetting(setting);
                cardStackView.swipe();
            }
        });

        tips.setVisibility(View.GONE);


        // Runs after the rest of the setup but only adds the guide hidden; showCards makes it
        // visible once cards exist.
        showGuide();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);

        // Runs alongside the card load; on failure the tag view gets an empty list so the empty
        // state has data to show.
        CompanionManager.fetchRecommendTags(new IResultListener() {
            @Override
            public void onSuccess(Object _data) {
                GetRecommendTagListRequestBase.ResponseInfo response = (GetRecommendTagListRequestBase.ResponseInfo) _data;
                showRecommendTags(response);
            }

            @Override
            public void onError(int code, String message) {
                tagResultView.setData(new ArrayList<>());
            }

            private void showRecommendTags(GetRecommendTagListRequestBase.ResponseInfo info) {
                tagResultView.setData(info.response.getRecommendTagInfoListList());
            }
        });

        pageIndex = 0;
        showFullScreenLoading();
        // The card pages are requested only after this succeeds, and whatever Boolean it returns,
        // the first screen is loaded.
        CompanionManager.fetchRecommendUids(new IResultListener() {
            @Override
            public void onSuccess(Object _data) {
                Boolean data = (Boolean) _data;
                onLoadFinished(data);
            }

            @Override
            public void onError(int code, String message) {
                hideFullScreenLoading();
                // A failure keeps cards already on screen and falls back to the empty state only
                // when none exist.
                if (adapter == null || adapter.getItemCount() == 0) {
                    showEmptyState();
                }
            }

            private void onLoadFinished(Boolean data) {
                loadCards(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume so follows changed on other screens count toward the limit.
        ArrayList<FriendInfoModel> followList = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).queryAllFollows();
        followCount = followList != null ? followList.size() : 0;
    }

    private void showEmptyState() {
        // INVISIBLE rather than GONE keeps the container's layout space.
        cardContainer.setVisibility(View.INVISIBLE);
        tagResultView.setVisibility(View.VISIBLE);
        tagResultView.onShown();
    }

    private void showCardStack() {
        cardContainer.setVisibility(View.VISIBLE);
        tagResultView.setVisibility(View.GONE);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);

        if (visible) {
            // Reported each time the fragment becomes visible, not only the first time.
            MtaReporter.trackCustomEvent("heartbeatmatch_list_expose", true);
        }
        if (tagResultView != null) {
            tagResultView.onVisibleChanged(visible);
        }
    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {
    }

    @Override
    public void onCardSwiped(Direction direction) {
        // Depends on onCardAppeared having recorded the swiped card; a missing candidate gives uid
        // -1, and any uid that is not positive skips the action and the report.
        CompanionCandidate candidate = adapter.getCard(currentPosition);
        long uid = candidate != null ? candidate.uid : -1L;
        if (uid > 0) {
            if (direction == Direction.Left) {
                // 处理不喜欢的逻辑
                CompanionManager.dislikeCompanion(uid, null);
            } else if (direction == Direction.Right) {
                // 处理喜欢的逻辑
                if (followCount >= ConfigUtil.getMaxFollowUser()) {
                    cardStackView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rewindCard();
                        }
                    }, 300);
                    String msg = "关注列表已经满了哦，需要先取消关注部分好友才能继续匹配";
                    CustomToastView.showToastView(msg);
                    return;
                }
                // The follow request and the chat start together; the chat opens without waiting
                // for the result, and a failure only shows a toast picked by error code.
                CompanionManager.likeCompanion(uid, new IResultListener() {
                    @Override
                    public void onSuccess(Object _data) {
                        LikeCompanionRequestBase.ResponseInfo data = (LikeCompanionRequestBase.ResponseInfo) _data;
                        onLikeSucceeded(data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        String msg = "匹配信息开小差了，请手动关注小伙伴开始聊天吧！";
                        if (code == Base.FriendErrCode.kErrCodeFollowReachLimit.getNumber()) {
                            msg = "关注列表已经满了哦，需要先取消关注部分好友才能继续匹配";
                        } else if (code == Base.CommonErrCode.kErrCodeInMyBlack.getNumber()) {
                            msg = "你已经拉黑对方，无法关注TA";
                        } else if (code == Base.CommonErrCode.kErrCodeInOtherSideBlack.getNumber()) {
                            msg = "由于对方的隐私设置，无法关注TA";
                        }
                        CustomToastView.showToastView(msg);
                    }

                    private void onLikeSucceeded(LikeCompanionRequestBase.ResponseInfo response) {
                        // do nothing here
                    }
                });
                Bundle arguments = ChatFragment.buildSingleChatArgs(uid, -1L);
                // Opened on the top activity, not this fragment's host activity.
                ChatFragment.startChat(BaseFragmentActivity.sTopActivity, arguments);
            }

            // Action 0 means left, and any other direction reports 1.
            MtaReporter.trackCustomEvent("heartbeatmatch_card_click", new Properties() {{
                put("action", direction == Direction.Left ? 0 : 1);
            }}, true);
        }
    }

    @Override
    public void onCardRewound() {
        // Brings the stack back if it was hidden because the last card had been swiped away, as
        // happens when the follow limit rewinds the final card.
        showCardStack();
    }

    @Override
    public void onCardCanceled() {

    }

    @Override
    public void onCardAppeared(View view, int position) {
        // Records the top card so onCardSwiped can look it up.
        currentPosition = position;
    }

    @Override
    public void onCardDisappeared(View view, int position) {
        // load more cards when close to the end of the stack
        if (position > adapter.getItemCount() - 5) {
            loadCards(false);
        }
        // Last card gone: the empty state shows until a later page or a rewind brings the stack
        // back.
        if (position == adapter.getItemCount() - 1) {
            Logger.d("CompanionCardFragment", "the last item is disappeared");
            showEmptyState();
        }
    }

    private void adjustCardLayout() {
        // With a navigation bar, the buttons are moved to a top margin of 450 units and both they
        // and the stack are scaled to 0.9. The casts assume both views sit in a FrameLayout.
        if (hasNavigationBar(btnLayout.getContext())) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btnLayout.getLayoutParams();
            params.topMargin = VitualDom.getPixelInt(450.0F);
            btnLayout.setLayoutParams(params);
            btnLayout.setScaleX(0.9F);
            btnLayout.setScaleY(0.9F);

            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) cardStackView.getLayoutParams();
            params2.topMargin = 0;
            cardStackView.setLayoutParams(params2);
            cardStackView.setScaleX(0.9F);
            cardStackView.setScaleY(0.9F);
        }
    }

    @SuppressLint("PrivateApi")
    private boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        try {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // the system property overrides the resource: "1" means no navigation bar, "0" means one
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            Logger.e("CompanionCardFragment", e.getMessage());
        }
        Logger.d("CompanionCardFragment", "hasNavigationBar: " + hasNavigationBar);
        return hasNavigationBar;
    }

    private void showGuide() {
        // The flag is saved as soon as the guide is added, before it is ever visible, so later
        // visits skip the guide even if no cards loaded.
        if (!SharePreferenceManager.getInstance().getUserSP().getBoolean("sp_key_show_play_partner_guide", false)) {
            guideView = new PlayPartnerGuideView(rootView.getContext());
            guideView.setVisibility(View.GONE);
            rootView.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            SharePreferenceManager.getInstance().getUserSP().putBoolean("sp_key_show_play_partner_guide", true);
        }
    }

    private void loadCards(boolean isFirstScreen) {
        // Loading cannot start before syncRenderFirstScreen has created the adapter.
        if (adapter == null) {
            return;
        }
        // The first-screen load always runs, even while a load-more is in flight.
        if (!isFirstScreen && isLoadingCards) {
            return;
        }
        isLoadingCards = true;

        CompanionManager.fetchCompanions(pageIndex, new IResultListener() {
            @Override
            public void onSuccess(Object _data) {
                List<CompanionCandidate> data = (List<CompanionCandidate>) _data;
                onCardsFetched(data);
            }

            @Override
            public void onError(int code, String message) {
                isLoadingCards = false;
                hideFullScreenLoading();
                if (adapter != null && adapter.getItemCount() == 0) {
                    showEmptyState();
                }
            }

            private void onCardsFetched(List<CompanionCandidate> data) {
                isLoadingCards = false;
                hideFullScreenLoading();
                // Raised before the data is checked, so an empty page still moves on to the next
                // index.
                pageIndex ++;

                if (data != null && data.size() > 0) {
                    btnDislike.setVisibility(View.VISIBLE);
                    btnLike.setVisibility(View.VISIBLE);
                    tips.setVisibility(View.VISIBLE);
                    showCards(data, isFirstScreen);
                } else if (adapter != null && adapter.getItemCount() == 0) {
                    showEmptyState();
                }
            }
        });
    }

    private void showCards(List<CompanionCandidate> data, boolean isFirstScreen) {
        if (adapter == null || data == null || data.size() == 0) {
            return;
        }

        if (guideView != null) {
            // The first call with data shows the guide and later calls hide it, so it stays up
            // only until the next page arrives.
            if (!guideShown) {
                guideView.setVisibility(View.VISIBLE);
                guideShown = true;
            } else {
                guideView.setVisibility(View.GONE);
            }
        }

        if (isFirstScreen) {
            // The first screen replaces the list outright and rebinds every card.
            adapter.updateCards(data);
        } else {
            List<CompanionCandidate> oldCards = adapter.getCards();
            // Appends only new candidates, using equals through contains, in page order: old [A,
            // B] with a page [B, C] gives [A, B, C].
            List<CompanionCandidate> newCards = new ArrayList<>(oldCards);
            for (int i=0; i<data.size(); i++) {
                if (!newCards.contains(data.get(i))) {
                    newCards.add(data.get(i));
                }
            }
            // The diff is computed against the old list before setCards, so the adapter holds the
            // new list when the update events are dispatched to it.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new CardDiffCallback(oldCards, newCards));
            adapter.setCards(newCards);
            result.dispatchUpdatesTo(adapter);
        }
        // The stack comes back only when a card is left to show, not for cards already swiped.
        if (layoutManager.getTopPosition() < adapter.getItemCount()) {
            showCardStack();
        }
    }

    private void rewindCard() {
        // Rewinds from the right, the direction a rejected like swipe took.
        RewindAnimationSetting setting = new RewindAnimationSetting.Builder()
                .setDirection(Direction.Right)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(new DecelerateInterpolator())
                .build();
        layoutManager.setRewindAnimationSetting(setting);
        cardStackView.rewind();
    }
}
