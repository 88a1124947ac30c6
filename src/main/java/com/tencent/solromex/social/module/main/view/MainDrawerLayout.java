/*
 * DrawerLayout that stops intercepting touches that land in the game brief area of its open left
 * drawer, so those touches reach the drawer's own children. The drawer is found by id after
 * inflation; if it is missing, behaviour stays the default.
 */
package com.tencent.solromex.social.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tencent.solromex.R;

public class MainDrawerLayout extends DrawerLayout {
    MainDrawerView drawerView;

    public MainDrawerLayout(@NonNull Context context) {
        super(context);
    }

    public MainDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawerView = findViewById(R.id.left_drawer);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The parent method is still called first, so DrawerLayout keeps tracking the gesture even
        // when its result is overridden below.
        boolean parentResult = super.onInterceptTouchEvent(ev);

        if (drawerView != null) { //点击游戏抽屉内部，不拦截
            if (isDrawerOpen(drawerView) && drawerView.isTouchInGameBrief(ev)) {
                return false;
            }
        }

        return parentResult;
    }
}
