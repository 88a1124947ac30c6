/*
 * Shows one user's moment list on a personal page and keeps it in step with a local database cache
 * and the server. renderFirstScreenWithCache reads the uid, builds the list, and queries cached
 * rows for that author with source 0 off the UI thread, then starts a first-page server request
 * through loadArticles(1). Rows in states 1, 2 and 3 live in articles as local models; every other
 * id lives in articleKeys, and refreshArticleList merges the two into the adapter with local
 * entries first. Server results are written back to the database, and dbObserver, registered in
 * requestData and removed in releaseResources, reloads the local rows whenever that table changes.
 * Scrolling drives paging through loadArticles(2), reports scroll deltas to the parent, and
 * schedules checks that auto-play the best visible video.
 */
package com.tencent.cymini.social.module.personal;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.audio.gme.GMEManager;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.ObserverConstraint;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.database.moments.ArticleListModel;
import com.tencent.cymini.social.core.event.moment.DeleteMomentEvent;
import com.tencent.cymini.social.core.network.socket.RequestCode;
import com.tencent.cymini.social.core.network.util.NetworkUtil;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.article.GetUserArticleListRequestBase;
import com.tencent.cymini.social.core.protocol.request.article.GetUserArticleListRequestUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.module.audio.AudioPlaybackController;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.base.BaseHeiheiFragment;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.base.listener.AppBarOffsetListener;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.friend.momentrecommend.MomentsRecommendViewHolder;
import com.tencent.cymini.social.module.moments.MomentManager;
import com.tencent.cymini.social.module.moments.MomentsListAdapter;
import com.tencent.cymini.social.module.moments.widget.MomentDetailOpenOptions;
import com.tencent.cymini.social.module.moments.widget.MomentVideoContainer;
import com.tencent.cymini.social.module.news.VideoPlayManager;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;
import solromex.Message;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

public class PersonalArticleFragment extends BaseHeiheiFragment implements AppBarOffsetListener, PersonalFragment.ScrollListener {

    /**
     * Stays 0 until renderFirstScreenWithCache reads the "uid" argument; it keys the database
     * filters, the hasMore preference and every request.
     */
    private long userId = 0;
    MomentsListAdapter adapter;
    RecyclerView recyclerView;

    /**
     * Gates paging in onScrolled; it is restored from preferences on start so paging works before
     * the first response, and it is rewritten after each successful page.
     */
    private boolean hasMore;
    /**
     * Local rows in states 1, 2 or 3, rendered ahead of server keys; replaced as a whole by
     * reloadLocalArticles.
     */
    private ArrayList<ArticleListModel> articles = new ArrayList<>();
    /**
     * Server-side keys in list order; in mode 2 the last one's article id is the paging cursor, so
     * its order and contents affect which page comes next.
     */
    private ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();

    /**
     * Per-user preference key, e.g. uid 42 gives "article_has_more42".
     */
    private String hasMoreKey = "";

    /**
     * Highest count of items seen fully while scrolling; it only grows until refreshArticleList
     * resets it, and it is reported when the fragment is hidden.
     */
    private int lastVisiblePosition = 0;  //最后观察到的位置

