/*
 * Shows the signed-in user's friends and followed users, each group sorted by nickname pinyin
 * under a row of recommended users; when both groups are empty it swaps the RecyclerView to a
 * recommend-only adapter that pages in ten users at a time as the user scrolls. loadFriendData
 * does the database work on the "handler_thread_db" handler thread, fills the shared lists and uid
 * map, rebuilds listItems, then posts to the UI thread to draw one of the two modes. In the empty
 * mode, initRecommendData asks the network for recommendations through recommendCallback, which
 * re-reads the recommend table and redraws whichever mode isEmptyList picks. The volatile
 * isEmptyList flag is written on the database thread and read by the UI thread, the scroll
 * listener and every observer. syncRenderFirstScreen must run before registerDBObservers, because
 * it sets recyclerView and the DAOs that later calls use without checks.
 */
package com.tencent.solromex.social.module.friend.recommend.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.GetFollowListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetRecommendFriendListRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.friend.FriendManager;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentRecommendAdapter;
import com.tencent.solromex.social.module.friend.momentrecommend.RecommendItem;
import com.tencent.solromex.social.module.friend.momentrecommend.tags.RecommendTagHelper;
import com.tencent.solromex.social.module.friend.recommend.model.FriendListItem;
import com.tencent.solromex.social.module.friend.widget.ExcludeDividerDecoration;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * 平台级别的好友列表，包括好友和已关注的
 */
public class PlatformFriendListFragment extends BaseTitleBarFragment {

    /**
     * Found in initInflateViewInner; recyclerView is its inner view, taken in
     * syncRenderFirstScreen, and every show method needs it set.
     */
    private PullToRefreshRecyclerView listContainer;
    private RecyclerView recyclerView;
    private FriendInfoModel.FriendInfoDao friendInfoDao;
    private AllUserInfoModel.AllUserInfoDao allUserInfoDao;
    /**
     * Each adapter is created lazily, only the first time its mode is drawn; the RecyclerView
     * holds one at a time and the show methods swap between them.
     */
    private FriendRecommendAdapter friendAdapter;
    private MomentRecommendAdapter recommendAdapter;
    /**
     * Stays empty when the fragment has no arguments; handed to FriendRecommendAdapter when it is
     * built.
     */
    private String srcPageName = "";

    /**
     * Uids of all friends, then all follows, rebuilt on every load; userInfoObserver checks
     * incoming changes against it so that unrelated user-info updates cause no reload.
     */
    private ArrayList<Long> friendUids = new ArrayList<>();

    /**
     * Returned by the pull status callback, so pull-down refresh can start while it is true.
     */
    private boolean readyForPullStart = true;

    // 标记好友和关注列表都是空的
    private volatile boolean isEmptyList = false;

    /**
     * Cached recommended users. It is replaced as a whole, never edited in place, by
     * loadRecommendList and by both recommend callbacks.
     */
    private List<RecommendFriendInfoModel> recommendList = new ArrayList<>();
    private List<FriendInfoModel> friendList = new ArrayList<>();
    private List<FriendInfoModel> followList = new ArrayList<>();
    /**
     * Keyed by uid; the pinyin sort and each user row's userInfo both read from it, so it must be
     * filled before either runs.
     */
    private HashMap<Long, AllUserInfoModel> userInfoMap = new HashMap<>();
    // 最终显示到了UI上的item，包括推荐和好友/关注
    private List<FriendListItem> listItems = new ArrayList<>();
    /**
     * Time of the last forced recommend pull from a pull-down; 0 means none yet, so the first
     * pull-down always forces a fetch.
     */
    private long lastForceUpdateTime;

