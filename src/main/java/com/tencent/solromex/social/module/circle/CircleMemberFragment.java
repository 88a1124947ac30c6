/*
 * Shows the members of one circle, whose id comes from the fragment arguments, in a
 * pull-to-refresh list. The rows are always built from the local database: refreshMemberList turns
 * stored members into rows, and a database observer reruns it whenever members of that circle are
 * created or updated. A second observer redraws the title when this circle's info changes. Network
 * loads through CircleManager update the paging cursor, the has-more flag, the title and the
 * footer, but their success callback does not set adapter rows itself. A pull from the top reloads
 * from the first page, and scrolling near the end loads the next page.
 */
package com.tencent.solromex.social.module.circle;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.protobuf.ByteString;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.circle.CircleInfoModel;
import com.tencent.solromex.social.core.database.circle.CircleMemberModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.circle.GetCircleMemberListRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.circle.adapter.CircleMemberAdapter;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.Utils;

import solromex.ArticleConf;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class CircleMemberFragment extends TitleBarFragment {

    /**
     * The circle id is the only argument; every later read of "circle_id" falls back to -1 when it
     * is absent.
     */
    public static void start(int circleId, BaseFragmentActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("circle_id", circleId);
        activity.startFragment(new CircleMemberFragment(), bundle, true, 1, true);
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_circle_member, null);
    }

    @Override
    protected void initTitleBar() {
        // Reads the id from the arguments rather than the circleId field; circleObserver calls
        // this method again to redraw the title.
        int circleId = getArguments().getInt("circle_id", -1);
        CircleInfoModel circleInfoModel = DatabaseHelper.getCircleInfoDao().query(circleId);
        circleConf = ArticleConfigUtil.getCircle(circleId);
        String memberNick = circleConf != null && !TextUtils.isEmpty(circleConf.getMemberNick()) ? circleConf.getMemberNick() : "成员";
        // The title is the configured member nickname, or the default word when none is set,
        // followed by the formatted member count of the stored circle; with no stored circle the
        // title is empty.
        getTitleBar().setTitle(circleInfoModel != null ? memberNick + Utils.generateNumberShownString(circleInfoModel.memberNum) : "");
    }

    private PullToRefreshRecyclerView<RecyclerView> recyclerView;
    private CircleMemberAdapter adapter;
    private int circleId;
    /**
     * Positive while the server reports further pages; the scroll listener loads the next page
     * only while this is above 0.
     */
    private int hasMore;
    /**
     * Paging cursor sent with each member request; it is set to null on refresh so the request
     * starts over.
     */
    private ByteString serverKey;
    private ArticleConf.ArticleCircleConf circleConf;

    @Override
    protected void initOnActivityCreated(View containerView, Bundle savedInstanceState) {
        ((AppBackgroundRelativeLayout) superRootView).useNewStyleBg();
        circleId = getArguments().getInt("circle_id", -1);
        circleConf = ArticleConfigUtil.getCircle(circleId);
        // Starts from the has-more value stored in user preferences under a per-circle key,
        // defaulting to 0.
        hasMore = SharePreferenceManager.getInstance().getUserSP().getInt("circle_member_" + circleId + "_" + "hasMore", 0);
        // Both observers are removed in destroyOnDetach; the member observer is limited to rows
        // whose circle_id equals this circle.
        DatabaseHelper.getCircleInfoDao().registerObserver(circleObserver);
        DatabaseHelper.getCircleMemberDao().registerObserver(memberObserver, new ObserverConstraint().addEqual("circle_id", circleId));
        recyclerView = (PullToRefreshRecyclerView<RecyclerView>) findViewById(R.id.recycler);
        // Only a pull from the top refreshes; further pages are loaded by the scroll listener
        // below, not by a pull from the end.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                loadMembers(true);
            }
        });
        recyclerView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) CircleMemberFragment.this.recyclerView.getRefreshableView().getLayoutManager();
                    if (adapter == null || layoutManager == null) {
                        return;
                    }
                    int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Loads the next page when scrolling stops with the last fully visible item at
                    // or past the second-to-last position; for example, with 20 items, position 18
                    // or 19 triggers a load while hasMore is positive.
                    if (hasMore > 0 && lastVisiblePosition >= adapter.getItemCount() - 2) {
                        loadMembers(false);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Reports pull-start as always ready and pull-end as never ready, matching the
        // PULL_FROM_START mode.
        recyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return true;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });

        adapter = new CircleMemberAdapter(getContext(), circleConf);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getRefreshableView().setAdapter(adapter);
        // Fills the list from whatever the database already holds; the first network load starts
        // later, in onEnterAnimationEnd.
        refreshMemberList();
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisible) {

    }

    @Override
    protected void destroyOnDetach() {
        DatabaseHelper.getCircleInfoDao().unregisterObserver(circleObserver);
        DatabaseHelper.getCircleMemberDao().unregisterObserver(memberObserver);
    }

    @Override
    public void onAccountLogin(long accountTotalInt) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Does nothing unless circleId is positive, so the -1 default is never sent in a request.
     */
    void loadMembers(final boolean isRefresh) {
        if (circleId > 0) {
            if (isRefresh) {
                serverKey = null;
            }

            // The loading footer is shown only when a further page is loaded onto a non-empty
            // list.
            if (!isRefresh && adapter != null && adapter.getDataCount() > 0) {
                adapter.showFoot();
            }

            CircleManager.getCircleMemberList(circleId, serverKey, new IResultListener() {
                @Override
                public void onSuccess(Object response) {
                    GetCircleMemberListRequestBase.ResponseInfo responseInfo = (GetCircleMemberListRequestBase.ResponseInfo) response;
                    recyclerView.onRefreshComplete();
                    // Uses the same nickname rule as initTitleBar, but takes the member count from
                    // the response instead of the stored circle.
                    if (responseInfo.response.hasCircleInfo()) {
                        int memberNum = responseInfo.response.getCircleInfo().getUserNum();
                        int circleId = getArguments().getInt("circle_id", -1);
                        circleConf = ArticleConfigUtil.getCircle(circleId);
                        String memberNick = circleConf != null && !TextUtils.isEmpty(circleConf.getMemberNick()) ? circleConf.getMemberNick() : "成员";
                        getTitleBar().setTitle(memberNick + Utils.generateNumberShownString(memberNum));
                    }
                    hasMore = responseInfo.response.getHasMore();
                    // The cursor is replaced only while more pages remain, so after the last page
                    // serverKey keeps the previous value.
                    if (hasMore > 0) {
                        serverKey = responseInfo.response.getServerKey();
                    }
                    // Footer handling applies only to page loads: the footer stays while more
                    // pages remain and is hidden after the last one, and refresh results leave it
                    // unchanged.
                    if (!isRefresh) {
                        if (hasMore > 0) {
                            if (adapter != null && adapter.getDataCount() > 0) {
                                adapter.showFoot();
                            }
                        } else if (adapter != null) {
                            adapter.hideFoot();
                        }
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // Both outcomes end the pull animation; the error toast text depends on
                    // whether the call was a refresh or a page load.
                    recyclerView.onRefreshComplete();
                    CustomToastView.showToastView(isRefresh ? "刷新失败" : "加载失败");
                }
            });
        }
    }

    /**
     * 从数据库读取成员并刷新列表
     */
    private void refreshMemberList() {
        // Rows follow the query order. A type 0 header goes before the first member whose
        // memberFlag is 3 or 2, a type 1 header before the first member with flag 1, and a type 2
        // row is added for every member. Each header is added at most once; for example, flags 1,
        // 1, 3 give header 1, member, member, header 0, member.
        try {
            List<CircleMemberModel> models = DatabaseHelper.getCircleMemberDao().queryBuilder().where().eq("circle_id", circleId).query();

            List<CircleMemberAdapter.MemberItem> datas = new ArrayList<>();
            boolean isAddAdmin = false;
            boolean isAddMember = false;
            for (int index = 0; index < models.size(); ++index) {
                final CircleMemberModel memberModel = models.get(index);

                if (!isAddMember && (memberModel.memberFlag == 3 || memberModel.memberFlag == 2)) {
                    datas.add(new CircleMemberAdapter.MemberItem() {{
                        type = 0;
                    }});
                    isAddMember = true;
                }

                if (!isAddAdmin && memberModel.memberFlag == 1) {
                    datas.add(new CircleMemberAdapter.MemberItem() {{
                        type = 1;
                    }});
                    isAddAdmin = true;
                }

                datas.add(new CircleMemberAdapter.MemberItem() {{
                    type = 2;
                    member = memberModel;
                }});
            }

            Logger.e("CircleMemberFragment", "getCircleMemberList refresDb:" + datas.size());
            adapter.setDatas(datas);
        } catch (SQLException ex) {
            Logger.e("CircleMemberFragment", "getCircleMemberList refresDb error:" + ex.toString(), ex);
        }
    }

    private IDBObserver<CircleMemberModel> memberObserver = new IDBObserver<CircleMemberModel>() {
        @Override
        public void onDelete() {

        }

        @Override
        public void onCreateOrUpdate(ArrayList<CircleMemberModel> models) {
            refreshMemberList();
        }
    };

    private IDBObserver<CircleInfoModel> circleObserver = new IDBObserver<CircleInfoModel>() {
        @Override
        public void onDelete() {

        }

        @Override
        public void onCreateOrUpdate(ArrayList<CircleInfoModel> models) {
            if (models != null) {
                int circleId = getArguments().getInt("circle_id", -1);
                for (int index = 0; index < models.size(); ++index) {
                    if (circleId == models.get(index).circleId) {
                        initTitleBar();
                        break;
                    }
                }
            }
        }
    };

    @Override
    protected void onEnterAnimationEnd(View containerView, Bundle savedInstanceState) {
        // The first network refresh waits until the enter animation ends, and the exposure event
        // is reported with this circle's id.
        loadMembers(true);
        MtaReporter.trackCustomEvent("circle_each_member_expose", new Properties() {{
            put("circleid", circleId);
        }}, true);
    }
}