    private ArticleListModel.ArticleListDao articleDao = null;
    /**
     * Any create, update or delete on the observed rows triggers a full reload of local rows
     * rather than applying the changed rows directly.
     */
    private IDBObserver<ArticleListModel> dbObserver = new IDBObserver<ArticleListModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ArticleListModel> arrayList) {
            reloadLocalArticles();
        }

        @Override
        public void onDelete() {
            reloadLocalArticles();
        }
    };

    /**
     * Set at the start of loadArticles and cleared on every callback path there; while true it
     * blocks further paging, auto-play checks and the visibility-driven video check.
     */
    private boolean loading = false;

    /**
     * Decides the empty-state icon and text: one's own profile and someone else's get different
     * ones.
     */
    private boolean isSelf() {
        return userId == AccountManager.getInstance().getCurrentUid();
    }

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_common_recyclerlist, null);
    }

    @Override
    protected void parseArguments(Bundle savedInstanceState, Bundle arguments) {

    }

    @Override
    protected void ensureFullScreenLoadingView() {

    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        // Missing arguments or a missing "uid" key both leave userId at 0.
        userId = args.containsKey("uid") ? args.getLong("uid", 0) : 0;

        hasMoreKey = "article_has_more" + userId;
        hasMore = SharePreferenceManager.getInstance().getUserSP().getBoolean(hasMoreKey, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.common_recyclerview);
        // Keeps the existing padding and sets a bottom padding of 125 scaled by density, e.g.
        // density 2 gives 250 px.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), (int) (125 * VitualDom.getDensity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only the first adapter position gets a negative top offset, pulling it up by 10 dp
        // (density 3 gives -30 px); views with NO_POSITION keep whatever offsets they had.
        final int offset = (int) (-10 * VitualDom.getDensity());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position != RecyclerView.NO_POSITION) {
                    if (position == 0) {
                        outRect.set(0, offset, 0, 0);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                }
            }
        });

        // Anonymous subclass only to swap the empty-view icon by isSelf; the rest of the adapter
        // behaves as MomentsListAdapter does.
        adapter = new MomentsListAdapter(getContext(), null, MomentDetailOpenOptions.ActionListener.personal, null) {
            @Override
            public void bindEmptyView(ListEmptyView emptyView) {
                super.bindEmptyView(emptyView);
                emptyView.setIcon(isSelf() ? R.drawable.tongyong_state_wudongtai : R.drawable.tongyong_state_duifangwudongtai);
            }
        };
        recyclerView.setAdapter(adapter);

        articleDao = DatabaseHelper.getArticleListDao();
        // The database query runs on a pool thread, and its result is handed back to the UI thread
        // before articles or articleKeys are touched.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                List<ArticleListModel> list = null;
                try {
                    // A failed query leaves list null, which the UI step treats the same as an
                    // empty cache.
                    list = articleDao.queryBuilder().where().eq("source", 0).and().eq("author_id", userId).query();
                } catch (Exception e) {
                    Logger.e("PersonalArticleFragment", "queryArticleList error", e);
                }

                final List<ArticleListModel> list1 = list;
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        articles.clear();
                        if (list1 != null && list1.size() > 0) {
                            ArrayList<Common.ArticleKey> articleKeyLists = new ArrayList<>();
                            for (ArticleListModel item : list1) {
                                // States 1, 2 and 3 are shown from the local model; every other
                                // cached row becomes a key whose details must be fetched.
                                if (item.state == 2 || item.state == 3 || item.state == 1) {
                                    articles.add(item);
                                } else {
                                    Common.ArticleKey key = Common.ArticleKey.newBuilder()
                                            .setArticleId(item.articleId)
                                            .setAuthorUid(item.authorUid)
                                            .build();
                                    articleKeyLists.add(key);
                                }
                            }

                            // Cached keys are shown at once; a later successful mode 1 page clears
                            // them and replaces them with the server list.
                            articleKeys.addAll(articleKeyLists);
                            refreshArticleList();

                            // The fetched details are not read here; success or failure only sets
                            // the empty or error text.
                            MomentManager.batchGetArticleDetail(articleKeyLists, new IResultListener<ArrayList<ArticleDetailModel>>() {
                                @Override
                                public void onSuccess(ArrayList<ArticleDetailModel> article) {
                                    showEmptyState();
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    Logger.e("PersonalArticleFragment", "queryDB batchGetArticleDetail error " + msg + "  " + code);

                                    showErrorState(code, msg);
                                }
                            });
                        }

                        // The first-page request always runs after the cache pass, including when
                        // the cache was empty or the query failed.
                        loadArticles(1);
                    }
                });
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, the last fully visible position is mapped through
                // getRealItemPosition and incremented to a count, e.g. real position 4 gives 5,
                // and kept only if larger than the stored value.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动停止
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (adapter != null && linearLayoutManager != null) {
                        int pos_end = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        pos_end = adapter.getRealItemPosition(pos_end) + 1;
                        lastVisiblePosition = pos_end <= lastVisiblePosition ? lastVisiblePosition : pos_end;
                    }

                    scheduleVideoCheck();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                VideoPlayManager.getInstance().onScroll();

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Pages once the last laid-out child reaches the end: first visible 15 plus 5
                // children gives 20, which is at least an item count of 20, so loadArticles(2)
                // runs; hasMore and loading keep it from firing twice.
                if (hasMore && !loading && (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount()) >= layoutManager.getItemCount()) {
                    Logger.i("PersonalArticleFragment", "DoRefresh_More");
                    loadArticles(2);
                }

                // Scroll deltas are forwarded only when the parent is a PersonalFragment.
                Fragment parent = getParentFragment();
                if (parent instanceof PersonalFragment) {
                    ((PersonalFragment) parent).onChildScrolled(dx, dy);
                }
            }
        });

        AllUserInfoModel user = UserInfoLoader.getUserInfo(userId);
        if (user != null) {
            // Stores the user's article version under "<uid>_articlever", only when user info for
            // that uid is already available.
            SharePreferenceManager.getInstance().getUserSP().putLong(userId + "_articlever", user.getArticleVersion());
        }
    }

    @Override
    protected void loadData(FragmentActivity activity, View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected void requestData() {
        if (articleDao != null) {
            // Uses the same source and author filter as the cache queries, so only this user's
            // rows wake the observer; articleDao is null until renderFirstScreenWithCache runs,
            // hence the check.
            articleDao.registerObserver(dbObserver, ObserverConstraint.create()
                    .addEqual("source", 0)
                    .addEqual("author_id", userId));
        }
    }

    @Override
    protected void cancelRequests() {

    }

    @Override
    protected void releaseResources() {
        if (articleDao != null) {
            // Pairs with the registration in requestData.
            articleDao.unregisterObserver(dbObserver);
        }
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onUserIdChanged(long uid) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Mode 1 requests the first page and mode 2 the page after the last key in articleKeys, 20 ids
     * per request; results are turned into keys, their details fetched, then shown and stored.
     */
    private void loadArticles(final int mode) {
        long lastID = 0;
        // Mode 1, or mode 2 with no keys yet, sends a cursor of 0.
        if (mode == 2 && articleKeys.size() > 0) {
            lastID = articleKeys.get(articleKeys.size() - 1).getArticleId();
        }

        loading = true;

        GetUserArticleListRequestUtil.GetUserArticleList(userId, mode, 20, lastID, new IResultListener<GetUserArticleListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetUserArticleListRequestBase.ResponseInfo result) {
                // Sets the empty text up front so it is in place if the list ends up empty.
                showEmptyState();

                final ArrayList<Common.ArticleKey> list = new ArrayList<>();
                if (result != null && result.response != null) {
                    List<Long> articleIdListList = result.response.getArticleIdListList();
                    if (articleIdListList != null && articleIdListList.size() > 0) {
                        for (Long articleid : articleIdListList) {
                            Common.ArticleKey key = Common.ArticleKey.newBuilder()
                                    .setArticleId(articleid)
                                    .setAuthorUid(userId)
                                    .build();
                            list.add(key);
                        }
                    }
                    // Only a response value of 1 means more pages; a null result or response
                    // clears hasMore, and either way the value is persisted.
                    hasMore = result.response.getHasMore() == 1;
                } else {
                    hasMore = false;
                }

                SharePreferenceManager.getInstance().getUserSP().putBoolean(hasMoreKey, hasMore);

                if (list.size() > 0) {
                    // New keys join articleKeys only after their details are fetched; on failure
                    // the list is redrawn with the old keys and the error text is set.
                    MomentManager.batchGetArticleDetail(list, new IResultListener<ArrayList<ArticleDetailModel>>() {
                        @Override
                        public void onSuccess(ArrayList<ArticleDetailModel> Object) {
                            if (mode == 1) {
                                articleKeys.clear();
                            }

                            articleKeys.addAll(list);
                            refreshArticleList();

                            loading = false;
                            showEmptyState();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            refreshArticleList();

                            loading = false;
                            showErrorState(code, msg);
                            Logger.e("PersonalArticleFragment", "doRefresh_" + mode + " batchGetArticleDetail error " + msg + "  " + code);
                        }
                    });

                } else {
                    // An empty page ends loading; in mode 1 it also drops all server keys, leaving
                    // only local articles on screen.
                    loading = false;
                    if (mode == 1) {
                        articleKeys.clear();
                    }
                    refreshArticleList();
                }

                // Runs on every successful response, alongside the detail fetch; in mode 1 it
                // first removes this author's source 0 rows in state 0 or 1, even when the page
                // was empty, then stores a source 0 row for each returned key.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        //删除脏数据
                        if (mode == 1) {
                            try {
                                DeleteBuilder builder = articleDao.deleteBuilder();
                                builder.where().in("state", 0, 1).and()
                                        .eq("source", 0).and().eq("author_id", userId);
                                builder.delete();
                            } catch (SQLException e) {
                                Logger.e("PersonalArticleFragment", "doRefresh_" + mode + " deleteList error ", e);
                            }
                        }

                        List<ArticleListModel> models = new ArrayList<>();
                        for (Common.ArticleKey key : list) {
                            models.add(new ArticleListModel(0, key));
                        }

                        if (models.size() > 0) {
                            articleDao.insertOrUpdateAll(models);
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                loading = false;
                refreshArticleList();
                showErrorState(code, msg);

                Logger.e("PersonalArticleFragment", "doRefresh_" + mode + " GetUserArticleList error " + msg + "  " + code);
            }
        });
    }

    /**
     * Removes deleted keys from articleKeys by value equality, then filters the adapter's current
     * keys with event.match and redraws only if at least one key was dropped; local models in
     * articles are left as they are.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        if (event.articleKeyList != null && event.articleKeyList.size() > 0) {
            articleKeys.removeAll(event.articleKeyList);

            if(adapter != null && adapter.articleKeys.size() > 0){
                List<Common.ArticleKey> keys = new ArrayList<>();
                for(Common.ArticleKey key : adapter.articleKeys){
                    if(!event.match(key)){
                        keys.add(key);
                    }
                }
                if(keys.size() != adapter.articleKeys.size()){
                    showArticleKeys(keys);
                }
            }
        }
    }

    /**
     * Builds the displayed order: local models sorted newest first, then server keys not already
     * present. E.g. local A at time 300 and B at 100 with articleKeys [B, C] shows [A, B, C] and
     * leaves articleKeys as [C].
     */
    private void refreshArticleList() {
        lastVisiblePosition = 0;

        List<Common.ArticleKey> privateArticles = new ArrayList<>();

        if (articles.size() > 0) {
            // Local entries are ordered newest first by time; entries with equal time compare
            // as equal.
            Collections.sort(articles, new Comparator<ArticleListModel>() {
                @Override
                public int compare(ArticleListModel o1, ArticleListModel o2) {
                    return compareByTime(o1, o2);
                }

                public int compareByTime(ArticleListModel o1, ArticleListModel o2) {
                    if (o1.time > o2.time) {
                        return -1;
                    }
                    if (o1.time < o2.time) {
                        return 1;
                    }
                    if (o1 == o2) {
                        return 0;
                    }
                    return 0;
                }

            });

            for (ArticleListModel model : articles) {
                Common.ArticleKey key = Common.ArticleKey.newBuilder().setAuthorUid(model.authorUid).setArticleId(model.articleId).build();
                privateArticles.add(key);
            }
        }

        // The duplicate removal also changes articleKeys itself, so later merges and the mode 2
        // cursor see the reduced list.
        List<Common.ArticleKey> articleKeys1 = new ArrayList<>();
        articleKeys1.addAll(privateArticles);

        articleKeys.removeAll(privateArticles);
        articleKeys1.addAll(articleKeys);

        // Any redraw also resets lastVisiblePosition and schedules an auto-play check.
        showArticleKeys(articleKeys1);

        scheduleVideoCheck();
    }

    private void showArticleKeys(List<Common.ArticleKey> keyList) {
        // Always passes hasMore true to the adapter and an empty SpecialPositions, whatever the
        // hasMore field holds.
        adapter.setHasMore(true);
        adapter.setArticleData(keyList, null, new MomentsListAdapter.SpecialPositions());
    }

    /**
     * Requeries only states 1, 2 and 3 on a pool thread; the UI update is skipped when both the
     * new result and the current articles are empty, and a failed query with existing articles
     * clears them.
     */
    private void reloadLocalArticles() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final List<ArticleListModel> list = new ArrayList<>();
                try {
                    list.addAll(articleDao.queryBuilder().where()
                            .in("state", 1, 2, 3)
                            .and().eq("source", 0)
                            .and().eq("author_id", userId)
                            .query());
                } catch (Exception e) {
                    Logger.e("PersonalArticleFragment", "dbListener queryArticleList error", e);
                }

                if ((list != null && list.size() > 0) || articles.size() > 0) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            articles.clear();
                            articles.addAll(list);
                            refreshArticleList();
                        }
                    });
                }
            }
        });
    }

    /**
     * App bar movement shifts videos on screen, so it is reported to VideoPlayManager like a list
     * scroll.
     */
    @Override
    public void onAppBarOffsetChanged(AppBarLayout appBarLayout, int state) {
        VideoPlayManager.getInstance().onScroll();
    }

    /**
     * On hide, reports the count of seen items if any, then stops audio, push-to-talk and video;
     * on show, and only when not loading, checks auto-play after 250 ms with a 0.5 visible ratio.
     */
    @Override
    protected void onUserVisibleChanged(boolean visibleFlag) {
        if (!visibleFlag) {
            if (lastVisiblePosition > 0) {
                MtaReporter.trackCustomEvent("viewfeed_self_sum", new Properties(){{
                    put("sum", lastVisiblePosition);
                }});
            }
            AudioPlaybackController.stop();
            if (GMEManager.getGmePTT() != null) {
                GMEManager.getGmePTT().stopPTT();
            }

            VideoPlayManager.getInstance().stopPlay();
        } else if (recyclerView != null && !loading) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        checkAutoPlayVideo(recyclerView, (LinearLayoutManager) layoutManager, 0.5f);
                    }
                }
            }, 250L);
        }
    }

    /**
     * Sets the text on the adapter and on any empty view currently attached under empty_view,
     * clearing its small text; the text depends on isSelf.
     */
    private void showEmptyState() {
        if (adapter != null) {
            adapter.setEmptyText(isSelf() ? "发布你的第一条动态吧" : "暂无动态~", null);
            ListEmptyView emptyView = (ListEmptyView) recyclerView.findViewById(R.id.empty_view);
            if (emptyView != null) {
                emptyView.setBigText(isSelf() ? "发布你的第一条动态吧" : "暂无动态~");
                emptyView.setSmallText("");
            }
        }
    }

    /**
     * Codes that RequestCode.isNetworkError accepts get a network message; all others get a
     * generic load-failure message.
     */
    private void showErrorState(int errorCode, String errorMsg) {
        if (adapter != null) {
            adapter.setEmptyText(RequestCode.isNetworkError(errorCode)?"网络不给力":"动态加载失败", null);
            ListEmptyView emptyView = (ListEmptyView) recyclerView.findViewById(R.id.empty_view);
            if (emptyView != null) {
                emptyView.setBigText(RequestCode.isNetworkError(errorCode)?"网络不给力":"动态加载失败");
                emptyView.setSmallText("");
            }
        }
    }

    /**
     * Reloads the first page only once the fragment is added and its view has been inflated.
     */
    @Override
    public void inflateTitleBar() {
        if (isAdded() && hasInflated) {
            loadArticles(1);
        }
    }

    //##################################视频相关####################################

    private int[] videoLocation = new int[]{0, 0};


    /**
     * Auto-play runs only when getNetworkType(true) returns 3 and nothing is loading. Among
     * visible rows, only MomentsRecommendViewHolder rows whose video view sits in a
     * MomentVideoContainer with data count; the first fully visible one wins and ends the scan,
     * otherwise the first showing at least minVisibleRatio of its height is used.
     */
    private void checkAutoPlayVideo(RecyclerView recyclerView, LinearLayoutManager layoutManager, float minVisibleRatio) {
        Message.VideoMsg videoMsg = null;
        View videoView = null;
        MomentVideoContainer videoContainer = null;

        //判断是否能播放
        if(!(NetworkUtil.getNetworkType(true) == 3) || loading){
            return;
        }

        int beginIndex = layoutManager.findFirstVisibleItemPosition();
        int endIndex = layoutManager.findLastVisibleItemPosition();

        Logger.i("VideoViewManager", "checkCanPlay call posB:" + beginIndex + "  posE:" + endIndex);

        // visibleOffset is scaled by density and shrinks how much of the video must show at each
        // edge.
        float visibleOffset = VideoPlayManager.getInstance().visibleOffset * VitualDom.getDensity();
        for (int position = beginIndex; position <= endIndex; position++) {
            View view = layoutManager.findViewByPosition(position);

            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
                if (holder instanceof MomentsRecommendViewHolder) { //推荐列表
                    View recommendVideo = view.findViewById(R.id.moment_video_container);
                    if (recommendVideo != null && recommendVideo.getParent() instanceof MomentVideoContainer) {
                        MomentVideoContainer container = (MomentVideoContainer) recommendVideo.getParent();
                        if (container.getData() == null) {
                            continue;
                        }

                        Message.VideoMsg msg = container.getData().getArticleContent().getNormalArticle().getVideoMsg();

                        recommendVideo.getLocationInWindow(videoLocation);
                        // With height 200, window top 100, recycler height 1000 and offset 0,
                        // offsetTop is 300 and offsetBottom 900, both above 200, so it is fully
                        // visible; at top -60, offsetTop is 140, which fails the full test but
                        // passes 0.6 times 200.
                        float offsetTop = videoLocation[1] + recommendVideo.getHeight() - visibleOffset;
                        float offsetBottom = recyclerView.getHeight() + visibleOffset - videoLocation[1];

                        Logger.i("VideoViewManager", "checkCanPlay call offsetTop:" + offsetTop + "  offsetBottom:" + offsetBottom);
                        if (offsetTop > recommendVideo.getHeight()
                                && offsetBottom > recommendVideo.getHeight()) { //完全可见
                            videoMsg = msg;
                            videoView = recommendVideo;
                            videoContainer = container;
                            break;
                        } else if (offsetTop > recommendVideo.getHeight() * minVisibleRatio
                                && offsetBottom > recommendVideo.getHeight() * minVisibleRatio) { //至少露出一半

                            if (videoView == null) { //播放第一个
                                videoMsg = msg;
                                videoView = recommendVideo;
                                videoContainer = container;
                            }
                        }
                    }
                }
            }
        }

        //播放
        if (videoMsg != null && isAdded() && isParentAndSelfVisible()) {
            // Playback starts only when isLocalVideoAndFileExist returns false for the URL; the
            // article id as a string names the play.
            if (!ImageHelper.isLocalVideoAndFileExist(videoMsg.getVideoUrl())) {
                Logger.i("VideoViewManager", "checkCanPlay call play");
                VideoPlayManager.getInstance().play(videoView, videoContainer.getData().getArticleKey().getArticleId() + "", VideoPlayManager.getPlayUrl(videoMsg.getVideoUrl()),
                        videoContainer.getCallBack(), true, VideoPlayManager.PlayScene.LIST);
            }
        }
    }

    /**
     * True only when this fragment is visible and its parent is a BaseFragment that is visible
     * too; no parent or a parent of another type yields false.
     */
    private boolean isParentAndSelfVisible() {
        Logger.i("VideoViewManager", "isParentAndSelfVisible call self is " + getIsVisible());
        if (getIsVisible()) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof BaseFragment) {
                return ((BaseFragment) parentFragment).getIsVisible();
            }
        }
        Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
        return false;
    }

    private void scheduleVideoCheck(){
        // Runs the auto-play check 100 ms later on the view's thread with a stricter 0.6 ratio
        // than the 0.5 used when the fragment becomes visible.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    checkAutoPlayVideo(recyclerView, (LinearLayoutManager) layoutManager, 0.6f);
                }
            }
        }, 100L);
    }

    @Override
    protected boolean onBackPressed() {
        boolean processed = false;
        // A full-screen video consumes the back press by leaving full screen; otherwise the base
        // class decides.
        if (VideoPlayManager.getInstance().isFullScreen()) {
            VideoPlayManager.getInstance().exitFullScreen();
            processed = true;
        } else if (super.onBackPressed()) {
            processed = true;
        }
        return processed;
    }
}
