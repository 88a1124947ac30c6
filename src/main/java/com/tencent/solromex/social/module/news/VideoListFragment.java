/*
 * Shows a list of videos that starts from one given article: a locally cached first page appears
 * at once, then server data replaces it. open passes the article id, author uid and scene ordinal
 * in a Bundle, and readArguments reads them back. syncRenderFirstScreen renders the cache and
 * calls refresh, which fetches all video keys. sortAndDeliver then reorders those keys on a worker
 * thread using the play history kept in MMKV. fetchNextPage turns the keys into details 20 at a
 * time, and loadNextPage extends the list when the list view invokes its load-more callable. The
 * loading flag makes refresh and loadNextPage return early while a load is running, and the
 * history is written back when the page is hidden.
 */
package com.tencent.solromex.social.module.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.database.moments.ArticleListModel;
import com.tencent.solromex.social.core.event.CommonFloatingWindowEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.article.GetVideoListRequestBase;
import com.tencent.solromex.social.core.protocol.request.article.GetVideoListRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.video.VideoListView;
import com.tencent.mmkv.MMKV;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

/**
 * 视频列表页
 */
public class VideoListFragment extends BaseTitleBarFragment  {

    private static String logTag = "VideoListFragment";
    public static boolean defaultEnabled = true;

    /**
     * Base MMKV store id; readArguments appends the server type and user id, so each server and
     * account keeps its own play history.
     */
    private String storeId = "video_list_recycler";
    private final String playedKeyName = "key_list_recycler";

    private VideoListView videoListView;

    //打开页面参数
    private static String keyArticleId = "key_articleid";
    private static String keyAuthorUid = "key_authoruid";
    private static String keyVideoFrom = "key_video_from";

    //传进来的数据，传进来默认播这个
    private long beginArticleId;
    private long beginAuthorId;
    private ArticleDetailModel beginArticle;
    //进来时传进来的from
    private int from;

    //本地维护的已播放记录，按播放先后排列
    private LinkedHashSet<String> playedArticleIds;
    //已播放记录的顺序列表，用于排序时比较播放先后
    private List<String> playedOrder;

    //获取到的全部视频列表，已按规则排序
    private List<Common.ArticleKey> allArticleKeys = new ArrayList<>();
    //已获取到的位置
    private int pageOffset = 0;
    /**
     * Number of keys resolved into details per fetchNextPage call; the last page takes whatever
     * keys are left.
     */
    private final int pageSize = 20;
    //是否正在加载
    private boolean loading = false;

