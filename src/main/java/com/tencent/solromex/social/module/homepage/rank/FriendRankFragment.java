/*
 * Shows one game's friend weekly ranking inside the shared recent-record container. openFriendRank
 * puts the game id into the arguments and starts the fragment. createPageFragments supplies the
 * only page. loadGameInfo fills the title and header image from cached game config.
 * onActivityCreated also sets a fixed title, so the visible title is whichever of the two calls
 * runs last.
 */
package com.tencent.solromex.social.module.homepage.rank;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.record.cloudgame.BaseCloudGameRecentRecordContainerFragment;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FriendRankFragment extends BaseCloudGameRecentRecordContainerFragment {

    /**
     * Puts the game id under the "game_id" key of the new fragment's arguments, then asks the
     * activity to start it.
     */
    public static void openFriendRank(BaseFragmentActivity activity, int gameId) {
        Bundle bundle = new Bundle();
        bundle.putInt("game_id", gameId);
        FriendRankFragment rankFragment = new FriendRankFragment();
        activity.startFragment(rankFragment, bundle, true, 1, true);
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
    }

    @Override
    protected BaseFragment.StatusBarStyle getDefaultCustomStatusBarStyle() {
        return BaseFragment.StatusBarStyle.WHITE;
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }


    /**
     * Returns exactly one page, so the container shows only the game home rank list.
     */
    @Override
    protected List<Fragment> createPageFragments() {
        List<Fragment> list = new ArrayList<>();
        list.add(new GameHomeRankFragment());
        return list;
    }

    /**
     * Reads only the cached config. When nothing is cached for gameId, neither the title nor the
     * header image is set. The header uses rank_head_bg both while the image loads and if it fails
     * to load.
     */
    @Override
    protected void loadGameInfo() {
        GameConf.GameListConf conf = ConfigUtil.getGameConfCached(gameId);
        if (conf != null) {
            setTitle(conf.getGameName());
            ImageLoadManager.getInstance().loadImage(topAreaImageView, CDNConstant.getCompleteUrl(conf.getRankListBg()), R.drawable.rank_head_bg, R.drawable.rank_head_bg);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets a fixed title after the base class has finished its own setup.
        setTitle("好友周榜");
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    protected void onRenderReady() {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }
}
