/*
 * Base tab that reads a game role's keys from arguments during inflation and hosts a
 * pull-to-refresh list under a collapsing app bar. Subclasses get openId, uid, partition, area and
 * platId filled before any later lifecycle step, plus recyclerView from the
 * fragment_base_combat_tab layout. Pull-down is gated by atTop, which onOffsetChanged2 keeps in
 * step with the app bar offset. The database, title bar and account hooks are empty overrides that
 * a subclass may fill.
 */
package com.tencent.solromex.social.module.record.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.user.AccountManager;

import org.jetbrains.annotations.NotNull;

public class BaseCombatContainerFragment2 extends BaseTitleBarFragment implements AppBarOffsetListener {

    public String openId;
    protected long uid;
    protected int partition;
    protected int area;
    protected int platId;
    protected PullToRefreshRecyclerView<RecyclerView> recyclerView;

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        // Unlike SmobaOverviewFragment, the int keys default to -1 here, so a missing key can be
        // told apart from a stored 0.
        uid = arguments.getLong("uid", AccountManager.getInstance().getUserId2());
        openId = arguments.getString("open_id", "");
        partition = arguments.getInt("partition", -1);
        area = arguments.getInt("area", -1);
        platId = arguments.getInt("plat_id", -1);

        View contentView = inflater.inflate(R.layout.fragment_base_combat_tab, null, false);
        recyclerView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.recycler_view);
        // Same gate as the overview tab: pull-down only while atTop, and never pull-up.
        recyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return atTop;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });

        return contentView;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        if (getArguments() == null) {
            new Bundle();
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    public void readArguments(Bundle bundle, Bundle savedInstanceState) {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    public void onRoleChanged(long newUserId) {

    }

    @Override
    public void onAccountLogin(long newUserId) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Stays false until an offset of 0 is first reported.
     */
    private boolean atTop;

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // A repeated 0 while already at the top is ignored; any other value sets atTop from
        // whether the offset is 0.
        if (!(verticalOffset == 0 && atTop)) {
            atTop = verticalOffset == 0;

            // Touch dispatch and the expand flag are re-enabled only on arriving at the top, never
            // on leaving it.
            if (recyclerView != null && atTop) {
                recyclerView.shouldDispatchATouchEventNow(true);
                recyclerView.coodinateExpendFlag(true);
            }
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }
}
