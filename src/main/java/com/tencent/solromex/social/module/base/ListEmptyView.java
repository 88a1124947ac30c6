/*
 * Shows an empty-list placeholder with two text lines, an icon and an optional button, inflated in
 * every constructor. The text setters make their line visible on first use, so either line can
 * start hidden in the layout. setButton stores a label and listener, then updateButton applies
 * both and hides the button when the label is empty.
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

public class ListEmptyView extends RelativeLayout {
    TextView bigText;
    TextView smallText;
    ImageView icon;
    TextView button;
    private String buttonLabel;

    public void setIcon(int res) {
    }

    public void setIconForce(int res) {
        // A positive resource id sets the image; zero or a negative id hides the icon with
        // INVISIBLE, which keeps its space in the layout.
        if (res > 0) {
            icon.setImageResource(res);
        }else {
            icon.setVisibility(INVISIBLE);
        }
    }

    public void setBigText(CharSequence text) {
        // Forces the line visible before setting text, so setting text is enough to reveal it.
        if (bigText.getVisibility() != View.VISIBLE) {
            bigText.setVisibility(View.VISIBLE);
        }
        bigText.setText(text);
    }

    public void setSmallText(CharSequence text) {
        if (smallText.getVisibility() != View.VISIBLE) {
            smallText.setVisibility(View.VISIBLE);
        }
        smallText.setText(text);
    }

    public TextView getBigText() {
        return bigText;
    }

    public TextView getSamllText() {
        return smallText;
    }

    private OnClickListener buttonListener;


    public ListEmptyView(Context context) {
        super(context);
        initViews();
    }

    public ListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ListEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_empty, this);
        bigText = (TextView) findViewById(R.id.desc1);
        smallText = (TextView) findViewById(R.id.desc2);
        button = (TextView) findViewById(R.id.buttonText);
        icon = (ImageView) findViewById(R.id.icon);
    }

    /**
     * Passing an empty or null label hides the button; the listener is attached either way.
     */
    public void setButton(String buttonLabel, OnClickListener listener) {
        this.buttonLabel = buttonLabel;
        this.buttonListener = listener;
        updateButton();
    }

    private void updateButton() {
        if (button != null) {
            button.setText(buttonLabel);
            button.setOnClickListener(buttonListener);
            // GONE rather than INVISIBLE, so a hidden button takes no space.
            button.setVisibility(TextUtils.isEmpty(buttonLabel) ? View.GONE : View.VISIBLE);
        }
    }
}
