/*
 * A full-size overlay with a dark, half-transparent background and one centered line of white
 * text. A click anywhere on it sets it GONE, and nothing here shows it again.
 */
package com.tencent.solromex.social.module.companion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The guide laid over the first play-partner cards: how to like or pass a card. A tap hides it.
 */
public class PlayPartnerGuideView extends FrameLayout {

    public PlayPartnerGuideView(Context context) {
        this(context, null);
    }

    public PlayPartnerGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB: alpha 0x99 (153 of 255, about 60%) over black.
        setBackgroundColor(0x99000000);
        TextView textView = new TextView(context);
        textView.setTextColor(0xffffffff);
        textView.setGravity(Gravity.CENTER);
        textView.setText("右滑喜欢，左滑跳过");
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE frees its layout space as well as hiding it.
                setVisibility(GONE);
            }
        });
    }
}
