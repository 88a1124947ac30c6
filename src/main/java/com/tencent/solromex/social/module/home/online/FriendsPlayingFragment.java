/*
 * Shows the friends who are currently playing as a three-column pull-to-refresh grid whose title
 * carries the online count. syncRenderFirstScreen sets up the grid, its spacing and the adapter,
 * starts a refresh, and registers a listener that fetches the list through HomeDataManager; a
 * successful response replaces the friends snapshot, updates the title and redraws the adapter,
 * which reads its count and items straight from that snapshot. onEventMainThread reacts to a
 * matching game status event by entering the current game room, but only while the page is
 * visible.
 */
package com.tencent.solromex.social.module.home.online;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.home.GetFriendsPlayingRequestBase;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.room.RoomNavigator;

import solromex.Common;
import solromex.RoomProxy;

import org.jetbrains.annotations.NotNull;

public class FriendsPlayingFragment extends BaseTitleBarFragment {
    private PullToRefreshRecyclerView<RecyclerView> listView;
    private FriendsAdapter adapter;
    /**
     * Starts as an empty message, so the adapter reports zero items until the first response
     * arrives instead of reading a null snapshot.
     */
    private RoomProxy.FriendsPlaying friends = RoomProxy.FriendsPlaying.newBuilder().build();

    public static void start(BaseFragmentActivity activity){
        // The bundle stays empty and readArguments ignores it, so the page needs no input.
        Bundle args = new Bundle();
        FriendsPlayingFragment friendsPlayingFragment = new FriendsPlayingFragment();
        activity.startFragment(friendsPlayingFragment, args, true, 1, true);
    }

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("好友正在");
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent; listView is captured here because syncRenderFirstScreen and
        // refreshList use it later.
        View rootView = layoutInflater.inflate(R.layout.fragment_kaihei_online_friends, null, false);
        listView = rootView.findViewById(R.id.recycler);
        return rootView;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        // 初始化列表
        final RecyclerView recyclerView = listView.getRefreshableView();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Adapter indexes 0 to 2 form the top row, so only that row gets the 10dp top gap.
                if (itemPosition < 3) {
                    outRect.top = ViewUtils.dpToPx(10.0f);
                }
                // Example: index 0 gets 10dp top, 12.75dp left and 2dp bottom; index 4 is row 1,
                // column 1, so it gets only the 2dp bottom gap; index 5 is column 2 and gets
                // 12.75dp right.
                int itemColumnIndex = itemPosition % 3;
                outRect.left = itemColumnIndex == 0? ViewUtils.dpToPx(12.75f) : 0;
                outRect.right = itemColumnIndex == 2? ViewUtils.dpToPx(12.75f) : 0;
                outRect.bottom = ViewUtils.dpToPx(2.0f);
            }
        });

        adapter = new FriendsAdapter();
        recyclerView.setAdapter(adapter);

        // refreshList defers its work with post, so by the time the refresh state is set the
        // listener below is already registered.
        refreshList();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                HomeDataManager.getInstance().fetchFriendsPlaying(2, new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleFriendsPlaying((GetFriendsPlayingRequestBase.ResponseInfo) data);
                    }

                    @Override
                    public void onError(int errorType, String errorMsg) {
                        // Only ends the spinner; the previous snapshot and title stay as they
                        // were.
                        listView.onRefreshComplete();
                    }

                    public void handleFriendsPlaying(GetFriendsPlayingRequestBase.ResponseInfo info){
                        listView.onRefreshComplete();
                        // Replaces the whole snapshot rather than merging, and
                        // notifyDataSetChanged below keeps the adapter's count and bindings in
                        // step with it.
                        friends = info.response.getFriendsPlaying();
                        // For example, 5 online friends gives the title 好友正在(5).
                        getTitleBar().setTitle("好友正在(" + friends.getFriendsOnlineNum() + ")");
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void refreshList() {
        // Scrolls to the top first so the pull-to-refresh header is in view when refreshing
        // starts.
        listView.getRefreshableView().scrollToPosition(0);
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Skips the call when a refresh is already running, so a second request is not
                // started on top of it.
                if (!listView.isRefreshing()) {
                    listView.setRefreshing();
                }
            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    private class FriendsAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every holder wraps a freshly inflated item view; the empty anonymous subclass is
            // needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new HomeOnlineFriendItemView(parent.getContext(), R.layout.view_home_online_friend_item_second)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            HomeOnlineFriendItemView homeFriendItemView = (HomeOnlineFriendItemView) holder.itemView;
            // Position is always below getItemCount, since both read the same friends snapshot.
            RoomProxy.FriendsPlayingInfo info = friends.getFriendsPlayingList(position);
            homeFriendItemView.bindInfo(info);
        }

        @Override
        public int getItemCount() {
            return friends.getFriendsPlayingListCount();
        }
    }

    //开黑游戏匹配状态通知
    public void onEventMainThread(MatchStatusEvent event) {
        // Takes the route only when type, status and code all match these values; any other event
        // leaves smobaRoute null and is ignored.
        Common.RouteInfo smobaRoute = (event.mMatchType == 2) && (event.mStatus == 6) && (event.mCode == 0) ? event.mRouteInfo : null;
        if (smobaRoute != null) {
            // Returns early so a match that finishes while another page is shown does not navigate
            // from here.
            if (!getIsVisible()) {//不在当前页面
                Logger.e("KaiheiOnlineFriendFragment", "startGameRouteInfo but notVisiable");
                return;
            }
            //去开黑房间
            KaiheiRoomCore currentRoom = RoomManager.getInstance().getGameCore();
            // Enters only when a game core exists and holds room state; otherwise a failure toast
            // is shown.
            if (currentRoom != null && currentRoom.getRoomState() != null) {
                RoomNavigator.enterCurrentRoom();
            } else {
                CustomToastView.showToastView("加入房间失败，数据异常");
            }
        }
    }
}
