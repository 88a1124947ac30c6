/*
 * Shows the recent-match panel for one game role under a collapsing app bar, and lets
 * pull-to-refresh start only while the bar is fully expanded. initInflateViewInner creates the
 * list. syncRenderFirstScreen then reads the role keys from arguments and attaches a
 * RecentMatchPanel to that list, so inflation must come first. onOffsetChanged2 tracks the app bar
 * offset in atTop, which the pull check reads, and applyRoleInfo hands a newly chosen role to the
 * panel. The database, title bar and account hooks are left empty.
 */
package com.tencent.solromex.social.module.record;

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
import com.tencent.solromex.social.module.personal.widget.PersonalSection;
import com.tencent.solromex.social.module.personal.widget.RecentMatchPanel;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.GameRoleInfoOuterClass;

import org.jetbrains.annotations.NotNull;

public class SmobaOverviewFragment extends BaseTitleBarFragment implements AppBarOffsetListener {

    PullToRefreshRecyclerView<RecyclerView> recyclerView;

    PersonalSection presenter;

    private long userId;
    private String openId;
    private int area;
    private int partition;

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_smoba_overview, null, false);
        recyclerView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.recycler_view);
        // Pull-down is allowed only while atTop holds; pull-up loading is always off.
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
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        // Missing keys default to the signed-in account's id, an empty open id, and area and
        // partition 0.
        userId = bundle.getLong("uid", AccountManager.getInstance().getUserId2());
        openId = bundle.getString("open_id", "");
        area = bundle.getInt("area");
        partition = bundle.getInt("partition");
        // A positive id builds the panel by user id. Otherwise it is built from the open id, which
        // may be the empty default.
        if (userId > 0) {
            presenter = new RecentMatchPanel(userId, area, partition, RecentMatchPanel.PageType.smobaOverviewPage);
        } else {
            presenter = new RecentMatchPanel(openId, area, partition, RecentMatchPanel.PageType.smobaOverviewPage);
        }
        // Needs recyclerView from initInflateViewInner; reaching this line first would throw on
        // the null field.
        presenter.onAttach(getContext(), recyclerView.getRefreshableView(), null);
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
     * Starts false, so pulling stays off until an offset of 0 is first reported.
     */
    private boolean atTop;

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Once at the top, repeated reports of offset 0 are skipped; any other report updates
        // atTop. Example: offsets -40, 0, 0 give false, then true with the list re-enabled, then
        // nothing.
        if (!(verticalOffset == 0 && atTop)) {
            atTop = verticalOffset == 0;

            // Only the move into the top position turns touch dispatch and the expand flag back
            // on. Leaving the top changes only atTop.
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

    public void applyRoleInfo(GameRoleInfoOuterClass.GameRoleAbsInfo roleAbsInfo) {
        // Before syncRenderFirstScreen, presenter is null, so the role is dropped silently.
        if (presenter instanceof RecentMatchPanel) {
            ((RecentMatchPanel) presenter).setRoleInfo(roleAbsInfo);
        }
    }
}
