/*
 * Shows who visited a user's profile as a pull-to-refresh list, read from the local visitor table
 * and grouped by day. Network requests go through GameRoleDataRepository. loadVisitors queries the
 * DAO on a worker thread, builds VisitorItem rows with buildVisitorItems and hands them to
 * VisitorAdapter on the UI thread. The DAO observer registered in aSyncLoadDataAndPostNetReq
 * reruns loadVisitors on every create or update. The two network callbacks call loadVisitors
 * directly only on an error or an empty reply. The adapter's static viewedCount records how far
 * the user scrolled, and onDestroyView reports and resets it.
 */
package com.tencent.solromex.social.module.self;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.friend.widget.ExcludeDividerDecoration;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.self.model.VisitorItem;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * One instance lists the visitors of one uid; every query, request and empty-state decision below
 * depends on targetUid and on the onlyLocal flag passed to loadVisitors.
 */
public class VisitorListFragment extends BaseTitleBarFragment {

    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;

    private VisitorAdapter adapter;
    private ListEmptyView emptyView;

    /**
     * Taken at construction and again in aSyncLoadDataAndPostNetReq; loadVisitors does nothing
     * while this is null, so no rows appear without a DAO.
     */
    private VisitorInfoModel.VisitorInfoDao visitorDao = DatabaseHelper.getVisitorInfoDao();

    /**
     * 访客列表数据
     */
    private List<VisitorItem> visitors = new ArrayList<>();

    /**
     * Uid whose visitors are listed; read from the arguments with the signed-in user as default,
     * and left at 0 when the fragment has no arguments.
     */
    private long targetUid;

    /**
     * 来源页面名称
     */
    private String srcPageName;

    /**
     * Opens the list for the signed-in user without putting srcPageName in the bundle, so it
     * becomes the empty string and none of the per-source analytics events in this class fire.
     */
    public static void startVisitorList(BaseFragmentActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putLong("target_uid", AccountManager.getInstance().getUserId2());
        activity.startFragment(new VisitorListFragment(), bundle, true, 1, true);
    }

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before the listener, adapter and queries are set up, because all of
        // them use targetUid or srcPageName.
        Bundle bundle = getArguments();
        if (bundle != null){
            targetUid = bundle.getLong("target_uid", AccountManager.getInstance().getUserId2());
            srcPageName = bundle.getString("srcPageName", "");
        }
        View view = inflater.inflate(R.layout.fragment_visitorlist, null, false);
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.addItemDecoration(new ExcludeDividerDecoration(0x0CFFFFFF, 15 * VitualDom.getDensity()));

