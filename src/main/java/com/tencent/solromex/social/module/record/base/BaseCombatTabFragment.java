/*
 * Base for a combat-record tab. When its view is created it reads the role key (uid, openId,
 * partition, area, platId) from the fragment arguments, inflates a pull-to-refresh recycler list,
 * and lets pull-down start only while app bar offsets from onOffsetChanged2 show the bar fully
 * expanded. Pull-up is never allowed. Most lifecycle, loading and account hooks are empty, so
 * subclasses override only what they need and read the key fields once createInnerView2 has filled
 * them.
 */
package com.tencent.solromex.social.module.record.base;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.BaseHeiheiFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;

public class BaseCombatTabFragment extends BaseHeiheiFragment implements AppBarOffsetListener {
    protected long uid;
    public String openId;
    protected int partition;
    protected int area;
    protected int platId;
    protected PullToRefreshRecyclerView<RecyclerView> recyclerView;
    // Pull-to-refresh is only allowed while the app bar is fully expanded
    private boolean appBarExpanded;

    @Override
    protected void parseArguments(Bundle arguments, Bundle savedInstanceState) {
    }

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup contentView, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        // Missing arguments fall back to an empty Bundle. In that case uid defaults to the
        // logged-in account's uid, openId to an empty string, and partition, area and platId to
        // -1.
        uid = arguments.getLong("uid", AccountManager.getInstance().getUid());
        openId = arguments.getString("open_id", "");
        partition = arguments.getInt("partition", -1);
        area = arguments.getInt("area", -1);
        platId = arguments.getInt("plat_id", -1);
        View contentView1 = inflater.inflate(R.layout.fragment_base_combat_tab, null, false);
        recyclerView = (PullToRefreshRecyclerView<RecyclerView>) contentView1.findViewById(R.id.recycler_view);
        // Pull-start readiness is read from appBarExpanded on every check, so it follows the
        // latest offset without registering again. Pull-end always answers false.
        recyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return appBarExpanded;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });

        return contentView1;
    }

    @Override
    protected void ensureFullScreenLoadingView() {

    }

    @Override
    protected void cancelRequests() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        if (getArguments() == null) {
            savedInstanceState = new Bundle();
        } else {
            savedInstanceState = getArguments();
        }

    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onUserIdChanged(long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void loadData(FragmentActivity activity, View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected void requestData() {

    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // A repeated zero offset while the bar is already expanded is skipped. Example: offsets
        // -120, 0, 0 clear the flag, then set it and make both recycler calls, then do nothing. A
        // negative offset only clears the flag.
        if (verticalOffset == 0 && appBarExpanded) {
            // do nothing
        } else {
            appBarExpanded = verticalOffset == 0;
            // recyclerView stays null until createInnerView2 has run, so an offset reported
            // earlier only records the flag.
            if (recyclerView != null && appBarExpanded) {
                recyclerView.shouldDispatchATouchEventNow(true);
                recyclerView.coodinateExpendFlag(true);
            }
        }
    }
}
