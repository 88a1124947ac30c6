/*
 * Horizontal row of page dots, one inflated item per count, with the dot at the current index
 * marked selected. Layout attributes can replace the item layout and the dot background. setCount
 * rebuilds the whole row, and select only moves the selected state among the dots already built.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.solromex.R;

import java.util.ArrayList;

public class Indicator extends LinearLayout {

    /**
     * mCount and mCurrentIndex are only read by render(); the dot list is what select() works
     * against.
     */
    private int mCount = 0;
    private int mCurrentIndex = 0;
    private ArrayList<View> viewArrayList = new ArrayList<View>();
    private int indicatorLayout = R.layout.indicator_dot;
    private int indicatorDotBg = R.drawable.indicator_dot;

    public Indicator(Context context) {
        super(context);
        init(null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Indicator);
            indicatorLayout = typedArray.getResourceId(R.styleable.Indicator_indicatorLayout, R.layout.indicator_dot);
            indicatorDotBg = typedArray.getResourceId(R.styleable.Indicator_indicatorDotBg, R.drawable.indicator_dot);
            typedArray.recycle();
        }
        // In the layout editor, three dots with the first selected are shown as a preview.
        if (isInEditMode()) {
            setCount(3, 0);
        }

    }

    private void render() {
        // An empty count or an index outside 0..count-1 returns before removing anything, so the
        // previous dots stay on screen.
        if (mCount <= 0 || mCurrentIndex < 0 || mCurrentIndex >= mCount) {
            return;
        }
        removeAllViews();
        viewArrayList.clear();
        for (int i = 0; i < mCount; i++) {
            // Each item layout must contain a view with id indicator_dot; that child, not the item
            // root, gets the background and the selected state.
            View itemView = inflate(getContext(), indicatorLayout, null);
            addView(itemView);
            View indicator = itemView.findViewById(R.id.indicator_dot);
            indicator.setBackgroundResource(indicatorDotBg);
            viewArrayList.add(indicator);
            viewArrayList.get(i).setSelected(mCurrentIndex == i);
        }
    }

    /**
     * The index is stored even when out of range, and then the call only logs. For example, with 3
     * dots select(3) changes nothing visible.
     */
    public void select(int index) {
        mCurrentIndex = index;
        if (mCurrentIndex < 0 || mCurrentIndex >= viewArrayList.size()) {
            Log.d("BannerIndicator", "index out of bound,index is " + index + "," +
                    "count is " + viewArrayList.size());
        } else {
            for (int i = 0; i < viewArrayList.size(); i++) {
                viewArrayList.get(i).setSelected(i == index);
            }
        }
    }

    /**
     * Always rebuilds from scratch, even when only the index changes.
     */
    public void setCount(int count, int curIndex) {
        mCount = count;
        mCurrentIndex = curIndex;
        render();
    }
}
