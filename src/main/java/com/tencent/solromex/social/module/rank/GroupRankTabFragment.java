/*
 * Hosts a GroupRankPageView that shows a group's ranking for one game. The rank parameters come
 * from setRankParams or, failing that, from the fragment arguments, and syncRenderFirstScreen
 * pushes them into the page view bound from the inflated layout. A later network-available event
 * asks the page view to refresh. Most lifecycle and account callbacks are left empty.
 */
package com.tencent.solromex.social.module.rank;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.rank.widget.GroupRankPageView;

public class GroupRankTabFragment extends BaseFragment {

    @Bind(R.id.rank_page)
    GroupRankPageView rankPageView;

    /**
     * A gameId of 0 means no parameters have been set yet, and syncRenderFirstScreen uses it as
     * that signal.
     */
    int gameId, rankDataType, rankType;

    long groupId;

    @Override
    public void readArguments(@Nullable Bundle savedInstanceState, @Nullable Bundle arguments) {
    }

    @Nullable
    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_group_rank_tab, null, false);
    }

    @Override
    protected StatusBarStyle getDefaultCustomStatusBarStyle() {
        return StatusBarStyle.WHITE;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments fill the fields only while gameId is still 0, so a setRankParams call with a
        // nonzero gameId wins. For example, after setRankParams(7, 1, 2, 0) every field is
        // overwritten from the bundle, including groupId 7, and any missing key becomes 0.
        if (bundle != null && gameId == 0) {
            rankDataType = bundle.getInt("rank_data_type", 0);
            gameId = bundle.getInt("game_id", 0);
            groupId = bundle.getLong("group_id", 0);
            rankType = bundle.getInt("rank_type", 0);
        }
        // The field is null once unbound, so it is checked before use.
        if (rankPageView != null) {
            rankPageView.setGroupId(groupId);
            rankPageView.updateGame(rankDataType, gameId, rankType);
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRoleChanged(long gameId) {
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    /**
     * Takes effect only when called before syncRenderFirstScreen, which reads these fields; it
     * does not update the page view itself.
     */
    public void setRankParams(long groupId, int rankDataType, int type, int gameId){
        this.gameId = gameId;
        this.rankDataType = rankDataType;
        this.groupId = groupId;
        this.rankType = type;
    }


    @Override
    public void onEventMainThread(NetworkChangedEvent event) {
        // Only a change to available triggers a reload; losing the network is ignored.
        if (event.mIsNetAvaliable) {
            if (rankPageView != null) {
                Log.i("rank", "net is avaliable, reload data");
                rankPageView.refresh();
            }
        }
    }
}
