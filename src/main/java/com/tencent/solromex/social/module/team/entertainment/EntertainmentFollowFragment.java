/*
 * Shows the followed-room list in a two-column pull-to-refresh grid and loads more rooms as the
 * user scrolls to the end. A full refresh goes through KaiheiDataManager.loadOnlineList, and
 * roomListener then replaces the whole id list and the first batch of room details. Paging asks
 * EntertainmentDataManager for the details of up to 20 ids after the last shown room and appends
 * them. isRefreshing and isLoadingMore block paging while a request runs, hasMoreData tells
 * whether ids remain without details, and listVersion lets page results requested before the
 * latest full load be dropped.
 */
package com.tencent.solromex.social.module.team.entertainment;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.log.Logger;

import solromex.Chat;
import solromex.Push;
import solromex.Room;

import java.util.ArrayList;
import java.util.List;

public class EntertainmentFollowFragment extends TitleBarFragment {

    /**
     * Set by the view binder during binding and set back to null when it unbinds.
     */
    @Bind(R.id.pull_refresh_recycler_view)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    EntertainmentFollowListAdapter adapter;
    RecyclerView recyclerView;

    private boolean isLoadingMore;
    private boolean hasMoreData;
    /**
     * Ordered ids from the last full load; paging finds the last shown room in this list and
     * continues from the next index.
     */
    private List<Long> roomIds = new ArrayList<Long>();
    /**
     * Details shown so far: the first batch from the full load plus each appended page. The
     * adapter is handed this same list object.
     */
    private List<Chat.EntertainmentRoomInfo> roomInfos = new ArrayList<Chat.EntertainmentRoomInfo>();
    /**
     * Starts true, so no page can load before the first full load finishes or fails.
     */
    private boolean isRefreshing = true;
    /**
     * Bumped on each full load so that page results arriving afterwards can be recognized as
     * stale.
     */
    private int listVersion;

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("我的关注");
    }

    @Override
    protected View createNewContentView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_followlist_entertainment, container, false);
    }

    @Override
    protected void initOnActivityCreated(View container, Bundle savedInstanceState) {
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshRooms(true);
            }
        });
        // Only a pull from the start is allowed; the end is never ready, and the scroll listener
        // drives paging instead.
        mPullToRefreshRecyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return true;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });

        recyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A null item spans both columns, and every real room takes one column.
                return adapter.getItem(position) == null ? 2 : 1;
            }
        });


        recyclerView.setLayoutManager(layoutManager);

        adapter = new EntertainmentFollowListAdapter(getContext());

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        int paddingDp = 15;
        int itemPaddingDp = 7;
        // Values are truncated after scaling: at density 2 the edge is 30 px, each half of the
        // inner gap is 7 px (14 / 2) and the bottom gap is 10 px, so the columns are 14 px apart.
        int edgeSpacing = (int) (paddingDp * VitualDom.getDensity());
        int innerSpacing = (int) (itemPaddingDp * VitualDom.getDensity());

        int verticalSpacing = (int) (5 * VitualDom.getDensity());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int p = parent.getChildAdapterPosition(view);
                if (p % 2 == 0) {
                    //第1列，左间距大，右间距小
                    outRect.set(edgeSpacing, 0, innerSpacing / 2, verticalSpacing);
                } else {
                    //第2列，左间距小，右间距大
                    outRect.set(innerSpacing / 2, 0, edgeSpacing, verticalSpacing);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取 GridLayoutManager 可见的 item 下标
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = adapter == null ? 0 : adapter.getDataCount();
                    int lastVisiblePosition = layoutManager == null ? 0 : layoutManager.findLastVisibleItemPosition();
                    // For example, 20 items with item 19 last visible are ready. With an empty
                    // adapter, the count is 0 and findLastVisibleItemPosition returns -1
                    // (RecyclerView.NO_POSITION), and -1 >= -1 holds, but loadNextPage then finds
                    // no last room and returns.
                    boolean readyForLoadNextPage = adapter != null && layoutManager != null && (lastVisiblePosition >= totalItemCount - 1);

                    if (readyForLoadNextPage && hasMoreData && !isLoadingMore && !isRefreshing) {
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // Registered here and removed in destroyOnDetach. The same listener also receives the
        // results of each loadOnlineList call made by refreshRooms.
        KaiheiDataManager.getInstance().registerDataListener(roomListener);

        // Stays false until onLoaded compares the id count with the detail count.
        hasMoreData = false;
    }

    @Override
    protected void destroyOnDetach() {
        KaiheiDataManager.getInstance().unregisterDataListener(roomListener);
    }

    @Override
    protected void onEnterAnimationEnd(View container, Bundle savedInstanceState) {
        // Starts the first full load once the enter animation ends, without a pull gesture.
        refreshRooms(false);
    }

    private void refreshRooms(boolean showLoadingView) {
        isRefreshing = true;

        // isRefreshing stays true until a list arrives or the load fails.
        KaiheiDataManager.getInstance().loadOnlineList(true, roomListener);
    }

    private void loadNextPage() {
        Logger.i("wjywjy_EnterFollow", "loadNextPage - mIsLoadingMore: " + isLoadingMore + " mHasMoreData: " + hasMoreData);

        // The adapter's last item is the anchor for the next page, so with no items there is
        // nothing to page from.
        Chat.EntertainmentRoomInfo lastRoom = null;
        List<Chat.EntertainmentRoomInfo> data = adapter.getDatas();
        if (data != null && data.size() > 0) {
            lastRoom = data.get(adapter.getDataCount() - 1);
        }

        if (lastRoom == null) {
            return;
        }

        // If the anchor is not in roomIds, or is already the last id, no further page exists and
        // the method returns without a request.
        int lastRoomId = roomIds.indexOf(lastRoom.getRoomId());
        if (lastRoomId < 0 || lastRoomId >= roomIds.size() - 1) {
            isLoadingMore = false;
            return;
        }

        isLoadingMore = true;
        List<Long> roomIdsOfPage = new ArrayList<>();
        // The break stops after 20 ids. With 50 ids and the anchor at index 19, indexes 20 to 39
        // are taken; with the anchor at 39, indexes 40 to 49 are taken.
        for (int i = lastRoomId + 1; i < roomIds.size(); i++) {
            if (i - lastRoomId > 20) {
                break;
            }
            roomIdsOfPage.add(roomIds.get(i));
        }

        // Continuing that trace: 20 + 19 < 49 is true, so more remains; 10 + 39 < 49 is false, so
        // the second page is the last.
        final boolean hasMore = roomIdsOfPage.size() + lastRoomId < roomIds.size() - 1;
        // Captured so the callback can tell whether a full load replaced the list while this page
        // was in flight.
        final int version = listVersion;
        EntertainmentDataManager.batchQueryRoomInfos(roomIdsOfPage, new IResultListener<List<Chat.EntertainmentRoomInfo>>() {
            @Override
            public void onSuccess(List<Chat.EntertainmentRoomInfo> result) {
                // A newer full load has replaced roomIds and roomInfos, so this page belongs to
                // the old list and is discarded.
                if (version != listVersion) {
                    EntertainmentFollowFragment.this.isLoadingMore = false;
                    return;
                }
                EntertainmentFollowFragment.this.hasMoreData = hasMore;
                EntertainmentFollowFragment.this.isLoadingMore = false;
                List<Chat.EntertainmentRoomInfo> roomItemsOfPage = new ArrayList<>();
                // A null or empty result appends nothing, but isLoadingMore and hasMoreData are
                // still updated.
                if (result != null && result.size() > 0) {
                    roomItemsOfPage.addAll(result);
                }
                EntertainmentFollowFragment.this.roomInfos.addAll(roomItemsOfPage);

                if (adapter != null) {
                    adapter.setDatas(EntertainmentFollowFragment.this.roomInfos);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // hasMoreData keeps its value, so the next idle scroll at the end requests the
                // same page again.
                EntertainmentFollowFragment.this.isLoadingMore = false;
            }
        });

    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {

    }

    private KaiheiDataManager.DataListener roomListener = new KaiheiDataManager.DataListener() {

        @Override
        public void onLoaded(List<Push.OnlineUserInfo> randomOnlineUserList, List<Push.OnlineUserInfo> followOnlineUserList, List<Room.RoomInfo> hotRoomList, List<Long> followRoomIdList, List<Chat.EntertainmentRoomInfo> followEntertainmentRoomList) {
            // Any page request still in flight now carries an older version, and its result will
            // be dropped.
            listVersion++;
            roomIds.clear();
            roomIds.addAll(followRoomIdList);

            roomInfos.clear();
            roomInfos.addAll(followEntertainmentRoomList);

            adapter.setDatas(roomInfos);
            mPullToRefreshRecyclerView.onRefreshComplete();

            // For example, 50 ids with 20 details gives true, which lets scrolling to the end
            // start paging.
            hasMoreData = roomIds.size() > roomInfos.size();
            isRefreshing = false;
        }

        @Override
        public void onLoadFailed(int resultCode, String resultMsg) {
            mPullToRefreshRecyclerView.onRefreshComplete();
            isRefreshing = false;
        }

        // This failure and the next only end the pull animation. isRefreshing is left unchanged,
        // so paging stays blocked until onLoaded or onLoadFailed runs.
        @Override
        public void onRoomsFailed(int resultCode, String resultMsg) {
            mPullToRefreshRecyclerView.onRefreshComplete();
        }

        @Override
        public void onEntertainmentFailed(int resultCode, String resultMsg) {
            mPullToRefreshRecyclerView.onRefreshComplete();
        }

    };

    @Override
    public void onAccountLogin(long newAccountId) {

    }

    @Override
    public void onLogout() {

    }
}
