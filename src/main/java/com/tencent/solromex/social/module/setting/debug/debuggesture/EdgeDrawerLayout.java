/*
 * Drawer layout that always passes the touch to DrawerLayout first, so its drag tracking sees
 * every event, and then reports the event as unhandled unless the right-edge or drawer-open rule
 * applies. Returning false lets the touch go to other views.
 */
package com.tencent.solromex.social.module.setting.debug.debuggesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;

/**
 * 加上了限制，只有在右侧边缘触摸或抽屉已打开/可见时，才处理触摸事件
 */
public class EdgeDrawerLayout extends DrawerLayout {
    /**
     * Width of the right-edge strip. If 20 dp comes to 60 px on a 1080-px-wide view, touches at x
     * >= 1020 count as edge touches.
     */
    private float edgeWidth = ViewUtils.dpToPx(20.0F);

    public EdgeDrawerLayout(@NonNull Context context) {
        this(context, null);
    }

    public EdgeDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called before the check so DrawerLayout updates its state even when its result is
        // discarded.
        boolean e = super.onTouchEvent(event);

        if (!isTouchInEdge(event) && !isDrawerOpen(Gravity.START) && !isDrawerVisible(Gravity.START) &&
            !isDrawerOpen(Gravity.END) && !isDrawerVisible(Gravity.END)) {
            return false;
        } else {
            return e;
        }
    }

    private boolean isTouchInEdge(MotionEvent touchEvent) {
        // Checked on every event, not just the first, so a touch that leaves the strip while the
        // drawers are closed returns false from then on.
        return touchEvent.getX() >= getWidth() - edgeWidth;
    }

}
