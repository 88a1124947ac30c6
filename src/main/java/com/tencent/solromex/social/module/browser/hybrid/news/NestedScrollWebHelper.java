/*
 * Makes a WebView serve as HybridScrollView's header target by scrolling its inner view directly.
 * scrollHeaderBy clamps the target offset between 0 and the scaled content height minus the view
 * height, and reports any overshoot past the bottom in consumed[0]. The list-scroll metrics return
 * 0.
 */
package com.tencent.solromex.social.module.browser.hybrid.news;

import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.smtt.sdk.WebView;

public class NestedScrollWebHelper implements HybridScrollView.HeaderScrollTarget {

    @NonNull
    private WebView webView;

    public NestedScrollWebHelper(@NonNull WebView webView) {
        if (webView == null) throw new RuntimeException("int NestedScrollWebHelper with a null WebView");
        this.webView = webView;
    }

    @Override
    public View getHeaderView() {
        return webView;
    }

    @Override
    public boolean scrollHeaderBy(int dx, int dy, @NonNull int[] consumed) {
        int scrollY = getHeaderScrollOffset();

        int scrollTo = scrollY + dy;
        scrollTo = Math.max(0, scrollTo);

        boolean bottom = false;

        int maxScroll = getMaxScrollOffset();
        if (scrollTo <= maxScroll) {
            webView.getView().scrollTo(dx, scrollTo);
            bottom = scrollTo == 0;
        } else {
            webView.getView().scrollTo(dx, maxScroll);
            consumed[0] = scrollTo - maxScroll;
            bottom = true;
        }

        return bottom;
    }

    @Override
    public int getHeaderScrollOffset() {
        return webView.getView().getScrollY();
    }

    @Override
    public int getScaledContentHeight() {
        // The content height is scaled by the current zoom factor and truncated toward zero.
        return (int) (webView.getContentHeight() * webView.getScale());
    }

    private int getMaxScrollOffset() {
        // Content shorter than the view gives a maximum of 0, so the header cannot scroll at all.
        return Math.max(0, getScaledContentHeight() - getViewHeight());
    }

    private int getViewHeight() {
        return webView.getHeight();
    }

    @Override
    public int getScrollExtent() {
        return 0;
    }

    @Override
    public int getScrollOffset() {
        return 0;
    }

    @Override
    public int getScrollRange() {
        return 0;
    }
}
