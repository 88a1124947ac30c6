/*
 * Shows nearby users in a pull-to-refresh list and lets the viewer follow them from a row. The
 * screen is driven by the local lbs user table: updateAdapter reads that table into LbsUserAdapter
 * and is re-run by database observers whenever lbs, user-info or friend rows change. loadData gets
 * the device location through LbsHelper and asks the server for nearby users, and it limits pull
 * refreshes to one per minute using a timestamp in user preferences. Distances are measured from
 * the own location last saved in preferences, and formatted in kilometres. The DAOs and observers
 * are set up in initOnActivityCreated and released in destroyOnDetach, and data loading starts
 * only after the enter animation.
 */
package com.tencent.cymini.social.module.lbs;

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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.friend.FriendInfoModel;
import com.tencent.cymini.social.core.database.lbs.LbsUserInfoModel;
import com.tencent.cymini.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.friend.FollowRequest;
import com.tencent.cymini.social.core.protocol.request.lbs.SearchLbsUserRequest;
import com.tencent.cymini.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.cymini.social.core.protocol.request.util.LbsProtocolUtil;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.tools.ScreenManager;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.friend.FollowListHelper;
import com.tencent.cymini.social.module.personal.PersonalFragment;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Friend;
import solromex.Lbs;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LbsUserListFragment extends TitleBarFragment {

    /**
     * Created in createNewContentView; setData posts to the UI thread, so updateAdapter may call
     * it from any thread.
     */
    private LbsUserAdapter                   adapter;
    private AllUserInfoModel.AllUserInfoDao  allUserInfoDao       = null;
    private FriendInfoModel.FriendInfoDao    friendInfoDao        = null;
    /**
     * Assigned in initOnActivityCreated, so updateAdapter must not run before that;
     * onEnterAnimationEnd is its first caller here.
     */
    private LbsUserInfoModel.LbsUserInfoDao lbsUserInfoDao;
    private PullToRefreshListView refreshListView;
    private ListView                         listView;
    private TextView                         loadMoreText;
    private TextView                         emptyText;

    @Override
    protected View createNewContentView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = mInflater.inflate(R.layout.fragment_followlist, null, false);

        refreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);

        refreshListView.setAdapter(adapter = new LbsUserAdapter());

        // Only the pull-down gesture is enabled, so onPullUpToRefresh below is never reached and
        // stays empty.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                Logger.i("alex_lbs_force", "## LbsUserListFragment loadData");
                // false marks a user pull, which loadData throttles to one server search per
                // minute.
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        listView = refreshListView.getRefreshableView();
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the list's wrapping adapter that counts the header, so
                // the position is used as given; the header and footer return null data, which the
                // check skips.
                LbsUserInfoModel user = (LbsUserInfoModel) parent.getAdapter().getItem(position);
                if (user != null) {
                    PersonalFragment.launch(user.uid, (BaseFragmentActivity) getActivity());
                }
            }
        });

        View loadMore = mInflater.inflate(R.layout.view_load_more, null, false);
        loadMoreText = (TextView) loadMore.findViewById(R.id.view_load_more_txt);
        loadMoreText.setText("没有更多了~");
        // Added as not selectable, so taps on it give no item click.
        listView.addFooterView(loadMore, null, false);
        View emptyView = mInflater.inflate(R.layout.view_empty_list, null, false);
        emptyText = (TextView) emptyView.findViewById(R.id.view_empty_list_txt);
        // The empty-list header starts with its loading text and the footer hidden until
        // updateAdapter or a search result changes them.
        setEmptyText(true, true);
        listView.addHeaderView(emptyView, null, false);

        return view;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("附近的人");
    }

    /**
     * Toggles between the header and the footer so exactly one is visible: show puts up the header
     * with the loading text when init is true or the no-data text otherwise, and hides the footer;
     * !show hides the header and shows the footer.
     */
    public void setEmptyText(boolean init, boolean show) {
        if (show) {
            if (init)
                emptyText.setText("数据加载中...");
            else
                emptyText.setText("没有更多的数据了~");
            emptyText.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.GONE);
        } else {
            loadMoreText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        // greenrobot EventBus 2 rejects a subscriber with no onEvent methods, which is why the
        // empty onEventMainThread handler exists.
        EventBus.getDefault().register(this);
        allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        allUserInfoDao.registerObserver(allUserObserver);
        // The friend table is opened per logged-in uid, so follow states reflect the current
        // account.
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUid());
        friendInfoDao.registerObserver(friendObserver);
        lbsUserInfoDao = DatabaseHelper.getLbsUserInfoDao();
        lbsUserInfoDao.registerObserver(lbsUserObserver);
    }

    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {

        // LbsHelper is initialised here before loadData calls LbsHelper.getLocation.
        LbsHelper.init();
        FollowListHelper.requestFollowList(-1L, null);

        // true marks the first load, which always searches and does not record the refresh
        // timestamp.
        loadData(true);
        // Shows whatever the lbs table already holds while the location and search are still in
        // flight.
        updateAdapter();

    }

    @Override
    protected void doOnVisiableChanged(boolean toVisiable) {

    }

    @Override
    protected void destroyOnDetach() {
        // Each observer registered in initOnActivityCreated is removed here, so the DAOs stop
        // calling updateAdapter after detach.
        allUserInfoDao.unregisterObserver(allUserObserver);
        friendInfoDao.unregisterObserver(friendObserver);
        lbsUserInfoDao.unregisterObserver(lbsUserObserver);
        EventBus.getDefault().unregister(this);
    }

    private IDBObserver<AllUserInfoModel> allUserObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> items) {
            // New user info (name, sex) for listed uids rebuilds the rows so they pick it up.
            updateAdapter();
        }

        @Override
        public void onDelete() {

        }
    };

    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> items) {
            // A follow or fans change updates the follow buttons on the rows.
            updateAdapter();
        }

        @Override
        public void onDelete() {

        }
    };

    private IDBObserver<LbsUserInfoModel> lbsUserObserver = new IDBObserver<LbsUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<LbsUserInfoModel> items) {
            // Server search results that land in the lbs table reach the screen through this
            // callback.
            updateAdapter();
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Reads the whole lbs table, asks UserInfoLoader for each uid's profile, then hands the rows
     * to the adapter; an empty table or a query error changes nothing, leaving the current texts
     * in place.
     */
    private void updateAdapter() {
        ArrayList<LbsUserInfoModel> list = null;
        try {
            list = (ArrayList<LbsUserInfoModel>) lbsUserInfoDao.queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (list != null && list.size() > 0) {
            ArrayList<Long> uids = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                uids.add(list.get(i).uid);
            }
            // Profiles that arrive later are written to the all-user table, and allUserObserver
            // then rebuilds the list.
            UserInfoLoader.requestUserInfo(uids, null);

            updateList(list);

            final int count = list.size();
            // Posted to the UI thread because this method also runs from database observer
            // callbacks.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // Inside this branch count is at least 1, so this hides the empty header and
                    // shows the footer.
                    setEmptyText(false, count > 0 ? false : true);
                }
            });
        }
    }

    private void updateList(List<LbsUserInfoModel> list) {
        adapter.setData(list);
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    private void loadData(final boolean fromCache) {
        // Defaults to 0 when never stored, so the first pull sees a huge gap and searches.
        long lastTime = SharePreferenceManager.getInstance().getUserSP().getLong("lbs_last_update_time", 0);
        // Measured when loadData is called, before the location request returns.
        final long dis = System.currentTimeMillis() - lastTime;

        LbsHelper.getLocation(new IResultListener() {
            @Override
            public void onSuccess(Object data) {

                Lbs.GeoPosition geoPosition = (Lbs.GeoPosition) data;

                // a pull refresh within a minute of the last update skips the search
                if (!fromCache && dis < 1 * 60 * 1000) {
                    refreshListView.onRefreshComplete();
                } else {
                    // This callback leaves the adapter untouched; listed rows come only from the
                    // lbs table via updateAdapter.
                    LbsProtocolUtil.searchLbsUser(geoPosition, 100, new IResultListener() {
                        @Override
                        public void onSuccess(Object data) {
                            SearchLbsUserRequest.ResponseInfo responseInfo = (SearchLbsUserRequest.ResponseInfo) data;
                            // Stops the pull spinner on every outcome, also in both error paths,
                            // so it never stays spinning.
                            refreshListView.onRefreshComplete();

                            if (responseInfo.mLbsUserList == null || responseInfo.mLbsUserList.size() == 0) {
                                // An empty result switches the header to the no-data text and
                                // hides the footer.
                                setEmptyText(false, true);
                            }

                            if (!fromCache) {
                                // Only pull refreshes set the timestamp, so the first load never
                                // blocks a pull right after it.
                                SharePreferenceManager.getInstance().getUserSP().putLong("lbs_last_update_time", System.currentTimeMillis());
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            refreshListView.onRefreshComplete();

                            CustomToastView.showToastView("gantanhao", "拉取失败(" + errorCode + "," + errorMessage + ")");
                            Logger.i("alex_lbs_test", "searchLbsUser errorCode == " + errorCode + " errorMessage == " + errorMessage);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A location failure ends the refresh silently, only logging, unlike the search
                // failure which shows a toast.
                refreshListView.onRefreshComplete();
                Logger.i("alex_lbs_test", "getLbsInfo errorCode == " + errorCode + " errorMessage == " + errorMessage);
            }
        });
    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {
    }

    private static class LbsUserAdapter extends BaseAdapter {

        /**
         * Replaced only on the UI thread by setData; null until the first call, which getCount
         * reports as 0 rows.
         */
        public List<LbsUserInfoModel> list;

        @Override
        public Object getItem(int position) {
            return getUser(position);
        }

        /**
         * The list reference is swapped on the UI thread together with the refresh, so getCount
         * never sees the new size before the view is told of the change.
         */
        public void setData(final List<LbsUserInfoModel> list) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    LbsUserAdapter.this.list = list;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        public LbsUserInfoModel getUser(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are unused; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final LbsUserInfoModel data = getUser(position);
            // May be null while the profile is still loading; the sex icon is then cleared.
            AllUserInfoModel userInfo = UserInfoLoader.getUserInfo(data.uid);

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lbs_user, null);
                // Fixes each row at 72 dp, converted to pixels with the screen density.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (72 * ScreenManager.getInstance().getDensity())));
                holder = new ViewHolder();
                holder.avatarImage = (AvatarRoundImageView) convertView.findViewById(R.id.user_avatar);
                holder.sexImage = (ImageView) convertView.findViewById(R.id.user_sex_image);
                holder.nameText = (AvatarTextView) convertView.findViewById(R.id.user_name_text);
                holder.distanceText = (TextView) convertView.findViewById(R.id.distance_text);
                holder.followText = (TextView) convertView.findViewById(R.id.follow_text);
                holder.followedText = (TextView) convertView.findViewById(R.id.followed_text);
                holder.loadingImage = convertView.findViewById(R.id.loading_img);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            try {
                // Looks up the viewer's relation to this uid in the current account's friend
                // table; an exception anywhere in this block is only logged and leaves the row
                // partly filled.
                FriendInfoModel friendInfo = (FriendInfoModel) DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUid()).queryBuilder().fastWhere().eq("uid", data.uid).queryForFirst();
                holder.nameText.setUserId(data.uid);
                holder.avatarImage.setUserId(data.uid);
                if (userInfo != null) {
                    holder.sexImage.setImageDrawable(ResUtils.getSexDrawable(userInfo.sex));
                } else {
                    holder.sexImage.setImageDrawable(null);
                }
                double dis = getDistance(data.longitude, data.latitude);
                holder.distanceText.setText(formatDistance(dis));
                holder.followedText.setVisibility(View.VISIBLE);

                if (friendInfo != null) {
                    if (friendInfo.follow) {
                        holder.followText.setVisibility(View.GONE);
                        holder.followedText.setVisibility(View.VISIBLE);
                        // Follow plus fans means a mutual relation, which gets its own label
                        // instead of the plain followed label.
                        if (friendInfo.fans)
                            holder.followedText.setText("我的黑友");
                        else
                            holder.followedText.setText("已关注");

                    } else {
                        holder.followText.setVisibility(View.VISIBLE);
                        holder.followedText.setVisibility(View.GONE);
                    }
                } else {
                    // With no friend record the viewer does not follow this user, so the follow
                    // button is shown.
                    holder.followText.setVisibility(View.VISIBLE);
                    holder.followedText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final long uid = data.uid;
            // Rows are recycled, so the holder remembers which uid it shows now; the follow
            // callbacks compare against it before touching views.
            holder.uid = uid;
            // Clears a loading state left over from a follow started while the recycled row showed
            // another user.
            holder.loadingImage.setVisibility(View.GONE);
            final ViewHolder[] holders = new ViewHolder[]{holder};
            holder.followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides both follow labels and shows the spinner until the server answers.
                    holders[0].loadingImage.setVisibility(View.VISIBLE);
                    holders[0].followText.setVisibility(View.GONE);
                    holders[0].followedText.setVisibility(View.GONE);
                    double dis = getDistance(data.longitude, data.latitude);
                    Friend.FriendFollowSource.Builder sourceType = Friend.FriendFollowSource.newBuilder();
                    // Source type 1 with the nearby distance attached, truncated to whole units by
                    // the int cast.
                    sourceType.setSourceType(1)
                            .setNearbyPerson(Friend.NearbyPersonFollow.newBuilder().setDistance((int) dis));
                    FriendProtocolUtil.follow(uid, sourceType.build(), new IResultListener() {
                        @Override
                        public void onSuccess(Object data) {

                            FollowRequest.ResponseInfo responseInfo = (FollowRequest.ResponseInfo) data;
                            // If the row was recycled for another user while the request ran, the
                            // result is dropped so that user's row is left alone.
                            if (holders[0].uid != uid) {
                                return;
                            }
                            holders[0].loadingImage.setVisibility(View.GONE);
                            holders[0].followText.setVisibility(View.GONE);
                            holders[0].followedText.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            Logger.i("alex_follow", "### procFollow  onError uid == " + uid + " errorCode == " + errorCode + " errorMessage == " + errorMessage);
                            if (holders[0].uid != uid) {
                                return;
                            }
                            // On failure the follow button comes back so the viewer can retry.
                            holders[0].loadingImage.setVisibility(View.GONE);
                            holders[0].followText.setVisibility(View.VISIBLE);
                            holders[0].followedText.setVisibility(View.GONE);
                        }
                    });
                }
            });

            return convertView;
        }

        public static class ViewHolder {
            public AvatarRoundImageView avatarImage;
            public ImageView            sexImage;
            public AvatarTextView       nameText;
            public TextView             distanceText;
            public TextView             followText;
            public TextView             followedText;
            public View                 loadingImage;
            public long                 uid;
        }
    }

    /**
     * Wraps raw integer coordinates into a GeoPosition for the overload below.
     */
    public static double getDistance(int longitude, int latitude) {
        Lbs.GeoPosition.Builder position = Lbs.GeoPosition.newBuilder();
        position.setLongitude(longitude);
        position.setLatitude(latitude);
        return getDistance(position.build());
    }

    // distance from the last saved own location, 0 when none is saved
    public static double getDistance(Lbs.GeoPosition position) {
        double distance = 0;
        // Stored as "longitude,latitude" integers; an empty value leaves the distance at 0.
        String longAndLat = SharePreferenceManager.getInstance().getUserSP().getString("last_lbs_location", "");
        if (!TextUtils.isEmpty(longAndLat)) {
            String lbsInfos[] = longAndLat.split(",");
            int latitude = 0;
            int longitude = 0;
            // A bad or short value leaves the unparsed coordinate at 0, e.g. "123" with no comma
            // keeps latitude 0 and still measures from that point.
            try {
                longitude = Integer.parseInt(lbsInfos[0]);
                latitude = Integer.parseInt(lbsInfos[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Lbs.GeoPosition.Builder localPosition = Lbs.GeoPosition.newBuilder();
            localPosition.setLongitude(longitude);
            localPosition.setLatitude(latitude);

            // The returned value is treated as metres by formatDistance.
            distance = LbsHelper.getDistance(localPosition.build(), position);
        }

        return distance;
    }

    /**
     * Rounds metres to kilometres with two decimals, e.g. 1234 gives 1234/1000*100 = 123.4,
     * rounded to 123, then 1.23km; any value up to 50, including 0 when no own location is saved,
     * shows the floor text 0.05km.
     */
    public static String formatDistance(double dis) {
        if (dis > 50)
            return String.valueOf(Math.round(dis / 1000 * 100) / 100.0) + "km";
        else
            return "0.05km";
    }
}
