/*
 * A RecyclerView that fills the area behind its items with a light grey. While the first item is
 * visible, the fill starts 160dp below that item's top edge, so the top part stays unfilled.
 */
package com.tencent.solromex.social.module.team.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.melbelor.vitualdom.config.VitualDom;

public class PartBackgroundRecycleView extends RecyclerView {
    Paint paint = new Paint();


    @Override
    public void onDraw(Canvas canvas) {

        paint.setColor(0xFFF5F6FA);

        float topPadding = 0;
        if (getLayoutManager() != null && getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisiblePosition == 0) {
                View childAt = layoutManager.getChildAt(0);
                // Example: with density 3 and the first child's top at -100px, topPadding = max(0,
                // -100 + 480) = 380; at a top of -480px or above the fill reaches the top, and
                // once position 0 scrolls away the fill covers the whole view.
                float min = 160 * VitualDom.getDensity();
                topPadding = Math.max(0, childAt.getTop() + min);

            }

        }
        canvas.drawRect(0,topPadding, getMeasuredWidth(), getMeasuredHeight(), paint);


        // The fill is drawn before super.onDraw, so the items are drawn on top of it.
        super.onDraw(canvas);
    }

    public PartBackgroundRecycleView(Context context) {
        super(context);
    }

    public PartBackgroundRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
