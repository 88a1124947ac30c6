/*
 * Shows a pull-to-refresh list of nearby users read from the local LBS table. Each row has an
 * avatar, a name, a sex icon, the distance from the last stored location, and either a follow
 * button or a follow status. On first load the fragment uploads the location, fetches the follow
 * list, runs a forced nearby search and shows the stored rows; pulling down runs a search
 * throttled by a one-minute timestamp. Three table observers reload the stored rows on change, and
 * the adapter swaps its data on the UI thread. Observers and the event bus are registered in
 * syncRenderFirstScreen and released in doWhenDestroy, so that method must run first.
 */
package com.tencent.solromex.social.module.lbs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.lbs.LbsUserInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.lbs.SearchLbsUserRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.LbsProtocolUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.friend.FriendManager;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.util.ScreenManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;
import solromex.Friend;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LbsUserListFragment extends BaseTitleBarFragment {

    /**
     * Wraps listView. The click listener is set on the wrapper, while the header and footer are
     * added to the inner list.
     */
    private PullToRefreshListView pullToRefreshListView;
    /**
     * The inner ListView from getRefreshableView, which holds the empty-state header and the
     * footer.
     */
    private ListView listView;
    /**
     * Footer text, shown only when the list has rows; see updateFooterState.
     */
    private TextView loadMoreText;
    private LbsUserListAdapter adapter;
    /**
     * Header text for the loading and empty states; it and loadMoreText are never visible
     * together.
     */
    private TextView emptyText;
    // Profile, follow and nearby-table changes all reload the rows from the LBS table.
    private IDBObserver<AllUserInfoModel> allUserInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> changedList) {
            loadLocalUsers();
        }

        // Deletions do not reload the list; only creates and updates do, in all three observers.
        @Override
        public void onDelete() {
        }
    };
    private IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> changedList) {
            loadLocalUsers();
        }

        @Override
        public void onDelete() {
        }
    };
    private IDBObserver<LbsUserInfoModel> lbsUserInfoObserver = new IDBObserver<LbsUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<LbsUserInfoModel> changedList) {
            loadLocalUsers();
        }

        @Override
        public void onDelete() {
        }
    };
    /**
     * Set in syncRenderFirstScreen. The friend dao belongs to the account returned by getUserId2
     * at that moment and is not replaced later, because the account callbacks are empty.
     */
    private AllUserInfoModel.AllUserInfoDao allUserInfoDao;
    private FriendInfoModel.FriendInfoDao friendInfoDao;
    private LbsUserInfoModel.LbsUserInfoDao lbsUserInfoDao;


    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle bundle) {
        // Reuses the follow-list layout, which must contain a PullToRefreshListView with id
        // listview.
        View root = inflater.inflate(R.layout.fragment_followlist, null, false);

        pullToRefreshListView = (PullToRefreshListView) root.findViewById(R.id.listview);
        // The adapter is created here, so loadLocalUsers can only hand it data after the view is
        // inflated.
        pullToRefreshListView.setAdapter(adapter = new LbsUserListAdapter());
        // Only pull-down is enabled, so onPullUpToRefresh never fires and the list has no paging.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.i("kim_lbs_force", "## LbsUserListFragment loadData");
                // A manual pull is not forced, so inside the one-minute window it only stops the
                // spinner.
                requestNearbyUsers(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer positions return the null data they were added with, so the
                // null check skips them.
                Object o = parent.getAdapter().getItem(position);
                if (o != null) {
                    LbsUserInfoModel user = (LbsUserInfoModel) o;
                    // Non-null items come from LbsUserListAdapter, so the cast holds. The host
                    // activity must be a BaseFragmentActivity.
                    PersonalFragment.launchByUid(user.uid, (BaseFragmentActivity) getActivity());
                }
            }
        });

        //footerview
        View footerView = inflater.inflate(R.layout.view_load_more, null, false);
        loadMoreText = (TextView) footerView.findViewById(R.id.view_load_more_txt);
        // Fixed text: the footer only marks the end of the list and never triggers more loading.
        loadMoreText.setText("没有更多了~");
        listView.addFooterView(footerView, null, false);
        View emptyView = inflater.inflate(R.layout.view_empty_list, null, false);
        emptyText = (TextView) emptyView.findViewById(R.id.view_empty_list_txt);
        // Puts the first screen in the loading state: the header shows the loading message and the
        // footer is hidden.
        updateFooterState(true, true);
        // The empty state is a header view rather than setEmptyView, so it sits above the rows and
        // is toggled only by visibility.
        listView.addHeaderView(emptyView, null, false);

        return root;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("附近的人");
    }

    /**
     * isLoading matters only when isEmpty is true: (true, true) shows the loading text and (false,
     * true) shows the no-data text. Any call with isEmpty false shows the footer and hides the
     * header text.
     */
    public void updateFooterState(boolean isLoading, boolean isEmpty) {
        if (isEmpty) {
            if (isLoading) {
                emptyText.setText("数据加载中...");
            } else {
                emptyText.setText("没有更多的数据了~");
            }
            emptyText.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.GONE);
        } else {
            loadMoreText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAccountLogin(long newAccountId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void readArguments(Bundle activityArgs, Bundle savedInstanceState) {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle bundle) {
        // Registers this fragment on the default bus; its UserInfoDBChangedEvent handler is empty.
        EventBus.getDefault().register(this);
        allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        allUserInfoDao.registerObserver(allUserInfoObserver);
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        friendInfoDao.registerObserver(friendInfoObserver);
        lbsUserInfoDao = DatabaseHelper.getLbsUserInfoDao();
        // All three daos and observers are set up here, and doWhenDestroy dereferences these same
        // fields.
        lbsUserInfoDao.registerObserver(lbsUserInfoObserver);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle bundle) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, bundle);
        // Location upload and the follow-list fetch are sent without listeners, so nothing here
        // waits on them.
        LbsUtil.uploadLocation();
        FriendManager.getFollowListFromNet(-1L, null);
        // The forced search ignores the throttle. loadLocalUsers then shows the rows already
        // stored, so the list can fill before the search replies.
        requestNearbyUsers(true);
        loadLocalUsers();
    }

    /**
     * Left empty: this fragment registers its observers in syncRenderFirstScreen and removes them
     * in doWhenDestroy instead.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void doWhenDestroy() {
        // Removes all three observers and the bus subscriber, so table changes no longer call into
        // a destroyed fragment.
        allUserInfoDao.unregisterObserver(allUserInfoObserver);
        friendInfoDao.unregisterObserver(friendInfoObserver);
        lbsUserInfoDao.unregisterObserver(lbsUserInfoObserver);
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
    }

    /**
     * Reads every row of the LBS table, starts a profile fetch for their uids, hands the rows to
     * the adapter and switches to the non-empty footer. A query error or an empty table changes
     * nothing on screen, so old rows or the loading text stay. UI work goes through
     * ThreadPool.postUI, so observers may call this off the main thread.
     */
    private void loadLocalUsers() {
        ArrayList<LbsUserInfoModel> list = null;
        ArrayList<Long> listUids = null;
        try {
            // The cast assumes the dao's query returns an ArrayList.
            list = (ArrayList<LbsUserInfoModel>) lbsUserInfoDao.queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            listUids = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                listUids.add(list.get(i).uid);
            }
            // Started without a listener, so the rows are shown at once and not after the fetch.
            UserInfoManager.fetchUserInfoList(listUids, null);
            showUsers(list);
            final int count = list.size();
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // count is at least 1 inside this block, so this always shows the footer and
                    // hides the header text.
                    updateFooterState(false, count <= 0);
                }
            });
        }
    }

    private void showUsers(List<LbsUserInfoModel> userList) {
        adapter.setData(userList);
    }

    // A non-forced refresh only searches again once a minute has passed since the last update
    private void requestNearbyUsers(final boolean forceRefresh) {
        // elapsed is measured before the location request, so time spent locating is not counted.
        // With no stored time the default 0 makes elapsed the whole epoch time, so the first
        // non-forced search always runs.
        final long elapsed;
        long time = SharePreferenceManager.getInstance().getUserSP().getLong("lbs_last_update_time", 0L);
        elapsed = System.currentTimeMillis() - time;
        LbsUtil.requestLocation(new IResultListener<Common.GeoPosition>() {
            @Override
            public void onSuccess(Common.GeoPosition data) {
                onPositionReceived(data);
            }

            public void onPositionReceived(final Common.GeoPosition position) {
                // Example: last update at T. A pull at T+45s gives elapsed 45000, below 60000, so
                // only the spinner stops; a pull at T+61s runs the search.
                if (forceRefresh || elapsed >= 60000L) {
                    // Searches around the position that was just obtained.
                    LbsProtocolUtil.searchLbsUser(position, 100, new IResultListener<SearchLbsUserRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(SearchLbsUserRequest.ResponseInfo data) {
                            onLbsUsersReceived(data);
                        }

                        public void onLbsUsersReceived(final SearchLbsUserRequest.ResponseInfo response) {
                            // The spinner is stopped on every exit path (success, search error,
                            // throttled skip, failed location lookup) so pull-to-refresh can be
                            // used again.
                            pullToRefreshListView.onRefreshComplete();
                            // Only an empty reply changes the screen in this callback. Rows reach
                            // the list only through loadLocalUsers, which runs again when the LBS
                            // table reports a change.
                            if (response.mLbsUserList == null || response.mLbsUserList.size() == 0) {
                                updateFooterState(false, true);
                            }
                            // Only non-forced searches record the time, so the forced first-screen
                            // search does not restart the one-minute window.
                            if (!forceRefresh) {
                                SharePreferenceManager.getInstance().getUserSP()
                                        .putLong("lbs_last_update_time", System.currentTimeMillis());
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            pullToRefreshListView.onRefreshComplete();
                            // The toast shows the error code and message returned by the search.
                            CustomToastView.showToastView("gantanhao", "拉取失败(" + errorCode + "," + errorMsg + ")");
                            Logger.i("kim_lbs_test", "searchLbsUser errorCode == " + errorCode + " errorMessage == " + errorMsg);
                        }
                    });
                } else {
                    // Throttled: no request is sent and the list keeps its current rows.
                    pullToRefreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed location lookup is only logged; unlike a failed search, it shows no
                // toast.
                pullToRefreshListView.onRefreshComplete();
                Logger.i("kim_lbs_test", "getLbsInfo errorCode == " + errorCode + " errorMessage == " + errorMsg);
            }
        });
    }

    /**
     * Wraps the row's integer coordinates in a GeoPosition and measures the distance from the last
     * stored location.
     */
    public static double calculateDistance(int longitude, int latitude) {
        Common.GeoPosition.Builder builder = Common.GeoPosition.newBuilder();
        builder.setLongitude(longitude);
        builder.setLatitude(latitude);

        double dis = calculateDistanceFromLastLocation(builder.build());
        return dis;
    }

    public static double calculateDistanceFromLastLocation(Common.GeoPosition geo) {
        // The stored value is parsed as "longitude,latitude" integers. An empty value gives
        // distance 0, which formatDistance shows as its minimum.
        String lastPosition = SharePreferenceManager.getInstance().getUserSP().getString("last_lbs_location", "");
        if (!TextUtils.isEmpty(lastPosition)) {
            String[] split = lastPosition.split(",");
            int longitude = 0;
            int latitude = 0;
            // A malformed value is printed but not rejected; coordinates that fail to parse stay
            // 0. For example "123" sets longitude to 123, then split[1] throws and latitude stays
            // 0.
            try {
                longitude = Integer.parseInt(split[0]);
                latitude = Integer.parseInt(split[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Common.GeoPosition.Builder builder = Common.GeoPosition.newBuilder();
            builder.setLongitude(longitude);
            builder.setLatitude(latitude);
            // The result is treated as metres by formatDistance.
            return LbsUtil.calculateDistance(builder.build(), geo);
        }
        return 0;
    }

    //小于50m 返回0.05
    public static String formatDistance(double distance) {
        // Rounds metres to two decimals of a kilometre. 1234.5 gives 123.45, rounded to 123, then
        // 1.23km. Any value of 50 or less, including the 0 returned when no location is stored,
        // gives the fixed string.
        if (distance > 50) {
            // The double cast keeps the division fractional, so 2000 yields "2.0km".
            return (double) Math.round(distance / 1000 * 100) / 100 + "km";
        }
        return "0.05" + "km";
    }

    /**
     * Static, so it holds no reference to the fragment. For each bound row it reads profile and
     * friend data itself through UserInfoManager and the friend dao.
     */
    private static class LbsUserListAdapter extends BaseAdapter {
        public List<LbsUserInfoModel> users;

        /**
         * The data reference is swapped on the UI thread together with the refresh notification,
         * so setData can be called from any thread.
         */
        public void setData(final List<LbsUserInfoModel> users) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    LbsUserListAdapter.this.users = users;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // A null list before the first setData counts as zero rows.
            return users != null ? users.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getUserAt(position);
        }

        public LbsUserInfoModel getUserAt(int position) {
            // The list only asks for positions below getCount, so users is non-null whenever this
            // is reached from binding.
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener uses getItem, not the id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final LbsUserInfoModel item = getUserAt(position);
            // The profile is read from the local cache on every bind; a null result leaves the sex
            // icon blank.
            final AllUserInfoModel userInfoModel = UserInfoManager.loadUserInfo(item.uid);
            ListItemViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lbs_user, null);
                // Row height is a fixed 72dp scaled by density, for example 216px at density 3.0.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (72 * ScreenManager.getDensity())));
                viewHolder = new ListItemViewHolder();
                viewHolder.avatarImage = (AvatarRoundImageView) convertView.findViewById(R.id.user_avatar);
                viewHolder.sexImage = (ImageView) convertView.findViewById(R.id.user_sex_image);
                viewHolder.nameText = (AvatarTextView) convertView.findViewById(R.id.user_name_text);
                viewHolder.distanceText = (TextView) convertView.findViewById(R.id.distance_text);
                viewHolder.followText = (TextView) convertView.findViewById(R.id.follow_text);
                viewHolder.followedText = (TextView) convertView.findViewById(R.id.followed_text);
                viewHolder.loadingView = convertView.findViewById(R.id.loading_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ListItemViewHolder) convertView.getTag();
            }
            try {
                // The friend row for this uid is looked up on every bind, for the current account,
                // on the thread that calls getView.
                FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
                FriendInfoModel friendInfoModel = friendInfoDao.queryBuilder().fastWhere().eq("uid", item.uid).queryForFirst();
                viewHolder.nameText.setUserId(item.uid);
                viewHolder.avatarImage.setUserId(item.uid);
                if (userInfoModel != null) {
                    Drawable drawable = ResUtils.getSexDrawable(userInfoModel.sex);
                    viewHolder.sexImage.setImageDrawable(drawable);
                } else {
                    viewHolder.sexImage.setImageDrawable(null);
                }

                double distance = LbsUserListFragment.calculateDistance(item.longitude, item.latitude);
                viewHolder.distanceText.setText(formatDistance(distance));
                viewHolder.followedText.setVisibility(View.VISIBLE);
                // No friend row, or follow false, shows the follow button. follow true shows the
                // status text, with the friend label when fans is also true and the followed label
                // otherwise.
                if (friendInfoModel != null) {
                    if (friendInfoModel.follow) {
                        viewHolder.followText.setVisibility(View.GONE);
                        viewHolder.followedText.setVisibility(View.VISIBLE);
                        if (friendInfoModel.fans) {
                            viewHolder.followedText.setText("我的好友");
                        } else {
                            viewHolder.followedText.setText("已关注");
                        }
                    } else {
                        viewHolder.followText.setVisibility(View.VISIBLE);
                        viewHolder.followedText.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.followText.setVisibility(View.VISIBLE);
                    viewHolder.followedText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Lookup or binding errors are only printed; the row view is still returned.
                e.printStackTrace();
            }
            // The holder is captured through a final one-element array so the click and request
            // callbacks can reach it. If the row is recycled before the reply arrives, those
            // callbacks leave it alone.
            final ListItemViewHolder[] mRefView = new ListItemViewHolder[1];
            mRefView[0] = viewHolder;
            final long uid = item.uid;
            // Written on every bind, so a recycled holder carries the uid of the row it now shows,
            // and the callbacks below compare against it.
            viewHolder.uid = uid;
            // Clears a spinner that a recycled row may still show from an earlier follow click.
            viewHolder.loadingView.setVisibility(View.GONE);
            // A new listener replaces the old one on every bind, so a click always acts on the
            // row's current uid.
            viewHolder.followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRefView[0].loadingView.setVisibility(View.VISIBLE);
                    mRefView[0].followText.setVisibility(View.GONE);
                    mRefView[0].followedText.setVisibility(View.GONE);

                    // Distance is recomputed at click time and cut to a whole number by the int
                    // cast, for example 1234.9 is sent as 1234.
                    final double distanceNow = LbsUserListFragment.calculateDistance(item.longitude, item.latitude);
                    Friend.FriendFollowSource.Builder builder = Friend.FriendFollowSource.newBuilder();
                    builder.setSourceType(1)
                            .setNearbyPerson(Friend.NearbyPersonFollow.newBuilder().setDistance((int) distanceNow));

                    FriendProtocolUtil.follow(uid, builder.build(), new IResultListener<FollowRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(FollowRequest.ResponseInfo data) {
                            onFollowSuccess(data);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            Logger.i("kim_follow", "### procFollow  onError uid == " + uid + " errorCode == " + errorCode + " errorMessage == " + errorMsg);
                            if (mRefView[0].uid != uid) {
                                return;
                            }
                            mRefView[0].loadingView.setVisibility(View.GONE);
                            mRefView[0].followText.setVisibility(View.VISIBLE);
                            mRefView[0].followedText.setVisibility(View.GONE);
                        }

                        public void onFollowSuccess(FollowRequest.ResponseInfo responseInfo) {
                            if (mRefView[0].uid != uid) {
                                return;
                            }
                            mRefView[0].loadingView.setVisibility(View.GONE);
                            mRefView[0].followText.setVisibility(View.GONE);
                            mRefView[0].followedText.setVisibility(View.VISIBLE);

                        }
                    });

                }
            });

            return convertView;
        }


        /**
         * One holder per row view, stored as its tag; uid names the user that row currently shows.
         */
        public static class ListItemViewHolder {
            public AvatarTextView nameText;
            public AvatarRoundImageView avatarImage;
            public ImageView sexImage;
            public TextView distanceText;
            public TextView followText;
            public TextView followedText;
            public View loadingView;
            public long uid;
        }
    }

}
