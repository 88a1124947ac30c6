/*
 * A WebView that is its own header scroll target, forwarding every HeaderScrollTarget method to a
 * NestedScrollWebHelper built around itself. Because of this, all header scrolling acts on this
 * view's inner view, and the extent, offset and range methods return the helper's zeros.
 */
package com.tencent.solromex.social.module.browser.hybrid.news;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.smtt.sdk.WebView;

class NestedScrollWebView extends WebView implements HybridScrollView.HeaderScrollTarget {
    private NestedScrollWebHelper helper;

    public NestedScrollWebView(Context context) {
        super(context);
        // The helper wraps this same instance, so each forwarded call reads and scrolls this
        // WebView.
        this.helper = new NestedScrollWebHelper(this);
    }

    @Override
    public View getHeaderView() {
        return helper.getHeaderView();
    }

    @Override
    public boolean scrollHeaderBy(int dx, int dy, @NonNull int[] consumed) {
        return helper.scrollHeaderBy(dx, dy, consumed);
    }

    @Override
    public int getHeaderScrollOffset() {
        return helper.getHeaderScrollOffset();
    }

    @Override
    public int getScaledContentHeight() {
        return helper.getScaledContentHeight();
    }

    @Override
    public int getScrollExtent() {
        return helper.getScrollExtent();
    }

    @Override
    public int getScrollOffset() {
        return helper.getScrollOffset();
    }

    @Override
    public int getScrollRange() {
        return helper.getScrollRange();
    }
}
