/*
 * Shows the portrait video layout and closes itself when the shared VideoViewManager reports
 * leaving full screen. The listener is registered once the activity is created. On detach it is
 * cleared and playback is paused, so the singleton keeps no callback into a detached fragment.
 */
package com.tencent.solromex.social.module.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragment;

public class VideoPortraitFragment extends BaseFragment {


    private static String TAG = "VidoePortrait";

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout params are not applied at this
        // point.
        View ret = inflater.inflate(R.layout.fragment_video_portrait, null, false);
        return ret;
    }

    @Override
    protected void initOnActivityCreated(View container, Bundle savedInstanceState) {

        VideoViewManager.getInstance().setOnFullScreenListener(new VideoViewManager.OnFullScreenListener() {
            @Override
            public void onQuitVideoFullScreen() {
                finishSelf();
            }
        });
    }

    @Override
    protected void onEnterAnimationEnd(View container, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibleNow) {

    }

    @Override
    public void onAccountLogin(long curLoginUser) {

    }

    @Override
    protected void destroyOnDetach() {
        VideoViewManager.getInstance().setOnFullScreenListener(null);
        VideoViewManager.getInstance().pausePlayback();
    }

    @Override
    public void onLogout() {

    }
}
