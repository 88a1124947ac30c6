/*
 * Shows one tab of a news feed in a pull-to-refresh list and auto-plays inline videos while the
 * device is on wifi. onViewLoaded reads the tab arguments, builds the list and adapter, and
 * registers a database observer for the user's info. initEmptyAndRefresh then starts the first
 * load. Pull-to-refresh goes through loadRecomNews, which puts the newest items at the top.
 * Scrolling near the end goes through loadNewsData, which first tries the local cache and then
 * fetches the next page. After each load a delayed checkCanPlayVideo looks for a visible video
 * poster to play, and exposure, click and scroll counts are sent to MtaReporter.
 */
package com.tencent.solromex.social.module.news;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.news.NewsRecomModel;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.EmptyView;
import com.tencent.solromex.social.module.friend.BaseFriendChildFragment;
import com.tencent.solromex.social.module.friend.widget.ColorDividerItemDecoration;
import com.tencent.solromex.social.module.news.statistic.NewsStatistic;
import com.tencent.solromex.social.module.news.viewholder.BigImageNewVH;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class NewsRecomListFragment extends BaseFriendChildFragment implements NewsFragmentPagerAdapter.Refreshable {

    /**
     * The sentinel "-1" means the tab has no feed: nothing is loaded and only the empty view is
     * shown.
     */
    private final String defaultNewsType = "-1";
    private String newsType = defaultNewsType;
    /**
     * Set to false once a paging request returns an empty list, which stops any further load-more
     * on scroll.
     */
    private boolean hasMore = true;
    /**
     * True while loadNewsData is running; it blocks a second page load and suppresses video
     * checks.
     */
    private boolean loading = false;
    /**
     * True while a top refresh request is in flight; a pull made during that time is completed at
     * once instead of sending a duplicate request.
     */
    private boolean refreshing = false;

    private String newsTypeName = "";
    private AllUserInfoModel userInfo;
    private AllUserInfoModel.AllUserInfoDao userInfoDao;
    /**
     * Becomes true only on the path that finds no usable cache; the branch that re-checks cached
     * items returns before reaching it.
     */
    private boolean cacheChecked = false;

    private PullToRefreshRecyclerView refreshView;
    private NewsAdapter adapter;
    private EmptyView emptyView;
    private NewsUtil newsUtil;

    private int tabIndex = -1;
    private int mtaStatIndex = -1;
    private boolean viewReady = false;
    private boolean initialized = false;
    /**
     * Holds the highest exposed item count, which is the 0-based position plus one, and is
     * reported in onDestroyView.
     */
    private int maxExposedPosition = 0;
    private int slideCount = 0;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Reused buffer for getLocationInWindow, so the video check allocates no array per item.
     */
    private int[] location = new int[]{0, 0};

    public NewsRecomListFragment() {
    }

    @Override
    public void onAccountLogin(long roldid) {

    }

    @Override
    public void onRoleChanged(long roleId) {
        // The roleId argument is ignored; the current user's local info is looked up again, and
        // nothing changes if none is stored yet.
        AllUserInfoModel newInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
        if(newInfo != null){
            // 更新游戏信息
            if(adapter != null){
                adapter.setUserInfo(newInfo);
            }

            if(newsUtil != null){
                newsUtil.onRoleChange(newInfo);
            }
        }
    }

    @Override
    public void onLogout() {

    }

    /**
     * Acts only while userInfo is still null, so it fills in user info that was missing when the
     * view was built. It then runs a single top refresh without a pull view to complete.
     */
    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            if(arrayList != null && userInfo == null) {
                for (AllUserInfoModel userInfoModel : arrayList) {
                    // Matches on the logged-in user id; each match sets the video source, pushes
                    // the info to the adapter and NewsUtil through onRoleChanged, and loads the
                    // feed.
                    if(userInfoModel.uid == AccountManager.getInstance().getUserId()){
                        userInfo = userInfoModel;
                        VideoViewManager.getInstance().setSource(userInfo.getSmobaOpenId());
                        onRoleChanged(userInfoModel.uid);
                        loadRecomNews(null);
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected View createLazyContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_new_list, null, false);
    }

    @Override
    protected void onViewLoaded(View view) {
        Bundle bundle = getArguments();
        // A missing argument bundle is replaced by an empty one, so every key below falls back to
        // its default.
        if(bundle == null){
            bundle = new Bundle();
        }
        this.newsType = bundle.getString("NEWS_TYPE", defaultNewsType);
        this.newsTypeName = bundle.getString("NEWS_TYPE_NAME", "");
        this.mtaStatIndex = bundle.getInt("MTA_STAT_INDEX", -1);
        this.tabIndex = bundle.getInt("NEWS_TAB_INDEX", -1);

        emptyView = (EmptyView) view.findViewById(R.id.empty_view_news);

        refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        // Only pulling from the top triggers a refresh; more items are loaded by the scroll
        // listener below instead.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView = refreshView.getRefreshableView();
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(0x0CFFFFFF, VitualDom.getDensity() * 15));
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
        // userInfo is assigned inline here and may be null if no local info exists yet;
        // userInfoObserver fills it in later.
        adapter = new NewsAdapter(getContext(), userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId()), newsTypeName);
        recyclerView.setAdapter(adapter);

        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        // Registered here and unregistered in destroyOnDetach.
        userInfoDao.registerObserver(userInfoObserver);

        newsUtil = new NewsUtil(userInfo);

        if(userInfo != null){
            VideoViewManager.getInstance().setSource(userInfo.getSmobaOpenId());
        }
        newsUtil.setDefaultAutho(newsTypeName);

        refreshView.setOnPullScrollListener(new PullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onScroll(int i) {
                // Keeps the floating video view aligned with its poster while the list is being
                // pulled down.
                VideoViewManager.getInstance().refreshPosition();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (adapter != null && linearLayoutManager != null) {
                        // Loads more when the last visible position is within the final four
                        // items; for example, with 20 items a last visible position of 16 or more
                        // qualifies.
                        boolean reachLoadThreshold = linearLayoutManager.findLastVisibleItemPosition() > adapter.getItemCount() - 5;
                        if (reachLoadThreshold && !isLoading() && !TextUtils.equals("-1", newsType)) {
                            if(hasMore){
                                slideCount++;
                                loadNewsData();
                            }
                        }
                        // The video check runs on every idle state, whether or not more data was
                        // requested.
                        checkCanPlayVideo(recyclerView, linearLayoutManager, 0.5f);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                VideoViewManager.getInstance().refreshPosition();
            }
        });


        adapter.setClickListener(new NewsAdapter.NewsClickListener() {
            public void onItemExpose(int i, NewsListItem newsListItem) {
                // Tracks the deepest exposure as a count, so exposing position 9 records 10.
                maxExposedPosition = Math.max(i + 1, maxExposedPosition);
                reportItemExpose(i, newsListItem);
            }

            @Override
            public String onClick(int i, NewsListItem newsListItem) {
                Properties properties = new Properties();
                properties.put("tabindex", mtaStatIndex);
                // Positions are reported 1-based.
                properties.put("position", i + 1);
                MtaReporter.trackCustomEvent("toutiao_tab_position_click", properties);


                return getItemReportText(i, newsListItem);
            }
        });

        viewReady = true;
        // The first load runs only once per fragment instance, even if the view is loaded again.
        if(!initialized) {
            initEmptyAndRefresh();
        }

        // With clipping to padding off and 15dp of bottom padding, the last item can scroll clear
        // of the bottom edge.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), ViewUtils.dpToPx(15));
    }

    Runnable emptyTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * wifi下，自动播放可见的视频
     */
    private void checkCanPlayVideo(RecyclerView rv, LinearLayoutManager manager, float scale) {
        // 非wifi、刷新或加载更多的时候直接返回
        if(NetworkUtil.getNetworkType() != 3 || refreshing || isLoading()){
            // Any in-flight refresh or page load skips the check; every load path calls
            // postPlayCheck when it finishes.
            return;
        }

        int posb = manager.findFirstVisibleItemPosition();
        int pose = manager.findLastVisibleItemPosition();

        Logger.i("VideoViewManager", "checkCanPlay call posB:"+posb + "  posE:"+pose);

        // An 84-unit header band, scaled by density, is subtracted from the top and added to the
        // bottom when measuring how much of a poster is in view.
        float headerHeight = 84.0F * VitualDom.getDensity();
        for (int i = posb; i <= pose; i++) {
            NewsListItem listItem = adapter.getItem(i);
            if (listItem != null) {
                Logger.i("VideoViewManager", "checkCanPlay call i: " + i +" listItem.type:"+listItem.type);
            }else{
                Logger.i("VideoViewManager", "checkCanPlay call i: " + i +" listItem.type:null");
            }
            // Only items whose type is "1" are considered for playback.
            if (listItem != null && TextUtils.equals("1", listItem.type)) {
                View itemView = manager.findViewByPosition(i);
                if (itemView != null) {
                    RecyclerView.ViewHolder tag = rv.findContainingViewHolder(itemView);

                    // 只支持BigImageNewVH播放视频
                    if (tag instanceof BigImageNewVH) {
                        View posterView = itemView.findViewById(R.id.image_one);
                        posterView.getLocationInWindow(location);
                        // Example with density 3 (header 252px), poster height 600 and window top
                        // 400: offsetTop = 600 + 400 − 252 = 748, and with a list height of 1800,
                        // offsetBottom = 1800 + 252 − 400 = 1652.
                        float offetTop = (posterView.getHeight() + location[1]) - headerHeight;
                        float offetBottom = (rv.getHeight() + headerHeight) - location[1];
                        Logger.i("VideoViewManager", "checkCanPlay call offsetTop:" + offetTop+"  offsetBottom:"+offetBottom);


                        // In that example both offsets exceed 600 × 0.5 = 300, so this poster is
                        // chosen. Only the first qualifying poster from the top is considered, and
                        // the method returns after it even when visibility blocks playback.
                        if (offetTop > posterView.getHeight() * scale && offetBottom > posterView.getHeight() * scale) {
                            if(isAdded() && isParentAndSelfVisible()) {
                                Logger.i("VideoViewManager", "checkCanPlay call play");
                                VideoViewManager.getInstance().play(posterView, listItem.id_news, listItem.sVID, ((BigImageNewVH) tag).getCallback(), true);
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     *  判断自己和父容器是否可见
     * @return true 可见
     */
    private boolean isParentAndSelfVisible(){
        Logger.i("VideoViewManager", "isParentAndSelfVisible call self is "+this.getIsVisible());
        // Requires this fragment, its parent and its grandparent to all be BaseFragment instances
        // reporting visible; any other shape of the hierarchy returns false.
        if(getIsVisible() && getParentFragment() instanceof BaseFragment && ((BaseFragment) (getParentFragment())).getIsVisible()) {
            Fragment parentFragment = getParentFragment().getParentFragment();
            if (parentFragment instanceof BaseFragment) {
                boolean parentIsParentVisible = ((BaseFragment) parentFragment).getIsVisible();
                Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is "+parentIsParentVisible);
                return parentIsParentVisible;
            }
        }
        Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
        return false;
    }

    private void initEmptyAndRefresh(){
        this.initialized = true;
        emptyView.setText("暂无内容");

        // A tab with the sentinel type gets no refresh listener and no load.
        if (TextUtils.equals("-1", newsType)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);

            refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
                @Override
                public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                    // While a top refresh is already running, the new pull is closed immediately
                    // so the spinner does not hang.
                    if(pullToRefreshBase != null && !refreshing) {
                        loadRecomNews(pullToRefreshBase);
                    } else if(pullToRefreshBase != null) {
                        pullToRefreshBase.onRefreshComplete();
                    }
                }
            });

            // The paging load runs first; then the pull view is put into its first refreshing
            // state.
            loadNewsData();
            refreshView.setRefreshingFirstTime(true);
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Full-screen video takes the back press first; it is passed on only when no video is full
        // screen.
        if(VideoViewManager.getInstance().isFullScreen()) {
            VideoViewManager.getInstance().exitFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 延迟检查可自动播放的视频
     */
    private void postPlayCheck(){
        // The 100ms delay gives the adapter time to lay out the new rows before their positions
        // are measured; the stricter 0.6 scale needs more of a poster in view than the scroll
        // check does.
        recyclerView.postDelayed(new Runnable() {
         @Override
         public void run() {
             checkCanPlayVideo(recyclerView, layoutManager, 0.6f);
         }
        }, 100);
    }


    private void loadRecomNews(final PullToRefreshBase<RecyclerView> pullToRefreshBase){
        refreshing = true;
        // Offset 0 asks for the newest items; loadNewsData uses 1 for the next page.
        newsUtil.getRecomNewList(newsType, 0, new IResultListener<List<NewsListItem>>() {
            @Override
            public void onSuccess(List<NewsListItem> result) {
                refreshing = false;
                if(result != null && result.size() > 0) {
                    Logger.i("NewsUtil", "getRecomNewList onSuccess result size "+result.size());
                    // New items are inserted at the top, and the list is scrolled there so they
                    // are seen.
                    adapter.instertDatas(0, result, false);
                    recyclerView.scrollToPosition(0);
                }else{
                    Logger.i("NewsUtil", "getRecomNewList onSuccess result size 0");
                }
                if(pullToRefreshBase != null) {
                    pullToRefreshBase.onRefreshComplete();
                }
                postPlayCheck();

                // The head view is shown only when the adapter still has no data after the
                // request, and the footer is hidden then as well.
                if (adapter.getDataCount() == 0) {
                    adapter.showHead();
                    adapter.hideFoot();
                } else {
                    adapter.hideHead();
                }
            }

            @Override
            public void onError(int i, String s) {
                Logger.i("NewsUtil", "getRecomNewList onError errorCode:"+i+" errorMessage:"+s);
                refreshing = false;
                if(pullToRefreshBase != null) {
                    pullToRefreshBase.onRefreshComplete();
                }

                // 特殊错误码：重新获取角色信息
                if (i == 909090909) {
                    userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
                    if (userInfo != null && adapter != null) {
                        adapter.setUserInfo(userInfo);
                        newsUtil.onRoleChange(userInfo);
                    }
                }

                if (adapter.getDataCount() == 0) {
                    adapter.showHead();
                    adapter.hideFoot();
                } else {
                    adapter.hideHead();
                }
                postPlayCheck();
            }
        });
    }


    private void loadNewsData(){
        // The footer spinner is shown only when there are already rows, so an empty list does not
        // show a lone footer.
        setLoading(true);
        if(adapter != null && adapter.getDataCount() > 0){
            adapter.showFoot();
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if(!cacheChecked) {
                    // The cached list is validated again through NewsUtil before it is shown; the
                    // code appends it only on success, and on error it just clears the loading
                    // flag.
                    final List<NewsListItem> cachedList = newsUtil.getCacheRecomNewList(true);
                    if (cachedList != null && cachedList.size() > 0) {
                        Logger.i("NewsUtil", "reCheckCacheList");
                        newsUtil.reCheckCacheList(cachedList, -1, new IResultListener<List<NewsListItem>>() {
                            @Override
                            public void onSuccess(List<NewsListItem> result) {
                                Logger.i("NewsUtil", "reCheckCacheList success");
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null) {
                                            adapter.hideHead();
                                            // 缓存数据是有效的
                                            adapter.appendDatas(cachedList);
                                        }
                                        setLoading(false);
                                        postPlayCheck();
                                    }
                                });
                            }

                            @Override
                            public void onError(int errorCode, String message) {
                                setLoading(false);
                                postPlayCheck();
                            }
                        });

                        return;
                    }
                }

                cacheChecked = true;
                // A next page is requested only when the list already has rows; an empty list
                // waits for the top refresh to fill it.
                if(adapter.getDataCount() > 0) {
                    newsUtil.getRecomNewList(newsType, 1, new IResultListener<List<NewsListItem>>() {
                        @Override
                        public void onSuccess(List<NewsListItem> result) {
                            if (adapter != null) {
                                if (result != null && result.size() > 0) {
                                    adapter.hideHead();
                                    adapter.appendDatas(result);
                                }else{
                                    // An empty page marks the end of the feed, so the footer is
                                    // hidden and hasMore turns off.
                                    adapter.hideFoot();
                                    hasMore = false;
                                }
                            }
                            setLoading(false);
                            postPlayCheck();
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            setLoading(false);
                            postPlayCheck();
                        }
                    });
                }else{
                    setLoading(false);
                    // Only the footer change is posted to the UI thread; the loading flag is
                    // cleared directly.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                adapter.hideFoot();
                            }
                        }
                    });
                    postPlayCheck();
                }
            }
        });
    }


    //*********************** 统计点击和曝光 ****************************//
    private void reportItemExpose(int position, NewsListItem newsListItem){
        // Without stored user info, a blank model supplies the platform and open id, so exposures
        // are still reported.
        AllUserInfoModel info = userInfo;
        if(info == null){
            info = new AllUserInfoModel();
        }

        // Only items carrying a NewsRecomModel are reported; other item types are skipped
        // silently.
        if(newsListItem != null && newsListItem.data instanceof NewsRecomModel) {
            NewsRecomModel model = (NewsRecomModel) newsListItem.data;
            NewsStatistic.getInstance().reportExplore(position, info.gamePlatform + "", info.getSmobaOpenId(), "75", "2", model);
            return;
        }
    }

    private String getItemReportText(int position, NewsListItem newsListItem){
        if(newsListItem != null && newsListItem.data instanceof NewsRecomModel){
            NewsRecomModel model = (NewsRecomModel) newsListItem.data;
            // userInfo may still be null here; a blank model stands in, as in reportItemExpose.
            AllUserInfoModel info = userInfo != null ? userInfo : new AllUserInfoModel();
            // The text returned by NewsStatistic goes back to the adapter as the result of
            // onClick.
            return NewsStatistic.getInstance().reportClick(position, info.gamePlatform + "", info.getSmobaOpenId(), "75", "2", model);
        }
        // Items without a NewsRecomModel give an empty string.
        return "";
    }

    @Override
    public void onAppBarOffsetChanged(AppBarLayout appBarLayout, int i) {

    }

    private void setLoading(boolean b){
        this.loading = b;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {
        if (!visiable) {
            // Hiding pauses video at once; showing again re-checks playback after 250ms, but only
            // once the first load has started.
            VideoViewManager.getInstance().pauseForBackground();
        } else if(initialized && recyclerView != null && layoutManager != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkCanPlayVideo(recyclerView, layoutManager, 0.5f);
                }
            }, 250);
        }

        // 3分钟自动刷新
        if(initialized) {
            if (!visiable) {
                // Records when the tab was hidden; the timestamp is kept only while initialized.
                hiddenTimeMs = System.currentTimeMillis();
            }
            // Example: hidden at t and shown at t + 200000ms, which is more than 180000ms, so a
            // refresh runs. Resetting hiddenTimeMs to 0 means one hide triggers at most one
            // refresh.
            if(visiable && hiddenTimeMs > 0 && (System.currentTimeMillis() - hiddenTimeMs) > refreshIntervalMs){
                hiddenTimeMs = 0;
                if (recyclerView != null){
                    recyclerView.scrollToPosition(0);
                    // Posting lets the scroll to the top take effect before the pull-to-refresh is
                    // started programmatically.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.setRefreshing();
                        }
                    });
                }
            }
        }
    }

    /**
     * 可见时切后台超过3分钟的时候，自动刷新一下
     */
    private long hiddenTimeMs = 0;
    /**
     * 180000ms is three minutes.
     */
    private int refreshIntervalMs = 180000;

    @Override
    protected void destroyOnDetach() {
        if(userInfoDao != null){
            // Stops database updates from reaching this fragment's observer after detach.
            userInfoDao.unregisterObserver(userInfoObserver);
        }
    }

    public void onEventMainThread(NetworkChangedEvent event) {
    }

    public void onEventMainThread(VideoIdEvent event){
        // A video that is no longer available is reported to the user, and every list row with
        // that video id is removed.
        CustomToastView.showToastView("视频已下架，暂时无法查看");

        if(adapter != null){
            adapter.removeItemByVid(event.videoId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Sends the deepest exposure count and the number of load-more scrolls for this tab when
        // the view is destroyed.
        Properties properties = new Properties();
        properties.put("tabindex", mtaStatIndex);
        properties.put("toutiaonum",  maxExposedPosition);
        MtaReporter.trackCustomEvent("toutiao_tab_expose_num", properties);

        Properties slideProperties = new Properties();
        slideProperties.put("tabindex", mtaStatIndex);
        slideProperties.put("toutiaoslide",  slideCount);
        MtaReporter.trackCustomEvent("toutiao_tab_slide", slideProperties);
    }

    @Override
    public void refresh() {

    }

    @Override
    protected String getMTAStatPageName() {
        // The tab index is appended directly, so index 2 gives "toutiao_tab2" and the default -1
        // gives "toutiao_tab-1".
        return "toutiao_tab"+mtaStatIndex;
    }
}