        // Snapshot of targetUid taken at inflation; the pull-down listener sends this value even
        // if the field changes later.
        long uid = targetUid;
        // Only pull-down refresh is enabled; the pull-up callback below is empty.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                GameRoleDataRepository.requestVisitorList(uid, new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleVisitorResponse((GetVisitorListRequest.ResponseInfo) data);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Logger.e("terry_visitor", "###### getVisitorInfoFromNet onError errorCode == "
                                + errorCode + " errorMessage == " + errorMessage);
                        // Stops the spinner, then reloads from the database with onlyLocal false,
                        // so an empty table yields the empty-state row rather than a blank list.
                        refreshLayout.onRefreshComplete();
                        loadVisitors(false);
                        // On pull, only this one error code shows the network toast, while the
                        // initial load tests RequestCode.isNetworkError; isAdded keeps the toast
                        // from showing once the fragment is no longer attached.
                        if (errorCode == -8020) {
                            if (isAdded()) {
                                CustomToastView.showToastView("网络不给力");
                            }
                        }
                    }

                    public void handleVisitorResponse(GetVisitorListRequest.ResponseInfo resp) {
                        Logger.e("terry_visitor", "###### getVisitorInfoFromNet onSuccess");
                        refreshLayout.onRefreshComplete();

                        // A null response or a non-empty list triggers no reload here, so new rows
                        // reach the screen only through visitorObserver when the DAO reports a
                        // change; an empty reply reloads with onlyLocal false so the empty state
                        // appears.
                        if (resp.response != null && resp.response.getVisitorListCount() == 0) {
                            loadVisitors(false);
                        }
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //不支持上拉加载更多
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // srcPageName is handed to the adapter so row clicks can report the source page; it must
        // already be read from the arguments at this point.
        recyclerView.setAdapter(adapter = new VisitorAdapter(getContext(), srcPageName));

        emptyView = (ListEmptyView) view.findViewById(R.id.empty_view);

        return view;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("谁看过我");
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }


    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        useNewStyleBg();
        MtaReporter.trackCustomEvent("metab_whovisit_expose", true);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);
        // Refetched before registering, since loadVisitors and doWhenDestroy both read this same
        // field.
        visitorDao = DatabaseHelper.getVisitorInfoDao();

        // The observer registered here is undone in doWhenDestroy (BaseFragment.onCreate has
        // registered this fragment with the EventBus; doWhenDestroy unregisters it). Any DAO
        // create or update for visitors triggers a full reload from the database.
        visitorDao.registerObserver(visitorObserver);

        // onlyLocal true shows cached rows at once but adds no empty-state row, so an empty cache
        // stays blank until an empty reply or an error calls loadVisitors(false).
        loadVisitors(true);
        // Unlike the pull path, this uses loadVisitorList and never completes refreshLayout.
        GameRoleDataRepository.loadVisitorList(targetUid, new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                handleVisitorResponse((GetVisitorListRequest.ResponseInfo) data);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (RequestCode.isNetworkError(errorCode)) {
                    if (isAdded()) {
                        CustomToastView.showToastView("网络不给力");
                    }
                }
                // Runs for every error, network or not, so the empty state can replace the blank
                // initial list.
                loadVisitors(false);
            }

            public void handleVisitorResponse(GetVisitorListRequest.ResponseInfo resp) {

                if (resp.response != null && resp.response.getVisitorListCount() == 0) {
                    loadVisitors(false);
                }
            }
        });
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewedCount is static, shared by every VisitorAdapter, and holds the highest row count
        // bound; for example it is 10 after the row at index 9 was shown.
        int countNum = VisitorAdapter.viewedCount;
        Properties properties = new Properties();
        properties.put("viewpeoplenum", countNum);
        // An empty or unknown srcPageName sends no event, but the counter is still reset below.
        if ("selfprofile".equals(srcPageName)) {
            MtaReporter.trackCustomEvent("viewvisitor_sum_selfprofile", properties);
        } else if ("metab".equals(srcPageName)) {
            MtaReporter.trackCustomEvent("viewvisitor_sum_metab", properties);
        } else if ("otherprofile".equals(srcPageName)) {
            MtaReporter.trackCustomEvent("viewvisitor_sum_otherprofile", properties);
        }
        // Reset so the next list starts from zero, in addition to the reset in the adapter
        // constructor.
        VisitorAdapter.viewedCount = 0;
    }

    @Override
    public void doWhenDestroy() {
        // Unregisters from the same visitorDao field that aSyncLoadDataAndPostNetReq registered
        // on.
        visitorDao.unregisterObserver(visitorObserver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void readArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Every create or update in the visitor table reloads the whole list with onlyLocal false; the
     * changed rows in dataList are not used, and deletions trigger nothing.
     */
    private IDBObserver<VisitorInfoModel> visitorObserver = new IDBObserver<VisitorInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<VisitorInfoModel> dataList) {
            loadVisitors(false);
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Reads the database on a ThreadPool worker and applies the result on the UI thread, so
     * visitors and the adapter are only changed on the UI thread. With a null DAO it logs and
     * returns, leaving the list as it was.
     */
    private void loadVisitors(boolean onlyLocal) {
        if (visitorDao == null) {
            Logger.e(getClassSimpleName(), "@@@ ERR getGameRoleHeroInfoListFromNet gameRoleHeroInfoDao == null");
            return;
        }

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Newest first: ascending false sorts time in descending order, which
                    // buildVisitorItems relies on to put each day's header on that day's latest
                    // visit.
                    List<VisitorInfoModel> list = VisitorListFragment.this.visitorDao.queryBuilder().orderBy("time", false).where().eq("target_uid", targetUid).query();
                    final List<VisitorItem> items = buildVisitorItems(list, onlyLocal);

                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared and refilled in place, so the list object passed to the
                            // adapter stays the same across reloads.
                            VisitorListFragment.this.visitors.clear();

                            VisitorListFragment.this.visitors.addAll(items);
                            if (VisitorListFragment.this.visitors != null && VisitorListFragment.this.visitors.size() > 0) {
                                if (onlyLocal) {
                                }
                            } else {
                                if (onlyLocal) {
                                }
                            }

                            // Guards against a load that finishes before the adapter has been
                            // created.
                            if (adapter != null) {
                                adapter.setDatas(visitors);
                            }
                        }
                    });

                } catch (Exception e) {
                    // Any query or build failure is only logged; the UI runnable is never posted,
                    // so the previous rows stay on screen.
                    Logger.e(getClassSimpleName(), "refreshVisitorInfoFromDB error", e);
                }
            }
        });
    }

    /**
     * Turns rows into VisitorItems and keeps the date string only on the first row of each day.
     * For example, visits at 21:00 and 09:00 on day D and 18:00 on the day before give dates D,
     * empty, D-1, so two headers appear.
     */
    private List<VisitorItem> buildVisitorItems(List<VisitorInfoModel> visitors, boolean onlyLocal) {
        List<VisitorItem> items = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        if (visitors != null && visitors.size() > 0) {
            for (VisitorInfoModel visitor : visitors) {
                VisitorItem visitorItem = new VisitorItem();
                visitorItem.type = VisitorItem.TYPE_VISITOR;
                visitorItem.visitorInfo = visitor;
                String date = TimeUtils.formatDateStringForDay(1000L * visitor.time);
                // dates holds one entry per row, empty for repeats, so contains matches any
                // earlier row of the same day and not just the row before.
                if (dates.contains(date)) {
                    dates.add("");
                    visitorItem.date = "";
                } else {
                    dates.add(date);
                    visitorItem.date = date;
                }
                items.add(visitorItem);
            }
        }

        // 非首次本地加载且无数据时显示空态
        if (items.size() == 0 && !onlyLocal) {
            VisitorItem visitorItem = new VisitorItem();
            // TYPE_EMPTY makes the adapter build an EmptyViewHolder for this single placeholder
            // row.
            visitorItem.type = VisitorItem.TYPE_EMPTY;
            items.add(visitorItem);
        }
        return items;
    }


    /**
     * Converts seconds to milliseconds and formats hour and minute in 24-hour form in the default
     * time zone; for example, 3600 gives 01:00 when that zone is UTC. A new SimpleDateFormat is
     * made on each call, so no formatter is shared between threads.
     */
    public static String formatVisitTime(long visitTimeInSec) {
        String pattern = "HH:mm";

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(1000L * visitTimeInSec));
    }


    /**
     * Chooses a row layout from VisitorItem.type: TYPE_VISITOR gets item_visitor and every other
     * type gets the empty-state layout.
     */
    private static class VisitorAdapter extends BaseListAdapter2 {
        /**
         * Static, so all adapter instances share it and it outlives any one fragment; both holders
         * write it and onDestroyView reads it.
         */
        public static int viewedCount = 0;

        private String srcPageName;
        public VisitorAdapter(Context context, String srcPageName) {
            super(context);
            this.srcPageName = srcPageName;
            // Each new adapter starts counting from zero.
            viewedCount = 0;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VisitorItem.TYPE_VISITOR) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visitor, parent, false);
                return new VisitorViewHolder(view);
            } else {
                return new EmptyViewHolder(mLayoutInflater.inflate(R.layout.item_game_friend_empty_view, parent, false));
            }
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            // No header or footer rows are used, so both factories return null.
            return null;
        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int position) {

        }

        /**
         * Null data maps to view type 0.
         */
        public int visitorViewType(VisitorItem data, int position) {
            if (data != null) {
                return data.type;
            }
            return 0;
        }

        /**
         * Item clicks from the base adapter end here and do nothing; opening a profile is handled
         * by the container listener in VisitorViewHolder.
         */
        public void onVisitorClick(VisitorItem item, int position, View view) {
        }

        @Override
        public int getViewType(Object data, int position) {
            return visitorViewType((VisitorItem) data, position);
        }

        @Override
        public void onItemClick(Object data, int position, View view) {
            onVisitorClick((VisitorItem) data, position, view);
        }

        public class VisitorViewHolder extends BaseViewHolder {
            public TextView timeText;
            public ViewStub dateStub;
            public TextView dateText;
            public AvatarRoundImageView avatarImage;
            public AvatarSexImageView sexImage;
            public AvatarTextView nameText;
            public AvatarNotesTextView notesText;
            public ViewGroup container;
            public AvatarMedalImageView medalImage;

            /**
             * Visitor shown by this holder, replaced on each bind and read by the click listener,
             * so a recycled holder opens the profile of the row it currently shows.
             */
            VisitorInfoModel visitor;

            public VisitorViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView(View view) {
                avatarImage = (AvatarRoundImageView) view.findViewById(R.id.user_avatar);
                sexImage = (AvatarSexImageView) view.findViewById(R.id.user_sex_image);

                nameText = (AvatarTextView) view.findViewById(R.id.user_name_text);
                notesText = (AvatarNotesTextView) view.findViewById(R.id.user_notes_text);
                timeText = (TextView) view.findViewById(R.id.time_text);
                dateStub = (ViewStub) view.findViewById(R.id.date_stub);
                container = (ViewGroup) view.findViewById(R.id.container);

                medalImage = (AvatarMedalImageView) view.findViewById(R.id.lbs_item_medal_img);

                // Sends a click event for the three known source pages, then opens the visitor's
                // profile; mContext must be a BaseFragmentActivity for the cast to succeed.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("selfprofile".equals(srcPageName)) {
                            MtaReporter.trackCustomEvent("viewvisitorprofile_selfprofile");
                        } else if ("otherprofile".equals(srcPageName)) {
                            MtaReporter.trackCustomEvent("viewvisitorprofile_otherprofile");
                        } else if ("metab".equals(srcPageName)) {
                            MtaReporter.trackCustomEvent("viewvisitorprofile_metab");
                        }

                        if (visitor != null) {
                            PersonalFragment.launchByUid(visitor.uid, (BaseFragmentActivity) mContext);
                        }
                    }
                });
            }

            @Override
            protected void bind(Object data, int position) {
                bindVisitor((VisitorItem) data, position);
            }

            protected void bindVisitor(VisitorItem item, int position) {
                // Takes the visitor from the adapter's item at this position rather than from
                // item; a null item leaves visitor null, and clicks then open nothing.
                visitor = getItem(position) != null ? ((VisitorItem) getItem(position)).visitorInfo : null;
                // Keeps the deepest position bound, so scrolling back up never lowers the count.
                viewedCount = Math.max(position + 1, viewedCount);
                if (TextUtils.isEmpty(item.date)) {
                    // Once the stub has been inflated, setVisibility on it applies to the inflated
                    // date view, so a recycled holder can hide a header it showed before.
                    dateStub.setVisibility(View.GONE);
                } else {
                    dateStub.setVisibility(View.VISIBLE);
                    dateStub.setTag("dateStub_show");
                    // date_text exists only after the stub inflates, so it is looked up the first
                    // time the header shows and then kept in the holder.
                    if (dateText == null) {
                        dateText = (TextView) findViewById(R.id.date_text);
                    }
                    // The date header is shown only when date is non-empty, that is, on the
                    // first row of each day.
                    dateText.setText(TimeUtils.formatDateStringForDay(1000L * item.visitorInfo.time));
                }

                avatarImage.setUserId(item.visitorInfo.uid);
                nameText.setUserId(item.visitorInfo.uid);
                notesText.setUserId(item.visitorInfo.uid);
                sexImage.setUserId(item.visitorInfo.uid);

                medalImage.setUserId(item.visitorInfo.uid);
                // Shows only hour and minute; the day comes from the header row.
                timeText.setText(formatVisitTime(item.visitorInfo.time));

                // The bound check keeps getItem(position + 1) within the data, so the last row
                // reads no next item.
                if (position != (getDataCount() - 1)) {
                    String curDateString = TimeUtils.formatDateStringForDay(1000L * item.visitorInfo.time);
                    String nextDateString = TimeUtils.formatDateStringForDay(1000L * ((VisitorItem) getItem(position + 1)).visitorInfo.time);
                    curDateString.equals(nextDateString);
                }

            }

        }

        public class EmptyViewHolder extends BaseViewHolder {
            private ListEmptyView emptyView;

            public EmptyViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView(View view) {
                emptyView = (ListEmptyView) findViewById(R.id.empty_view);
            }

            @Override
            public void bindItem(Object data, int position) {
                bindEmpty((VisitorItem) data, position);
            }

            public void bindEmpty(VisitorItem item, int position) {
                // An empty list reports zero viewed visitors, replacing any count from earlier
                // binds.
                viewedCount = 0;
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setIcon(R.drawable.tongyong_queshengtu_neironglei);
                emptyView.setBigText("空空如也");
                emptyView.setSmallText("看过你的人会在此留下足迹");
                emptyView.setButton(null, null);
            }

        }


    }
}