    /**
     * Starts this fragment with the three values readArguments expects; the scene travels as its
     * enum ordinal, so readArguments reads it back as an int.
     */
    public static void open(BaseFragmentActivity activity, long articleId, long authorUid, MomentDisplayPage.FeedScene from) {
        Bundle bundle = new Bundle();
        bundle.putLong(keyArticleId, articleId);
        bundle.putLong(keyAuthorUid, authorUid);
        bundle.putInt(keyVideoFrom, from.ordinal());

        activity.startFragment(new VideoListFragment(), bundle, true, 1, true);
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater mInflateView, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return mInflateView.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

        beginArticleId = arguments.getLong(keyArticleId);
        beginAuthorId = arguments.getLong(keyAuthorUid);
        from = arguments.getInt(keyVideoFrom);
        storeId = storeId + SocialUtil.getServerType() + AccountManager.getInstance().getUserId2();
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        videoListView = (VideoListView) findViewById(R.id.video_list_view);
        // The starting article must already be in the local detail table, looked up by the id
        // built from author uid and article id; if it is missing the page shows a parameter error
        // toast and closes itself.
        beginArticle = DatabaseHelper.getArticleDetailDao().query(ArticleDetailModel.makeUpId(beginAuthorId, beginArticleId));
        if (beginArticle == null) {
            Logger.i(logTag, "begin Article is empty beginArticleId " + beginArticleId + "  beginAuthorId " + beginAuthorId);
            CustomToastView.showToastView("参数异常");
            finishSelf();
        }

        // The list view calls this when it wants more items; loadNextPage returns at once if a
        // load is already running.
        videoListView.setLoadMoreCallable(new Callable() {
            @Override
            public Object call() {
                loadNextPage();
                return null;
            }
        });

        videoListView.setOnVideoPlay(new VideoListView.VideoPlayListener() {
            @Override
            public void onPlay(String articleId) {
                // playedArticleIds stays null until sortAndDeliver has loaded it on a worker
                // thread, so plays before that point are not recorded.
                if (playedArticleIds != null) {
                    // Removing before adding moves a replayed id to the end, keeping the set
                    // ordered from oldest to newest play.
                    playedArticleIds.remove(articleId);
                    playedArticleIds.add(articleId);
                    // Caps the history below 500 entries: the add that reaches 500 is followed by
                    // one removal, leaving 499.
                    if (playedArticleIds.size() >= 500) {
                        playedArticleIds.remove(playedArticleIds.iterator().next());//删掉最老的一个
                    }
                }
            }
        });

        videoListView.setFrom(from);
        // The cached page is shown straight away with the starting article at its head; refresh
        // later replaces it with server data.
        List<Common.ArticleKey> articleKeys = loadFirstPageCache();
        videoListView.updateData(true, videoListView.buildItems(articleKeys));

        refresh();
        MtaReporter.trackCustomEvent("video_browser", true);
        // Paired with the THIRD_PAGE_INVISIBLE event posted in doWhenDestroy.
        EventBus.getDefault().post(new CommonFloatingWindowEvent(CommonFloatingWindowEvent.EventType.THIRD_PAGE_VISIBLE));
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    public void loadNextPage() {
        // The flag is shared with refresh; fetchNextPage clears it when its batch request finishes
        // or fails, or when there is nothing left to fetch.
        if (loading) {
            Logger.i(logTag, "loadNextPage but id loading");
            return;
        }
        loading = true;
        fetchNextPage(new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                // Appends only the keys of the new page; fetchNextPage has already advanced
                // pageOffset before calling this.
                appendPage((List<Common.ArticleKey>)response);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Failures are only logged; pageOffset is not advanced, so the next call requests
                // the same range again.
                Logger.i(logTag, "refresh loadNextPage error " + errMsg);
            }

            public void appendPage(List<Common.ArticleKey> allKeys) {
                videoListView.appendData(videoListView.buildItems(allKeys));
            }
        });
    }

    public void refresh() {
        if (loading) {
            Logger.i(logTag, "refresh but is loading");
            return;
        }
        loading = true;
        // Requests the complete list of video keys; details for them are fetched later, one page
        // at a time.
        GetVideoListRequestUtil.GetVideoList(null, new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                GetVideoListRequestBase.ResponseInfo resp = (GetVideoListRequestBase.ResponseInfo) response;
                handleResponse(resp);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.i(logTag, "refresh error");
                // -8000 and -8020 get the network toasts; any other code shows a toast only when
                // SocialUtil.isRealDebugMode is true.
                if (errCode == -8000) {
                    CustomToastView.showToastView("网络已断开，请检查网络");
                } else if (errCode == -8020) {
                    CustomToastView.showToastView("网络不给力");
                } else {
                    if (SocialUtil.isRealDebugMode()) {
                        CustomToastView.showToastView(" debug only :  请求错误 " + errCode);
                    }
                }
            }

            public void handleResponse(GetVideoListRequestBase.ResponseInfo resp) {
                // A missing or empty key list leaves the cached first page on screen.
                if (resp.response == null || resp.response.getArticleKeyListCount() <= 0) {
                    Logger.i(logTag, "refresh success but no data");
                    return;
                }

                // Copied because sortAndDeliver sorts the list in place.
                List<Common.ArticleKey> all = new ArrayList<>(resp.response.getArticleKeyListList());
                sortAndDeliver(all, new IResultListener() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                    }
                    @Override
                    public void onSuccess(Object response) {
                        handleSortedKeys((List<Common.ArticleKey>)response);
                    }

                    public void handleSortedKeys(List<Common.ArticleKey> sortedKeys) {
                        // The sorted list replaces the old one and paging restarts at index 0, the
                        // only offset at which fetchNextPage can prepend the starting article.
                        pageOffset = 0;
                        allArticleKeys = sortedKeys;
                        fetchNextPage(new IResultListener() {
                            @Override
                            public void onSuccess(Object response) {
                                renderPage((List<Common.ArticleKey>)response);
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                Logger.i(logTag, "refresh error");
                            }

                            public void renderPage(List<Common.ArticleKey> allKeys) {
                                // Uses updateData, as the first screen did, while later pages go
                                // through appendData.
                                videoListView.updateData(false, videoListView.buildItems(allKeys));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sorts the keys on a ThreadPool worker and hands the sorted list to listener through
     * ThreadPool.postUI. It also reloads playedArticleIds and playedOrder from MMKV, which onPlay
     * and savePlayedList use.
     */
    private void sortAndDeliver(List<Common.ArticleKey> all, IResultListener<List<Common.ArticleKey>> listener) {

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // The empty LinkedHashSet is the default returned when nothing is stored under the
                // key yet.
                playedArticleIds = (LinkedHashSet<String>) MMKV.mmkvWithID(storeId).decodeStringSet(playedKeyName, new LinkedHashSet<String>(),LinkedHashSet.class);
                // Copied into a list so that indexOf gives each id's play position; index 0 is the
                // oldest play.
                playedOrder = new ArrayList<>(playedArticleIds);
                Collections.sort(all, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareArticleKeys((Common.ArticleKey) o1, (Common.ArticleKey) o2);
                    }

                    public int compareArticleKeys(Common.ArticleKey k1, Common.ArticleKey k2) {
                        // The starting article scores 1 against 0 and so sorts ahead of every
                        // other key; only ties go on to the played checks.
                        int k1Score = k1.getArticleId() == beginArticleId ? 1 : 0;
                        int k2Score = k2.getArticleId() == beginArticleId ? 1 : 0;
                        if (k1Score == k2Score) {
                            String k1Id = ArticleDetailModel.makeUpId(k1.getAuthorUid(), k1.getArticleId());
                            String k2Id = ArticleDetailModel.makeUpId(k2.getAuthorUid(), k2.getArticleId());
                            k1Score += playedArticleIds.contains(k1Id) ? 0 : 1;  //未播放过的优先级高
                            k2Score += playedArticleIds.contains(k2Id) ? 0 : 1;  //未播放过的优先级高

                            if (k1Score == k2Score) {//都播放过或都没有播放过
                                // indexOf returns -1 for ids not in the history, so two unplayed
                                // ids compare equal; Collections.sort is stable, so such ids keep
                                // the server's order.
                                int k1Idx = playedOrder.indexOf(k1Id);
                                int k2Idx = playedOrder.indexOf(k2Id);
                                // Example: if A was played at position 2 and B at position 7, both
                                // score 0 after the played check; A then becomes 1 and sorts
                                // before B.
                                if (k1Idx < k2Idx) {
                                    k1Score += 1;  // 播放顺序，优先级高, 较早的优先级高
                                } else if (k1Idx > k2Idx) {
                                    k2Score += 1;  // 播放顺序，优先级高, 较早的优先级高
                                }
                            }
                        }
                        // Negated so that higher scores sort first; for example, scores 2 and 1
                        // return -1, which places k1 ahead.
                        return -Integer.compare(k1Score, k2Score);
                    }
                });

                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(all);
                        }
                    }
                });
            }
        });
    }

    /**
     * Turns the next pageSize keys of allArticleKeys into details with ArticleDataManager, drops
     * some of them by state and hands the remaining keys to listener. loading is cleared when the
     * request finishes or fails, or when no keys are left.
     */
    public void fetchNextPage(IResultListener<List<Common.ArticleKey>> listener) {
        // After refresh, the starting article sits at index 0 whenever the server list contains
        // it; a different first key means the list lacks it, so it is prepended to the first page.
        boolean includeBegin = pageOffset == 0 && allArticleKeys.get(0).getArticleId() != beginArticleId;

        if (allArticleKeys.size() - pageOffset > 0) {

            try {
                int beginIdx = pageOffset;
                // Example: with 45 keys and pageOffset 40, endIdx is 40 + min(20, 5) = 45.
                int endIdx = pageOffset+Math.min(pageSize, allArticleKeys.size() - pageOffset);
                // Final copy so the callback below can capture the end index.
                final int validIdx = endIdx;
                Logger.i(logTag, "getNextPageMoment beginIdx " + beginIdx + " endIdx " + endIdx + " allArticleList.size() " + allArticleKeys.size());

                ArticleDataManager.batchGetArticleDetail(allArticleKeys.subList(beginIdx, endIdx), new IResultListener() {
                    @Override
                    public void onSuccess(Object response) {
                        handlePage((ArrayList<ArticleDetailModel>) response);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        loading = false;
                        if (listener != null) {
                            listener.onError(-999, errMsg);
                        }
                    }

                    public void handlePage(ArrayList<ArticleDetailModel> modelList) {
                        loading = false;
                        // The offset moves past the whole requested range even when fewer details
                        // come back or some are dropped.
                        pageOffset = validIdx;
                        List<Common.ArticleKey> nextPage = new ArrayList<>();
                        for (ArticleDetailModel model : modelList) {
                            // Details with state 4 are left out; the keys are rebuilt from the
                            // returned details, not taken from the requested sublist.
                            if (model.state != 4) {
                                nextPage.add(Common.ArticleKey.newBuilder()
                                        .setAuthorUid(model.authorUid)
                                        .setArticleId(model.articleId)
                                        .build());
                            }
                        }

                        if (listener != null) {
                            if (includeBegin) {
                                nextPage.add(0, Common.ArticleKey.newBuilder()
                                        .setArticleId(beginArticleId)
                                        .setAuthorUid(beginAuthorId)
                                        .build());
                            }
                            listener.onSuccess(nextPage);
                        }
                        // Runs even when listener is null, and stores the unfiltered detail list,
                        // including the state 4 entries.
                        cacheFirstPage(beginIdx, modelList);
                    }
                });
            } catch (Exception ex) {
                loading = false;
                Logger.i(logTag, "getNextPageMoment error " + ex.getMessage());
                if (listener != null) {
                    listener.onError(-999, ex.getMessage());
                }
            }
        } else {
            // Nothing is left to fetch, but the listener still gets a list: an empty one, or one
            // holding only the starting article on the first page.
            loading = false;
            if (listener != null) {
                List<Common.ArticleKey> nextPage = new ArrayList<>();
                if (includeBegin) {
                    nextPage.add(Common.ArticleKey.newBuilder()
                            .setArticleId(beginArticleId)
                            .setAuthorUid(beginAuthorId)
                            .build());
                }
                listener.onSuccess(nextPage);
            }
        }
    }


    /**
     * Stores the first page as database rows so a later visit can show it through
     * loadFirstPageCache before the network answers; it ignores later pages (beginIdx other than
     * 0) and empty results.
     */
    private void cacheFirstPage(int beginIdx, List<ArticleDetailModel> details) {
        if (beginIdx == 0 && details != null && details.size() > 0) {
            Logger.i(logTag, "cacheFirstPage " + details.size());
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    ArticleListModel.ArticleListDao articleListDao = DatabaseHelper.getArticleListDao();
                    List<ArticleListModel> articleLists = new ArrayList<>();
                    try{
                        // Seconds since the epoch plus the index give increasing times, for
                        // example 1000, 1001 and 1002 for three details; the ascending time order
                        // in loadFirstPageCache then reproduces the page order.
                        int ts = (int)(System.currentTimeMillis()/1000);
                        for (int i=0; i<details.size(); i++) {
                            ArticleDetailModel detail = details.get(i);
                            Common.ArticleKey articleKey = Common.ArticleKey.newBuilder().setArticleId(detail.articleId).setAuthorUid(detail.authorUid).build();
                            ArticleListModel articleList = new ArticleListModel(6, articleKey, 0, ts+i);
                            articleLists.add(articleList);
                        }

                        // Deleting the previously cached rows (source 6, state 0) and inserting
                        // the new ones happen in the same batch call.
                        articleListDao.executeBatchTasks(new Callable<Object>() {
                            @Override
                            public Object call() throws Exception {
                                DeleteBuilder deleteBuilder = articleListDao.deleteBuilder();
                                deleteBuilder.where().in("state", Integer.valueOf(0)).and().eq("source", 6);
                                deleteBuilder.delete();
                                articleListDao.insertOrUpdateAll(articleLists);
                                return null;
                            }
                        });

                    }catch (Exception ex) {
                        Logger.i(logTag, "cacheFirstPage error " + ex.getMessage());
                    }

                }
            });
        }
    }

    /**
     * Builds the first-screen key list: the starting article first, then the cached rows in time
     * order. On a database error it returns an empty list, without the starting article.
     */
    private List<Common.ArticleKey> loadFirstPageCache() {
        try {
            QueryBuilder<ArticleListModel, String> queryBuilder = DatabaseHelper.getArticleListDao().queryBuilder();
            queryBuilder.where().eq("source", 6).and().eq("state", 0);
            queryBuilder.orderBy("time", true);
            List<ArticleListModel> articles = queryBuilder.query();
            List<Common.ArticleKey> allKeys = new ArrayList<>();
            allKeys.add(Common.ArticleKey.newBuilder().setArticleId(beginArticleId).setAuthorUid(beginAuthorId).build());
            for (int i=0; i<articles.size(); i++) {
                ArticleListModel article = articles.get(i);
                // Skips a cached row for the starting article so it is not shown twice; only the
                // article id is compared, not the author.
                if (article.articleId != beginArticleId) {
                    allKeys.add(Common.ArticleKey.newBuilder().setArticleId(article.articleId).setAuthorUid(article.authorUid).build());
                }
            }
            Logger.i(logTag, "getFirstPageCache success size " + allKeys.size());
            return allKeys;
        } catch (Exception ex) {
            Logger.i(logTag, "getFirstPageCache error ");
        }
        return new ArrayList<>();
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
        if (videoListView != null) {
            videoListView.onVisibilityChanged(isVisibleToUser);
        }

        // Leaving the page writes the play history to MMKV so that the next sort can use it.
        if (!isVisibleToUser) {
            savePlayedList();
        }
    }

    /**
     * Writes on a ThreadPool worker; it does nothing while the history has not been loaded yet.
     */
    private void savePlayedList() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                if (playedArticleIds != null) {
                    MMKV.mmkvWithID(storeId).encode(playedKeyName, playedArticleIds);
                }
            }
        });
    }

    @Override
    public void doWhenDestroy() {
        EventBus.getDefault().post(new CommonFloatingWindowEvent(CommonFloatingWindowEvent.EventType.THIRD_PAGE_INVISIBLE));
    }

    //收到该事件时，若页面可见则关闭页面
    public void onEventMainThread(PlaceholderHolder event) {
        // The onEventMainThread method name follows the greenrobot EventBus convention for
        // delivery on the main thread.
        if (!isVisible()) {
            return;
        }

        finishSelf();
    }
}
