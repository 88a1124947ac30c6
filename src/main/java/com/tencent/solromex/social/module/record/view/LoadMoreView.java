/*
 * Footer for loading more items: the constructors inflate its layout and keep its text view, and
 * callers change the message and toggle whether the text is visible.
 */
package com.tencent.solromex.social.module.record.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;

public class LoadMoreView extends RelativeLayout {
    private TextView loadingText;

    public LoadMoreView(Context context) {
        super(context);
        initView();
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_rotation_load_more, this);
        loadingText = (TextView) findViewById(R.id.tv_loading_more);
    }

    /**
     * Null or empty text is ignored, so the previous message stays on screen.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            loadingText.setText(text);
        }
    }

    public void show() {
        loadingText.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the text's space in the layout, and only the text view is hidden; the rest
     * of the inflated layout is left as it is.
     */
    public void hide() {
        loadingText.setVisibility(View.INVISIBLE);
    }
}