    /**
     * Limit for the cached recommendations read in friend mode; the empty-mode paging uses its own
     * literal page size of 10.
     */
    private int recommendPageSize = 10;
    /**
     * Registered in syncRenderFirstScreen and unregistered in unRegisterDBObservers; each page of
     * recommended users shown in the empty mode is passed to its load method.
     */
    private RecommendTagHelper momentRecommendManager = new RecommendTagHelper();
    /**
     * Together these gate the scroll paging: a new page loads only while hasMoreRecommend is true
     * and no load is running.
     */
    private boolean hasMoreRecommend = false;
    private boolean isLoadingMore = false;

    @Override
    protected String getMTAStatPageName() {
        // The page name is reported only when the fragment sits inside a pager.
        if (!mIsPagerChild) {
            return "";
        }
        return "friends_msg2";
    }

    @Override
    public void readArguments(Bundle arg, Bundle savedInstanceState) {
        if (arg != null) {
            // Defaults to an empty string when the key is absent, so srcPageName is never null.
            srcPageName = arg.getString("srcPageName", "");
        }
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent,
                                        Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the base class.
        View view = inflater.inflate(R.layout.fragment_platform_friend_list, null, false);
        listContainer = view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        recyclerView = listContainer.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list's own size never depends on its content, so fixed size saves relayouts on each
        // data change.
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked only once scrolling stops, not on every scroll step.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager == null) {
                    return;
                }

                // Set just before loadMoreRecommend and cleared at its end, so a second idle event
                // cannot start an overlapping load.
                if (isLoadingMore) {
                    return;
                }

