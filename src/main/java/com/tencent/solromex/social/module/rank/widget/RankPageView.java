/*
 * Rank page widget: it inflates view_rank_page, fetches the ranking chosen by updateGame, and
 * shows it in a RecyclerView or an empty view, with the viewer's own row and an action button
 * pinned above. Data flows from updateGame to refresh to loadData, whose listener hands the list
 * to showRankList. That method clears selfRankInfo, lets buildRankList find the viewer in the
 * list, then calls refreshSelf and fills the adapter. loadData, refreshSelf and bindRankItem are
 * overridable, and the nested adapter binds ordinary rows through bindRankItem, so subclasses
 * decide how rows are drawn.
 */
package com.tencent.solromex.social.module.rank.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.download.GameDownloadUtil;
import com.tencent.solromex.social.module.game.widget.GameUpdateDialog;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.multiprocess.ProcessRequestHelper;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.rank.RankInfoManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Rank;

import java.util.ArrayList;
import java.util.List;

public class RankPageView extends RelativeLayout {
    private Rank.RankDateType rankDateType;
    /**
     * rankType and subRankType start at -1, which no loadData case matches, so a refresh before
     * updateGame fetches nothing.
     */
    private int rankType = -1;
    private int subRankType = -1;
    @Bind(R.id.update_tips)
    TextView updateTips;

    @Bind(R.id.play_game)
    TextView playGame;

    @Bind(R.id.play_game_cooperation)
    TextView playGameCooperation;

    @Bind(R.id.update_tips_line_divider)
    View updateTipsLineDivider;

    @Bind(R.id.empty_view)
    ListEmptyView listEmptyView;
    @Bind(R.id.rank_recycler)
    RecyclerView recyclerView;

    @Bind(R.id.rank_self)
    RankGameTimesView selfGameTimes;

    @Bind(R.id.rank_self_cooperation)
    RankGameCooperationView selfCooperationView;

    /**
     * The viewer's own row, shared with subclasses that bind or send it; showRankList resets it to
     * null at the start of every list update.
     */
    protected Rank.RankInfo selfRankInfo = null;
    private RankAdapter adapter;
    private int gameId = 0;
    /**
     * When true, the own row uses the cooperation view and refreshSelf always re-reads it from
     * RankInfoManager.
     */
    private boolean isCooperation = false;

    public RankPageView(Context context) {
        super(context);
        setup(context);
    }

