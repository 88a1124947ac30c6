/*
 * Makes the rank pager indicator fade while the pager scrolls between pages. It stays fully opaque
 * near either page edge and is fully transparent in a narrow band around a pivot offset. Between
 * those zones it fades out or back in along an accelerating curve. The superclass then gets the
 * same scroll event.
 */
package com.tencent.solromex.social.module.rank.widget;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;

import com.melbelor.vitualdom.config.VitualDom;
import com.zennoren.lib.utils.ScreenUtils;

public class FadeOnPageScrollView extends RankPagerIndicator {

    private float edgeThreshold = 0.25f;
    private float pivot = 0.6f;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * context passed in here.
     */
    private float screenWidth = ScreenUtils.getScreenWidth(getContext());
    private float fadeDistancePx = 15* VitualDom.getDensity();
    /**
     * This is the half-width of the transparent band as a share of screen width; e.g. density 3 on
     * a 1080px screen gives 45px, about 0.042.
     */
    private float fadeRatio = fadeDistancePx / screenWidth;
    private AccelerateInterpolator fadeInterpolator = new AccelerateInterpolator(0.5f - fadeRatio);

    public FadeOnPageScrollView(Context context) {
        super(context);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        float curPivot = pivot;
        // Scrolling away from page 1 mirrors the pivot to 0.4, while page 0 and pages 2 onward
        // keep 0.6.
        if (position == 0) {
            curPivot = pivot;
        } else if (position == 1) {
            curPivot = (1 - pivot);
        } else {
            curPivot = pivot;
        }

        // With pivot 0.6 and ratio 0.042, alpha is 1 below 0.25 and above 0.75 and 0 between about
        // 0.558 and 0.642.
        if (positionOffset < edgeThreshold || positionOffset > (1 - edgeThreshold)) {
            setAlpha(1f);
        } else if (positionOffset < curPivot - fadeRatio) {
            //淡出
            setAlpha(1 - 1f / (curPivot - fadeRatio - edgeThreshold) * fadeInterpolator.getInterpolation(positionOffset - edgeThreshold));
        } else if (positionOffset > curPivot + fadeRatio) {
            // 淡入
            setAlpha(1f / (1 - edgeThreshold - curPivot - fadeRatio) * fadeInterpolator.getInterpolation(positionOffset - curPivot - fadeRatio));
        } else {
            setAlpha(0f);
        }
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
