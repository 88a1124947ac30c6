/*
 * The list side of HybridScrollView: a RecyclerView that creates a blank View as its placeholder
 * header. It forwards every ListScrollTarget and ScrollMetrics call to a NestedScrollListHelper
 * built from itself and that view.
 */
package com.tencent.solromex.social.module.browser.hybrid.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HybridRecyclerView extends RecyclerView implements HybridScrollView.ListScrollTarget {
    private NestedScrollListHelper placeholderHelper;
    private View placeholderView;

    public HybridRecyclerView(Context context) {
        super(context);
        // The placeholder and helper are created in the constructor, so they already exist when
        // HybridScrollView.bindViews reads getPlaceholderHeader and gives it layout params.
        placeholderView = new View(getContext());
        placeholderHelper = new NestedScrollListHelper(this, placeholderView);
    }

    @NonNull
    @Override
    public ViewGroup getListView() {
        return placeholderHelper.getListView();
    }

    @NonNull
    @Override
    public View getPlaceholderHeader() {
        return placeholderHelper.getPlaceholderHeader();
    }

    @Override
    public boolean scrollListBy(int dx, int dy, @NonNull int[] consumed) {
        return placeholderHelper.scrollListBy(dx, dy, consumed);
    }

    @Override
    public int getScrollExtent() {
        return placeholderHelper.getScrollExtent();
    }

    @Override
    public int getScrollOffset() {
        return placeholderHelper.getScrollOffset();
    }

    @Override
    public int getScrollRange() {
        return placeholderHelper.getScrollRange();
    }
}
