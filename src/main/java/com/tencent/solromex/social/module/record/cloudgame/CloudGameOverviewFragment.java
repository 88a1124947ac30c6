/*
 * Shows one user's cloud-game records as a single grid list: a block of recent PK matches followed
 * by a block of season ladder records. syncRenderFirstScreen sets up the RecyclerView, a
 * three-column GridLayoutManager, spacing decoration and pull-to-refresh, then calls loadData.
 * requestData fetches through GameRecordCache, and buildPkItems and buildRecordItems turn the
 * response into typed ListItem rows. OverviewAdapter then picks a view holder for each row type.
 * The type number on each ListItem drives span size, item spacing and holder choice, so all three
 * must agree. pkHistory is shared between buildPkItems and HeaderViewHolder, and appBarExpanded is
 * shared between onOffsetChanged2 and the pull-to-refresh gate.
 */
package com.tencent.solromex.social.module.record.cloudgame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.WebGameConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Profile;
import solromex.WebGameConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CloudGameOverviewFragment extends BaseTitleBarFragment implements AppBarOffsetListener {
    /**
     * User whose records are fetched; set in readArguments and also passed to the recent-records
     * screen.
     */
    private long uid;

    /**
     * Created in syncRenderFirstScreen and null before that, a case the span lookup checks for.
     */
    private OverviewAdapter adapter;

    /**
     * Full PK list from the last non-empty response, including entries beyond the five rows shown;
     * HeaderViewHolder reads its size.
     */
    private List<Profile.OwnerPKHistoryItem> pkHistory = new ArrayList<>();

    @Bind(R.id.recycler_view)
    public PullToRefreshRecyclerView<RecyclerView> pullToRefreshRecyclerView;
    /**
     * Taken from the pull-to-refresh wrapper in syncRenderFirstScreen.
     */
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;

    /**
     * True only while the AppBarLayout offset is 0; it gates whether a pull-down refresh may
     * start.
     */
    private boolean appBarExpanded;

    /**
     * Game id used for the fetch, the PK mode-name lookup and the recent-records screen.
     */
    public int gameId;

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
        // A null bundle is replaced with an empty one so both getters below fall back to their
        // defaults.
        if (arguments == null) {
            arguments = new Bundle();
        }
        // Without a "uid" argument the logged-in account's id is used.
        this.uid = arguments.getLong("uid", AccountManager.getInstance().getUserId2());
        // Without a "game_id" argument the field keeps its current value, which is 0 on a fresh
        // instance.
        this.gameId = arguments.getInt("game_id", gameId);
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_smoba_strength, null, false);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity mContext, View contentView, Bundle savedInstanceState) {
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        // Three columns let season records share a row while every other row type fills the full
        // width.
        layoutManager = new GridLayoutManager(mActivity, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanCount(3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 5 takes one column, so three season records fit in a row; any other type
                // takes all three. Before the adapter exists, or for a null item, 1 is returned.
                if (adapter != null) {
                    ListItem listItem = (ListItem) adapter.getItem(position);
                    if (listItem != null) {
                        if (listItem.type == 5) {
                            return 1;
                        } else {
                            return 3;
                        }
                    }
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must be set before loadData runs below, because handleResult calls
        // adapter.setDatas.
        recyclerView.setAdapter(adapter = new OverviewAdapter(mActivity));

        // A pull-down refresh can start only when the app bar is fully expanded, as tracked in
        // onOffsetChanged2; pulling from the end is never allowed.
        pullToRefreshRecyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return appBarExpanded;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Each pull starts a new fetch; handleResult or onError closes the refresh
                // indicator afterwards.
                loadData();
            }
        });
        // Offsets are converted to pixels by density: at density 3, smallOffset is (int) 7.5 = 7
        // and bigOffset is 30.
        final int smallOffset = (int) (2.5f * VitualDom.getDensity());
        final int bigOffset = (int) (10f * VitualDom.getDensity());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Position of the most recent ladder header (type 4) seen by getItemOffsets; season
            // offsets are counted from it.
            int lastHeaderPosition;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                int itemViewType = adapter.getItemViewType(itemPosition);
                if (itemPosition != RecyclerView.NO_POSITION && adapter != null) {
                    if (itemViewType == 4) {
                        lastHeaderPosition = itemPosition;
                        outRect.set(0, smallOffset, 0, smallOffset);
                    } else if (itemViewType == 5) {
                        // season records are laid out in three columns below the ladder header
                        int diff = itemPosition - lastHeaderPosition;
                        // Example: with the header at position 8, season items 9, 10 and 11 give
                        // diff 1, 2 and 3. Diff 1 (left column) gets bigOffset on the left, diff 3
                        // (right column) gets bigOffset on the right, and diff 2 (middle) gets
                        // twice smallOffset on both sides. This only lines up because the header
                        // spans a whole row and each season item spans one column.
                        if (diff >= 0) {
                            if (diff % 3 == 1) {
                                outRect.set(bigOffset, smallOffset, 0, smallOffset);
                            } else if (diff % 3 == 0) {
                                outRect.set(0, smallOffset, bigOffset, smallOffset);
                            } else {
                                outRect.set(smallOffset * 2, smallOffset, smallOffset * 2, smallOffset);
                            }
                        }
                    }
                }
            }
        });
        // With no item animator, the full-list replacement done by setDatas shows without change
        // animations.
        recyclerView.setItemAnimator(null);
        // The first load starts as soon as the views are wired, without waiting for a pull.
        loadData();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mContext, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(mContext, contentView, savedInstanceState);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    /**
     * Adapter over ListItem rows. Its view type is simply ListItem.type, and it creates no head or
     * foot holders.
     */
    class OverviewAdapter extends BaseListAdapter2 {

        public OverviewAdapter(Context context) {
            super(context);
        }

        @Override
        public void onItemClick(Object data, int position, View itemView) {
            handleItemClick((ListItem) data, position, itemView);
        }

        public void handleItemClick(ListItem listItem, int position, View itemView) {

        }

        @Override
        public int getViewType(Object data, int position) {
            return resolveViewType((ListItem) data, position);
        }

        /**
         * A null item maps to type 0, for which onCreateItemViewHolder returns null.
         */
        public int resolveViewType(ListItem listItem, int position) {
            if (listItem != null) {
                return listItem.type;
            }
            return 0;
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int type) {
            return null;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int type) {
            return null;
        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int position) {

        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
            // The cases match the ListItem type list; any type outside 1 to 6 falls through to
            // null.
            switch (type) {
                case 1:
                    return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.header_cloud_record, parent, false));

                case 2:
                    return new PkViewHolder(new CloudGamePKItemView(parent.getContext()));

                // Empty-state row used when no PK entries came back, with a bottom margin of
                // VitualDom.getPixel(50).
                case 3:
                    ListEmptyView emptyView = new ListEmptyView(mContext);
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, (int) VitualDom.getPixel(50));
                    emptyView.setLayoutParams(params);
                    emptyView.setBigText("没有找到对局记录");
                    return new BaseViewHolder<ListItem>(emptyView) {
                        @Override
                        public void initView(View itemView) {

                        }
                    };
                // The ladder header is drawn by FlashViewHolder from a virtual view tree built by
                // the provider below, not from an inflated layout.
                case 4:
                    return FlashViewHolder.create(mContext, parent, new FlashViewHolder.ViewComponentProvider() {
                        @Override
                        public ViewComponent getViewComponent(Object data, int index) {
                            return createViewComponent((ListItem) data, index);
                        }

                        public ViewComponent createViewComponent(ListItem headerItem, int position) {
                            TextProp prop = PropFactory.createTextProp("最高段位里程碑", 16, 0xFF9C9BAF, TextProp.Align.TOP_LEFT);
                            prop.drawableLeft = new TextProp.TextDrawable() {
                                {
                                    drawable = VitualDom.getDrawable(R.drawable.zhanji_tuteng_zuo);
                                    padding = 3;
                                }
                            };
                            // The tree is a 48-tall container across the width. It holds a 5-tall
                            // strip in color_10 at the top, the title text with its left icon
                            // (padding 3) at x 88, y 17, and a right-hand image at x 247, y 20.
                            // All coordinates are in the units VitualDom.getWidthDp() returns.
                            return ViewComponent.create(0, 0, VitualDom.getWidthDp(), 48)
                                    .setProp(new Prop())
                                    .addView(ViewComponent.create(0, 0, VitualDom.getWidthDp(), 5)
                                            .setProp(new Prop() {{
                                                backgroundColor = ResUtils.getColor(R.color.color_10);
                                            }}))
                                    .addView(TextComponent.create(88, 17, VitualDom.getWidthDp(), 18)
                                            .setProp(prop))
                                    .addView(ImageComponent.create(247, 20, VitualDom.getWidthDp(), 18)
                                            .setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.zhanji_tuteng_you))));
                        }
                    });

                case 5:
                    return new SeasonViewHolder(mLayoutInflater.inflate(R.layout.item_cloud_game_sean_info, parent, false));
                // Same construction as case 3, but shown when no season records came back.
                case 6:
                    ListEmptyView emptyView2 = new ListEmptyView(mContext);
                    RecyclerView.LayoutParams params2 = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params2.setMargins(0, 0, 0, (int) VitualDom.getPixel(50));
                    emptyView2.setLayoutParams(params2);
                    emptyView2.setBigText("没有找到比赛记录");
                    return new BaseViewHolder<ListItem>(emptyView2) {
                        @Override
                        public void initView(View itemView) {

                        }
                    };
            }
            return null;
        }
    }

    // Item types: 1 pk header, 2 pk record, 3 no pk records, 4 ladder header, 5 season record, 6 no season records
    class ListItem {
        /**
         * Decides span size, item spacing and which holder renders the row.
         */
        public int type;
    }

    class PkItem extends ListItem {
        /**
         * One PK entry taken as-is from the response.
         */
        Profile.OwnerPKHistoryItem pkItem;
    }

    /**
     * ladderConf and seasonConf are looked up from config in buildSeasonItem, and either may be
     * null when nothing matches.
     */
    class SeasonRecordItem extends ListItem {
        public WebGameConf.WebGameLadderConf ladderConf;
        public WebGameConf.WebGameSeasonConf seasonConf;
        /**
         * A rebuilt record whose isCurrentSeason flag is computed on the device.
         */
        public Profile.WebGameRecord record;
    }

    class HeaderViewHolder extends BaseViewHolder<ListItem> {
        TextView titleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            titleText = itemView.findViewById(R.id.title);
        }

        @Override
        protected void bind(ListItem data, int position) {
            super.bind(data, position);
            bindHeader(data, position);
        }

        /**
         * The title is clickable only when pkHistory holds five or more entries, the same number
         * as the row cap in buildPkItems. Otherwise the listener is cleared, so a reused holder
         * does not keep an earlier one.
         */
        protected void bindHeader(ListItem headerItem, int position) {
            if (pkHistory.size() < 5) {
                titleText.setOnClickListener(null);
            } else {
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the recent-records screen from BaseFragmentActivity.sTopActivity,
                        // using this fragment's uid and gameId.
                        CloudGameRecentRecordContainerFragment.open(BaseFragmentActivity.sTopActivity, uid, gameId);
                    }
                });
            }
        }
    }

    class PkViewHolder extends BaseViewHolder<ListItem> {

        CloudGamePKItemView pkItemView;

        public PkViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            // This holder is only created in case 2, so the item view is always a
            // CloudGamePKItemView.
            pkItemView = (CloudGamePKItemView) itemView;
        }

        @Override
        protected void bind(ListItem data, int position) {
            // Type 2 rows are always PkItem instances from buildPkItems, so the cast holds.
            bindPkItem((PkItem) data, position);
        }

        protected void bindPkItem(PkItem pkItem, int position) {
            pkItemView.bindItem(pkItem.pkItem, gameId);
        }
    }

    class SeasonViewHolder extends BaseViewHolder<ListItem> {
        public ImageView gradeImage;
        public TextView gradeText;
        public TextView seasonNameText;

        public SeasonViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(ListItem data, int position) {
            bindSeasonItem((SeasonRecordItem) data, position);
        }

        @Override
        public void initView(View itemView) {
            gradeImage = itemView.findViewById(R.id.grade_image);
            gradeText = itemView.findViewById(R.id.grade);
            seasonNameText = itemView.findViewById(R.id.sean_name);
        }

        /**
         * A current-season record gets the darker name colour; any other record, including a null
         * one, gets the grey colour. Missing configs leave the texts empty and pass an empty icon
         * path to CDNConstant.getCompleteUrl, with transparent placeholder and error images.
         */
        protected void bindSeasonItem(SeasonRecordItem seasonRecordItem, int position) {
            seasonNameText.setTextColor(Color.parseColor(seasonRecordItem.record != null && seasonRecordItem
                    .record.getIsCurrentSeason() == 1 ? "#191A45" : "#83859E"));
            seasonNameText.setText(seasonRecordItem.seasonConf != null ? seasonRecordItem.seasonConf.getSeasonName() + "赛季" : "");
            gradeText.setText(seasonRecordItem.ladderConf != null ? seasonRecordItem.ladderConf.getGradeName() : "");
            ImageLoadManager.getInstance().loadImage(gradeImage, CDNConstant.getCompleteUrl(seasonRecordItem.ladderConf != null ? seasonRecordItem.ladderConf.getBigIcon() : ""), R.drawable.transparent, R.drawable.transparent);
        }

    }


    /**
     * Every load starts with one retry allowed.
     */
    private void loadData() {
        requestData(true);
    }

    /**
     * needRetry allows exactly one repeat after error code -8020. The repeat passes false, so one
     * load sends at most two requests.
     */
    private void requestData(boolean needRetry) {
        GameRecordCache.fetchWebGameData(uid, gameId, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                handleResult((Profile.GetSpecifiedUserWebGameDataRsp) result);
            }

            // Rows are the PK block followed by the season block, and setDatas replaces every
            // earlier row. The refresh indicator is then closed and a CloudGameRefreshEvent is
            // posted on the default EventBus.
            public void handleResult(Profile.GetSpecifiedUserWebGameDataRsp rsp) {
                List<ListItem> datas = new ArrayList<>();
                datas.addAll(buildPkItems(rsp.getPkHistoryListList()));
                datas.addAll(buildRecordItems(rsp.getRecordHistoryListList()));
                adapter.setDatas(datas);
                pullToRefreshRecyclerView.onRefreshComplete();
                EventBus.getDefault().post(new CloudGameRefreshEvent());
            }

            @Override
            public void onError(int err, String msg) {
                // For other errors, or a second failure, a toast appears only if the network is
                // down. The indicator is closed either way, and the adapter keeps its previous
                // rows.
                if (needRetry && err == -8020) {
                    requestData(false);
                } else {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        CustomToastView.showToastView("网络已断开");
                    }
                    pullToRefreshRecyclerView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * The list always starts with a type 1 header. Example: 8 entries give the header plus 5 type
     * 2 rows, and pkHistory holds all 8. A null or empty list gives the header plus one type 3 row
     * and leaves pkHistory unchanged.
     */
    public List<ListItem> buildPkItems(List<Profile.OwnerPKHistoryItem> list) {
        List<ListItem> datas = new ArrayList<>();
        ListItem headerItem = new ListItem();
        headerItem.type = 1;
        datas.add(headerItem);
        if (list != null && list.size() > 0) {
            pkHistory.clear();
            pkHistory.addAll(list);
            int size = list.size();
            for (int i = 0; i < 5 && i < size; i++) {
                PkItem item = new PkItem();
                item.type = 2;
                item.pkItem = list.get(i);
                datas.add(item);
            }
        } else {
            ListItem listItem = new ListItem();
            listItem.type = 3;
            datas.add(listItem);
        }
        return datas;
    }

    /**
     * A type 4 header goes first, then one type 5 row per non-null record in order. A null or
     * empty list adds one type 6 row, while a list holding only null records yields the header
     * alone.
     */
    public List<ListItem> buildRecordItems(List<Profile.WebGameRecord> webGameRecords) {
        List<ListItem> datas = new ArrayList<>();
        ListItem headerItem = new ListItem();
        headerItem.type = 4;
        datas.add(0, headerItem);
        if (webGameRecords != null && webGameRecords.size() > 0) {
            int size = webGameRecords.size();
            for (int i = 0; i < size; i++) {
                Profile.WebGameRecord webGameRecord = webGameRecords.get(i);
                if (webGameRecord != null) {
                    SeasonRecordItem seasonRecordItem = buildSeasonItem(webGameRecord);
                    datas.add(seasonRecordItem);
                }
            }
        } else {
            ListItem listItem = new ListItem();
            listItem.type = 6;
            datas.add(listItem);
        }
        return datas;
    }

    /**
     * Ladder config is chosen by grade score and season config by season id, with 0 used when the
     * record is null.
     */
    public SeasonRecordItem buildSeasonItem(Profile.WebGameRecord webGameRecord) {
        SeasonRecordItem seasonRecordItem = new SeasonRecordItem();
        seasonRecordItem.type = 5;
        seasonRecordItem.ladderConf = WebGameConfigUtil.getLadderConf(webGameRecord != null ? webGameRecord
                .getGradeScore() : 0);
        seasonRecordItem.seasonConf = WebGameConfigUtil.getSeasonConf(webGameRecord != null ? webGameRecord.getSeasonId() : 0);

        if (webGameRecord != null) {
            // The current season is judged by the device clock. Start and end seconds are
            // multiplied by 1000 and now must lie strictly between them, so start 100 and end 200
            // give the range 100000 to 200000 ms. Without a season config the result is false.
            long now = System.currentTimeMillis();
            boolean isSeason = false;
            if (seasonRecordItem.seasonConf != null) {
                long start = seasonRecordItem.seasonConf.getStartTime() * 1000L;
                long end = seasonRecordItem.seasonConf.getEndTime() * 1000L;
                isSeason = start < now && now < end;
            }
            // The stored record keeps only grade score, season id and the computed flag; other
            // fields of the incoming record are not copied.
            seasonRecordItem.record = Profile.WebGameRecord.newBuilder().setGradeScore(webGameRecord.getGradeScore())
                    .setSeasonId(webGameRecord.getSeasonId())
                    .setIsCurrentSeason(isSeason ? 1 : 0)
                    .build();
        } else {
            // Reached only for null input, so record stays null.
            seasonRecordItem.record = webGameRecord;
        }
        return seasonRecordItem;
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int offset) {
        // A repeated offset of 0 while already expanded returns early, so the calls below run once
        // per expansion.
        if (offset == 0 && appBarExpanded) {
            return;
        }
        appBarExpanded = offset == 0;
        // On becoming expanded, the pull view is told to dispatch touch events and set its expand
        // flag; collapsing only clears appBarExpanded.
        if (pullToRefreshRecyclerView != null && appBarExpanded) {
            pullToRefreshRecyclerView.shouldDispatchATouchEventNow(true);
            pullToRefreshRecyclerView.coodinateExpendFlag(true);
        }
    }
}
