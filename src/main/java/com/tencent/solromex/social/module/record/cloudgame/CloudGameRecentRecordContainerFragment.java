/*
 * Hosts the recent-matches list for one user and game as the only page of a cloud game container,
 * with a white status bar and the title 最近对局 set once the activity is created. Several lifecycle
 * hooks are empty or only delegate to the base class, so loading and list handling live in
 * CloudGameRecentRecordFragment.
 */
package com.tencent.solromex.social.module.record.cloudgame;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CloudGameRecentRecordContainerFragment extends BaseCloudGameRecentRecordContainerFragment {

    /**
     * Stores the user and game under the keys uid and game_id and starts a new container instance
     * through the activity.
     */
    public static void open(BaseFragmentActivity activity, long uid, int gameId) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putInt("game_id", gameId);
        activity.startFragment(new CloudGameRecentRecordContainerFragment(), bundle, true, 1, true);
    }

    @Override
    protected BaseFragment.StatusBarStyle getDefaultCustomStatusBarStyle() {
        return BaseFragment.StatusBarStyle.WHITE;
    }

    @Override
    protected List<Fragment> createPageFragments() {
        // A single page, so the container shows only the record list.
        List<Fragment> pages = new ArrayList<>();
        pages.add(new CloudGameRecentRecordFragment());
        return pages;
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(mActivity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean bVisible) {
        super.doWhenVisibleChanged(bVisible);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("最近对局");
    }

    @Override
    public void doWhenDestroy() {

    }

    /**
     * Empty, so this class reads no arguments of its own.
     */
    @Override
    public void readArguments(Bundle savedInstanceState, Bundle bundle) {
    }

    @Override
    protected boolean getClipChildren() {
        return false;
    }


}
