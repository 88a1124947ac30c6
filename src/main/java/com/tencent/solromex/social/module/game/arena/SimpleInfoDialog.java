/*
 * Builds the whole dialog layout in code: a white panel with rounded corners, a centered title,
 * and body text inside a ScrollView, all sized by screen density. The dialog window is set to 80%
 * of the screen width. The constructor only creates empty views. Callers fill them through
 * setTitleAndContent, which they can call before or after showing.
 */
package com.tencent.solromex.social.module.game.arena;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.solromex.R;

/**
 * A dialog that shows a title above a block of text (e.g. the arena rules); a tap outside or back
 * closes it.
 */
public class SimpleInfoDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;

    public SimpleInfoDialog(Context context) {
        super(context, R.style.common_dialog_fade_animate);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are written in dp and multiplied by density to get pixels. At density 3, the 20 dp
        // padding becomes 60 px.
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Only the body is inside the ScrollView, so a long text scrolls while the title stays in
        // place.
        ScrollView scrollView = new ScrollView(context);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.DKGRAY);
        // Adds 4 dp of extra space between lines and keeps the line-height multiplier at 1.
        contentView.setLineSpacing(4 * density, 1f);
        scrollView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = (int) (12 * density);
        root.addView(scrollView, contentParams);

        // The width is a fixed pixel count taken at construction. On a 1080 px wide screen it is
        // 864 px.
        setContentView(root, new ViewGroup.LayoutParams((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
    }

    /**
     * A null argument shows an empty text, following the usual TextView behaviour.
     */
    public void setTitleAndContent(CharSequence title, CharSequence content) {
        titleView.setText(title);
        contentView.setText(content);
    }
}
