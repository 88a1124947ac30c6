/*
 * Main-screen pager whose constructors and canScroll simply pass through to CustomViewPager.
 */
package com.tencent.solromex.social.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zennoren.lib.imageviewer.view.CustomViewPager;

/**
 * canScroll only defers to the parent, so paging behaves as in CustomViewPager.
 */
public class MainViewPager extends CustomViewPager {
    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The parent's answer is held in a local and returned unchanged, so any extra rule must be
        // combined with parentResult.
        boolean parentResult = super.canScroll(v, checkV, dx, x, y);

        return parentResult;
    }
}