    public RankPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public RankPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RankPageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    /**
     * Every constructor calls this; the layout must be inflated into this view before
     * ButterKnife.bind, or the required-view lookups find nothing. The adapter is created here but
     * attached only later.
     */
    private void setup(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_rank_page, this, true);
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RankAdapter(context);
        listEmptyView.setBigText("暂时没有人上榜哦");
    }

    /**
     * Attaches the adapter on the first showRankList, after its data was set; later calls find an
     * adapter already present and do nothing.
     */
    private void attachAdapter() {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @OnClick({R.id.play_game, R.id.play_game_cooperation})
    public void onClick(View view) {
        if (view.getId() == R.id.play_game) {
            // rankType 0 pops the current fragment, 4 opens the moments publisher, and 1, 2, 3 and
            // 5 try to start a game; other values, including the initial -1, do nothing.
            switch (rankType) {

                case 0:
                    BaseFragmentActivity.sTopActivity.popFragment();
                    break;
                case 1:
                case 2:
                case 3:
                case 5:
                    // A game inside its stop window only shows a toast and returns before the
                    // availability check.
                    if (ConfigUtil.isInStopWindow(ConfigUtil.getGameConfCached(gameId))) {
                        CustomToastView.showToastView("停服更新中");
                        return;
                    }
                    // When the game is available and needs an update, quick play starts only from
                    // the update dialog's success callback; otherwise it starts at once.
                    if (RoomUtils.checkGameAvailableToast(gameId)) {
                        if (GameDownloadUtil.needsTclsUpdate(gameId)) {
                            GameUpdateDialog.showDialog(BaseFragmentActivity.sTopActivity, gameId, new GameUpdateDialog.OnUpdateSuccessListener() {
                                @Override
                                public void onGameUpdateSuccess() {
                                    HomeDataManager.quickPlaySimple(BaseFragmentActivity.sTopActivity, gameId, false);
                                }
                            });
                        } else {
                            HomeDataManager.quickPlaySimple(BaseFragmentActivity.sTopActivity, gameId, false);
                        }
                    }
                    break;
                case 4:
                    MomentsPublishFragment.launch(BaseFragmentActivity.sTopActivity, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The whole selection is stored before refresh so that loadData reads the new values; the
     * scroll to the top is posted to the RecyclerView so it runs on a later turn of the UI loop.
     */
    public void updateGame(int rankType, int subRankType, int gameId, Rank.RankDateType rankDateType, boolean isCooperation) {
        this.rankType = rankType;
        this.subRankType = subRankType;
        this.gameId = gameId;
        this.rankDateType = rankDateType;
        this.isCooperation = isCooperation;
        refresh();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
        Log.i("RankPageView", "onGameChange: rankType = [" + subRankType + "], gameId = [" + gameId + "], rankDateType = [" + rankDateType + "]");
    }

    public void refresh() {
        loadData(true);
    }

    /**
     * canRetry is true on the first attempt; on error -8020 the same request is repeated once with
     * canRetry false, and any other error only shows a toast when the network is down.
     */
    protected void loadData(final boolean canRetry) {
        IResultListener listener = new IResultListener<List<Rank.RankInfo>>() {
            @Override
            public void onSuccess(List<Rank.RankInfo> rankInfos) {
                handleRankList(rankInfos);
            }

            public void handleRankList(List<Rank.RankInfo> rankInfos) {
                showRankList(rankInfos);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (canRetry && errorCode == -8020) {
                    loadData(false);
                } else if (!NetworkUtil.isNetworkAvailable()) {
                    CustomToastView.showToastView("网络已断开");
                }

            }
        };
        // 按榜单类型拉取数据
        switch (rankType) {

            // Types 5, 6 and 7 share one fetch that also passes subRankType; type 0 splits on
            // gameId -2. Any unmatched type loads nothing, so the page keeps its previous content.
            case 1:
                RankInfoManager.fetchGangUpRank(gameId, listener);
                break;
            case 2:
                RankInfoManager.fetchWebGameRank(gameId, listener);
                break;
            case 0:
                if (gameId == -2) {
                    RankInfoManager.fetchLastWeekActiveRank(listener);
                } else {
                    RankInfoManager.fetchGameActiveRank(rankDateType, listener);
                }

                break;
            case 3:
                RankInfoManager.fetchSingleGameRankWithCache(gameId, rankDateType, listener);
                break;
            case 4:
                RankInfoManager.fetchArticleActiveRank(listener);
                break;
            case 5:
            case 6:
            case 7:
                RankInfoManager.fetchCommonGameRankWithCache(gameId, rankDateType, subRankType, listener);
                break;

            default:
                break;
        }
    }

    /**
     * Order matters here. selfRankInfo is cleared before buildRankList, so a viewer absent from
     * the new list does not keep the old row. refreshSelf runs afterwards, so its flag tells
     * whether the server list contained the viewer. A null or empty list shows the empty view and
     * hides the RecyclerView.
     */
    protected void showRankList(List<Rank.RankInfo> rankInfos) {
        selfRankInfo = null;
        List<Rank.RankInfo> rankInfoList = buildRankList(rankInfos);
        refreshSelf(selfRankInfo != null);
        adapter.setDatas(rankInfoList);
        listEmptyView.setVisibility(rankInfoList.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(rankInfoList.isEmpty() ? View.GONE : View.VISIBLE);
        attachAdapter();
    }

    protected void refreshSelf(boolean rankFromServer) {
        Logger.d(RankPageView.class.getSimpleName(), "refresh self, contain self:" + rankFromServer + ",isCooperation:" + isCooperation);
        // For example, if the viewer is rank 5 in the returned list, rankFromServer is true and
        // that row is kept, except on a cooperative page, where the own row is always re-read.
        if (!rankFromServer || isCooperation) {
            selfRankInfo = RankInfoManager.getOwnRankInfo(gameId, rankDateType, subRankType);
        }
        // A GM account on gameId -2 gets no own row and no tips, and this returns before the play
        // button is touched.
        if (AccountManager.getInstance().isGm() && gameId == -2) {
            selfGameTimes.setVisibility(GONE);
            updateTips.setVisibility(GONE);
            return;
        }
        updateTips.setVisibility(View.VISIBLE);
        updateTipsLineDivider.setVisibility(View.VISIBLE);
        if (isCooperation) {
            selfGameTimes.setVisibility(View.GONE);
            selfCooperationView.setVisibility(View.VISIBLE);
            selfCooperationView.bindRankInfo(selfRankInfo);
        } else {
            selfCooperationView.setVisibility(View.GONE);
            selfGameTimes.setVisibility(View.VISIBLE);
            selfGameTimes.bindRankItemByType(selfRankInfo, gameId, rankType, subRankType, rankDateType, true);
        }

        // While the game process runs, the in-game state is requested asynchronously and the
        // answer sets the play button later; otherwise the button is shown now.
        if (ProcessRequestHelper.isGameProcessRunning()) {
            ProcessRequestHelper.gameProcessRequest().setMethodName("IsInGame")
                    .requestWithCallback(inGame -> {
                        this.onInGameChanged(inGame);
                    });
        } else {
            playGame.setVisibility(View.VISIBLE);
        }

        // 类型 6、7 的榜单不显示开局按钮
        if (rankType == 6 || rankType == 7) {
            // The button is hidden here, yet an in-game answer may arrive after this method, which
            // is why applyPlayGameVisibility repeats the 6/7 check.
            playGame.setVisibility(View.GONE);
            // Tips follow rankDateType: day, week (client config text 10063) and month each have a
            // text; any other date type hides the tip and divider with INVISIBLE, so their space
            // stays.
            if (rankDateType == Rank.RankDateType.kRankDateDay) {
                updateTips.setText("每天24点更新");
            } else if (rankDateType == Rank.RankDateType.kRankDateWeek) {
                updateTips.setText(ConfigUtil.getClientTextById(10063));
            } else if (rankDateType == Rank.RankDateType.kRankDateMonth) {
                updateTips.setText("每月1号0点更新");
            } else {
                updateTips.setVisibility(View.INVISIBLE);
                updateTipsLineDivider.setVisibility(View.INVISIBLE);
            }
        } else {
            // Type 4 relabels the button and always shows the daily tip, and type 2 always shows
            // the per-season tip whatever rankDateType is; other types use the date-type texts
            // below.
            if (rankType == 4) {
                playGame.setText("发动态");
                updateTips.setText("每天24点更新");
            } else if (rankType == 2) {
                playGame.setText("开一局");
                updateTips.setText("每赛季更新");
            } else {
                playGame.setText("开一局");
                if (rankDateType == Rank.RankDateType.kRankDateDay) {
                    updateTips.setText("每天24点更新");
                } else if (rankDateType == Rank.RankDateType.kRankDateWeek) {
                    updateTips.setText(ConfigUtil.getClientTextById(10063));
                } else if (rankDateType == Rank.RankDateType.kRankDateMonth) {
                    updateTips.setText("每月1号0点更新");
                } else {
                    updateTips.setVisibility(View.INVISIBLE);
                    updateTipsLineDivider.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void onInGameChanged(String inGameStr) {
        // Boolean.valueOf counts only "true", in any letter case, as in game; null or any other
        // text means not in game. The view update is posted to the UI thread.
        boolean inGame = Boolean.valueOf(inGameStr);
        ThreadPool.postUI(() -> this.applyPlayGameVisibility(inGame));
    }

    private void applyPlayGameVisibility(boolean inGame) {
        // Types 6 and 7 stay GONE; otherwise being in game hides the button but keeps its space,
        // and being out of game shows it.
        playGame.setVisibility(rankType == 6 || rankType == 7 ? GONE : (inGame ? INVISIBLE : VISIBLE));
    }

    /**
     * 收集排行榜列表并找出自己的排名，异步请求用户信息
     *
     * @param rankInfos 原始排行榜列表
     * @return 排行榜列表
     */
    private List<Rank.RankInfo> buildRankList(List<Rank.RankInfo> rankInfos) {
        List<Rank.RankInfo> result = new ArrayList<>();
        // A null input yields an empty list, so the page shows its empty view and no own row is
        // found in it.
        if (rankInfos == null) {
            return result;
        }
        final List<Long> uidList = new ArrayList<>();
        for (int i = 0; i < rankInfos.size(); i++) {
            Rank.RankInfo rankInfo = rankInfos.get(i);
            // A uid matching the current user marks the viewer's row; if that uid appeared more
            // than once, the last match would win.
            if (rankInfo.getUid() == AccountManager.getInstance().getUserId2()) {
                selfRankInfo = rankInfo;
            }

            result.add(rankInfo);
            uidList.add(rankInfo.getUid());
        }

        // 请求uidList的用户信息
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Profiles are requested for every listed uid with a null callback, and the rank
                // list is returned without waiting for the request.
                UserInfoManager.fetchUserInfoList(uidList, null);
            }
        });
        return result;
    }

    /**
     * Binds an ordinary list row (last argument false) and skips a null view; subclasses override
     * this to bind rows with their own selection.
     */
    protected void bindRankItem(RankGameTimesView timesView, Rank.RankInfo rankInfo, int position) {
        if (timesView != null) {
            timesView.bindRankItemByType(rankInfo, gameId, rankType, subRankType, rankDateType, false);
        }
    }

    /**
     * Two row types are used, cooperation rows for entries with a partner and plain rows
     * otherwise; no header or footer holder is created here.
     */
    public class RankAdapter extends BaseListAdapter2 {

        public final int TYPE_DEFAULT = 0;
        public final int TYPE_PLAYER_COOP = 1;

        public RankAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewType(Object data, int position) {
            return viewTypeOf((Rank.RankInfo) data, position);
        }

        public int viewTypeOf(Rank.RankInfo info, int position) {
            int type = TYPE_DEFAULT;
            // A partner uid above 0 selects the cooperation layout; for example, partner uid 0
            // keeps the default row.
            if (info.getCooperationRankInfo() != null && info.getCooperationRankInfo().getPartnerUid() > 0) {
                type = TYPE_PLAYER_COOP;
            }
            return type;
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_PLAYER_COOP) {
                return new CooperationViewHolder(mLayoutInflater.inflate(R.layout.item_rank_game_cooperation_view, parent, false));
            } else {
                return new TimesViewHolder(mLayoutInflater.inflate(R.layout.item_rank_game_times_view, parent, false));
            }
        }

        @Override
        public void onItemClick(Object data, final int position, View view) {
            Rank.RankInfo rankInfo = (Rank.RankInfo) data;
            // Clicks go to onRankItemClick, an empty hook that a subclass adapter can fill in.
            onRankItemClick(rankInfo, position, view);
        }

        public void onRankItemClick(Rank.RankInfo rankInfo, int position, View view) {

        }

        public class TimesViewHolder extends BaseViewHolder {

            @Override
            protected void bind(Object data, int position) {
                bindTimes((Rank.RankInfo) data, position);
            }

            protected void bindTimes(Rank.RankInfo rankInfo, int position) {
                // Binding goes through the outer view's bindRankItem, so GroupRankPageView's
                // override binds rows with its group selection.
                bindRankItem(timesView, rankInfo, position);
            }

            RankGameTimesView timesView;

            public TimesViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView(View view) {
                // The inflated item root itself is cast, so the root of item_rank_game_times_view
                // must be a RankGameTimesView.
                timesView = (RankGameTimesView) itemView;
            }
        }

        public class CooperationViewHolder extends BaseViewHolder {

            @Override
            protected void bind(Object data, int position) {
                bindCooperation((Rank.RankInfo) data, position);
            }

            protected void bindCooperation(Rank.RankInfo rankInfo, int position) {
                // The base holder's bind runs before the cooperation view is filled.
                super.bind(rankInfo, position);
                cooperationView.bindRankInfo(rankInfo);
            }

            RankGameCooperationView cooperationView;

            public CooperationViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView(View view) {
                cooperationView = (RankGameCooperationView) itemView;
                // When a cooperation row asks for a refresh, the whole adapter is redrawn; the
                // listener returns null as its result.
                cooperationView.setOnRefreshListener(() -> {
                    notifyDataSetChangedUI();
                    return null;
                });
            }
        }

    }

}
