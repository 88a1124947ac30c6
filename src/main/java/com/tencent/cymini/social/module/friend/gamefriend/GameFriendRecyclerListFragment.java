/*
 * Fragment that hosts three game friend tabs and shows only the selected tab's adapter in one
 * pull-to-refresh RecyclerView. The tabs are created in a fixed order (SMOBA, CFM, SNAKE), so
 * their list index matches the mapping in selectGameType. Lifecycle calls are forwarded to every
 * tab: cache rendering, loading, observer registration, app bar offset and visibility changes.
 * Refresh, multi-follow clicks and database change callbacks go only to the current tab.
 * renderFirstScreenWithCache must run before requestData, because it sets the friend DAO that
 * requestData registers the observer on.
 */
package com.tencent.cymini.social.module.friend.gamefriend;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.friend.FriendInfoModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.base.BaseHeiheiFragment;
import com.tencent.cymini.social.module.base.listener.AppBarOffsetListener;
import com.tencent.cymini.social.module.friend.gamefriend.tab.GameFriendCfmTab;
import com.tencent.cymini.social.module.friend.gamefriend.tab.GameFriendSmobaTab;
import com.tencent.cymini.social.module.friend.gamefriend.tab.GameFriendSnakeTab;
import com.tencent.cymini.social.module.friend.gamefriend.tab.GameFriendTab;

import java.util.ArrayList;

/**
 * 游戏好友列表
 */
public class GameFriendRecyclerListFragment extends BaseHeiheiFragment
        implements AppBarOffsetListener {
    PullToRefreshRecyclerView refreshLayout;
    RecyclerView recyclerView;

    /**
     * The position in this list is the tab index held by currentTabIndex; the capacity of 3
     * matches the three tabs added in the constructor.
     */
    ArrayList<GameFriendTab> tabs = new ArrayList<>(3);

    /**
     * Only ever set to 0, 1 or 2 here; it is the index of the tab whose adapter is on screen.
     */
    private int currentTabIndex = 0;

    TextView multiFollowText;

    protected FriendInfoModel.FriendInfoDao friendInfoDao;

    /**
     * Any create, update or delete in the friend table reloads only the current tab from the local
     * database; another tab reloads when selectGameType switches to it.
     */
    private IDBObserver friendObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList arrayList) {
            tabs.get(currentTabIndex).loadLocalData();
        }

        @Override
        public void onDelete() {
            tabs.get(currentTabIndex).loadLocalData();

        }
    };

    public GameFriendRecyclerListFragment() {
        tabs.add(new GameFriendSmobaTab(this));
        tabs.add(new GameFriendCfmTab(this));
        tabs.add(new GameFriendSnakeTab(this));
    }

    @Override
    protected void parseArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's own layout params are not applied.
        View createdView = inflater.inflate(R.layout.fragment_recycler_game_friend, null, false);

        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).initView(getContext(), createdView);
        }

        refreshLayout = (PullToRefreshRecyclerView) createdView.findViewById(R.id.recycler_view);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setAdapter(tabs.get(currentTabIndex).adapter);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Both outcomes end the refresh state, so a failed request does not leave the list
                // stuck refreshing.
                tabs.get(currentTabIndex).requestData(new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        refreshLayout.onRefreshComplete();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        refreshLayout.onRefreshComplete();
                    }
                });
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });


        multiFollowText = (TextView) createdView.findViewById(R.id.muti_follow_text);
        multiFollowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabs.get(currentTabIndex).onMultiFollowClick();
            }
        });
        return createdView;
    }

    public void selectGameType(GameTypes.GameType gameType) {
        // A game type without a case keeps the previous index, so the current tab's adapter is
        // simply reattached and reloaded.
        switch (gameType) {
            case SMOBA:
                currentTabIndex = 0;
                break;
            case CFM:
                currentTabIndex = 1;
                break;
            case SNAKE:
                currentTabIndex = 2;
                break;
        }

        // recyclerView is only assigned in createInnerView2, so this must be called after the view
        // has been created.
        recyclerView.setAdapter(tabs.get(currentTabIndex).adapter);

        tabs.get(currentTabIndex).loadLocalData();
        // Cached local data shows at once, and setRefreshing then puts the list into its
        // refreshing state.
        refreshLayout.setRefreshing();
    }

    @Override
    protected void ensureFullScreenLoadingView() {

    }

    @Override
    public void onAccountLogin(long newAccountId) {

    }

    @Override
    public void onUserIdChanged(long userId) {
        // A uid change that arrives before the view is inflated is dropped, not queued for the
        // tabs.
        if (hasInflated) {
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).onUserIdChanged(userId);
            }
        }
    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View container, Bundle savedInstanceState) {
        // The DAO is looked up for the logged-in account's uid at this point; requestData and
        // releaseResources both use this instance.
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUid());

        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).renderFirstScreenWithCache(activity, container, savedInstanceState);
        }

        tabs.get(currentTabIndex).loadLocalData();
    }

    @Override
    protected void loadData(FragmentActivity activity, View container, Bundle savedInstanceState) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).loadData(activity, container, savedInstanceState);
        }

        // Only the current tab makes a network request at load, and the null listener means
        // nothing handles its completion, unlike a pull-down refresh.
        tabs.get(currentTabIndex).requestData(null);

        // The exposure event is logged only when the fragment sits inside a pager.
        if (isPagerChild) {
            MtaReporter.trackCustomEvent("recommend_gamefriends_expose", true);
        }
    }

    @Override
    protected void requestData() {
        friendInfoDao.registerObserver(friendObserver);

        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).registerObservers();
        }
    }

    @Override
    protected void cancelRequests() {

    }

    @Override
    protected void releaseResources() {
        // The null check covers a release that happens before renderFirstScreenWithCache has set
        // the DAO.
        if (friendInfoDao != null)
            friendInfoDao.unregisterObserver(friendObserver);
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).unregisterObservers();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).onOffsetChanged(appBarLayout, verticalOffset);
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).onUserVisibleChanged(isVisibleToUser);
        }
    }

    public interface TabSelectionListener {
        void onTabSelected(int tabIndex);
    }
}
