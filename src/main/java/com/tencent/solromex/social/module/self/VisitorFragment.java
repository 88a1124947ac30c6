/*
 * Shows a pull-to-refresh list of the users who visited a target user, read from a local visitor
 * table with the newest visit first and grouped under one date label per day. After the enter
 * animation it registers dbObserver, shows whatever rows are already stored, then asks
 * GameRoleDataRepository to load the list; the observer reloads from the table whenever rows are
 * created or updated. The request callbacks reload directly only when a response holds zero
 * visitors or the request fails, so that the empty-state row can appear. The adapter keeps a
 * static count of the deepest row bound, which onDestroyView reports under an event chosen by the
 * source page and then resets.
 */
package com.tencent.solromex.social.module.self;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.battle.VisitorInfoModel;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.visitorlist.GetVisitorListRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarNotesTextView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.friend.widget.ColorDividerItemDecoration;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.self.model.VisitorItem;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class VisitorFragment extends TitleBarFragment {

    private PullToRefreshRecyclerView pullRefreshView;
    private RecyclerView recyclerView;
    private VisitorAdapter adapter;
    private ListEmptyView emptyView;
    /**
     * Fetched again in onEnterAnimationEnd before the observer is registered; loadVisitors returns
     * early while it is null.
     */
    private VisitorInfoModel.VisitorInfoDao visitorInfoDao = DatabaseHelper.getVisitorInfoDao();
    /**
     * One list instance, cleared and refilled by buildItems on each load and passed to the adapter
     * on the UI thread.
     */
    private List<VisitorItem> visitorItems = new ArrayList<>();
    /**
     * The user whose visitors are listed; it stays 0 when the fragment has no arguments bundle.
     */
    private long targetUid;
    /**
     * Selects the analytics event names used in onDestroyView and on row clicks; any value other
     * than the three checked keys sends none of those events.
     */
    private String srcPageName;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing "target_uid" falls back to the logged-in account, so the screen then shows
            // the current user's own visitors.
            targetUid = bundle.getLong("target_uid", AccountManager.getInstance().getUid());
            srcPageName = bundle.getString("srcPageName", "");
        }

        // Inflated without a parent and not attached; the base fragment places the returned view.
        View view = inflater.inflate(R.layout.fragment_visitorlist, null,false);
        pullRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView = pullRefreshView.getRefreshableView();
        // The second argument is 15 scaled by screen density, so the gap keeps the same physical
        // size across devices.
        recyclerView.addItemDecoration(new ColorDividerItemDecoration(0x0cffffff, 15.0f * VitualDom.getDensity()));

        // Captured once for the anonymous listener, so a pull refresh asks for the uid read from
        // the arguments above.
        final long uid = targetUid;
        // Only pull-down refresh is enabled, so the empty onPullUpToRefresh is never used.
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                GameRoleDataRepository.requestVisitorList(uid, new IResultListener<GetVisitorListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetVisitorListRequest.ResponseInfo responseInfo) {
                        Logger.e("dev_visitor", "###### getVisitorInfoFromNet onSuccess");
                        // Called on success and on error alike, so the refresh spinner stops
                        // whatever the outcome.
                        pullRefreshView.onRefreshComplete();
                        if (responseInfo.response != null) {
                            // A non-empty response does not reload here; the list then changes
                            // only through dbObserver. A zero count reloads with justFromDB false
                            // so the empty-state row can be built.
                            if (responseInfo.response.getVisitorListCount() == 0) {
                                loadVisitors(false);
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        Logger.e("dev_visitor", "###### getVisitorInfoFromNet onError errorCode == " + i + " errorMessage == " + s);
                        pullRefreshView.onRefreshComplete();
                        // Reloads with justFromDB false so stored rows, or the empty row when
                        // there are none, replace the preload view; the toast is shown only for
                        // error code -8020.
                        loadVisitors(false);
                        if (i == -8020) {
                            // Skips the toast once the fragment is no longer attached to its
                            // activity.
                            if (VisitorFragment.this.isAdded()) {
                                CustomToastView.showToastView("网络不给力");
                            }
                        }
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VisitorAdapter(getContext(), srcPageName);
        recyclerView.setAdapter(adapter);
        emptyView = (ListEmptyView) view.findViewById(R.id.empty_view);

        // The preload placeholder stays visible until loadVisitors decides there is something
        // final to show.
        mPreLoadStub.inflate();
        mPreLoadStub.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("谁看过我");
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        useNewStyleBg();
        MtaReporter.trackCustomEvent("metab_whovisit_expose", true);
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
        visitorInfoDao = DatabaseHelper.getVisitorInfoDao();
        // Registered before the request starts, so table changes caused by this load trigger a
        // reload; it is unregistered in destroyOnDetach.
        visitorInfoDao.registerObserver(dbObserver);
        // true shows cached rows at once but neither hides the preload view nor adds the empty row
        // when the table has no rows.
        loadVisitors(true);
        GameRoleDataRepository.loadVisitorList(targetUid, new IResultListener<GetVisitorListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetVisitorListRequest.ResponseInfo responseInfo) {
                if (responseInfo.response != null) {
                    if (responseInfo.response.getVisitorListCount() == 0) {
                        loadVisitors(false);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Unlike the pull refresh, this path tests the code with
                // RequestCode.isNetworkError, and it reloads from the table whatever the code is.
                if (RequestCode.isNetworkError(errorCode)) {
                    if (VisitorFragment.this.isAdded()) {
                        CustomToastView.showToastView("网络不给力");
                    }
                }
                loadVisitors(false);
            }
        });
    }

    @Override
    protected void doOnVisiableChanged(boolean visible) {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static counter holds one more than the highest row position bound while the screen
        // was open.
        int viewedCount = VisitorAdapter.viewedCount;

        Properties properties = new Properties();
        // Stored as an Integer value in the Properties map passed to the report call.
        properties.put("viewpeoplenum", viewedCount);

        if ("selfprofile".equals(srcPageName)) {
            MtaReporter.trackCustomEvent("viewvisitor_sum_selfprofile", properties);
        } else if ("metab".equals(srcPageName)) {
            MtaReporter.trackCustomEvent("viewvisitor_sum_metab", properties);
        } else if ("otherprofile".equals(srcPageName)) {
            MtaReporter.trackCustomEvent("viewvisitor_sum_otherprofile", properties);
        }

        // Reset so the next visit to the screen counts from zero; the adapter constructor also
        // resets it.
        VisitorAdapter.viewedCount = 0;
    }

    @Override
    protected void destroyOnDetach() {
        visitorInfoDao.unregisterObserver(dbObserver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Queries the table on the calling thread, rebuilds visitorItems, then posts the view update
     * to the UI thread. justFromDB true marks a cache-only load that may be followed by a network
     * result; false marks a final load. Any exception is printed and the list is left unchanged.
     */
    private void loadVisitors(final boolean justFromDB) {
        try {
            if (visitorInfoDao == null) {
                Logger.i("dev_visitor", "@@@ ERR getGameRoleHeroInfoListFromNet gameRoleHeroInfoDao == null");
                return;
            }
            // In this query builder, orderBy with false sorts descending, so the latest visit
            // comes first; only rows for targetUid are returned.
            List<VisitorInfoModel> visitorInfoModels = visitorInfoDao.queryBuilder().orderBy("time", false).where().eq("target_uid", targetUid).query();
            buildItems(visitorInfoModels, justFromDB);

            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // Hides the preload view once rows exist or the load is final; a cache-only
                    // load that finds nothing keeps it showing.
                    if ((visitorItems != null && visitorItems.size() > 0) || !justFromDB) {
                        mPreLoadStub.setVisibility(View.GONE);
                    }

                    if (null != adapter) {
                        // The same list instance is handed over each time, so the adapter sees the
                        // contents buildItems just wrote.
                        adapter.setDatas(visitorItems);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts table rows into list items, giving each day's label only to its first row. Because
     * rows come newest first, visits at 10:00 and 09:00 on one day then one on the previous day
     * get dates "day1", "", "day2", and only the first and third rows show a date header.
     */
    private void buildItems(List<VisitorInfoModel> items, boolean justFromDB) {
        visitorItems.clear();
        List<String> recordDates = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (VisitorInfoModel item : items) {
                VisitorItem i = new VisitorItem();
                i.type = VisitorItem.TYPE_VISITOR;
                i.visitorInfo = item;
                // The stored time is in seconds; multiplying by 1000L gives milliseconds in long
                // arithmetic.
                String strDateForDay = TimeUtils.formatDateStringForDay(item.time * 1000L);
                if (recordDates.contains(strDateForDay)) {
                    recordDates.add("");
                    i.date = "";
                } else {
                    recordDates.add(strDateForDay);
                    i.date = strDateForDay;
                }
                visitorItems.add(i);
            }

        }

        // The empty-state item is added only on a final load, so a cache-only load with no rows
        // shows nothing and leaves the preload view.
        if (visitorItems.size() == 0 && !justFromDB) {
            VisitorItem item_foot = new VisitorItem();
            item_foot.type = VisitorItem.TYPE_EMPTY;
            visitorItems.add(item_foot);
        }
    }

    /**
     * Converts a time in seconds to an hour and minute string in the device's default time zone; a
     * new formatter is built per call.
     */
    public static String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time * 1000));
    }

    private static class VisitorAdapter extends MultiItemTypeAdapter {

        private String pageName;
        /**
         * Static, so it is shared by every adapter instance and read by the fragment in
         * onDestroyView.
         */
        public static int viewedCount = 0;

        public VisitorAdapter(Context context, String pageName) {
            super(context);
            this.pageName = pageName;
            // Each new adapter restarts the count at zero.
            viewedCount = 0;
        }

        @Override
        public int getViewType(Object obj, int position) {
            return resolveViewType((VisitorItem) obj, position);
        }

        @Override
        public void onItemClick(Object obj, int position, View view) {
            handleItemClick((VisitorItem) obj, position, view);
        }

        /**
         * 解析ViewType
         */
        public int resolveViewType(VisitorItem obj, int position) {
            // A null item maps to view type 0.
            if (null != obj) {
                return obj.type;
            }

            return 0;
        }



        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Any type other than TYPE_VISITOR, including TYPE_EMPTY, gets the empty-state holder.
            if (viewType == VisitorItem.TYPE_VISITOR) {
                return new VisitorVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visitor, parent, false));
            }
            return new FriendEmptyViewVH(mLayoutInflater.inflate(R.layout.item_game_friend_empty_view, parent, false));
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            // Neither head nor foot views are used, so both factories return null.
            return null;
        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int viewType) {

        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int viewType) {

        }

        public void handleItemClick(VisitorItem obj, int position, View view) {

        }

        public class VisitorVH extends BaseViewHolder {
            public AvatarRoundImageView avatarView; //头像
            public AvatarSexImageView sexImage; //性别
            public AvatarTextView userNameText; //昵称
            public AvatarNotesTextView notesText; //备注
            public TextView timeText; //时间	--  时、分
            public ViewGroup container;
            public ViewStub dateStub;
            public TextView dateText; // 日期
            public AvatarMedalImageView medalImage;
            /**
             * Set in bindVisitor and read by the click listener to open the visitor's profile.
             */
            VisitorInfoModel visitorInfo;

            public VisitorVH(View itemView) {
                super(itemView);
            }

            @Override
            public void initView(View root) {
                avatarView = (AvatarRoundImageView) root.findViewById(R.id.user_avatar);
                sexImage = (AvatarSexImageView) root.findViewById(R.id.user_sex_image);
                userNameText = (AvatarTextView) root.findViewById(R.id.user_name_text);
                notesText = (AvatarNotesTextView) root.findViewById(R.id.user_notes_text);
                timeText = (TextView) root.findViewById(R.id.time_text);
                dateStub = (ViewStub) root.findViewById(R.id.date_stub);
                container = (ViewGroup) root.findViewById(R.id.container);
                medalImage = (AvatarMedalImageView) root.findViewById(R.id.lbs_item_medal_img);

                // Sends a click event chosen by pageName, then opens the visitor's profile; the
                // cast requires that the adapter's context be a BaseFragmentActivity.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("selfprofile".equals(pageName)) {
                            MtaReporter.trackCustomEvent("viewvisitorprofile_selfprofile");
                        } else if ("otherprofile".equals(pageName)) {
                            MtaReporter.trackCustomEvent("viewvisitorprofile_otherprofile");
                        } else if ("metab".equals(pageName)) {
                            MtaReporter.trackCustomEvent("viewvisitorprofile_metab");
                        }

                        if (visitorInfo != null) {
                            PersonalFragment.launch(visitorInfo.uid, (BaseFragmentActivity) mContext);
                        }
                    }
                });
            }

            @Override
            protected void bind(Object obj, int position) {
                bindVisitor((VisitorItem) obj, position);
            }

            protected void bindVisitor(VisitorItem item, int position) {

                // Read from the adapter's item at this position rather than from the item
                // parameter; stays null when there is no item there.
                visitorInfo = getItem(position) != null ? ((VisitorItem) getItem(position)).visitorInfo : null;
                // Keeps the largest position plus one: binding rows 0 to 7 and then scrolling back
                // to row 3 leaves the count at 8.
                viewedCount = Math.max(position + 1, viewedCount);

                // An empty date marks a row that is not the first of its day, so its date header
                // is hidden.
                if (TextUtils.isEmpty(item.date)) {
                    dateStub.setVisibility(View.GONE);
                } else {
                    dateStub.setVisibility(View.VISIBLE);
                    dateStub.setTag("dateStub_show");
                    if (dateText == null) {
                        // Making a ViewStub visible inflates it, so date_text exists from then on;
                        // the reference is looked up once and kept for later binds of this holder.
                        dateText = (TextView) findViewById(R.id.date_text);
                    }
                    dateText.setText(TimeUtils.formatDateStringForDay(item.visitorInfo.time * 1000L));
                }

                // Avatar, name, notes, sex and medal widgets are each given the visitor's uid.
                avatarView.setUserId(item.visitorInfo.uid);
                userNameText.setUserId(item.visitorInfo.uid);
                notesText.setUserId(item.visitorInfo.uid);
                sexImage.setUserId(item.visitorInfo.uid);

                medalImage.setUserId(item.visitorInfo.uid);


                // Shows only the hour and minute; the day appears in the date header of that day's
                // first row.
                timeText.setText(formatTime(item.visitorInfo.time));

                if (position != getDataCount() - 1
                        && !TimeUtils.formatDateStringForDay(item.visitorInfo.time * 1000L).equals(TimeUtils.formatDateStringForDay(((VisitorItem) getItem(position + 1)).visitorInfo.time * 1000L))) {
                }
            }
        }

        public class FriendEmptyViewVH extends BaseViewHolder {

            private ListEmptyView emptyView;

            public FriendEmptyViewVH(View root) {
                super(root);
            }

            @Override
            public void initView(View root) {
                // Looks up the empty view inside this holder's item view, not the fragment's own
                // empty_view.
                emptyView = (ListEmptyView) findViewById(R.id.empty_view);
            }

            @Override
            public void bindItem(Object obj, int position) {
                showEmptyState((VisitorItem) obj, position);

            }


            public void showEmptyState(VisitorItem item, int position) {
                // Showing the empty state clears the count, so onDestroyView reports zero for a
                // list with no visitors.
                viewedCount = 0;
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setIcon(R.drawable.tongyong_queshengtu_neironglei);
                emptyView.setBigText("空空如也");
                emptyView.setSmallText("看过你的人会在此留下足迹");

                // Passing nulls sets no button on the empty view.
                emptyView.setButton(null, null);
            }
        }
    }

    /**
     * Reloads with justFromDB false on every create or update, so changes to the table replace the
     * preload view or show the empty row; deletions do not trigger a reload.
     */
    private IDBObserver<VisitorInfoModel> dbObserver = new IDBObserver<VisitorInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<VisitorInfoModel> newOrUpdateDatas) {
            loadVisitors(false);
        }

        @Override
        public void onDelete() {

        }
    };

}
