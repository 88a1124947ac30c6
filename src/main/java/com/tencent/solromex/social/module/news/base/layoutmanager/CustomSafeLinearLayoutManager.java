package com.tencent.solromex.social.module.news.base.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.log.Logger;

/**
 * A LinearLayoutManager that survives the RecyclerView inconsistency crash: when the adapter's
 * data changed without a matching notify, the layout pass throws IndexOutOfBoundsException; it is
 * logged and the pass is dropped, and the next notify lays the list out again.
 */
public class CustomSafeLinearLayoutManager extends LinearLayoutManager {

    public CustomSafeLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomSafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomSafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e("CustomSafeLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
