/*
 * Hosts a single pull-to-refresh list that several per-game presenters share, and swaps its
 * adapter when the user picks another game. Presenters are created during inflation from the
 * filtered game config, one per recognized game id, and typeIndexMap records where each presenter
 * class sits in subFragments. Lifecycle calls then run in this order: initView on inflation,
 * initDaos plus a local load in syncRenderFirstScreen, then onViewAttached plus a network fetch in
 * aSyncLoadDataAndPostNetReq. Refresh, follow-all, database changes and reloads act only on the
 * presenter at currentIndex. Role changes, app bar offsets and visibility changes go to every
 * presenter.
 */
package com.tencent.solromex.social.module.friend.gamefriend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.gamefriend2.BaseGameFriendPresenter;
import com.tencent.solromex.social.module.friend.gamefriend2.CfmGameFriendPresenter;
import com.tencent.solromex.social.module.friend.gamefriend2.GameRoleFriendPresenter;
import com.tencent.solromex.social.module.friend.gamefriend2.QsmFriendPresenter;
import com.tencent.solromex.social.module.friend.gamefriend2.SnakeFriendPresenter;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GameFriendFragment extends BaseTitleBarFragment implements AppBarOffsetListener {
    public interface OnPageSelectListener {
        void onPageSelected(int position);
    }

    /**
     * Presenters in config order; the capacity of 3 only sizes the backing array and does not
     * limit the count.
     */
    ArrayList<BaseGameFriendPresenter> subFragments = new ArrayList<>(3);
    /**
     * Index into subFragments of the presenter whose adapter is shown; starting at 0 needs at
     * least one recognized game in the config, since get(currentIndex) is used before any
     * selection.
     */
    private int currentIndex = 0;
    RecyclerView recyclerView;
    TextView mutiFollowText;
    PullToRefreshRecyclerView pullRefreshView;

    @Override
    protected View initInflateViewInner(@NotNull final LayoutInflater inflater, @NotNull final ViewGroup container, final Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_recycler_game_friend, null, false);

        List<GameConf.GameListConf> gameList = ConfigUtil.getGameListFiltered(false, true);
        for (int i = 0; i < gameList.size(); i++) {
            // Game ids other than 101 to 104 add no presenter, so subFragments can be shorter than
            // the config list and indices count only recognized entries.
            switch (gameList.get(i).getGameId()) {
                case 101:
                    subFragments.add(new GameRoleFriendPresenter(this));
                    typeIndexMap.put(GameRoleFriendPresenter.class, subFragments.size() - 1);
                    break;
                case 102:
                    subFragments.add(new CfmGameFriendPresenter(this));
                    typeIndexMap.put(CfmGameFriendPresenter.class, subFragments.size() - 1);
                    break;
                case 103:
                    subFragments.add(new SnakeFriendPresenter(this));
                    typeIndexMap.put(SnakeFriendPresenter.class, subFragments.size() - 1);
                    break;
                case 104:
                    subFragments.add(new QsmFriendPresenter(this));
                    typeIndexMap.put(QsmFriendPresenter.class, subFragments.size() - 1);
                    break;
            }
        }

        // Every presenter is initialized against the same inflated content view before the shared
        // list is looked up below.
        for (int i = 0; i < subFragments.size(); i++) {
            subFragments.get(i).initView(getContext(), contentView);
        }

        pullRefreshView = contentView.findViewById(R.id.recycler_view);
        recyclerView = pullRefreshView.getRefreshableView();
        // The first recognized game's adapter is shown until selectGame changes currentIndex.
        recyclerView.setAdapter(subFragments.get(currentIndex).adapter);
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down refetches only the current presenter, and the refresh state is cleared
                // on success and on error alike, so a failed fetch does not leave it spinning.
                subFragments.get(currentIndex).fetchCfmFriends(new IResultListener() {
                    @Override
                    public void onSuccess(Object data) {
                        pullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        pullRefreshView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mutiFollowText = contentView.findViewById(R.id.muti_follow_text);
        mutiFollowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow-all applies only to the presenter currently shown.
                subFragments.get(currentIndex).followAll();
            }
        });
        return contentView;
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }


    protected FriendInfoModel.FriendInfoDao friendInfoDao;

    @Override
    protected void initTitleBar() {

    }

    public void selectGame(GameConf.GameListConf config) {
        // A game id outside these cases leaves currentIndex at the previous selection, so the same
        // list is reattached and reloaded.
        switch (config.getGameId()) {
            case 101:
                currentIndex = typeIndexMap.get(GameRoleFriendPresenter.class);
                break;
            case 102:
                currentIndex = typeIndexMap.get(CfmGameFriendPresenter.class);
                break;
            case 103:
                currentIndex = typeIndexMap.get(SnakeFriendPresenter.class);
                break;
            case 104:
                currentIndex = typeIndexMap.get(QsmFriendPresenter.class);
                break;
        }

        if (currentIndex < 0 || currentIndex >= subFragments.size()) {
            return;
        }
        // Swaps the shared list to this presenter's adapter, reloads its friends, and then puts
        // the pull-to-refresh view into its refreshing state.
        recyclerView.setAdapter(subFragments.get(currentIndex).adapter);
        subFragments.get(currentIndex).loadFriends();
        pullRefreshView.setRefreshing();
    }

    /**
     * Maps each presenter class to its position in subFragments; if the config listed the same
     * game id twice, the later put wins and points at the newer presenter.
     */
    private HashMap<Class, Integer> typeIndexMap = new HashMap<>();

    @Override
    public void onRoleChanged(long roleUid) {
        // Role switches are forwarded only once the view has been inflated, since that is when the
        // presenters get their views.
        if (mHasInflatedView) {
            for (int i = 0; i < subFragments.size(); i++) {
                subFragments.get(i).switchUser(roleUid);
            }
        }
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View inflateView, Bundle savedInstanceState) {
        // The friend DAO is opened for the current account's user id here, so registerDBObservers,
        // which uses it without a null check, must run after this method.
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());

        for (int i = 0; i < subFragments.size(); i++) {
            subFragments.get(i).initDaos(activity, inflateView, savedInstanceState);
        }
        // Only the shown presenter loads now; the others load when chosen through selectGame.
        subFragments.get(currentIndex).loadFriends();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View inflateView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, inflateView, savedInstanceState);
        for (int i = 0; i < subFragments.size(); i++) {
            subFragments.get(i).onViewAttached(activity, inflateView, savedInstanceState);
        }
        // With a null listener, nothing is notified when this first fetch finishes.
        subFragments.get(currentIndex).fetchCfmFriends(null);

        if (mIsPagerChild) {
            MtaReporter.trackCustomEvent("recommend_gamefriends_expose", true);
        }
    }

    /**
     * Any create, update or delete reported by the friend DAO reloads only the presenter on
     * screen.
     */
    private IDBObserver dbObserver = new IDBObserver() {

        @Override
        public void onCreateOrUpdate(ArrayList arrayList) {
            subFragments.get(currentIndex).loadFriends();
        }

        @Override
        public void onDelete() {
            subFragments.get(currentIndex).loadFriends();
        }
    };

    @Override
    protected void registerDBObservers() {
        friendInfoDao.registerObserver(dbObserver);
        for (int i = 0; i < subFragments.size(); i++) {
            subFragments.get(i).registerDbObserver();
        }
    }

    @Override
    protected void unRegisterDBObservers() {
        // The null check lets unregistering proceed even if syncRenderFirstScreen never opened the
        // DAO.
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(dbObserver);
        }
        for (int i = 0; i < subFragments.size(); i++) {
            subFragments.get(i).unregisterDbObserver();
        }
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Offsets reach every presenter, not just the one shown.
        for (int i = 0; i < subFragments.size(); i++) {
            subFragments.get(i).onOffsetChanged(appBarLayout, verticalOffset);
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
        // Visibility changes go to every presenter so each can report its own exposure.
        for (int i = 0; i < subFragments.size(); i++) {
            subFragments.get(i).reportExposure(isVisibleToUser);
        }
    }
}
