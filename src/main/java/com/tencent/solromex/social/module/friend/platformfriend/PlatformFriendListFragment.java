/*
 * Shows the user's friends or, when there are none, a paged list of recommended users, in one
 * pull-to-refresh RecyclerView that swaps between two adapters and two divider decorations.
 * renderFirstScreenWithCache wires the list and DAOs and calls startRealLoad(true). startRealLoad
 * reads friends and their user info on the "thread_db" handler, builds and sorts the rows and sets
 * noFriends, then on the UI thread shows the friend adapter or asks for recommendations, which
 * recommendCallback renders. requestData registers friend, user-info and chat-list observers that
 * rerun the load or patch the platform row, and releaseResources unregisters them, so the two must
 * pair. noFriends is the shared switch the callbacks read to pick which list to update.
 */
package com.tencent.solromex.social.module.friend.platformfriend;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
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
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.BaseHeiheiFragment;
import com.tencent.solromex.social.module.friend.FriendManager;
import com.tencent.solromex.social.module.friend.follow.model.FollowItem;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentFollowFriendRecommendListAdapter;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentRecommendItem;
import com.tencent.solromex.social.module.friend.momentrecommend.gangup.MomentRecommendManager;
import com.tencent.solromex.social.module.friend.widget.ColorDividerItemDecoration;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class PlatformFriendListFragment extends BaseHeiheiFragment {
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private MomentFollowFriendRecommendListAdapter recommendAdapter;
    private PlatformFriendListAdapter platformAdapter;

    /**
     * Uids of the current friends, rebuilt on the "thread_db" handler on each load; userObserver
     * checks incoming user updates against it.
     */
    private ArrayList<Long> friendUids = new ArrayList<Long>();
    private boolean pullStartEnabled = true;
    /**
     * Set by each load on the "thread_db" handler and read on the UI thread and in observer and
     * network callbacks to choose between the friend adapter and the recommendation adapter;
     * volatile makes the write visible across those threads.
     */
    private volatile boolean noFriends = false;

    /**
     * Every stored recommendation, re-read from the database on each recommendation response; the
     * recommendation adapter shows it in pages of up to 10, tracked by recommendOffset.
     */
    private List<RecommendFriendInfoModel> recommendList = new ArrayList<RecommendFriendInfoModel>();
    private volatile List<FriendInfoModel> friendList = new ArrayList<FriendInfoModel>();
    private HashMap<Long, AllUserInfoModel> userInfoMap = new HashMap<Long, AllUserInfoModel>();
    /**
     * Rows for the friend adapter, rebuilt and sorted on the "thread_db" handler and handed over
     * in inflateTitleBar.
     */
    private List<FollowItem> friendItems = new ArrayList<FollowItem>();
    private FriendInfoModel.FriendInfoDao friendInfoDao;
    private AllUserInfoModel.AllUserInfoDao allUserInfoDao;
    /**
     * Receives each page of recommended users; register is called in renderFirstScreenWithCache
     * and unregister in releaseResources.
     */
    private MomentRecommendManager recommendDataManager = new MomentRecommendManager();
    /**
     * True while recommendList still has entries past recommendOffset; the scroll listener loads
     * another page only then.
     */
    private boolean hasMoreRecommend = false;
    /**
     * Set by the scroll listener before loadMoreRecommend and cleared at its end, so an idle event
     * cannot start a second page load while one runs.
     */
    private boolean loadingMore = false;

    @Override
    protected void parseArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; only the pull-to-refresh wrapper is kept here, and its
        // RecyclerView is taken in renderFirstScreenWithCache.
        View view = inflater.inflate(R.layout.fragment_platform_friend_list, null, false);
        refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    protected void ensureFullScreenLoadingView() {

    }

    @Override
    public void onAccountLogin(long newUid) {
    }

    @Override
    public void onUserIdChanged(long newUid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View view, Bundle bundle) {
        // Sets up the list, then the DAOs, then starts the first full load; recyclerView must
        // exist before loadRecommendList or inflateTitleBar runs, since both use it.
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Positions 0, 1, 3 and 4 are passed to the friend list decoration as its excluded
        // positions.
        ArrayList<Integer> exPosition = new ArrayList<>();
        exPosition.add(0);
        exPosition.add(1);
        exPosition.add(3);
        exPosition.add(4);
        platformDecoration.setExcludedPositions(exPosition);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On idle with no page load running, only the recommendation list pages further.
                // Example: with 15 adapter items, a last visible position of 13 is above 12 and
                // triggers loadMoreRecommend when hasMoreRecommend is true, while 12 does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null && !loadingMore) {
                        if (noFriends) {
                            boolean arriveLastPosition = recommendAdapter != null && layoutManager.findLastVisibleItemPosition() > recommendAdapter
                                    .getItemCount() - 3;
                            if (arriveLastPosition && hasMoreRecommend) {
                                loadingMore = true;
                                loadMoreRecommend();
                            }
                        } else {
                            boolean isBottom = platformAdapter != null;
                            if (isBottom) {
                            }
                        }
                    }
                }
            }
        });
        // Only pull from the top is enabled; isReadyForPullEnd below returns false as well.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(new PullToRefreshRecyclerView.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase base) {
                // A pull re-requests the follow list; the friend rows are not rebuilt here but by
                // friendObserver when the friend table changes.
                FriendManager.getFollowListFromNet(-1, new IResultListener<GetFollowListRequest.ResponseInfo>() {

                    @Override
                    public void onSuccess(GetFollowListRequest.ResponseInfo responseInfo) {
                        handleFollowRefresh(responseInfo);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // On failure the spinner stops and a toast shows the error code and
                        // message.
                        refreshView.onRefreshComplete();
                        CustomToastView.showToastView("gantanhao", "拉取失败("+errorCode+","+errorMessage+")");
                    }

                    void handleFollowRefresh(GetFollowListRequest.ResponseInfo responseInfo) {
                        // Stops the spinner first; with no friends, recommendations are
                        // force-reloaded, subject to the 30 second limit in loadRecommendList.
                        refreshView.onRefreshComplete();
                        if (noFriends) {
                            loadRecommendList(true);
                        }
                    }
                });

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase base) {

            }
        });
        refreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {

            @Override
            public boolean isReadyForPullStart() {
                return pullStartEnabled;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        // The friend DAO is taken for the uid logged in at this moment; startRealLoad does nothing
        // until it is set.
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUid());
        allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        // Paired with unregister in releaseResources.
        recommendDataManager.register();
        // true asks for a full update: user info through fetchUserInfoList, a network error row
        // when no friends are stored, and a follow list request afterwards.
        startRealLoad(true);
    }

    @Override
    protected void loadData(FragmentActivity activity, View view, Bundle bundle) {
        // Exposure is reported only when this fragment sits in a pager; getMTAStatPageName uses
        // the same check.
        if (isPagerChild) {
            MtaReporter.trackCustomEvent("friends_msg2_expose", true);
        }
    }

    @Override
    protected void requestData() {
        // Observers are registered here and removed in releaseResources; the chat list observer
        // only hears rows whose type equals 2.
        friendInfoDao.registerObserver(friendObserver);
        allUserInfoDao.registerObserver(userObserver);
        DatabaseHelper.getChatListDao().registerObserver(chatObserver, new ObserverConstraint().addEqual("type", 2));
    }

    @Override
    protected void releaseResources() {
        // The null checks cover a release that happens before the DAOs were set up.
        if (friendInfoDao != null && friendObserver != null) {
            friendInfoDao.unregisterObserver(friendObserver);
        }
        if (allUserInfoDao != null && userObserver != null) {
            allUserInfoDao.unregisterObserver(userObserver);
        }
        DatabaseHelper.getChatListDao().unregisterObserver(chatObserver);
        if (recommendDataManager != null) {
            recommendDataManager.unregister();
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        if (!visible) {
            // Reported when the page is hidden, with 0 when there are no friends or no friend
            // adapter. The initializer puts maxPosition as it stands before the next line
            // overwrites it with the last visible position plus 1.
            MtaReporter.trackCustomEvent("viewfriend_sum_msgtab2", new Properties() {
                {
                    put("viewpeoplenum", friendList != null && friendList.size() > 0 && platformAdapter != null ? platformAdapter.maxPosition : 0);
                    if (platformAdapter != null) {
                        platformAdapter.maxPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                    }
                }
            });
        }
    }

    @Override
    protected void cancelRequests() {

    }

    /**
     * Reloads friends from the database on the "thread_db" handler and renders on the UI thread;
     * it does nothing while friendInfoDao is null. Observers call it with false, the first load
     * with true.
     */
    private void startRealLoad(final boolean withAllUpdate) {
        if (friendInfoDao != null) {
            HandlerFactory.getHandler("thread_db").post(new Runnable() {
                @Override
                public void run() {
                    // This block runs on the "thread_db" handler, and the results are handed to
                    // the UI thread at the end. friendList is replaced by the query result, and the
                    // previous list object is left intact for readers on the UI thread.
                    friendList = friendInfoDao.queryAllFriends();
                    // friendUids and userInfoMap are cleared and rebuilt on each run, so they
                    // mirror only the latest query.
                    friendUids.clear();
                    for (int i = 0; i < friendList.size(); i++) {
                        friendUids.add(friendList.get(i).uid);
                    }
                    //从userInfo表里面找出好友的userInfo信息
                    userInfoMap.clear();
                    List<AllUserInfoModel> userInfoList;
                    // withAllUpdate picks UserInfoManager.fetchUserInfoList; otherwise
                    // getUserInfoList is used for the same uids.
                    if (withAllUpdate) {
                        userInfoList = UserInfoManager.fetchUserInfoList(friendUids, null);
                    } else {
                        userInfoList = UserInfoManager.getUserInfoList(friendUids);
                    }
                    if (userInfoList != null && userInfoList.size() > 0) {
                        for (int i = 0; i < userInfoList.size(); i++) {
                            AllUserInfoModel model = userInfoList.get(i);
                            userInfoMap.put(model.uid, model);
                        }
                    }
                    buildFriendItems(withAllUpdate, friendList, userInfoMap);
                    // Collections.sort is stable, so rows without a pinyin key (platform, space,
                    // header and friends without user info) compare as "" and stay at the top in
                    // their built order.
                    if (friendList.size() > 0) {
                        try {
                            Collections.sort(friendItems, new Comparator() {
                                public int compare(Object o1, Object o2) {
                                    return compareItems((FollowItem) o1, (FollowItem) o2);
                                }

                                public int compareItems(FollowItem lhs, FollowItem rhs) {
                                    String lhsPinyin = nickPinyinOf(lhs);
                                    String rhsPinyin = nickPinyinOf(rhs);
                                    return lhsPinyin.compareToIgnoreCase(rhsPinyin);
                                }

                                private String nickPinyinOf(FollowItem followItem) {
                                    // Key: nickPinyin without spaces and with each "#" turned into
                                    // "ZZ", compared ignoring case; "#abc" becomes "ZZabc", which
                                    // sorts after "zhang" because 'h' precedes 'z'. Missing user
                                    // info or pinyin gives "".
                                    return followItem != null && followItem.userInfo != null && !TextUtils.isEmpty(followItem.userInfo.nickPinyin) ? followItem.userInfo.nickPinyin.replaceAll(" ", "").replaceAll("#", "ZZ") : "";
                                }
                            });
                        } catch (Exception e) {
                            // A failed sort is logged and the unsorted rows are still shown.
                            Logger.e("BaseFragmentImpl", "PlatformFriend sortData error", e);
                        }
                        // noFriends is written before posting to the UI thread, so the posted
                        // runnable sees the value for this load.
                        noFriends = false;
                    } else {
                        noFriends = true;
                    }
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // Rendering is skipped when the fragment is detached or has no context
                            // by the time the post runs.
                            if (PlatformFriendListFragment.this.isDetached() || getContext() == null) {
                                Logger.e("PlatformFriendList", "renderUI but fragment has destroyed");
                            } else {
                                if (!noFriends) {
                                    // The friend adapter is created once and reused by later
                                    // loads.
                                    if (platformAdapter == null) {
                                        platformAdapter = new PlatformFriendListAdapter(getContext());
                                    }
                                    inflateTitleBar();
                                } else {
                                    // With no friends the recommendation adapter takes over; false
                                    // asks for recommendations without the forced refresh.
                                    loadRecommendList(false);
                                }
                                if (withAllUpdate) {
                                    // A full update also asks the server for the follow list,
                                    // passing no listener.
                                    FriendManager.getFollowListFromNet(-1, null);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Installs the recommendation adapter if another one is shown and asks for recommendations,
     * which recommendCallback renders. A forced pull-down request is sent at most once per 30
     * seconds: a pull at 0 s sends, one at 20 s is only logged, one at 31 s sends again.
     * lastRecommendRequestTime starts at 0, so the first pull always sends.
     */
    private void loadRecommendList(boolean isFromPullDownRefresh) {
        // Created once, bound to recommendDataManager, and reused afterwards.
        if (recommendAdapter == null) {
            recommendAdapter = new MomentFollowFriendRecommendListAdapter(mActivity, recommendDataManager, 2);
        }
        if (!(recyclerView.getAdapter() instanceof MomentFollowFriendRecommendListAdapter)) {
            recyclerView.setAdapter(recommendAdapter);
        }
        if (!isFromPullDownRefresh) {
            FriendProtocolUtil.getRecommendFriendList(false, recommendCallback);
        } else {
            if (lastRecommendRequestTime > 0 && (System.currentTimeMillis()-lastRecommendRequestTime < 30*1000)) {
                Logger.e("BaseFragmentImpl", "initRecommendDataIfNecessary isFromPullDownRefresh but too short duration - mLastForceUpdateRecommendTimeStamp = "+lastRecommendRequestTime);
            } else {
                lastRecommendRequestTime = System.currentTimeMillis();
                FriendProtocolUtil.getRecommendFriendList(true, recommendCallback);
            }
        }
    }

    /**
     * Rebuilds friendItems from scratch; the flag receives startRealLoad's withAllUpdate, and a
     * full update with no friends yields a single network error row. Otherwise 3 friends give
     * platform, space, a header with friendCount 3, then 3 friend rows, 6 rows in all, and no
     * friends give a single empty row.
     */
    private void buildFriendItems(boolean isFromPullDownRefresh, List<FriendInfoModel> friendtList, HashMap<Long, AllUserInfoModel> userInfoMap) {
        this.friendItems.clear();
        if (isFromPullDownRefresh && (friendtList == null || friendtList.size() == 0)) {
            FollowItem networkError = new FollowItem();
            networkError.type = FollowItem.TYPE_NETWORK_ERROR;
            friendItems.add(networkError);
        } else {
            FollowItem platform;
            if (friendtList != null && friendtList.size() > 0) {
                platform = new FollowItem();
                platform.type = FollowItem.TYPE_PLATFORM;
                // 获取平台好友
                platform.chatListModel = DatabaseHelper.getChatListDao().queryFriendRecommendModel();
                // The last message is looked up only when a friend-recommend conversation row
                // exists.
                if (platform.chatListModel != null) {
                    platform.chatModel = DatabaseHelper.getChatDao().query(Long.valueOf(platform.chatListModel.lastChatId));
                }
                friendItems.add(platform);
                FollowItem space = new FollowItem();
                space.type = FollowItem.TYPE_SPACE;
                friendItems.add(space);

                // header
                FollowItem header = new FollowItem();
                header.type = FollowItem.TYPE_HEADER;
                header.friendCount = friendtList.size();
                friendItems.add(header);

                //friendItems
                for (FriendInfoModel user : friendtList) {
                    FollowItem item = new FollowItem();
                    item.type = FollowItem.TYPE_FRIEND;
                    item.friendInfo = user;
                    // Friends without a stored user record keep userInfo null and sort to the top
                    // with an empty key.
                    if (userInfoMap != null) {
                        item.userInfo = userInfoMap.get(user.uid);
                    }
                    friendItems.add(item);
                }
            }
            if (friendItems.size() == 0) {
                FollowItem followItem = new FollowItem();
                followItem.type = FollowItem.TYPE_EMPTY;
                friendItems.add(followItem);
            }
        }
    }



    /**
     * Shows friendItems: installs the friend adapter if another one is shown, puts
     * platformDecoration at index 0, then sets the rows and shows the footer. platformAdapter must
     * already exist.
     */
    private void inflateTitleBar() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof PlatformFriendListAdapter)) {
            recyclerView.setAdapter(platformAdapter);
        }
        // Only index 0 is swapped: whatever decoration sits there is removed before
        // platformDecoration is added, and any exception in the swap is ignored.
        if (recyclerView.getItemDecorationCount() == 0 || recyclerView.getItemDecorationAt(0) != platformDecoration) {
            try {
                if (recyclerView.getItemDecorationCount() > 0 && recyclerView.getItemDecorationAt(0) != null) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(platformDecoration);
            } catch (Exception e){}

        }
        platformAdapter.setDatas(friendItems);
        platformAdapter.showFoot();
    }

    /**
     * Divider for the friend list, sized 15 scaled by VitualDom.getDensity(); its excluded
     * positions are set in renderFirstScreenWithCache.
     */
    ColorDividerItemDecoration platformDecoration = new ColorDividerItemDecoration(0x0CFFFFFF,15 * VitualDom.getDensity());

    /**
     * Builds the no-friend screen: a type 1 row, the platform row and a space row, then either an
     * empty row or a recommend header with the first page. With 25 stored recommendations it shows
     * 10 users, sets recommendOffset to 9, sets hasMoreRecommend and hides the footer; with 7 it
     * shows all 7, sets the offset to 6 and shows the footer.
     */
    private void showRecommendList() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof MomentFollowFriendRecommendListAdapter)) {
            recyclerView.setAdapter(recommendAdapter);
        }
        if (recyclerView.getItemDecorationCount() == 0 || recyclerView.getItemDecorationAt(0) != recommendDecoration) {
            try {
                if (recyclerView.getItemDecorationCount() > 0 && recyclerView.getItemDecorationAt(0) != null) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(recommendDecoration);
            } catch (Exception e){}

        }
        List<MomentRecommendItem> items = new ArrayList<>();
        items.add(new MomentRecommendItem(1));
        MomentRecommendItem item = new MomentRecommendItem(MomentRecommendItem.TYPE_PLATFORM);
        item.chatListModel = DatabaseHelper.getChatListDao().queryFriendRecommendModel();
        if (item.chatListModel != null) {
            item.chatModel = DatabaseHelper.getChatDao().query(Long.valueOf(item.chatListModel.lastChatId));
        }
        items.add(item);
        items.add(new MomentRecommendItem(MomentRecommendItem.TYPE_SPACE));
        // A null or empty list ends with the empty row, and recommendOffset and hasMoreRecommend
        // keep their previous values.
        if (recommendList == null || recommendList.size() == 0) {
            items.add(new MomentRecommendItem(MomentRecommendItem.TYPE_EMPTY));
            recommendAdapter.setDatas(items);
        } else {
            List<RecommendFriendInfoModel> recommendList = new ArrayList<>();
            for (int i = 0; i < 10 && i < this.recommendList.size(); i++) {
                recommendList.add(this.recommendList.get(i));
            }
            // recommendOffset is the index of the last shown recommendation, so offset + 1 is the
            // next one to show.
            recommendOffset = recommendList.size() - 1;
            if (recommendOffset + 1 < this.recommendList.size()) {
                hasMoreRecommend = true;
            } else {
                hasMoreRecommend = false;
            }

            // The manager is handed this page; onUpdated redraws the whole adapter, but only while
            // the no-friend view is live.
            recommendDataManager.loadRecommendFriends(recommendList, new MomentRecommendManager.MomentRecommendCallback() {
                @Override
                public void onLoaded() {

                }

                @Override
                public void onUpdated() {
                    if (noFriends && recommendAdapter != null) {
                        recommendAdapter.notifyDataSetChanged();
                    }
                }
            });
            items.add(new MomentRecommendItem(MomentRecommendItem.TYPE_RECOMMEND_HEADER));
            items.addAll(MomentRecommendItem.fromRecommendFriends(recommendList));
            recommendAdapter.setDatas(items);
            if (!hasMoreRecommend) {
                recommendAdapter.showFoot();
            } else {
                recommendAdapter.hideFoot();
            }
        }
    }

    /**
     * Appends the next page of up to 10 after recommendOffset. With 25 stored and offset 9, it
     * adds indexes 10 to 19 and moves the offset to 19; the next call adds 20 to 24, moves it to
     * 24, clears hasMoreRecommend and shows the footer.
     */
    private void loadMoreRecommend() {
        if (recommendList != null && recommendList.size() > 0) {
            if (recommendList.size() > recommendOffset + 1) {
                List<RecommendFriendInfoModel> recommendList = new ArrayList<>();
                // i - recommendOffset <= 10 caps the page at 10 entries, and the size check stops
                // at the end of the list.
                for (int i = recommendOffset + 1; i < this.recommendList.size() && i - recommendOffset <= 10; i++) {
                    recommendList.add(this.recommendList.get(i));
                }
                recommendOffset += recommendList.size();
                if (recommendOffset + 1 < this.recommendList.size()) {
                    hasMoreRecommend = true;
                } else {
                    hasMoreRecommend = false;
                }
                recommendDataManager.loadRecommendFriends(recommendList, new MomentRecommendManager.MomentRecommendCallback() {
                    @Override
                    public void onLoaded() {

                    }

                    @Override
                    public void onUpdated() {
                        if (noFriends && recommendAdapter != null) {
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }
                });
                recommendAdapter.appendDatas(MomentRecommendItem.fromRecommendFriends(recommendList));
                if (!hasMoreRecommend) {
                    recommendAdapter.showFoot();
                } else {
                    recommendAdapter.hideFoot();
                }
            } else {
                // Nothing is left past the offset, so paging stops.
                hasMoreRecommend = false;
            }
        }
        // Everything above runs synchronously on this call, and this line runs on every path, so
        // clearing the flag here reopens paging for the next idle scroll.
        loadingMore = false;
    }

    /**
     * Divider for the recommendation list; positions 0, 1, 2 and 4 are passed in its constructor
     * list.
     */
    ColorDividerItemDecoration recommendDecoration = new ColorDividerItemDecoration(0x0D000000, 0, 5, new ArrayList<Integer>() {{
        add(0);
        add(1);
        add(2);
        add(4);
    }});

    /**
     * Any create, update or delete in the friend table reloads the list without the full update.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> arrayList) {
            startRealLoad(false);
        }

        @Override
        public void onDelete() {
            startRealLoad(false);
        }
    };

    private IDBObserver<AllUserInfoModel> userObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            // Reloads only when at least one changed user is a current friend, while a delete
            // reloads unconditionally.
            boolean isMyFriend = false;
            for (AllUserInfoModel user : arrayList) {
                if (friendUids.contains(user.uid)) {
                    isMyFriend = true;
                    break;
                }
            }
            if (isMyFriend) {
                startRealLoad(false);
            }
        }

        @Override
        public void onDelete() {
            startRealLoad(false);
        }
    };

    /**
     * Refreshes the platform row in place instead of reloading: on the "thread_db" handler it
     * takes the first changed conversation, looks up its last message, writes both into the first
     * platform row of whichever list is live, and posts a full redraw to the UI thread.
     */
    private IDBObserver<ChatListModel> chatObserver = new IDBObserver<ChatListModel>() {
        @Override
        public void onCreateOrUpdate(final ArrayList<ChatListModel> chats) {
            HandlerFactory.getHandler("thread_db").post(new Runnable() {
                @Override
                public void run() {
                    ChatListModel chatListModel = chats.get(0);
                    ChatModel chatModel = null;
                    if (chatListModel != null) {
                        chatModel = DatabaseHelper.getChatDao().query(Long.valueOf(chatListModel.lastChatId));
                    }
                    // noFriends picks which adapter's rows hold the platform entry to patch.
                    if (!noFriends) {
                        for (int index = 0; index < friendItems.size(); index++) {
                            FollowItem item = friendItems.get(index);
                            if (item.type == FollowItem.TYPE_PLATFORM) {
                                item.chatListModel = chatListModel;
                                item.chatModel = chatModel;
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        platformAdapter.notifyDataSetChanged();
                                    }
                                });
                                break;
                            }
                        }
                    } else {
                        List<MomentRecommendItem> data = null;
                        if (recommendAdapter != null) {
                            data = recommendAdapter.getDatas();
                        }
                        if (data != null && data.size() > 0) {
                            for (MomentRecommendItem item : data) {
                                if (item.type == MomentRecommendItem.TYPE_PLATFORM) {
                                    item.chatListModel = chatListModel;
                                    item.chatModel = chatModel;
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
                }
            });
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Index of the last recommendation shown; set by showRecommendList and advanced by
     * loadMoreRecommend.
     */
    private int recommendOffset = 0;
    /**
     * Time in ms of the last forced recommendation request, 0 until one is sent; loadRecommendList
     * uses it for the 30 second limit.
     */
    private long lastRecommendRequestTime;
    /**
     * Shared by every recommendation request; both the success and error paths re-read the stored
     * recommendations and redraw whichever list noFriends selects.
     */
    private IResultListener<GetRecommendFriendListRequest.ResponseInfo> recommendCallback = new IResultListener<GetRecommendFriendListRequest.ResponseInfo>() {
        @Override
        public void onSuccess(GetRecommendFriendListRequest.ResponseInfo responseInfo) {
            handleRecommendResult(responseInfo);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            // On error the stored recommendations are read inside this callback, without the
            // "thread_db" hop, and the live list is redrawn from them.
            recommendList = DatabaseHelper.getRecommendFriendInfoDao().queryAll();
            if (!noFriends) {
                inflateTitleBar();
            } else {
                showRecommendList();
            }
        }

        void handleRecommendResult(GetRecommendFriendListRequest.ResponseInfo responseInfo) {
            // A null response while recommendations are already held is only logged; otherwise the
            // stored list is re-read on the "thread_db" handler and the redraw is posted to the UI
            // thread.
            if (responseInfo == null && recommendList != null && recommendList.size() > 0) {
                Logger.i("BaseFragmentImpl", "mGetRecommendListCallback cache callback do nothing");
            } else {
                HandlerFactory.getHandler("thread_db").post(new Runnable() {
                    @Override
                    public void run() {
                        recommendList = DatabaseHelper.getRecommendFriendInfoDao().queryAll();
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (!noFriends) {
                                    inflateTitleBar();
                                } else {
                                    showRecommendList();
                                }
                            }
                        });
                    }

                });
            }
        }
    };

    @Override
    protected String getMTAStatPageName() {
        // The page name is set only when the fragment sits in a pager, and is empty otherwise.
        return isPagerChild ? "friends_msg2" : "";
    }
}
