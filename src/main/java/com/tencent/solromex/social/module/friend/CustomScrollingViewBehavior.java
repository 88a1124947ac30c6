/*
 * A scrolling-view behavior that draws no scrim over its view: it reports colour 0 and opacity 0,
 * and otherwise keeps AppBarLayout.ScrollingViewBehavior's layout and scrolling.
 */
package com.tencent.solromex.social.module.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class CustomScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    public CustomScrollingViewBehavior() {
        super();
    }
    public CustomScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A colour of 0 means fully transparent black in ARGB.
     */
    @Override
    public int getScrimColor(CoordinatorLayout parent, View child) {
        return 0x0;//阴影颜色
    }

    @Override
    public float getScrimOpacity(CoordinatorLayout parent, View child) {
        return 0;//阴影颜色的透明度
    }
}
