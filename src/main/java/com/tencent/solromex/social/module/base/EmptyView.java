/*
 * Shows an empty-state block inflated from a layout, with a description, an icon and an optional
 * button. setText stores the text and calls updateViews, which pushes it into the views. The same
 * call also sets the button's label and listener, and shows the button and its shadow only when
 * the label is non-empty.
 */
package com.tencent.solromex.social.module.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;

public class EmptyView extends RelativeLayout {
    TextView descText;
    ImageView icon;
    TextView button;
    View buttonShadow;
    private String text;
    private String buttonText;

    /**
     * INVISIBLE keeps the icon's space in the layout, so hiding it does not shift the text.
     */
    public void setIcon(boolean isShow) {
        if (isShow){
            icon.setVisibility(View.VISIBLE);
        }else {
            icon.setVisibility(View.INVISIBLE);
        }
    }

    public TextView getDescText() {
        return descText;
    }

    private OnClickListener clickListener;


    public EmptyView(Context context) {
        super(context);
        initViews();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called by every constructor, so the child views exist before any setter runs.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_list_empty, this);
        descText = (TextView) findViewById(com.alterex.solromex.R.id.desc);
        button = (TextView) findViewById(R.id.button);
        buttonShadow = findViewById(R.id.button_shadow);
        icon = (ImageView) findViewById(R.id.icon);
    }

    public void setText(String text) {
        this.text = text;
        updateViews();
    }

    private void updateViews() {
        // Each view is null-checked because findViewById returns null when the inflated layout
        // lacks that id.
        if (descText != null) {
            descText.setText(text);
        }
        if (button != null && buttonShadow != null) {
            button.setText(buttonText);
            button.setOnClickListener(clickListener);
            // An empty or null buttonText hides both the button and its shadow with GONE, freeing
            // their space; any other label shows both.
            button.setVisibility(TextUtils.isEmpty(buttonText) ? View.GONE : View.VISIBLE);
            buttonShadow.setVisibility(TextUtils.isEmpty(buttonText) ? View.GONE : View.VISIBLE);
        }
    }
}
