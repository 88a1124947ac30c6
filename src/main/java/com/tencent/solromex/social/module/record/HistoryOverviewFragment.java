/*
 * Shows a player's match-record overview: a header with aggregate stats for a chosen range and
 * game mode, then a three-column grid of per-season rank cards below a full-width title row. The
 * fragment reads its launch arguments, sorts the ladder season configs newest first, builds the
 * grid and adapter, registers DAO observers, and seeds the list from stored data through
 * RecordSyncUtil. Later DAO writes flow into the adapter: season summaries replace the season
 * rows, and stat models fill a two-level cache keyed by range and mode. The header reads that
 * cache when it binds or when the user switches range or mode, and it also wires pull to refresh.
 */
package com.tencent.solromex.social.module.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.battle.RankSeanSumInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.record.GetGameRoleCapInfoRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.StrokeTextView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.config.GameConfigManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.record.view.RoleAbilityView;
import com.tencent.solromex.social.module.record.view.TuWeiHistoryView;
import com.tencent.solromex.social.module.record.view.WujunHistoryView;
import com.tencent.solromex.social.module.shop.util.VisibleItemTracker;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.SmobaConf;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class HistoryOverviewFragment extends BaseFragment {
    /**
     * User identity for the local queries and syncs; set from the launch arguments in
     * initOnActivityCreated and copied into the adapter and into each list item.
     */
    private long userId;
    private int area;
    private int partition;
    private String openId;
    /**
     * Ladder season configs, sorted by begin time newest first in initOnActivityCreated; the same
     * list is passed to the adapter and searched by findSeasonConf.
     */
    private ArrayList<SmobaConf.SmobaLadderSeasonConf> seasonConfs;
    /**
     * Three-column vertical grid; the span lookup widens header and title items to the full row.
     */
    public GridLayoutManager gridLayoutManager;

    // ui
    public RecyclerView recyclerView;
    @Bind(R.id.recycler_view)
    public PullToRefreshRecyclerView<RecyclerView> pullToRefreshRecyclerView;

    /**
     * Created in initOnActivityCreated; the span lookup, item decoration and DAO observers check
     * it for null before use.
     */
    private HistoryAdapter adapter;

    //数据库相关
    private RankSeanSumInfoModel.RankSeanSumInfoDao rankSeanSumInfoDao = null;
    private GameRoleCapInfoModel.GameRoleCapInfoDao gameRoleCapInfoDao = null;
    private GameRoleInfoModel.GameRoleInfoDao gameRoleInfoDao = null;
    /**
     * Role record for this user and partition, handed to the adapter for the five-army history
     * view; stays null when the DAO is unavailable or the query finds nothing.
     */
    private GameRoleInfoModel gameRoleInfo = null;

    //当前赛季信息
    private SmobaConf.SmobaLadderSeasonConf currentSeasonConf = null;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        // Inflated with a null root and attachToRoot false, so root layout attributes that need a
        // parent's LayoutParams are not applied here.
        return inflater.inflate(R.layout.fragment_history_overview, null, false);
    }

    /**
     * Collects season names as season cards are bound (see SeanInfoVH.bindSean); its size is
     * reported when the fragment becomes hidden.
     */
    private VisibleItemTracker seasonStats = new VisibleItemTracker();

    @Override
    protected void initOnActivityCreated(View view, Bundle data) {
        Bundle arguments = getArguments();
        // Missing arguments fall back to an empty Bundle, so each read below returns its default.
        arguments = arguments == null ? new Bundle() : arguments;

        // Without a uid argument the logged-in account's id is used; area and partition default to
        // 0 and openId to an empty string.
        this.userId = arguments.getLong("uid", AccountManager.getInstance().getUserId());
        this.openId = arguments.getString("open_id", "");
        this.area = arguments.getInt("area");
        this.partition = arguments.getInt("partition");

        // The inner RecyclerView of the pull-to-refresh wrapper receives the layout manager,
        // adapter and decorations; the wrapper must already be bound from R.id.recycler_view by
        // the view binder.
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();

        gameRoleInfoDao = DatabaseHelper.getGameRoleInfoDao();
        if (gameRoleInfoDao != null) {
            // An empty openId means the role is looked up by userId, otherwise by openId; both
            // lookups are scoped to the partition.
            if (TextUtils.isEmpty(openId)) {
                gameRoleInfo = gameRoleInfoDao.query(userId, partition);
            } else {
                gameRoleInfo = gameRoleInfoDao.query(openId, partition);
            }
        }

        this.seasonConfs = GameConfigManager.getLadderSeasonConfs();
        // Descending by begin time, so index 0 becomes the current season that buildSeanItem
        // compares against.
        Collections.sort(seasonConfs, new Comparator<SmobaConf.SmobaLadderSeasonConf>() {
            @Override
            public int compare(SmobaConf.SmobaLadderSeasonConf o1, SmobaConf.SmobaLadderSeasonConf o2) {
                if (o1 == o2) {
                    return 0;
                }

                return o1.getBeginTime() > o2.getBeginTime() ? -1 : 1;
            }
        });

        if (seasonConfs != null && seasonConfs.size() > 0) {
            currentSeasonConf = seasonConfs.get(0);
        }

        gridLayoutManager = new GridLayoutManager(mActivity, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanCount(3);
        // Example: with header at 0 and title at 1, positions 0 and 1 each take a whole row and
        // every season card from position 2 takes one of the three columns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions are resolved through the adapter; with no adapter or no item the
                // default span of 1 is used.
                if (adapter != null) {
                    OverviewItem item = (OverviewItem) adapter.getItem(position);
                    if (item != null) {
                        // the header and the milestone title fill the whole row
                        return item.viewType == 1 || item.viewType == 2 ? 3 : 1;
                    }
                }

                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter = new HistoryAdapter(mActivity));
        adapter.setRefreshView(pullToRefreshRecyclerView);
        adapter.setGameRoleInfo(gameRoleInfo);
        adapter.setUserParams(userId, area, partition, openId);
        adapter.setSeasonConfs(seasonConfs);
        adapter.setSeasonStats(seasonStats);

        // 2.5 and 10 density-independent units converted to pixels; the cast truncates, so at
        // density 3 the small spacing is 7 px and the large one 30 px.
        final int spacingSmall = (int) (2.5f * VitualDom.getDensity());
        final int spacingLarge = (int) (10f * VitualDom.getDensity());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Views with no adapter position (-1) get no offsets.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition != -1 && adapter != null) {
                    // Position 0 is the header and position 1 the milestone title; both fill the
                    // row and only get small padding.
                    if (childAdapterPosition == 0) {
                        outRect.set(spacingSmall, 0, spacingSmall, 0);
                    } else if (childAdapterPosition == 1) {
                        outRect.set(0, spacingSmall, 0, spacingSmall);
                    } else {
                        // Shifting by one lines the season cards up with the columns: positions 2,
                        // 3, 4 become 1, 2, 3, giving remainders 1, 2, 0 for left, center and
                        // right.
                        childAdapterPosition -= 1;
                        if (childAdapterPosition >= 0) {
                            if (childAdapterPosition % 3 == 1) {
                                // left
                                outRect.set(spacingLarge, spacingSmall, 0, spacingSmall);
                            } else if (childAdapterPosition % 3 == 0) {
                                // right
                                outRect.set(0, spacingSmall, spacingLarge, spacingSmall);
                            } else {
                                // center
                                outRect.set(2 * spacingSmall, spacingSmall, 2 * spacingSmall, spacingSmall);
                            }
                        }
                    }
                }
            }
        });

        // With no item animator, notifyItemChanged(0) on the header redraws it in place instead of
        // running the default change animation.
        recyclerView.setItemAnimator(null);

        // Observers are registered before the sync calls below, so updates the DAOs report from
        // this point on reach the adapter.
        rankSeanSumInfoDao = DatabaseHelper.getRankSeanSumInfoDao();
        rankSeanSumInfoDao.registerObserver(rankSeanSumObserver);

        gameRoleCapInfoDao = DatabaseHelper.getGameRoleCapInfoDao();
        gameRoleCapInfoDao.registerObserver(gameRoleCapObserver);
        // Range 2 and mode 1 match the adapter's initial bigType and childType, so this is the
        // model the header first looks up.
        GameRoleCapInfoModel capInfo = RecordSyncUtil.queryAndSyncGameRoleCapInfo(userId, area, partition, openId, 2, 1, null);
        // No separate recent season is supplied, so setOverviewData builds the rows from the
        // stored season history alone.
        RankSeanSumInfoModel infoModel = null;

        // This list is used in the order it is returned; only the observer path sorts by start
        // time.
        List<RankSeanSumInfoModel> seanSumInfoList = RecordSyncUtil.queryAndSyncRankSeanSum(userId, area, partition, openId, null);

        setOverviewData(capInfo, infoModel, seanSumInfoList);
    }

    /**
     * Replaces the adapter contents with a header item followed, when any season resolves to a
     * config, by the title item and the season cards. The stat model is cached first without a
     * refresh because setDatas binds the header right after.
     */
    private void setOverviewData(GameRoleCapInfoModel model, RankSeanSumInfoModel recentSean, List<RankSeanSumInfoModel>
            hisSeanSumInfoList) {
        adapter.cacheCapInfo(model);
        List<OverviewItem> list = new ArrayList<>();
        List<RankSeanSumInfoModel> rankSeanSumInfoList = new ArrayList<>();
        // Null is skipped so it never becomes a season row.
        if (recentSean != null) {
            rankSeanSumInfoList.add(recentSean);
        }

        if (hisSeanSumInfoList != null && hisSeanSumInfoList.size() > 0) {
            rankSeanSumInfoList.addAll(hisSeanSumInfoList);
        }

        // The header is placed first so it keeps position 0, which updateCapInfo refreshes and the
        // decoration and span lookup treat as the full-width header.
        HeaderItem headerItem = new HeaderItem();
        headerItem.viewType = 1;
        headerItem.partition = partition;
        headerItem.openId = openId;
        headerItem.userId = userId;
        headerItem.area = area;
        list.add(headerItem);

        // With no summaries the list holds only the header; buildSeanItems can also return empty
        // when no summary matches a config.
        if (rankSeanSumInfoList.size() > 0) {
            List<OverviewItem> seanItems = buildSeanItems(rankSeanSumInfoList);
            list.addAll(seanItems);
        }

        adapter.setDatas(list);
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle data) {
    }

    @Override
    protected void destroyOnDetach() {
    }

    /**
     * Rebuilds the season rows when season summaries are written: they are sorted newest start
     * time first, turned into items by buildSeanItems and merged by HistoryAdapter.updateItems,
     * which keeps the header.
     */
    private IDBObserver<RankSeanSumInfoModel> rankSeanSumObserver = new IDBObserver<RankSeanSumInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<RankSeanSumInfoModel> list) {
            // Null or empty batches are ignored, so the existing rows stay on screen.
            if (list != null && list.size() > 0) {
                if (adapter != null) {
                    // sort
                    Collections.sort(list, new Comparator<RankSeanSumInfoModel>() {
                        @Override
                        public int compare(RankSeanSumInfoModel o1, RankSeanSumInfoModel o2) {
                            return compareSean(o1, o2);
                        }

                        public int compareSean(RankSeanSumInfoModel o1, RankSeanSumInfoModel o2) {
                            if (o1 == o2) {
                                return 0;
                            }

                            // Start times 200 and 100 order as 200 then 100; equal times compare
                            // as 0, and since Collections.sort is stable their batch order is
                            // kept.
                            return o1.sean_start_time > o2.sean_start_time ? -1 : (o1.sean_start_time < o2.sean_start_time ? 1 : 0);
                        }
                    });
                    adapter.updateItems(buildSeanItems(list));
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Maps each summary to a SeanItem and drops those without a matching season config; if any
     * remain, a title item with viewType 2 is put first. A null input or no matches gives an empty
     * list, so the title never appears without seasons.
     */
    public List<OverviewItem> buildSeanItems(List<RankSeanSumInfoModel> rankSeanSumInfoList) {
        List<OverviewItem> itemsFinal = new ArrayList<>();
        if (rankSeanSumInfoList != null) {
            for (int i = 0; i < rankSeanSumInfoList.size(); i++) {
                SeanItem seanItem = buildSeanItem(rankSeanSumInfoList.get(i));
                if (seanItem.seasonConf != null) {
                    itemsFinal.add(seanItem);
                }
            }

            if (itemsFinal.size() > 0) {
                OverviewItem overviewItem = new OverviewItem();
                overviewItem.area = area;
                overviewItem.partition = partition;
                overviewItem.openId = openId;
                overviewItem.userId = userId;
                overviewItem.viewType = 2;
                itemsFinal.add(0, overviewItem);
            }
        }

        return itemsFinal;
    }

    @NonNull
    private SeanItem buildSeanItem(RankSeanSumInfoModel sean) {
        SeanItem seanItem = new SeanItem();
        seanItem.area = this.area;
        seanItem.partition = this.partition;
        seanItem.openId = this.openId;
        seanItem.userId = this.userId;
        seanItem.sean = sean;
        seanItem.viewType = 3;
        seanItem.seasonConf = findSeasonConf(sean.sean_start_time, sean.sean_end_time, sean.season_id);
        if (seanItem.seasonConf != null && currentSeasonConf != null && TextUtils.equals(seanItem.seasonConf.getSeasonName(),
                currentSeasonConf.getSeasonName())) {
            seanItem.isCurrentSeason = true;
        } else {
            seanItem.isCurrentSeason = false;
        }
        return seanItem;
    }

    /**
     * Returns the first config, in newest-first order, whose begin time, end time or season id
     * equals the summary's; any one equal field is enough. For example, a summary whose season_id
     * matches a config but whose times differ still resolves to that config. Returns null when
     * nothing matches or there are no configs.
     */
    private SmobaConf.SmobaLadderSeasonConf findSeasonConf(long seanBeginTime, long seanEndTime, int seanId) {
        if (seasonConfs != null && seasonConfs.size() > 0) {
            for (SmobaConf.SmobaLadderSeasonConf conf : seasonConfs) {
                if (conf.getBeginTime() == seanBeginTime || conf.getEndTime() == seanEndTime || conf.getSeasonId() ==
                        seanId) {
                    return conf;
                }
            }
        }
        return null;
    }

    /**
     * Feeds each written stat model into the adapter cache; updateCapInfo refreshes the header
     * once per model in the batch.
     */
    private IDBObserver<GameRoleCapInfoModel> gameRoleCapObserver = new IDBObserver<GameRoleCapInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleCapInfoModel> list) {
            if (list != null) {
                for (GameRoleCapInfoModel model : list) {
                    if (adapter != null) {
                        adapter.updateCapInfo(model);
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void onAccountLogin(long newUid) {

    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {
        if (!visiable) {
            // Copied to a local so the anonymous Properties subclass below can read it.
            int seasonCount = seasonStats.size();
            MtaReporter.trackCustomEvent("moredata_zhanji_seasons_nums", new Properties() {{
                put("season_num", seasonCount);
            }});
            Object o = seasonStats.findLastItem(recyclerView);
            if (o instanceof SeanItem) {
                SeanItem seanItem = (SeanItem) o;
                if (seanItem.seasonConf != null) {
                    seasonStats.remove(seanItem.seasonConf.getSeasonName());
                }
            }
        }
    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Adapter for the three item kinds, chosen by OverviewItem.viewType: 1 header (HeadCapVH), 2
     * milestone title (FlashVH), 3 season card (SeanInfoVH). It also owns the stat cache and the
     * selected range and mode, which the header holder reads and changes.
     */
    public static class HistoryAdapter extends MultiItemTypeAdapter {
        private long userId;
        private int area;
        private int partition;
        private String openId;
        public PullToRefreshRecyclerView<RecyclerView> refreshView;

        /**
         * Stat cache: the outer key is big_type (range), the inner key child_type (game mode).
         * Filled by cacheCapInfo, updateCapInfo and loadCapInfo; a later model with the same keys
         * overwrites the earlier one.
         */
        private Map<Integer, Map<Integer, GameRoleCapInfoModel>> capInfoMap = new HashMap<>();
        private ArrayList<SmobaConf.SmobaLadderSeasonConf> seasonConfs;
        private GameRoleInfoModel gameRoleInfo = null;
        /**
         * Selected mode and range shared with the header holder; they start at mode 1 and range 2,
         * the pair the fragment loads first, and showCapInfo overwrites them with the keys of the
         * model it shows.
         */
        private int childType = 1;
        private int bigType = 2;
        /**
         * Text colors for the unselected and selected range tabs in updateSelection.
         */
        private int unselectedColor = Color.parseColor("#8c8c96");
        private int selectedColor = Color.parseColor("#ffffff");
        /**
         * Shared easing for the selector arrow's rotation in both directions.
         */
        private Interpolator interpolator = new DecelerateInterpolator();
        private VisibleItemTracker seasonStats;

        /**
         * Labels for the mode selector; updateSelection maps child_type values 1 to 8 and 12 to
         * these constants by explicit cases, not by ordinal.
         */
        public enum GameMode {
            ALL("所有模式"),
            FIVE("5v5"),
            PAIWEI("排位赛"),
            ZHANDUI("战队赛"),
            SOLO("1v1"),
            THREE("3v3"),
            YULE("娱乐模式"),
            WUJUN("五军对决 "),
            TUWEI("边境突围");

            private final String label;

            GameMode(String label) {
                this.label = label;
            }

            public String getLabel() {
                return label;
            }
        }

        @Override
        public void onItemClick(Object item, int position, View view) {
            onOverviewItemClick((OverviewItem) item, position, view);
        }

        public void onOverviewItemClick(OverviewItem item, int position, View view) {
        }

        @Override
        public int getViewType(Object item, int position) {
            // The view type is the item's own viewType field; only 1, 2 and 3 produce a holder in
            // onCreateItemViewHolder.
            return ((OverviewItem) getItem(position)).viewType;
        }

        public void setSeasonStats(VisibleItemTracker seasonStats) {
            this.seasonStats = seasonStats;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            switch (viewType) {
                // header
                case 1:
                    holder = new HeadCapVH(mLayoutInflater.inflate(R.layout.view_record_overview_header, parent,
                            false));
                    break;

                // milestone title
                case 2:
                    // The title row is built per item as a ViewComponent tree: a strip 43 high
                    // with a faint dark background, the title text at x 76.5 and a decorative
                    // image at x 236, with widths taken from the screen width in dp.
                    holder = FlashVH.create(mContext, parent, new FlashVH.ComponentProvider() {
                        @Override
                        public ViewComponent getViewComponent(Object item, int position) {
                            return createComponent((OverviewItem) item, position);
                        }

                        public ViewComponent createComponent(OverviewItem item, int position) {
                            // Title text at size 16 in a grey-violet color, aligned top-left, with
                            // a decorative drawable to its left padded by 3.
                            TextProp propText = PropFactory.createTextProp("最高段位里程碑", 16f, 0xFF9C9BAF,
                                    TextProp.Align.TOP_LEFT);
                            propText.drawableLeft = new TextProp.TextDrawable() {{
                                drawable = VitualDom.getDrawable(R.drawable.zhanji_tuteng_zuo);
                                padding = 3;
                            }};
                            return ViewComponent.create(0, 0, VitualDom.getWidthDp(), 43)
                                    .setProp(new Prop() {{
                                        backgroundColor = 0x0D000000;
                                    }})
                                    .addView(TextComponent.create(76.5f, 12f, VitualDom.getWidthDp(), 18f)
                                            .setProp(propText))
                                    .addView(ImageComponent.create(236f, 15f, VitualDom.getWidthDp(), 18f)
                                            .setProp(PropFactory.createImageProp(
                                                    VitualDom.getDrawable(R.drawable.zhanji_tuteng_you))));
                        }
                    });
                    break;

                // season item
                case 3:
                    holder = new SeanInfoVH(mLayoutInflater.inflate(R.layout.item_sean_info, parent, false));
                    break;
            }

            // Any other view type falls through and returns null.
            return holder;
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            // Separate head and foot holders are not used; the header is an ordinary item at
            // position 0.
            return null;
        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int headerPosition) {
        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int footRealPosition) {
        }

        public HistoryAdapter(Context context) {
            super(context);
        }

        public void setRefreshView(PullToRefreshRecyclerView<RecyclerView> refreshView) {
            this.refreshView = refreshView;
        }

        public void setSeasonConfs(ArrayList<SmobaConf.SmobaLadderSeasonConf> seasonConfs) {
            this.seasonConfs = seasonConfs;
        }

        public void setGameRoleInfo(GameRoleInfoModel gameRoleInfo) {
            this.gameRoleInfo = gameRoleInfo;
        }

        public void setUserParams(long userId, int area, int partition, String openId) {
            this.userId = userId;
            this.area = area;
            this.partition = partition;
            this.openId = openId;
        }

        /**
         * Merges rebuilt season items while keeping the header at position 0. The list layout it
         * expects is header at 0, title at 1 and season cards from 2; null or empty input leaves
         * the list unchanged.
         */
        public void updateItems(List<OverviewItem> datas) {
            if (datas != null && datas.size() > 0) {
                if (getDataCount() > 1) {
                    // Index 2 holds the first season card when header, title and cards are all
                    // present; only then are the old cards replaced.
                    OverviewItem child = (OverviewItem) getItem(2);
                    if (child instanceof SeanItem) {
                        // The incoming list starts with its own title item; it is dropped because
                        // the title already at index 1 is kept.
                        if (datas.get(0).viewType == 2) {
                            datas.remove(0);
                        }
                        // Removal starts at index 2 with the count of items past the first two,
                        // then the new cards are appended after the kept title.
                        remove(2, getDataCount() - 2);
                        appendDatas(datas);
                    }
                } else if (getDataCount() == 1) {
                    appendDatas(datas);
                } else {
                    // Empty adapter: a HeaderItem is put first so the header takes position 0.
                    datas.add(0, new HeaderItem());
                    setDatas(datas);
                }
            }
        }

        /**
         * 缓存个人数据并刷新头部
         */
        public void updateCapInfo(GameRoleCapInfoModel capInfo) {
            if (capInfo != null) {
                Map<Integer, GameRoleCapInfoModel> childMap = capInfoMap.get(capInfo.big_type);
                if (childMap == null) {
                    childMap = new HashMap<>(8);
                    capInfoMap.put(capInfo.big_type, childMap);
                }
                childMap.put(capInfo.child_type, capInfo);
                // An empty adapter gets a list holding just a header item; otherwise only position
                // 0, the header, is rebound to show the new cache contents.
                if (getDataCount() == 0) {
                    List<OverviewItem> datas = new ArrayList<>();
                    HeaderItem headerItem = new HeaderItem();
                    datas.add(0, headerItem);
                    setDatas(datas);
                } else {
                    notifyItemChanged(0);
                }
            }
        }

        /**
         * 缓存个人数据，不刷新列表
         */
        public void cacheCapInfo(GameRoleCapInfoModel capInfo) {
            // Used by setOverviewData right before setDatas, which binds the header anyway, so a
            // refresh here would be redundant.
            if (capInfo != null) {
                Map<Integer, GameRoleCapInfoModel> childMap = capInfoMap.get(capInfo.big_type);
                if (childMap == null) {
                    childMap = new HashMap<>(8);
                    capInfoMap.put(capInfo.big_type, childMap);
                }
                childMap.put(capInfo.child_type, capInfo);
            }
        }

        /**
         * Header holder: range tabs, mode selector and the stat panels. It reads and writes the
         * adapter's bigType and childType, so a range or mode choice persists when the header is
         * rebound.
         */
        public class HeadCapVH extends BaseViewHolder implements View.OnClickListener,
                GameModeMenu.ModeSelectListener {
            private TextView allCombatTv;
            private TextView lastHundredTv;
            private TextView modeSelectTv;
            private TextView sumCombatTv;
            private TextView winRateTv;
            private TextView overviewPointTv;
            private TextView mvpTv;
            private TextView chaoshenTv;
            private TextView yixueTv;
            private TextView wushaTv;
            private TextView sishaTv;
            private TextView sanshaTv;
            private RoleAbilityView abilityView;
            private ViewGroup overviewDataContainer;
            private RelativeLayout graphNormal;
            private ImageView modeSelectIcon;
            private GameModeMenu modePopup;
            private Typeface numberTypeface;
            private TuWeiHistoryView tuweiHistoryView;
            private WujunHistoryView wujunHistoryView;
            private LinearLayout dataOne;

            public HeadCapVH(View itemView) {
                super(itemView);
            }

            @Override
            public void initView(View root) {
                allCombatTv = (TextView) root.findViewById(R.id.all_combat_tv);
                lastHundredTv = (TextView) root.findViewById(R.id.last_hundred_tv);
                // When season configs exist, the second range tab is labelled for the current
                // season instead of its layout text.
                if (seasonConfs != null && seasonConfs.size() > 0) {
                    lastHundredTv.setText("本赛季");
                }
                modeSelectTv = (TextView) root.findViewById(R.id.mode_select_tv);
                modeSelectIcon = (ImageView) root.findViewById(R.id.mode_select_icon);
                // Pivot set at 10 and 20 density units in pixels, the point the 180-degree
                // rotation in onClick turns around.
                modeSelectIcon.setPivotX(10f * VitualDom.getDensity());
                modeSelectIcon.setPivotY(20f * VitualDom.getDensity());

                allCombatTv.setOnClickListener(this);
                lastHundredTv.setOnClickListener(this);
                modeSelectTv.setOnClickListener(this);
                modeSelectIcon.setOnClickListener(this);

                abilityView = (RoleAbilityView) root.findViewById(R.id.role_ability);
                graphNormal = (RelativeLayout) root.findViewById(R.id.graph_normal);
                sumCombatTv = (TextView) root.findViewById(R.id.sum_combat_tv);
                winRateTv = (TextView) root.findViewById(R.id.win_rate_tv);
                overviewPointTv = (TextView) root.findViewById(R.id.overview_point_tv);
                mvpTv = (TextView) root.findViewById(R.id.record_mvp_tv);
                chaoshenTv = (TextView) root.findViewById(R.id.record_chaoshen_tv);
                yixueTv = (TextView) root.findViewById(R.id.record_yixue_tv);
                wushaTv = (TextView) root.findViewById(R.id.record_wusha_tv);
                sishaTv = (TextView) root.findViewById(R.id.record_sisha_tv);
                sanshaTv = (TextView) root.findViewById(R.id.record_sansha_tv);
                overviewDataContainer = (ViewGroup) root.findViewById(R.id.record_overview_data_container);
                tuweiHistoryView = (TuWeiHistoryView) root.findViewById(R.id.tuwei_history_view_data_container);
                wujunHistoryView = (WujunHistoryView) root.findViewById(R.id.wujun_history_view_data_container);
                dataOne = (LinearLayout) root.findViewById(R.id.data_one);

                // Applies the adapter's current range and mode so a newly created header shows the
                // active selection before its first bind.
                updateSelection(bigType, childType);

                // The number typeface needs a context; without one the layout's default fonts
                // stay.
                if (mContext != null) {
                    numberTypeface = FontUtils.getNumberTypeface(mContext);
                }
                if (numberTypeface != null) {
                    sumCombatTv.setTypeface(numberTypeface);
                    winRateTv.setTypeface(numberTypeface);
                    overviewPointTv.setTypeface(numberTypeface);
                    mvpTv.setTypeface(numberTypeface);
                    chaoshenTv.setTypeface(numberTypeface);
                    yixueTv.setTypeface(numberTypeface);
                    wushaTv.setTypeface(numberTypeface);
                    sishaTv.setTypeface(numberTypeface);
                    sanshaTv.setTypeface(numberTypeface);
                }
            }

            @Override
            protected void bind(Object item, int position) {
                bindHeader((HeaderItem) item, position);
            }

            protected void bindHeader(HeaderItem item, int position) {
                // Shows the cached model for the current range and mode, or zeros when none is
                // cached, and installs the pull-to-refresh listener on each bind, replacing the
                // earlier one.
                Map<Integer, GameRoleCapInfoModel> childMap = capInfoMap.get(bigType);
                GameRoleCapInfoModel capInfo = null;
                if (childMap != null) {
                    capInfo = childMap.get(childType);
                }

                showCapInfo(capInfo);

                refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                        // Refresh resyncs the season summaries and the stats for the range and
                        // mode current at that moment; the indicator ends when the stats request
                        // succeeds or fails, without waiting for the season sync.
                        RecordSyncUtil.syncRankSeanSumList(userId, area, partition, openId, null);
                        RecordSyncUtil.syncGameRoleCapInfo(userId, area, partition, openId, bigType,
                                childType, new IResultListener() {
                                    @Override
                                    public void onSuccess(Object rspData) {
                                        onRefreshed((GetGameRoleCapInfoRequestBase.ResponseInfo)rspData);
                                    }

                                    public void onRefreshed(GetGameRoleCapInfoRequestBase.ResponseInfo rspData) {
                                        refreshView.onRefreshComplete();
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        refreshView.onRefreshComplete();
                                    }
                                });
                    }
                });
            }

            /**
             * Mode 12 hands the model to the breakout view only, leaving range, mode and the other
             * panels as they were. Otherwise the model's range and mode become the selection, the
             * five-army mode hides the first data row, and the numeric panels are filled or
             * zeroed.
             */
            private void showCapInfo(GameRoleCapInfoModel capInfo) {
                if (isTuWei(capInfo)) {
                    tuweiHistoryView.setCapInfo(capInfo, 0);
                } else {
                    int sumCnt = 0;
                    if (capInfo != null) {
                        // Total games is wins plus losses; for example 7 wins and 3 losses give
                        // 10.
                        sumCnt = capInfo.win_num + capInfo.lose_num;
                        bigType = capInfo.big_type;
                        childType = capInfo.child_type;
                        updateSelection(bigType, childType);
                    }

                    if (isWujun(capInfo)) {
                        //五军对决非边境突围模式
                        dataOne.setVisibility(View.INVISIBLE);
                    } else {
                        dataOne.setVisibility(View.VISIBLE);
                    }

                    // Zeros are shown when no wins or losses are counted and there is no five-army
                    // count; a null model always lands here, so the else branch has a non-null
                    // capInfo.
                    if (sumCnt <= 0 && (capInfo == null || capInfo.wujun_all_num == 0)) {
                        sumCombatTv.setText("0");
                        winRateTv.setText("0");
                        overviewPointTv.setText("0");
                        mvpTv.setText("0");
                        chaoshenTv.setText("0");
                        yixueTv.setText("0");
                        wushaTv.setText("0");
                        sishaTv.setText("0");
                        sanshaTv.setText("0");
                        abilityView.setData(buildAbilities(new GameRoleCapInfoModel()));
                    } else {
                        sumCombatTv.setText(String.valueOf(sumCnt));
                        // With 7 of 10 won the rate is 70 and shows as "70.0%"; exactly 100 is
                        // written as "100%" rather than "100.0%". When only five-army games are
                        // counted, sumCnt is 0 and this text is not set.
                        if (sumCnt != 0) {
                            if (capInfo.win_num / (float) sumCnt * 100 == 100) {
                                winRateTv.setText("100%");
                            } else {
                                winRateTv.setText(String.format("%s%%", formatPercent(capInfo.win_num / ((float) sumCnt) * 100f, 1)));
                            }
                        }
                        // The total is stored in hundredths and divided as a float before
                        // formatting. For example, 8567 becomes 85.67, shown as "85.7".
                        overviewPointTv.setText(formatPercent(capInfo.total / 100f, 1));
                        // The MVP cell shows the sum of mvp and lose_soul.
                        mvpTv.setText(String.valueOf(capInfo.mvp + capInfo.lose_soul));
                        chaoshenTv.setText(String.valueOf(capInfo.godlike));
                        yixueTv.setText(String.valueOf(capInfo.first_blood_num));
                        wushaTv.setText(String.valueOf(capInfo.rampage));
                        sishaTv.setText(String.valueOf(capInfo.ultrakill));
                        sanshaTv.setText(String.valueOf(capInfo.triplekill));
                        abilityView.setData(buildAbilities(capInfo));
                    }
                    // The five-army view receives the model in every non-breakout case, including
                    // null.
                    wujunHistoryView.setData(capInfo, gameRoleInfo);
                }
            }

            /**
             * Mode 12 is the one labelled TUWEI in updateSelection; a null model does not count.
             */
            public boolean isTuWei(GameRoleCapInfoModel capInfo) {
                if (capInfo != null && capInfo.child_type == 12) {
                    return true;
                }
                return false;
            }

            /**
             * Mode 8 is the one labelled WUJUN in updateSelection; a null model does not count.
             */
            public boolean isWujun(GameRoleCapInfoModel capInfo) {
                if (capInfo != null && capInfo.child_type == 8) {
                    return true;
                }
                return false;
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                // Dismissing an open popup when the header leaves the window keeps it from staying
                // on screen without its anchor.
                if (modePopup != null && modePopup.isShowing()) {
                    modePopup.dismiss();
                }
            }

            /**
             * Five abilities in a fixed order; each stored score is divided by 100 and capped at
             * 100, so a stored 12345 is shown as 100.
             */
            private List<RoleAbilityView.AbilityItem> buildAbilities(GameRoleCapInfoModel capInfo) {
                ArrayList<RoleAbilityView.AbilityItem> arrayList = new ArrayList<>();
                arrayList.add(RoleAbilityView.createItem("输出", capInfo.hurt_hero / 100 > 100 ? 100 : capInfo
                        .hurt_hero / 100));
                arrayList.add(RoleAbilityView.createItem("KDA", capInfo.kda / 100 > 100 ? 100 : capInfo.kda / 100));
                arrayList.add(RoleAbilityView.createItem("生存", capInfo.survive / 100 > 100 ? 100 : capInfo.survive /
                        100));
                arrayList.add(RoleAbilityView.createItem("团战", capInfo.battle / 100 > 100 ? 100 : capInfo.battle /
                        100));
                arrayList.add(RoleAbilityView.createItem("发育", capInfo.grow / 100 > 100 ? 100 : capInfo.grow / 100));
                return arrayList;
            }

            /**
             * Range ALL highlights the all-games tab and any other range the second tab. Mode 12
             * shows only the breakout view, mode 8 shows the five-army view and hides the overview
             * container, and any other mode shows the overview container.
             */
            private void updateSelection(int bigType, int childType) {
                if (bigType == RecordOverviewFragment.RangeType.ALL.getValue()) {
                    allCombatTv.setBackgroundResource(R.drawable.personal_select_circle_bg);
                    allCombatTv.setTextColor(selectedColor);
                    lastHundredTv.setBackgroundResource(0);
                    lastHundredTv.setTextColor(unselectedColor);
                } else {
                    allCombatTv.setBackgroundResource(0);
                    allCombatTv.setTextColor(unselectedColor);
                    lastHundredTv.setBackgroundResource(R.drawable.personal_select_circle_bg);
                    lastHundredTv.setTextColor(selectedColor);
                }

                // A child type outside these cases leaves the previous label on screen.
                switch (childType) {
                    case 1:
                        modeSelectTv.setText(GameMode.ALL.getLabel());
                        break;
                    case 2:
                        modeSelectTv.setText(GameMode.FIVE.getLabel());
                        break;
                    case 3:
                        modeSelectTv.setText(GameMode.PAIWEI.getLabel());
                        break;
                    case 4:
                        modeSelectTv.setText(GameMode.ZHANDUI.getLabel());
                        break;
                    case 5:
                        modeSelectTv.setText(GameMode.SOLO.getLabel());
                        break;
                    case 6:
                        modeSelectTv.setText(GameMode.THREE.getLabel());
                        break;
                    case 7:
                        modeSelectTv.setText(GameMode.YULE.getLabel());
                        break;
                    case 8:
                        modeSelectTv.setText(GameMode.WUJUN.getLabel());
                        break;
                    case 12:
                        modeSelectTv.setText(GameMode.TUWEI.getLabel());
                        break;
                }

                if (childType != 12) {
                    tuweiHistoryView.setVisibility(View.INVISIBLE);
                    if (childType == 8) {
                        wujunHistoryView.setVisibility(View.VISIBLE);
                        overviewDataContainer.setVisibility(View.INVISIBLE);
                    } else {
                        wujunHistoryView.setVisibility(View.INVISIBLE);
                        overviewDataContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    overviewDataContainer.setVisibility(View.INVISIBLE);
                    wujunHistoryView.setVisibility(View.INVISIBLE);
                    tuweiHistoryView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                // Range taps act only on a change; they update the highlights first, then load
                // stats from the cache or the store.
                switch (v.getId()) {
                    case R.id.last_hundred_tv:
                        if (bigType != RecordOverviewFragment.RangeType.HUNDRED.getValue()) {
                            bigType = RecordOverviewFragment.RangeType.HUNDRED.getValue();
                            updateSelection(bigType, childType);
                            loadCapInfo(bigType, childType);
                        }
                        break;

                    case R.id.all_combat_tv:
                        if (bigType != RecordOverviewFragment.RangeType.ALL.getValue()) {
                            MtaReporter.trackCustomEvent("moredata_zhanji_all_click");
                            bigType = RecordOverviewFragment.RangeType.ALL.getValue();
                            updateSelection(bigType, childType);
                            loadCapInfo(bigType, childType);
                        }
                        break;

                    case R.id.mode_select_tv:
                    case R.id.mode_select_icon:
                        // Tapping the label or icon while the popup is open closes it; otherwise a
                        // new menu is built, anchored on the arrow icon and given the current
                        // mode.
                        if (modePopup != null && modePopup.isShowing()) {
                            modePopup.dismiss();
                        } else {
                            MtaReporter.trackCustomEvent("moredata_zhanji_mode_click");
                            modePopup = new GameModeMenu((Activity) mContext);
                            modePopup.setListener(this);
                            modePopup.show(modeSelectIcon, childType);
                            // trackBeginPage here pairs with trackEndPage in the dismiss listener,
                            // and the arrow turns to 180 degrees and back to 0 over 300 ms each
                            // way.
                            MtaReporter.trackBeginPage("moredata_zhanji_mode");
                            modeSelectIcon.animate().rotation(180).setDuration(300).setInterpolator(interpolator)
                                    .start();
                            modePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    modeSelectIcon.animate().rotation(0).setDuration(300).setInterpolator
                                            (interpolator).start();
                                    MtaReporter.trackEndPage("moredata_zhanji_mode");
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }

            /**
             * 加载个人页数据，优先取内存缓存
             *
             * @param bigType  统计范围
             * @param childType 游戏模式
             */
            private void loadCapInfo(int bigType, int childType) {
                // On a cache miss RecordSyncUtil is asked for the model; if it returns one, it is
                // shown and cached under its own big_type and child_type. If it returns null,
                // nothing is shown now and the panels keep their previous values.
                Map<Integer, GameRoleCapInfoModel> childMap = capInfoMap.get(bigType);
                GameRoleCapInfoModel capInfo = null;
                if (childMap != null) {
                    capInfo = childMap.get(childType);
                }
                if (capInfo != null) {
                    showCapInfo(capInfo);
                } else {
                    capInfo = RecordSyncUtil.queryAndSyncGameRoleCapInfo(userId, area, partition, openId, bigType, childType, null);
                    if (capInfo != null) {
                        showCapInfo(capInfo);
                        childMap = capInfoMap.get(capInfo.big_type);
                        if (childMap == null) {
                            childMap = new HashMap<>(8);
                            capInfoMap.put(capInfo.big_type, childMap);
                        }
                        childMap.put(capInfo.child_type, capInfo);
                    }
                }
            }

            @Override
            public void onModeSelected(int mode) {
                // Reselecting the current mode does nothing.
                if (mode != childType) {
                    childType = mode;
                    updateSelection(bigType, childType);
                    loadCapInfo(bigType, childType);
                }
            }
        }

        /**
         * Formats with exactly digit fraction digits, half-up rounding and no grouping separators
         * in the default locale's number format: with digit 1, 85.66 gives "85.7", 1234.5 gives
         * "1234.5" and 3 gives "3.0".
         */
        private String formatPercent(float percent, int digit) {
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(digit);
            format.setMinimumFractionDigits(digit);
            format.setRoundingMode(RoundingMode.HALF_UP);
            format.setGroupingUsed(false);
            return format.format(percent);
        }

        /**
         * Season card holder; the current season uses the large badge and background views, other
         * seasons the small ones.
         */
        public class SeanInfoVH extends BaseViewHolder {
            public TextView winCntText;
            public TextView seanNameText;
            public TextView winRateText;
            public TextView sumCntText;
            public ImageView gradeBg;
            public ImageView grade;
            public ImageView gradeBgBig;
            public StrokeTextView gradeText;
            public ImageView gradeBig;

            public SeanInfoVH(View itemView) {
                super(itemView);
            }

            @Override
            public void initView(View root) {
                this.winCntText = (TextView) findViewById(R.id.win_cnt);
                this.seanNameText = (TextView) findViewById(R.id.sean_name);
                this.winRateText = (TextView) findViewById(R.id.win_rate);
                this.sumCntText = (TextView) findViewById(R.id.sum_cnt);
                this.gradeBg = (ImageView) findViewById(R.id.grade_bg);
                this.gradeBgBig = (ImageView) findViewById(R.id.grade_bg_big);
                this.grade = (ImageView) findViewById(R.id.grade);
                this.gradeBig = (ImageView) findViewById(R.id.grade_big);
                this.gradeText = (StrokeTextView) findViewById(R.id.grade_text);

            }

            @Override
            protected void bind(Object item, int position) {
                bindSean((SeanItem) item, position);
            }

            protected void bindSean(SeanItem item, int position) {
                if (item != null && item.sean != null && item.seasonConf != null) {
                    // Each bind adds the season name to the shared tracker whose size the fragment
                    // reports when hidden.
                    seasonStats.add(item.seasonConf.getSeasonName());
                    // The season's peak display grade is used when positive; otherwise grade is
                    // used.
                    int grade = item.sean.max_sean_show_grade > 0 ? item.sean.max_sean_show_grade : item.sean.grade;
                    int logoRes = gradeBgRes(grade);
                    if (item.isCurrentSeason) {
                        gradeBg.setVisibility(View.INVISIBLE);
                        this.grade.setVisibility(View.INVISIBLE);
                        gradeBgBig.setVisibility(View.VISIBLE);
                        gradeBig.setVisibility(View.VISIBLE);
                        // The badge is loaded from a URL built from the grade, with the
                        // transparent placeholder used while loading and on error.
                        ImageLoadManager.getInstance().loadImage(gradeBig, CDNConstant.getSmobaGradeImgUrl
                                (grade), UserInfoViewWrapper.TRANSPRANCE_BG_ID, UserInfoViewWrapper
                                .TRANSPRANCE_BG_ID,
                                null);
                        gradeBgBig.setImageResource(logoRes);
                        seanNameText.setTextColor(Color.WHITE);
                    } else {
                        gradeBg.setVisibility(View.VISIBLE);
                        this.grade.setVisibility(View.VISIBLE);
                        gradeBgBig.setVisibility(View.INVISIBLE);
                        gradeBig.setVisibility(View.INVISIBLE);
                        ImageLoadManager.getInstance().loadImage(this.grade, CDNConstant.getSmobaGradeImgUrl
                                (grade), UserInfoViewWrapper.TRANSPRANCE_BG_ID, UserInfoViewWrapper
                                .TRANSPRANCE_BG_ID,
                                null);
                        gradeBg.setImageResource(logoRes);
                        seanNameText.setTextColor(0xffa4a4ba);
                    }
                    gradeText.setText(GameConfigManager.getGradeName(grade, false));
                    gradeText.setStroke(gradeTextColor(grade), 1f);
                    seanNameText.setText(String.format("%s赛季", item.seasonConf.getSeasonName()));

                    // A season with 12 wins out of 40 fights shows "30.0%", high_con_win in the
                    // win cell and 40 fights; with no fights all three cells show 0.
                    if (item.sean.total_fight_cnt > 0) {
                        winRateText.setText(String.format("%s%%", formatPercent((float) item.sean.total_win_cnt /
                                item
                                        .sean.total_fight_cnt * 100, 1)));
                        winCntText.setText(String.valueOf(item.sean.high_con_win));
                        sumCntText.setText(String.valueOf(item.sean.total_fight_cnt));
                    } else {
                        winRateText.setText("0%");
                        winCntText.setText("0");
                        sumCntText.setText("0");
                    }
                }
            }

            /**
             * Picks a background by the grade's name from GameConfigManager: names containing the
             * first string get duanwei_ditu_gaoji, names containing either of the next two get
             * duanwei_ditu_zhongji, any other non-empty name gets duanwei_ditu_chuji, and an empty
             * name gives 0.
             */
            public int gradeBgRes(int value) {
                int res = 0;
                String gradeName = GameConfigManager.getGradeName(value, false);
                if (!TextUtils.isEmpty(gradeName)) {
                    if(gradeName.contains("王者")){
                        res = R.drawable.duanwei_ditu_gaoji;
                    } else if(gradeName.contains("星耀") || gradeName.contains("钻石")) {
                        res = R.drawable.duanwei_ditu_zhongji;
                    } else {
                        res = R.drawable.duanwei_ditu_chuji;
                    }
                }
                return res;
            }

            /**
             * Uses the same name tests as gradeBgRes to pick the stroke color; an empty name gives
             * 0, fully transparent.
             */
            public int gradeTextColor(int value) {
                int color;
                String gradeName = GameConfigManager.getGradeName(value, false);
                if (!TextUtils.isEmpty(gradeName)) {
                    if (gradeName.contains("王者")) {
                        color = Color.parseColor("#3c1017");
                    } else if (gradeName.contains("星耀") || gradeName.contains("钻石")) {
                        color = Color.parseColor("#573c7a");
                    } else {
                        color = Color.parseColor("#172759");
                    }
                } else {
                    color = 0x0;
                }

                return color;
            }
        }
    }

    /**
     * Base list item; viewType 1 is the header, 2 the milestone title and 3 a season card, as
     * chosen in getViewType.
     */
    public static class OverviewItem {
        public int area;
        public int partition;
        public String openId;
        public long userId;
        public int viewType;
    }

    /**
     * seasonConf comes from findSeasonConf and is non-null for every item that reaches the list
     * through buildSeanItems.
     */
    public static class SeanItem extends OverviewItem {
        public boolean isCurrentSeason;
        public RankSeanSumInfoModel sean;
        public SmobaConf.SmobaLadderSeasonConf seasonConf;
    }

    /**
     * Marker type the header holder binds; the header's data comes from the adapter's cache, not
     * from these fields.
     */
    public static class HeaderItem extends OverviewItem {

    }
}
