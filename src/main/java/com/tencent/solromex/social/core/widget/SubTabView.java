/*
 * A tab strip that rebuilds its row of titles from the inherited tab state: titleList, curPos,
 * colors, text size, padding, margins and the click listener. render replaces all children with
 * one horizontal row. Each title sits in a frame with a small red-dot view, and every title except
 * the last draws a thin separator at its right edge. setSelect defers to the base selection and
 * then clears each title's background.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.chat.view.RedView;

public class SubTabView extends TabView {
    public SubTabView(@NonNull Context context) {
        super(context);
    }

    public SubTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void render() {
        // The whole row is rebuilt from scratch, so render can run repeatedly; the row is stored
        // in container only at the end, and setSelect walks that field.
        removeAllViews();
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < titleList.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.leftMargin = (int) itemMargin;
            lp.rightMargin = (int) itemMargin;

            FrameLayout itemContainer = new FrameLayout(getContext());
            RedView redView = new RedView(getContext());
            redView.setFlag(false);
            // The dot is tagged with its index string and flagged for automatic hiding.
            redView.setTag(i + "");
            redView.setTag(R.id.tab_view_need_red_dot_auto_disappear, true);
            // The dot is a 6 dp square pinned to the item's top right corner, 5 dp down and 9 dp
            // in.
            FrameLayout.LayoutParams lpRed = new FrameLayout.LayoutParams((int) (6*VitualDom.getDensity()), (int)(6*VitualDom.getDensity()));
            lpRed.gravity = Gravity.RIGHT;
            lpRed.topMargin = (int) (5 * VitualDom.getDensity());
            lpRed.rightMargin = (int) (9 * VitualDom.getDensity());

            // A copy of the loop index for the anonymous class; the Paint is created once per
            // title rather than once per draw.
            int index = i;
            Paint paint = new Paint();
            TextView title = new AppCompatTextView(getContext()) {
                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);
                    // separator line on the right of every title except the last one
                    if (index < titleList.size() - 1) {
                        paint.setColor(unSelectedTextColor);
                        // The separator is a bar at the right edge that spans the text height
                        // minus a small inset at each end; with a height of 40 and textSize 20, it
                        // runs from 10 plus the inset to 30 minus the inset.
                        float left = getMeasuredWidth() - (int) VitualDom.getPixel(0.75f);
                        float temp = (getMeasuredHeight() - textSize) / 2;
                        float top = temp + VitualDom.getPixel(0.75f);
                        float tempb = (getMeasuredHeight() + textSize) / 2;
                        float bottom = tempb - VitualDom.getPixel(0.75f);
                        canvas.drawRect(left, top, getMeasuredWidth(), bottom, paint);
                    }
                }
            };
            title.setTag(i + "t");
            title.setText(titleList.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The text size is in pixels, and only the title at curPos starts in the selected
            // color.
            title.setTextColor(i == curPos ? selectedTextColor : unSelectedTextColor);
            title.setPadding((int)itemPadding, 0, (int)itemPadding, 0);
            // This keyed tag sits alongside the plain i + "t" tag set above instead of replacing
            // it.
            title.setTag(R.id.position_tag, i);
            title.setOnClickListener(proxyListener);

            FrameLayout.LayoutParams tempLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            itemContainer.addView(title, tempLp);
            itemContainer.addView(redView, lpRed);
            container.addView(itemContainer, lp);
        }
        FrameLayout.LayoutParams selfLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(container, selfLp);

        this.container = container;
    }

    @Override
    public void setSelect(int index) {
        super.setSelect(index);
        for (int i = 0; i < container.getChildCount(); i++) {
            // Relies on render adding item frames in index order, so child i holds the title
            // tagged i + "t".
            TextView title = container.getChildAt(i).findViewWithTag(i + "t");
            title.setBackground(null);
        }
    }
}
