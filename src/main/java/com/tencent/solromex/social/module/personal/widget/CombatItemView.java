/*
 * Lays out one horizontal line in code: a 14 dp title on the left and a 14 dp right-aligned value
 * on the right, with 12 dp padding on all sides.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One line of a combat record card: a title on the left and its value (desc) on the right.
 */
public class CombatItemView extends LinearLayout {
    private TextView titleView;
    private TextView descView;

    public CombatItemView(Context context) {
        this(context, null);
    }

    public CombatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Width 0 with weight 1 gives the title all the width the value does not need, which
        // pushes the value to the end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        descView.setGravity(Gravity.END);
        // The value wraps its content, so a long value narrows the title rather than being cut
        // itself.
        addView(descView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }
}