                // 最后一个可见item接近列表底部时加载更多推荐
                boolean needLoadMoreRecommend = false;
                // Only the empty mode pages; friend mode shows a fixed recommend row.
                if (isEmptyList) {
                    // Loads more when one of the last two positions is visible; with 23 items, the
                    // last visible position must be above 20, so position 21 or 22.
                    if (recommendAdapter != null && linearLayoutManager.findLastVisibleItemPosition() > recommendAdapter.getItemCount() - 3) {
                        needLoadMoreRecommend = true;
                    }
                    if (needLoadMoreRecommend && hasMoreRecommend) {
                        isLoadingMore = true;
                        loadMoreRecommend();
                    }
                }
            }
        });

        // Only pull-down is enabled; pull-up refresh is never used.
        listContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down refetches the follow list; on success the spinner stops and, in the
                // empty mode only, a forced recommend fetch follows, subject to the 30-second
                // limit in initRecommendData.
                FriendManager.getFollowListFromNet(-1, new IResultListener<GetFollowListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetFollowListRequest.ResponseInfo response) {
                        handleFollowListResponse(response);
                    }

                    public void handleFollowListResponse(GetFollowListRequest.ResponseInfo response) {
                        listContainer.onRefreshComplete();
                        if (isEmptyList) {
                            initRecommendData(true);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The spinner must be stopped on failure too, or the header would stay in
                        // its refreshing state.
                        listContainer.onRefreshComplete();
                        CustomToastView.showToastView("gantanhao", "拉取失败(" + errorCode + "," + errorMsg + ")");
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }
        });

        listContainer.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return readyForPullStart;
            }

            @Override
            public boolean isReadyForPullEnd() {
                // Always false, so pull from the end can never begin.
                return false;
            }
        });

        // The friend DAO is per account, bound to the user signed in when the first screen is
        // drawn; loadFriendData does nothing until it is set.
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId());
        allUserInfoDao = DatabaseHelper.getAllUserInfoDao();

        momentRecommendManager.register();
        // The first load is forced: it goes through fetchUserInfoList, marks an empty result with
        // an EMPTY row, and ends with a network follow-list request.
        loadFriendData(true);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView,
                                           Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        // The exposure event is sent only when the fragment sits inside a pager, matching
        // getMTAStatPageName.
        if (mIsPagerChild) {
            MtaReporter.trackCustomEvent("friends_msg2_expose", true);
        }
    }

    @Override
    public void onAccountLogin(long newUserId) {
    }

    @Override
    public void onRoleChanged(long roleId) {
    }


    @Override
    public void onLogout() {
    }

    /**
     * Any create, update or delete of friend records triggers a full, unforced reload.
     */
    private IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> friendInfoModels) {
            loadFriendData(false);
        }

        @Override
        public void onDelete() {
            loadFriendData(false);
        }
    };

    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> allUserInfoModels) {
            boolean needUpdate = false;

            // Example: a batch with uids 5 and 9 while friendUids holds 9 sets needUpdate at 9 and
            // stops the loop; a batch with only uid 5 causes no reload.
            for (AllUserInfoModel info : allUserInfoModels) {
                if (friendUids.contains(info.uid)) {
                    needUpdate = true;
                    break;
                }
            }
            if (needUpdate) {
                loadFriendData(false);
            }
        }

        @Override
        public void onDelete() {
            // A delete gives no uids to check, so it always reloads.
            loadFriendData(false);
        }
    };

    private IDBObserver<ChatListModel> chatListObserver = new IDBObserver<ChatListModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ChatListModel> chatListModels) {
            // The chat queries run on the database thread; only the first model of the batch is
            // used.
            HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                @Override
                public void run() {
                    ChatListModel model = chatListModels.get(0);
                    ChatModel chat = null;
                    if (model != null) {
                        chat = DatabaseHelper.getChatDao().query(model.lastChatId);
                    }

                    // Friend mode: the first chat-list row in listItems gets the new conversation
                    // and message, then a redraw is posted to the UI thread and the search stops.
                    if (!isEmptyList) {
                        for (int i = 0; i < listItems.size(); i++) {
                            FriendListItem item = listItems.get(i);
                            if (item.type != FriendListItem.TYPE_CHAT_LIST) {
                                continue;
                            }
                            item.chatList = model;
                            item.chat = chat;
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    friendAdapter.notifyDataSetChanged();
                                }
                            });
                            break;
                        }
                    } else {
                        // Empty mode: the chat-list item that showRecommendList placed in the
                        // recommend adapter is patched in place, and only the first one found.
                        List<RecommendItem> items = null;
                        if (recommendAdapter != null) {
                            items = recommendAdapter.getDatas();
                        }
                        if (items != null && items.size() > 0) {
                            for (RecommendItem item : items) {
                                if (item.viewType != RecommendItem.TYPE_CHAT_LIST) {
                                    continue;
                                }
                                item.chatList = model;
                                item.chat = chat;
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        recommendAdapter.notifyDataSetChanged();
                                    }
                                });
                                break;
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);

        // When the page is hidden, reports how far the friend list was seen, or 0 when there are
        // no friends.
        if (!isVisibleToUser) {
            MtaReporter.trackCustomEvent("viewfriend_sum_msgtab2", new Properties() {
                {
                    // The value is put before maxShownPosition is reset just below, so the report
                    // covers the period that just ended.
                    put("viewpeoplenum", friendList != null && friendList.size() > 0 && friendAdapter != null ? friendAdapter.maxShownPosition : 0);
                    if (friendAdapter != null) {
                        // Resets the mark to the count of rows now on screen, e.g. 8 when position
                        // 7 is the last visible one.
                        friendAdapter.maxShownPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                    }
                }
            });
        }
    }

    /**
     * Reloads everything from the database on the database thread and redraws on the UI thread;
     * forceReload marks the first load of the screen.
     */
    private void loadFriendData(final boolean forceReload) {
        if (friendInfoDao == null) {
            return;
        }

        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                // 准备数据
                friendList.clear();
                // Both lists are replaced by fresh query results, so any earlier reference to the
                // old lists keeps the old data.
                friendList = friendInfoDao.queryAllFriends();

                followList.clear();
                followList = friendInfoDao.queryOnlyFollows();

                friendUids.clear();

                for (int i = 0; i < friendList.size(); i++) {
                    friendUids.add(friendList.get(i).uid);
                }
                for (int i = 0; i < followList.size(); i++) {
                    friendUids.add(followList.get(i).uid);
                }

                userInfoMap.clear();
                List<AllUserInfoModel> infos;
                // A forced load calls fetchUserInfoList with a null listener, otherwise
                // getUserInfoList; either result fills the new uid map, and a repeated uid
                // overwrites the earlier entry.
                if (forceReload) {
                    infos = UserInfoManager.fetchUserInfoList(friendUids, null);
                } else {
                    infos = UserInfoManager.getUserInfoList(friendUids);
                }
                if (infos != null && infos.size() > 0) {
                    for (int i = 0; i < infos.size(); i++) {
                        AllUserInfoModel model = infos.get(i);
                        userInfoMap.put(model.uid, model);
                    }
                }

                // Set before loadRecommendList and the UI post, both of which branch on it.
                if (friendList.size() <= 0 && followList.size() <= 0) {
                    isEmptyList = true;
                } else {
                    isEmptyList = false;
                }

                // 总是预加载推荐列表
                loadRecommendList();

                // Sorted after the map is filled, because the comparator reads each user's pinyin
                // from it.
                sortByPinyin(friendList, userInfoMap);
                sortByPinyin(followList, userInfoMap);

                // listItems is built in both modes, but only friend mode draws it.
                buildListItems(forceReload, friendList, followList, userInfoMap);

                // 空布局和好友列表之间切换
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached by the time this post runs; drawing then
                        // would need a context that is gone.
                        if (isDetached() || getContext() == null) {
                            Logger.e("PlatformFriendList", "renderUI but fragment has destroyed");
                            return;
                        }

                        // 切换状态
                        if (!isEmptyList) {
                            // Friend mode draws at once; the empty mode binds the recommend
                            // adapter and asks for an unforced recommend list, whose callback does
                            // the drawing.
                            showFriendList();
                        } else {
                            initRecommendData(false);
                        }

                        if (forceReload) {
                            // A forced load ends with a follow-list request that passes no
                            // listener, made only after the local data is drawn.
                            FriendManager.getFollowListFromNet(-1, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sorts in place by nickname pinyin with spaces removed and "#" replaced by "ZZ", compared
     * without case; it does nothing when the list or the user map is empty.
     */
    private void sortByPinyin(final List<FriendInfoModel> friendList, final HashMap<Long, AllUserInfoModel> userInfoMap) {
        if (friendList == null || friendList.size() <= 0
                || userInfoMap == null || userInfoMap.size() <= 0) {
            return;
        }

        try {
            Collections.sort(friendList, new Comparator<FriendInfoModel>() {
                @Override
                public int compare(FriendInfoModel lhs, FriendInfoModel rhs) {
                    return compareByPinyin(lhs, rhs);
                }

                public int compareByPinyin(FriendInfoModel lhs, FriendInfoModel rhs) {
                    String lhsPinyin = getPinyin(lhs);
                    String rhsPinyin = getPinyin(rhs);

                    return lhsPinyin.compareToIgnoreCase(rhsPinyin);
                }

                private String getPinyin(FriendInfoModel friendInfoModel) {
                    AllUserInfoModel userInfoModel;
                    if (friendInfoModel == null) {
                        return "";
                    }
                    userInfoModel = userInfoMap.get(friendInfoModel.uid);
                    if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.nickPinyin)) {
                        // Example: "zhang san" becomes "zhangsan" and "#1" becomes "ZZ1"; after
                        // the equal first letters, "h" is below "z", so zhangsan sorts first.
                        // Users with no map entry or no pinyin get "" and sort before everyone.
                        return userInfoModel.nickPinyin.replaceAll(" ", "").replaceAll("#", "ZZ");
                    }
                    return "";
                }
            });
        } catch (Exception e) {
            // A failure during sorting is only logged; the load goes on with the list as it is.
            Logger.e("BaseFragment", "PlatformFriend sortFriendInfoList error", e);
        }

    }

    /***
     * 绑定推荐列表的adapter并拉取推荐好友，下拉刷新时30秒内不重复强制拉取
     * ***/
    private void initRecommendData(boolean isPullDown) {
        if (recommendAdapter == null) {
            // Built once and reused; later calls keep its data and helper.
            recommendAdapter = new MomentRecommendAdapter(mActivity, momentRecommendManager, 2);
        }
        // The adapter is swapped only when the list is not already showing a recommend adapter, so
        // repeated calls do not reset the scroll.
        if (!(recyclerView.getAdapter() instanceof MomentRecommendAdapter)) {
            recyclerView.setAdapter(recommendAdapter);
        }

        // Unforced requests are never throttled and leave the timestamp alone.
        if (!isPullDown) {
            FriendProtocolUtil.getRecommendFriendList(false, recommendCallback);
        } else if (lastForceUpdateTime > 0 && System.currentTimeMillis() - lastForceUpdateTime < 30000L) {
            Logger.e("BaseFragment", "initRecommendDataIfNecessary isFromPullDownRefresh but too " +
                    "short duration - mLastForceUpdateRecommendTimeStamp = " + lastForceUpdateTime);
        } else {
            lastForceUpdateTime = System.currentTimeMillis();
            FriendProtocolUtil.getRecommendFriendList(true, recommendCallback);
        }
    }

    /**
     * Rebuilds listItems: a recommend row, then a Friends header with its rows, then a Following
     * header with its rows; example, 0 friends, 2 follows and 3 cached recommendations give
     * RECOMMEND, a Following header with count 2 and divider, USER, USER.
     */
    private void buildListItems(final boolean forceReload, final List<FriendInfoModel> friends,
                                final List<FriendInfoModel> followings,
                                final HashMap<Long, AllUserInfoModel> userInfoMap) {
        listItems.clear();

        FriendListItem item;
        boolean forceReloadResultEmpty = (friends == null || friends.size() == 0) && (followings == null || followings.size() == 0);

        // Only a forced load that finds both lists empty yields the EMPTY row; an unforced load
        // with empty lists ends with the placeholder.
        if (forceReload && forceReloadResultEmpty) {
            item = new FriendListItem();
            item.type = FriendListItem.TYPE_EMPTY;
            listItems.add(item);
        } else {
            boolean hasRecommend = false;
            // The recommend row needs at least one friend or follow and at least one cached
            // recommendation.
            if (friends != null && friends.size() > 0 || followings != null && followings.size() > 0) {
                if (recommendList.size() > 0) {
                    hasRecommend = true;
                    item = new FriendListItem();
                    item.type = FriendListItem.TYPE_RECOMMEND;
                    // The row gets its own copy, so it keeps its users when recommendList is later
                    // replaced.
                    item.recommendList = new ArrayList<>(recommendList);
                    listItems.add(item);
                }
            }

            boolean hasFriend = false;
            if (friends != null && friends.size() > 0) {
                hasFriend = true;
                item = new FriendListItem();
                item.section = FriendListItem.FriendListItemSection.Friends;
                // The Friends header has a divider only when the recommend row sits above it.
                item.showDivider = hasRecommend;
                item.type = FriendListItem.TYPE_SECTION;
                item.sectionCount = friends.size();
                listItems.add(item);

                for (FriendInfoModel friend : friends) {
                    item = new FriendListItem();
                    item.section = FriendListItem.FriendListItemSection.Friends;
                    item.type = FriendListItem.TYPE_FRIEND;
                    item.friendInfo = friend;
                    if (userInfoMap != null) {
                        item.userInfo = userInfoMap.get(friend.uid);
                    }
                    listItems.add(item);
                }
            }
            if (followings != null && followings.size() > 0) {
                item = new FriendListItem();
                item.section = FriendListItem.FriendListItemSection.Following;
                item.type = FriendListItem.TYPE_SECTION;
                // The Following header has a divider when anything, recommend row or friends, is
                // above it.
                item.showDivider = hasRecommend || hasFriend;
                item.sectionCount = followings.size();
                listItems.add(item);

                for (FriendInfoModel following : followings) {
                    item = new FriendListItem();
                    item.section = FriendListItem.FriendListItemSection.Following;
                    item.type = FriendListItem.TYPE_FRIEND;
                    item.friendInfo = following;
                    if (userInfoMap != null) {
                        item.userInfo = userInfoMap.get(following.uid);
                    }
                    listItems.add(item);
                }
            }
        }
        // The list is never left empty; the adapter always has at least one row to show.
        if (listItems.size() == 0) {
            item = new FriendListItem();
            item.type = FriendListItem.TYPE_PLACEHOLDER;
            listItems.add(item);
        }
    }

    /***
     * 加载推荐的列表，从数据库中读取
     * ***/
    private void loadRecommendList() {
        // Fills a fresh list and assigns it at the end, so recommendList is not left cleared while
        // the query runs; a null query result leaves it empty.
        List<RecommendFriendInfoModel> loaded = new ArrayList<>();
        if (isEmptyList) {
            List<RecommendFriendInfoModel> list = DatabaseHelper.getRecommendFriendInfoDao().queryAll();
            if (list != null) {
                loaded.addAll(list);
            }
        } else {
            // 只预加载10个
            List<RecommendFriendInfoModel> list = DatabaseHelper.getRecommendFriendInfoDao().queryByLimit(recommendPageSize);
            if (list != null) {
                loaded.addAll(list);
            }
        }
        recommendList = loaded;
    }

    private void showFriendList() {
        // the recommend answer's redraw can come before the load that found the first friend
        if (friendAdapter == null) {
            // Created on first use and then reused for every later redraw.
            friendAdapter = new FriendRecommendAdapter(getContext(), srcPageName);
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof FriendRecommendAdapter)) {
            recyclerView.setAdapter(friendAdapter);
        }
        // Keeps topDecoration as decoration 0: whatever holds that slot, such as bottomDecoration
        // from the empty mode, is removed first; any error in the swap is ignored.
        if (recyclerView.getItemDecorationCount() == 0 || recyclerView.getItemDecorationAt(0) != topDecoration) {
            try {
                if (recyclerView.getItemDecorationCount() > 0 && recyclerView.getItemDecorationAt(0) != null) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(topDecoration);
            } catch (Exception e) {
            }
        }

        // Positions the divider skips: 0 always, the position after a recommend row, and the two
        // after a section header; example, RECOMMEND, header, USER, USER give 0, 1, 2 and 3.
        ArrayList<Integer> excludedTopPositions = new ArrayList<>();
        excludedTopPositions.add(0);
        int index = 0;
        for (FriendListItem item : listItems) {
            if (item == null) {
                Logger.e("BaseFragment", "showFriendList item null!!! ", new Throwable());
                // Null items still advance the index, so positions keep matching the adapter's.
                index++;
                continue;
            }
            if (item.type == FriendListItem.TYPE_RECOMMEND) {
                excludedTopPositions.add(index + 1);
            } else if (item.type == FriendListItem.TYPE_SECTION) {
                excludedTopPositions.add(index + 1);
                excludedTopPositions.add(index + 2);
            }
            index++;
        }
        topDecoration.setExcludedPositions(excludedTopPositions);

        // The adapter receives listItems itself, so later rebuilds of that list change what the
        // adapter holds.
        friendAdapter.setDatas(listItems);
    }

    /***
     * 显示我的推荐列表
     * ***/
    private void showRecommendList() {
        // Draws the empty mode: a fixed head of three rows, then either an EMPTY row or a tip row
        // and the first ten recommended users.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof MomentRecommendAdapter)) {
            recyclerView.setAdapter(recommendAdapter);
        }
        // Same swap as in showFriendList, with bottomDecoration taking slot 0.
        if (recyclerView.getItemDecorationCount() == 0 || recyclerView.getItemDecorationAt(0) != bottomDecoration) {
            try {
                if (recyclerView.getItemDecorationCount() > 0 && recyclerView.getItemDecorationAt(0) != null) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(bottomDecoration);
            } catch (Exception e) {
            }
        }
        List<RecommendItem> items = new ArrayList<>();
        items.add(new RecommendItem(1));

        // 单独加上好友推荐的会话项
        RecommendItem headerItem = new RecommendItem(RecommendItem.TYPE_CHAT_LIST);
        // The friend-recommend conversation is read directly here; the row is added even when none
        // exists, with no chat.
        headerItem.chatList = DatabaseHelper.getChatListDao().queryFriendRecommendModel();
        if (headerItem.chatList != null) {
            headerItem.chat = DatabaseHelper.getChatDao().query(headerItem.chatList.lastChatId);
        }
        items.add(headerItem);
        items.add(new RecommendItem(RecommendItem.TYPE_ENTRANCE));

        if (recommendList == null || recommendList.size() == 0) {
            items.add(new RecommendItem(RecommendItem.TYPE_EMPTY));
            recommendAdapter.setDatas(items);
        } else {
            List<RecommendFriendInfoModel> recommendSubList = new ArrayList<>();
            // First page: up to 10 users; recommendIndex points at the last one shown, e.g. with
            // 25 cached users it shows 0 to 9, sets 9 and has more.
            for (int i = 0; i < 10 && i < recommendList.size(); i++) {
                recommendSubList.add(recommendList.get(i));
            }

            recommendIndex = recommendSubList.size() - 1;
            if (recommendIndex + 1 < recommendList.size()) {
                hasMoreRecommend = true;
            } else {
                hasMoreRecommend = false;
            }


            momentRecommendManager.load(recommendSubList, new RecommendTagHelper.Listener() {
                @Override
                public void onLoaded() {
                }

                @Override
                public void onUpdated() {
                    // Tag updates redraw only while the empty mode is active, since friend mode
                    // uses the other adapter.
                    if (isEmptyList && recommendAdapter != null) {
                        recommendAdapter.notifyDataSetChanged();
                    }
                }
            });

            items.add(new RecommendItem(RecommendItem.TYPE_NO_FRIEND_TIP));
            items.addAll(RecommendItem.wrapFriends(recommendSubList));

            recommendAdapter.setDatas(items);
            // The footer shows only when every cached recommendation is on screen.
            if (!hasMoreRecommend) {
                recommendAdapter.showFoot();
            } else {
                recommendAdapter.hideFoot();
            }
        }
    }

    /**
     * Index in recommendList of the last recommendation shown; showRecommendList resets it,
     * loadMoreRecommend advances it.
     */
    private int recommendIndex = 0;

    /**
     * Appends the next page of up to 10 users after recommendIndex; runs on the UI thread from the
     * scroll listener.
     */
    private void loadMoreRecommend() {
        if (recommendList != null && recommendList.size() > 0) {
            if (recommendList.size() > recommendIndex + 1) {

                List<RecommendFriendInfoModel> subList = new ArrayList<>();
                for (int i = recommendIndex + 1; i < recommendList.size(); i++) {
                    // Continuing the example: from index 9 with 25 users, i runs 10 to 19, index
                    // becomes 19; next time i runs 20 to 24, index becomes 24, hasMoreRecommend
                    // turns false and the footer shows.
                    if (i - recommendIndex <= 10) {
                        subList.add(recommendList.get(i));
                    } else {
                        break;
                    }
                }

                recommendIndex += subList.size();

                if (recommendIndex + 1 < recommendList.size()) {
                    hasMoreRecommend = true;
                } else {
                    hasMoreRecommend = false;
                }

                momentRecommendManager.load(subList, new RecommendTagHelper.Listener() {
                    @Override
                    public void onLoaded() {
                    }

                    @Override
                    public void onUpdated() {
                        if (isEmptyList && recommendAdapter != null) {
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }
                });

                // New rows go after the existing ones, keeping the head and earlier pages in
                // place.
                recommendAdapter.appendDatas(RecommendItem.wrapFriends(subList));

                if (!hasMoreRecommend) {
                    recommendAdapter.showFoot();
                } else {
                    recommendAdapter.hideFoot();
                }
            } else {
                // Nothing remains past recommendIndex, so the scroll listener stops asking.
                hasMoreRecommend = false;
            }
        }
        // Cleared in every case, including when nothing was loaded, so later scrolls can page
        // again.
        isLoadingMore = false;
    }


    /**
     * Result handler for every recommend request made by initRecommendData.
     */
    private IResultListener<GetRecommendFriendListRequest.ResponseInfo> recommendCallback = new IResultListener<GetRecommendFriendListRequest.ResponseInfo>() {
        @Override
        public void onSuccess(GetRecommendFriendListRequest.ResponseInfo response) {
            handleRecommendResponse(response);
        }

        public void handleRecommendResponse(final GetRecommendFriendListRequest.ResponseInfo response) {
            // A null response while a cache exists just redraws from the cache on the UI thread;
            // with an empty cache it falls through and re-reads the table.
            if (response == null && recommendList != null && recommendList.size() > 0) {
                recyclerView.post(() -> refreshRecommendView());
                Logger.i("BaseFragment", "mGetRecommendListCallback cache callback do nothing");
                return;
            }

            HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
                @Override
                public void run() {
                    // The table is re-read on the database thread, then the current mode is
                    // redrawn on the UI thread.
                    recommendList = DatabaseHelper.getRecommendFriendInfoDao().queryAll();

                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (!isEmptyList) {
                                showFriendList();
                            } else {
                                showRecommendList();
                            }
                        }
                    });
                }
            });
        }

        private void refreshRecommendView() {
            if (!isEmptyList) {
                showFriendList();
            } else {
                showRecommendList();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // On failure the table is read in this callback itself, so whatever was cached before
            // is still drawn.
            recommendList = DatabaseHelper.getRecommendFriendInfoDao().queryAll();
            if (!isEmptyList) {
                showFriendList();
            } else {
                showRecommendList();
            }
        }
    };

    @Override
    protected void registerDBObservers() {
        // Needs friendInfoDao and allUserInfoDao already set by syncRenderFirstScreen; the
        // chat-list observer only hears rows with type 2.
        friendInfoDao.registerObserver(friendInfoObserver);
        allUserInfoDao.registerObserver(userInfoObserver);
        DatabaseHelper.getChatListDao().registerObserver(chatListObserver,
                new ObserverConstraint().addEqual("type", 2));
        // a change since the first screen's load (it runs before the page's enter animation) reached no observer
        loadFriendData(false);
    }

    @Override
    protected void unRegisterDBObservers() {
        // Checked because this may run before the DAOs were set.
        if (friendInfoDao != null && friendInfoObserver != null) {
            friendInfoDao.unregisterObserver(friendInfoObserver);
        }
        if (allUserInfoDao != null && userInfoObserver != null) {
            allUserInfoDao.unregisterObserver(userInfoObserver);
        }
        DatabaseHelper.getChatListDao().unregisterObserver(chatListObserver);
        if (momentRecommendManager != null) {
            // Pairs with the register call in syncRenderFirstScreen.
            momentRecommendManager.unregister();
        }
    }

    /**
     * Decoration for friend mode; its skipped positions are replaced on each showFriendList.
     */
    ExcludeDividerDecoration topDecoration = new ExcludeDividerDecoration(218103807, 15 * VitualDom.getDensity());
    /**
     * Decoration for the empty mode, built with a fixed set of skipped positions: 0, 1, 2 and 4.
     */
    ExcludeDividerDecoration bottomDecoration = new ExcludeDividerDecoration(218103808, 0, 5, new ArrayList<Integer>() {
        {
            add(0);
            add(1);
            add(2);
            add(4);
        }
    });
}
