package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of a settings or drawer list: the entry's own children (declared in the layout) come
 * first, followed by a description text and a red dot at the end of the row.
 */
public class SettingItemView extends LinearLayout {
    private TextView descView;
    private View redDotView;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        descView = new TextView(context);
        descView.setVisibility(GONE);
        LayoutParams descParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        descView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(descView, descParams);

        redDotView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xffff4040);
        redDotView.setBackground(dot);
        redDotView.setVisibility(GONE);
        int dotSize = (int) (8 * density);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize);
        dotParams.leftMargin = (int) (6 * density);
        addView(redDotView, dotParams);
    }

    /**
     * An empty text hides the description.
     */
    public void setDesc(String desc) {
        descView.setText(desc);
        descView.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
    }

    public void showRedDot(boolean show) {
        redDotView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setHintVisible(boolean visible) {
        showRedDot(visible);
    }

    public void setLeftReddotShown(boolean shown) {
        showRedDot(shown);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in the layout are added after the constructor ran: keep the
        // description and the red dot at the end of the row.
        removeView(descView);
        removeView(redDotView);
        addView(descView);
        addView(redDotView);
    }
}
