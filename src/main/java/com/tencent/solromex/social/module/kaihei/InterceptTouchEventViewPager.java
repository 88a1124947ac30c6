package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose touch interception survives the pointer index errors ViewPager throws during
 * fast multi-touch: such an event is simply not intercepted.
 */
public class InterceptTouchEventViewPager extends ViewPager {

    public InterceptTouchEventViewPager(Context context) {
        super(context);
    }

    public InterceptTouchEventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
