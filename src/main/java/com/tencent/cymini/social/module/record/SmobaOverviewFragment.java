/*
 * Shows one role's overview in a pull-to-refresh RecyclerView whose content comes from a
 * SmobaOverviewPresenter. initData reads the role's uid, open_id, area and partition from the
 * arguments. It builds the presenter keyed by uid when uid is positive, otherwise by open_id, and
 * attaches it to the recycler made in createInnerView2, so that view must exist first.
 * onOffsetChanged tracks whether the app bar is fully expanded, and a pull-to-refresh can only
 * start then.
 */
package com.tencent.cymini.social.module.record;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.base.BaseHeiheiFragment;
import com.tencent.cymini.social.module.base.listener.AppBarOffsetListener;
import com.tencent.cymini.social.module.personal.widget.MinePresenter;
import com.tencent.cymini.social.module.personal.widget.SmobaOverviewPresenter;

import solromex.GameRoleInfoOuterClass;

public class SmobaOverviewFragment extends BaseHeiheiFragment implements AppBarOffsetListener {
    @Override
    protected void ensureFullScreenLoadingView() {
    }

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smoba_overview, null, false);
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);

        recyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                // A downward pull starts a refresh only while the last app bar offset was 0; an
                // upward pull never does.
                return atTop;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });

        return view;
    }

    @Override
    protected void handleSavedState(Bundle savedInstanceState, Bundle outState) {

    }

    @Override
    protected void initData(FragmentActivity mActivity, View rootView, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With no arguments, an empty Bundle supplies the defaults: the logged-in uid, an empty
        // open_id, and area and partition 0.
        if (bundle == null) {
            bundle = new Bundle();
        }
        uid = bundle.getLong("uid", AccountManager.getInstance().getUid());
        openId = bundle.getString("open_id", "");

        area = bundle.getInt("area");
        partition = bundle.getInt("partition");
        // A uid of 0 or less selects the open_id constructor instead.
        if (uid > 0) {
            presenter = new SmobaOverviewPresenter(uid, area, partition, SmobaOverviewPresenter.PageType.smobaOverviewPage);
        }else{
            presenter=new SmobaOverviewPresenter(openId, area, partition, SmobaOverviewPresenter.PageType.smobaOverviewPage);
        }
        presenter.attach(getContext(), recyclerView.getRefreshableView(), null);
    }

    /**
     * Starts false, so pull-to-refresh stays off until the first reported offset of 0.
     */
    private boolean atTop;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Repeated 0 offsets are skipped once atTop is true, so the recycler calls run once per
        // return to the top. Example: offsets -40, -10, 0, 0 set atTop to false, false, true, and
        // the calls fire only on the third report.
        if (verticalOffset != 0 || !atTop) {
            atTop = verticalOffset == 0;
            if (recyclerView != null && atTop) {
                recyclerView.shouldDispatchATouchEventNow(true);
                recyclerView.coodinateExpendFlag(true);
            }
        }
    }


    MinePresenter presenter;
    PullToRefreshRecyclerView<RecyclerView> recyclerView;
    private long uid;
    private String openId;
    private int area;
    private int partition;

    @Override
    protected void initEvents(FragmentActivity mActivity, View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected void onFragmentResume() {

    }

    @Override
    protected void onFragmentPause() {

    }

    @Override
    protected void onVisibleChanged(boolean visiable) {

    }

    @Override
    protected void onFragmentDestroy() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountChanged(long uid) {

    }

    /**
     * Ignored until initData has built the presenter, because null fails the instanceof test.
     */
    public void updateRoleInfo(GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleAbsInfo) {
        if (presenter instanceof SmobaOverviewPresenter) {
            ((SmobaOverviewPresenter) presenter).setRoleAbsInfo(gameRoleAbsInfo);
        }
    }

}
