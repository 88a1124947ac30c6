/*
 * Picks at most one video in a RecyclerView's visible range to auto-play and hands it to the
 * VideoViewManager singleton. checkCanPlay gives up unless the network type is 3 and the mix flag
 * is false. It then walks the visible positions from first to last, keeping only moment view
 * holders whose video container sits inside a VideoWidget that has data. Each container is
 * measured against the list bounds, widened by a density-scaled header height. Playback starts
 * only when the fragment is added and isParentAndSelfVisible confirms it and two ancestor
 * fragments report visible.
 */
package com.tencent.solromex.social.module.friend.tabs;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.friend.momentrecommend.BaseMomentViewHolder;
import com.tencent.solromex.social.module.moments.widget.VideoWidget;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Message;

public class VideoAutoPlayManager {

    /**
     * Reused buffer for getLocationInWindow, so each measured item overwrites it instead of
     * allocating a new array; only index 1, the vertical coordinate, is read.
     */
    private int[] location = {0, 0};

    public void checkCanPlay(RecyclerView recyclerView, LinearLayoutManager layoutManager, float validExposureRatio, BaseFragment baseFragment, boolean isMixOccupied) {
        int netType = NetworkUtil.getNetworkType(true);
        // Any network type other than 3, as reported by NetworkUtil, ends the check without
        // playing anything.
        if (netType != 3) {
            return;
        }
        if(isMixOccupied){
            return;
        }
        int posB = layoutManager.findFirstVisibleItemPosition();
        int posE = layoutManager.findLastVisibleItemPosition();
        Logger.i("VideoViewManager", "checkCanPlay call posB:" + posB + "  posE:" + posE);

        View container = null;
        VideoWidget videoWidget = null;
        View finalView = null;
        VideoWidget finalVideoWidget = null;
        Message.VideoMsg finalVideoMsg = null;
        // 84 units scaled by screen density into pixels; both visibility bounds below are widened
        // by this amount.
        float headerHeight = 84 * VitualDom.getDensity();
        // A fully visible video wins; otherwise the first one exposed above the ratio is played
        while (posB <= posE) {
            View itemView = layoutManager.findViewByPosition(posB);
            if (itemView == null) {
                posB++;
                continue;
            }
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(itemView);
            if (!(holder instanceof BaseMomentViewHolder)) {
                posB++;
                continue;
            }
            container = itemView.findViewById(R.id.moment_video_container);
            if (container == null || !(container.getParent() instanceof VideoWidget)) {
                posB++;
                continue;
            }
            videoWidget = (VideoWidget) container.getParent();
            if (videoWidget.getData() == null) {
                posB++;
                continue;
            }
            Message.VideoMsg videoMsg = videoWidget.getData().getArticleContent().getNormalArticle().getVideoMsg();
            container.getLocationInWindow(location);
            // expandTop is how far the container's bottom sits below the padded top bound, and
            // expandBottom is how far the padded list bottom sits below the container's top.
            // Example with density 2 (header 168), container height 600, list height 1500 and top
            // at 300: expandTop is 732 and expandBottom is 1368, both above 600, so the item
            // counts as fully visible.
            float expandTop = location[1] + container.getHeight() - headerHeight;
            float expandBottom = recyclerView.getHeight() + headerHeight - location[1];
            Logger.i("VideoViewManager", "checkCanPlay call offsetTop:" + expandTop + "  offsetBottom:" + expandBottom);
            // A fully visible container ends the scan at once, replacing any partial candidate
            // found earlier.
            if (expandTop > container.getHeight() &&  expandBottom > container.getHeight()) {
                finalView = container;
                finalVideoWidget = videoWidget;
                finalVideoMsg = videoMsg;
                break;
            }

            // Partial case: with the top at -100 and a ratio of 0.5, expandTop is 332 against a
            // threshold of 300, so the item qualifies. Only the first qualifying container is
            // kept, and later ones do not replace it.
            if (expandTop > validExposureRatio * container.getHeight() && expandBottom > validExposureRatio * container.getHeight()) {
                if (finalView == null) {
                    finalView = container;
                    finalVideoWidget = videoWidget;
                    finalVideoMsg = videoMsg;
                }
            }
            posB++;
        }
        // Nothing plays when no candidate was found or the fragment is not added.
        if (finalVideoMsg != null && baseFragment.isAdded()) {
            // Also skips any video whose URL ImageHelper reports as an existing local video file.
            if (isParentAndSelfVisible(baseFragment) && !ImageHelper.isLocalVideoAndFileExist(finalVideoMsg.getVideoUrl())) {
                Logger.i("VideoViewManager", "checkCanPlay call play");
                // String concatenation converts the article id to the text form that playNews
                // takes.
                String articleId = finalVideoWidget.getData().getArticleKey().getArticleId() + "";
                VideoViewManager.getInstance().playNews(finalView, articleId, VideoViewManager.getSignedUrl(finalVideoMsg.getVideoUrl()), finalVideoWidget.getCallBack(), true, VideoViewManager.PlayFrom.LIST);
            }
        }
    }

    /**
     * Returns true only when this fragment, its parent and its grandparent are all BaseFragments
     * reporting visible. A missing or non-BaseFragment ancestor at either level gives false, and
     * fragments above the grandparent are not checked.
     */
    private boolean isParentAndSelfVisible(BaseFragment baseFragment) {
        Logger.i("VideoViewManager", "isParentAndSelfVisible call self is " + baseFragment.getIsVisible());
        if (baseFragment.getIsVisible()) {
            Fragment parentFragment = baseFragment.getParentFragment();
            if (parentFragment instanceof BaseFragment) {
                if(((BaseFragment) parentFragment).getIsVisible()){
                    parentFragment = parentFragment.getParentFragment();
                    if(parentFragment instanceof  BaseFragment){
                        boolean parentVisible = ((BaseFragment) parentFragment).getIsVisible();
                        Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is " + parentVisible);
                        return parentVisible;
                    }
                }
            }
        }
        Logger.i("VideoViewManager", "isParentAndSelfVisible call parent is false");
        return false;
    }
}
