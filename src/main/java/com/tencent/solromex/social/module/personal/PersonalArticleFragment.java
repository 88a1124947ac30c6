/*
 * Shows one user's article list on a profile page by merging local database rows with server
 * pages, and auto-plays a video that is in view. On first render it reads the "uid" argument and
 * queries the local article table off the UI thread. Rows in state 1, 2 or 3 go to the top, sorted
 * by time, and details are fetched for the rest before loadArticles(1) asks the server for the
 * newest page. Each server page is merged through rebuildArticleList and written back to the
 * database, and the registered observer turns that write into reloadLocalArticles. The shared
 * loading flag gates paging while scrolling and the delayed video auto-play checks.
 */
package com.tencent.solromex.social.module.personal;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.preload.PreloadGenerator;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.core.event.moment.DeleteMomentEvent;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetUserArticleListRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetUserArticleListRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.friend.momentrecommend.BaseMomentViewHolder;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.MomentArticleViewReporter;
import com.tencent.solromex.social.module.moments.MomentsListAdapter;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.moments.widget.VideoWidget;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.audio.MusicClipPlayer;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Common;
import solromex.Message;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class PersonalArticleFragment extends BaseTitleBarFragment implements AppBarOffsetListener, PersonalFragment.PersonalRefreshable {

    /**
     * Set in syncRenderFirstScreen; the scroll listeners, video checks and error views all read
     * it, so none of them may run before first render.
     */
    RecyclerView recyclerView;
    MomentsListAdapter articleAdapter;
    /**
     * Stays 0 when the arguments carry no "uid"; every query, request and preference key below is
     * scoped by this value.
     */
    private long userId = 0;
    /**
     * Restored from the per-user preference at first render and overwritten after each successful
     * page request; scrolling loads another page only while it is true.
     */
    private boolean hasMore;
    /**
     * Rows in state 1, 2 or 3 for this author, sorted newest first by rebuildArticleList, whose
     * keys are always placed ahead of articleKeys.
     */
    private ArrayList<ArticleListModel> localArticleModels = new ArrayList<>();

    /**
     * Server and fetched keys shown after the local rows; the last entry supplies the start id
     * when loadArticles pages with mode 2.
     */
    private ArrayList<Common.ArticleKey> articleKeys = new ArrayList<>();

    /**
     * Built as "article_has_more" plus the uid, so each profile keeps its own has-more flag across
     * openings.
     */
    private String hasMoreSpKey = "";
    /**
     * The highest 1-based real item position seen fully on screen; it is reported when the page is
     * hidden and reset to 0 by every rebuild.
     */
    private int maxViewedPosition = 0;

    /**
     * Null until syncRenderFirstScreen assigns it, which is why observer registration checks for
     * null.
     */
    private ArticleListModel.ArticleListDao articleListDao = null;

    /**
     * True when this page shows the logged-in account; it chooses the empty-list icon and text.
     */
    private boolean isCurrentUser() {
        return userId == AccountManager.getInstance().getUserId2();
    }

    /**
     * Both callbacks re-query the table rather than using the passed list, so inserts, updates and
     * deletes all lead to the same merge.
     */
    private IDBObserver<ArticleListModel> articleObserver = new IDBObserver<ArticleListModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<ArticleListModel> list) {
            reloadLocalArticles();
        }

        @Override
        public void onDelete() {
            reloadLocalArticles();
        }
    };

    /**
     * Set true when a page request starts and cleared on every success and error path; while true,
     * no further page is loaded and no video auto-play runs.
     */
    private boolean loading = false;

    @Override
    protected void initTitleBar() {

    }

    @Override
    public void readArguments(Bundle savedInstanceState, Bundle bundle) {

    }

    @NotNull
    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_common_recyclerlist, null);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {

        Bundle bd = getArguments();
        if (bd == null) {
            bd = new Bundle();
        }
        // A missing bundle or key leaves userId at 0 rather than failing.
        userId = bd.containsKey("uid") ? bd.getLong("uid", 0) : 0;
        hasMoreSpKey = "article_has_more" + userId;
        // Defaults to false on first visit, so paging by scroll waits until a page response has
        // set the flag.
        hasMore = SharePreferenceManager.getInstance().getUserSP().getBoolean(hasMoreSpKey, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.common_recyclerview);
        // Bottom padding of 125 dp, scaled by density, keeps the last item clear of content drawn
        // over the list's bottom.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), (int) (125 * VitualDom.getDensity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        float scr_offset = -10;
        // A negative top offset, e.g. -10 dp at density 3 gives -30 px, pulls the first item up
        // under whatever sits above the list.
        final int decorationOffset = (int) (scr_offset * VitualDom.getDensity());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Views being removed or not yet bound have no adapter position, so they get no
                // offset at all.
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                // Only adapter position 0 is shifted; every other item has its offsets reset to
                // zero because outRect is reused between calls.
                if (itemPosition == 0) {
                    outRect.set(0, decorationOffset, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });
        // Anonymous subclass so the empty view shows a different icon for one's own profile than
        // for another user's.
        articleAdapter = new MomentsListAdapter(getContext(), null, MomentDisplayPage.FeedScene.personal, null) {

            @Override
            public void bindEmptyView(ListEmptyView emptyView) {
                super.bindEmptyView(emptyView);
                if (isCurrentUser()) {
                    emptyView.setIcon(R.drawable.tongyong_state_wudongtai);
                } else {
                    emptyView.setIcon(R.drawable.tongyong_state_duifangwudongtai);
                }
            }
        };
        // The image preloader watches scrolling and takes its items from the same adapter the list
        // is about to use.
        recyclerView.addOnScrollListener(PreloadGenerator.createRecyclerViewPreloader(this, articleAdapter));
        recyclerView.setAdapter(articleAdapter);

        articleListDao = DatabaseHelper.getArticleListDao();
        // The database query runs on a pool thread, and the results are handed back to the UI
        // thread before any list field is touched.
        ThreadPool.post(
                new Runnable() {
                    @Override
                    public void run() {
                        List<ArticleListModel> localModelList = null;
                        try {
                            // Selects rows with source 0 written for this author, whatever their
                            // state; the same filter is used by the observer and the refresh
                            // delete.
                            localModelList = articleListDao.queryBuilder().where().eq("source", 0).and().eq("author_id", userId).query();

                        } catch (Exception e) {
                            // A failed query leaves the list null, which skips the local step but
                            // still reaches the network load below.
                            Logger.e("PersonalArticleFragment", "queryArticleList error", e);
                        }

                        final List<ArticleListModel> localArticleList = localModelList;
                        ThreadPool.postUI(new Runnable() {
                            @Override()
                            public void run() {
                                localArticleModels.clear();
                                if (localArticleList != null && localArticleList.size() > 0) {
                                    ArrayList<Common.ArticleKey> needBatchGetDetailArticleKeys = new ArrayList<>();
                                    //本地准备数据
                                    for (ArticleListModel model : localArticleList) {
                                        // Rows in state 1, 2 or 3 are shown from the database as
                                        // they are; any other state only contributes a key whose
                                        // detail must be fetched.
                                        if (model.state == 2 || model.state == 3 || model.state == 1) {
                                            localArticleModels.add(model);
                                        } else
                                            needBatchGetDetailArticleKeys.add(Common.ArticleKey.newBuilder().setArticleId(model.articleId).setAuthorUid(model.authorUid).build());
                                    }
                                    // The keys are appended before the rebuild, so those articles
                                    // are listed at once behind the local rows while their details
                                    // load.
                                    articleKeys.addAll(needBatchGetDetailArticleKeys);
                                    rebuildArticleList();
                                    //加载文章详情
                                    ArticleDataManager.batchGetArticleDetail(needBatchGetDetailArticleKeys, new IResultListener<ArrayList<ArticleDetailModel>>() {
                                        @Override
                                        public void onSuccess(ArrayList<ArticleDetailModel> data) {
                                            // Success only refreshes the empty-view text; the list
                                            // already holds these keys.
                                            updateEmptyView();
                                        }

                                        @Override
                                        public void onError(int errCode, String msg) {
                                            Logger.e("PersonalArticleFragment", "queryDB batchGetArticleDetail error " + msg + "  " + errCode);
                                            showErrorState(errCode, msg);
                                        }
                                    });
                                }
                                // Runs even when the local query returned nothing or failed, so
                                // the server page always replaces or extends the cached state.
                                loadArticles(1);//初始化加载最新数据
                            }
                        });
                    }
                }
        );

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (articleAdapter != null && layoutManager != null) {
                        // Converts the last fully visible adapter position to a real item index
                        // plus one, e.g. real index 4 records 5 items viewed; the maximum only
                        // grows until the next rebuild.
                        int position = articleAdapter.getRealItemPosition(layoutManager.findLastCompletelyVisibleItemPosition()) + 1;
                        maxViewedPosition = position > maxViewedPosition ? position : maxViewedPosition;
                    }
                    // Each time scrolling stops, a video auto-play check is scheduled.
                    scheduleVideoAutoPlayCheck();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                VideoViewManager.getInstance().refreshLayout();
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (hasMore) {
                    if (!loading) {
                        // The first visible position plus the number of attached children
                        // estimates the end of the viewport, e.g. 15 + 6 = 21 reaches an item
                        // count of 21 and triggers the next page.
                        int lastVisibleItem = layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount();
                        if (lastVisibleItem >= layoutManager.getItemCount()) {
                            //刷新
                            Logger.i("PersonalArticleFragment", "DoRefresh_More");
                            // Mode 2 pages from the last key in articleKeys; the loading guard
                            // above stops repeated scroll events from sending duplicate requests.
                            loadArticles(2);
                        }
                    }
                }

                // Scroll deltas are forwarded so a PersonalFragment parent can react to this
                // list's movement; any other parent is ignored.
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof PersonalFragment) {
                    ((PersonalFragment) parentFragment).onScrolled(dx, dy);
                }
            }
        });

        //更新文章最新版本号
        AllUserInfoModel model = UserInfoManager.getLocalUserInfo(userId);
        // Records the article version from the cached user info under the uid plus "_articlever",
        // but only when that info exists locally.
        if (model != null) {
            SharePreferenceManager.getInstance().getUserSP().putLong(userId + "_articlever", model.getArticleVersion());
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);

    }

    @Override
    public void onAccountLogin(long uuid) {

    }

    @Override
    public void onRoleChanged(long uuid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void registerDBObservers() {
        if (articleListDao != null) {
            // Watches the same source and author filter the fragment queries, so only this user's
            // rows trigger reloadLocalArticles.
            articleListDao.registerObserver(articleObserver, ObserverConstraint.create().addEqual("source", 0).addEqual("author_id", userId));
        }
    }

    @Override
    protected void unRegisterDBObservers() {
        if (articleListDao != null) {
            articleListDao.unregisterObserver(articleObserver);
        }
    }

    private void loadArticles(int doRefresh) {
        //拉取文章
        long startId = 0;//最后一篇文章的articleID
        // Refresh mode 1, or an empty key list, sends start id 0; mode 2 continues from the last
        // article already listed.
        if (doRefresh == 2 && articleKeys.size() > 0) {
            startId = articleKeys.get(articleKeys.size() - 1).getArticleId();
        }
        int num = 20;//默认每次拉20篇文章数据
        loading = true;
        GetUserArticleListRequestUtil.GetUserArticleList(userId, doRefresh, num, startId, new IResultListener<GetUserArticleListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetUserArticleListRequestBase.ResponseInfo data) {
                // Runs before the page is parsed, so the empty text updates even when the response
                // carries no ids.
                updateEmptyView();
                final ArrayList<Common.ArticleKey> needBatchGetDetailArticleKeys = new ArrayList<>();
                if (data != null && data.response != null) {
                    List<Long> datalist = data.response.getArticleIdListList();
                    if (datalist != null && datalist.size() > 0) {
                        for (Long articleId : datalist) {
                            // The author uid is taken from this page's user rather than from the
                            // response.
                            needBatchGetDetailArticleKeys.add(Common.ArticleKey.newBuilder().setArticleId(articleId).setAuthorUid(userId).build());
                        }
                    }
                    // Only a response value of exactly 1 allows more paging; a missing response
                    // turns paging off.
                    hasMore = data.response.getHasMore() == 1;
                } else {
                    hasMore = false;
                }
                // Persisted so the next opening of this profile starts with the latest has-more
                // state.
                SharePreferenceManager.getInstance().getUserSP().putBoolean(hasMoreSpKey, hasMore);
                if (needBatchGetDetailArticleKeys.size() > 0) {
                    //批量加载文章详情
                    ArticleDataManager.batchGetArticleDetail(needBatchGetDetailArticleKeys, new IResultListener<ArrayList<ArticleDetailModel>>() {
                        @Override
                        public void onSuccess(ArrayList<ArticleDetailModel> detailModels) {
                            // On refresh the old keys are dropped only after the new details
                            // arrive, so the previous list stays visible until then.
                            if (doRefresh == 1) {
                                articleKeys.clear();
                            }
                            articleKeys.addAll(needBatchGetDetailArticleKeys);
                            rebuildArticleList();
                            loading = false;
                            updateEmptyView();
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            // On detail failure the new keys are not added; the rebuild still
                            // re-sorts the local rows, and loading is cleared so paging can retry.
                            rebuildArticleList();
                            loading = false;
                            showErrorState(errCode, msg);
                            Logger.e("PersonalArticleFragment", "doRefresh_" + doRefresh + " batchGetArticleDetail error " + msg + "  " + errCode);
                        }
                    });
                } else {
                    loading = false;
                    // An empty refresh clears the server keys, which leaves only local rows in
                    // state 1 to 3 in the list.
                    if (doRefresh == 1) {
                        articleKeys.clear();
                    }
                    rebuildArticleList();
                }
                // The database write runs after the UI merge is started and whatever the detail
                // fetch returns; it triggers the observer and thus a local reload.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        if (doRefresh == 1) {
                            //删除数据库本地数据
                            try {
                                // On refresh, rows in state 0 or 1 for this author are deleted
                                // before the new ids are inserted, while rows in state 2 or 3 are
                                // kept.
                                DeleteBuilder builder = articleListDao.deleteBuilder();
                                builder.where()
                                        .in("state", 0, 1)
                                        .and()
                                        .eq("source", 0)
                                        .and()
                                        .eq("author_id", userId);
                                // 删除
                                builder.delete();
                            } catch (SQLException e) {
                                Logger.e("PersonalArticleFragment", "doRefresh_" + doRefresh + " deleteList error ", e);
                            }
                        }
                        List<ArticleListModel> dataSet = new ArrayList<>();
                        for (Common.ArticleKey record : needBatchGetDetailArticleKeys) {
                            // Every id from the page is stored with state 0 as an
                            // ArticleListModel, which the first-render loop treats as needing a
                            // detail fetch.
                            dataSet.add(new ArticleListModel(0, record));
                        }
                        if (dataSet.size() > 0) {
                            articleListDao.insertOrUpdateAll(dataSet);
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String msg) {
                loading = false;
                rebuildArticleList();
                // A failed page request keeps the current keys, rebuilds from them and shows the
                // error in the empty view.
                showErrorState(errCode, msg);
                Logger.e("PersonalArticleFragment", "doRefresh_" + doRefresh + " GetUserArticleList error " + msg + "  " + errCode);
            }
        });
    }

    private void rebuildArticleList() {
        // Every rebuild resets the viewed count, because positions in the new list no longer match
        // the old ones.
        maxViewedPosition = 0;
        List<Common.ArticleKey> localKeyList = new ArrayList<>();
        if (localArticleModels.size() > 0) {
            //排序
            Collections.sort(localArticleModels, new Comparator<ArticleListModel>() {
                @Override
                public int compare(ArticleListModel o1, ArticleListModel o2) {
                    if (o1.time > o2.time)
                        return -1;
                    if (o1.time < o2.time)
                        return 1;
                    else {
                        if (o1 == o2)
                            return 0;
                        else
                            return 0;
                    }
                }
            });

            for (ArticleListModel model : localArticleModels) {
                localKeyList.add(Common.ArticleKey.newBuilder().setAuthorUid(model.authorUid).setArticleId(model.articleId).build());
            }
        }
        List<Common.ArticleKey> allKeyList = new ArrayList<>();
        allKeyList.addAll(localKeyList);
        // Removes any server key that matches a local row, so one article never appears twice;
        // e.g. local [A] and articleKeys [A, B] give [A, B], not [A, A, B].
        articleKeys.removeAll(localKeyList);//防止重复
        allKeyList.addAll(articleKeys);
        // Local keys always come before server keys, whatever their times.
        updateArticleList(allKeyList);

        // A changed list may bring a different video into view, so a new auto-play check is
        // scheduled.
        scheduleVideoAutoPlayCheck();
    }

    private void updateArticleList(List<Common.ArticleKey> keyList) {
        // With the empty item enabled, the adapter can show the empty view when the key list is
        // empty.
        articleAdapter.setShowEmptyItem(true);
        articleAdapter.updateItems(keyList, null);
    }

    private void reloadLocalArticles() {

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                List<ArticleListModel> localModelList = new ArrayList<>();
                try {
                    // Only states 1, 2 and 3 are read here, matching the rows kept as local models
                    // during first render.
                    localModelList.addAll(articleListDao.queryBuilder().where()
                            .in("state", 1, 2, 3)
                            .and().eq("source", 0)
                            .and().eq("author_id", userId).query());

                } catch (Exception e) {
                    Logger.e("PersonalArticleFragment", "dbListener queryArticleList error", e);
                }
                // When the table and the current local list are both empty there is nothing to
                // change, so no rebuild is posted.
                if (localModelList.size() > 0 || localArticleModels.size() > 0) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            localArticleModels.clear();
                            localArticleModels.addAll(localModelList);
                            rebuildArticleList();
                        }
                    });
                }
            }
        });

    }


    /**
     * Deleted keys are removed from the paging list by equality, and the adapter's shown keys are
     * filtered with the event's own match test.
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        if (event.articleKeyList != null && event.articleKeyList.size() > 0) {
            articleKeys.removeAll(event.articleKeyList);
            if (articleAdapter != null && articleAdapter.articleKeys.size() > 0) {
                List<Common.ArticleKey> currentList = new ArrayList<>();
                for (Common.ArticleKey key : articleAdapter.articleKeys) {
                    if (!event.match(key)) {
                        currentList.add(key);
                    }
                }
                // The adapter is updated only when at least one shown key matched, which avoids a
                // needless list refresh.
                if (currentList.size() != articleAdapter.articleKeys.size())
                    updateArticleList(currentList);
            }
        }
    }

    /**
     * Starts at a value no real offset is expected to take, so the first offset callback always
     * refreshes the video layout.
     */
    int lastAppBarOffset = -9999999;

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset != lastAppBarOffset) {
            lastAppBarOffset = verticalOffset;
            // The app bar moves the list on screen without scrolling it, so the playing video's
            // overlay has to be laid out again.
            VideoViewManager.getInstance().refreshLayout();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // While a video is shown in portrait or full-screen mode, back resumes it in place and the
        // event is consumed instead of leaving the page.
        if (VideoViewManager.getInstance().isInPortraitOrFullScreen()) {
            VideoViewManager.getInstance().resumeIfNeeded();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        if (!visible) {
            // The viewed count is reported only when at least one item was seen fully since the
            // last rebuild.
            if (maxViewedPosition > 0) {
                MtaReporter.trackCustomEvent("viewfeed_self_sum", new Properties() {
                    {
                        put("sum", maxViewedPosition);
                    }
                }, true);
            }
            // Hiding the page stops clip audio, any voice push-to-talk and video playback, so none
            // of them keep running off screen.
            MusicClipPlayer.stop();
            if (GMEManager.getGmePTT() != null) {
                GMEManager.getGmePTT().stopPTT();
            }

            VideoViewManager.getInstance().pausePlayback();
        } else {
            // On becoming visible, and unless a page is loading, an auto-play check runs after 250
            // ms with a lower 0.5 visibility ratio than the scroll check.
            if (recyclerView != null && !loading) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            checkVideoAutoPlay(recyclerView, (LinearLayoutManager) layoutManager, 0.5f);
                        }
                    }
                }, 250);
            }
        }
    }

    private void updateEmptyView() {
        if (articleAdapter != null) {
            String whiteContent = "";
            String highlightContent = "";
            // Another user's profile gets the highlight text as the adapter's empty text; one's
            // own profile gets none.
            articleAdapter.setEmptyText(isCurrentUser() ? "" : highlightContent, null);
            // The empty view exists only while the adapter is showing it, so the lookup may return
            // null and is then skipped.
            ListEmptyView emptyView = (ListEmptyView) recyclerView.findViewById(R.id.empty_view);
            if (emptyView != null) {
                emptyView.setBigText(whiteContent);
                emptyView.setSmallText(highlightContent);
            }
        }
    }

    private void showErrorState(int code, String msg) {
        if (articleAdapter != null) {
            // Network errors leave the text blank, and any other error code shows a load-failure
            // message.
            String content = RequestCode.isNetworkError(code) ? "" : "动态加载失败";
            articleAdapter.setEmptyText(content, null);
            ListEmptyView emptyView = (ListEmptyView) recyclerView.findViewById(R.id.empty_view);
            if (emptyView != null) {
                emptyView.setBigText(content);
                emptyView.setSmallText("");

            }
        }
    }

    @Override
    public void refresh() {
        // Ignores refresh requests until the fragment is attached and its view is inflated, since
        // loadArticles needs the adapter and recycler view.
        if (isAdded() && mHasInflatedView) {
            loadArticles(1);
        }
    }

    /**
     * Reused for each getLocationInWindow call, so scanning the visible items allocates no arrays.
     */
    private int[] windowLocation = new int[]{0, 0};

    private void checkVideoAutoPlay(RecyclerView recyclerView, LinearLayoutManager layoutManager, float playRatio) {
        // Auto-play runs only when the network type reported with argument true equals 3.
        if (NetworkUtil.getNetworkType(true) != 3) {
            return;
        }

        // Skipped during a page load, because the visible positions may change once the new keys
        // are merged.
        if (loading) {
            return;
        }

        int posB = layoutManager.findFirstVisibleItemPosition();
        int posE = layoutManager.findLastVisibleItemPosition();
        Logger.i("VideoViewManager", "checkCanPlay call posB:" + posB + "  posE:" + posE);
        // The detail top offset is in dp and is scaled here into pixels, matching the window
        // coordinates used below.
        float detailOffset = VideoViewManager.getInstance().detailTopOffset * VitualDom.getDensity();
        VideoWidget videoWidget = null;
        View videoView = null;
        Message.VideoMsg videoMsg = null;
        // a fully visible video wins; otherwise the first one visible beyond playRatio
        for (int i = posB; i <= posE; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view == null) {
                continue;
            }
            RecyclerView.ViewHolder viewHolder = recyclerView.findContainingViewHolder(view);
            if (!(viewHolder instanceof BaseMomentViewHolder)) {
                continue;
            }

            View v = view.findViewById(R.id.moment_video_container);
            if (v == null) {
                continue;
            }

            if (!(v.getParent() instanceof VideoWidget)) {
                continue;
            }
            VideoWidget vv = (VideoWidget) v.getParent();
            if (vv.getData() == null) {
                continue;
            }
            Message.VideoMsg msg = vv.getData().getArticleContent().getNormalArticle().getVideoMsg();
            v.getLocationInWindow(windowLocation);
            // offsetTopY exceeds the height only when the video's window top lies below
            // detailOffset; e.g. height 200, top 300, offset 0 gives 500 > 200.
            float offsetTopY = v.getHeight() + windowLocation[1] - detailOffset;
            // offsetBottomY exceeds the height only when the video's bottom stays above the list
            // height plus detailOffset; e.g. list height 1000 gives 700 > 200.
            float offsetBottomY = recyclerView.getHeight() + detailOffset - windowLocation[1];
            Logger.i("VideoViewManager", "checkCanPlay call offsetTop:" + offsetTopY + "  offsetBottom:" + offsetBottomY);
            if (offsetTopY > v.getHeight() && offsetBottomY > v.getHeight()) {
                videoWidget = vv;
                videoMsg = msg;
                videoView = v;
                // A fully visible video ends the scan at once and overrides any partial match
                // found earlier.
                break;
            }

            // A partly clipped video qualifies if enough of it stays in view; e.g. height 200,
            // ratio 0.6, top -50 gives 150, above 120 but below 200, so it becomes the first
            // candidate.
            if (offsetTopY > v.getHeight() * playRatio && offsetBottomY > v.getHeight() * playRatio) {
                if (videoWidget == null) {
                    videoWidget = vv;
                    videoMsg = msg;
                    videoView = v;
                }
            }
        }

        if (videoMsg == null) {
            return;
        }

        // Visibility is checked only after a candidate is found, and the parent fragment must also
        // be visible.
        if (!isAdded() || !isParentAndSelfVisible()) {
            return;
        }

        // No autoplay starts when the video URL refers to a local file that exists.
        if (ImageHelper.isLocalVideoAndFileExist(videoMsg.getVideoUrl())) {
            return;
        }

        Logger.i("VideoViewManager", "checkCanPlay call play");
        // Starts list playback keyed by the article id as text, using a signed form of the video
        // URL and the widget's callback.
        VideoViewManager.getInstance().playNews(videoView, videoWidget.getData().getArticleKey().getArticleId() + "", VideoViewManager.getSignedUrl(videoMsg.getVideoUrl()), videoWidget.getCallBack(), true, VideoViewManager.PlayFrom.LIST);
    }

    private boolean isParentAndSelfVisible() {
        Logger.i("VideoViewManager", "isParentAndSelfVisible call self is " + getIsVisible());
        // Returns true only when both this fragment and a BaseFragment parent report visible; no
        // parent, or a parent of another type, gives false.
        if (getIsVisible()) {
            Fragment frag = getParentFragment();
            if (frag instanceof BaseFragment)
                return ((BaseFragment) frag).getIsVisible();
        }
        Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
        return false;
    }

    private void scheduleVideoAutoPlayCheck() {
        // The check runs on the UI thread 100 ms later with a 0.6 ratio, so it reads the list
        // after the current update rather than during it.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    checkVideoAutoPlay(recyclerView, (LinearLayoutManager) layoutManager, 0.6f);
                }
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this page's entry, scene personal plus uid, from the shared view reporter so it
        // is not kept after the fragment is gone.
        MomentArticleViewReporter.getInstance().removeKey(MomentDisplayPage.FeedScene.personal, userId);
    }
}
