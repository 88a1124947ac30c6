/*
 * A RelativeLayout for an empty-state message that inflates a layout with an icon, a description,
 * a button and the button's shadow, and keeps references to them. setText stores the description
 * and calls updateViews, which pushes it to the child views along with the stored button text and
 * click listener. setIcon and getDescText act on the children directly.
 */
package com.tencent.cymini.social.module.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.cymini.R;

/**
 * 功能描述: 空页面提示
 */

public class EmptyView extends RelativeLayout {

    ImageView icon;
    TextView descText;
    TextView button;
    View buttonShadow;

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

    private void initViews() {
        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById calls below can find them; every constructor runs this before any setter
        // can be called.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_list_empty, this);

        descText = (TextView) findViewById(R.id.desc);
        button = (TextView) findViewById(R.id.button);
        buttonShadow = findViewById(R.id.button_shadow);
        icon = (ImageView) findViewById(R.id.icon);
    }

    /**
     * The description, button label and listener are stored so that updateViews can reapply all
     * three together.
     */
    private String text;  //描述文字
    private String buttonText;  //按钮文字
    private OnClickListener buttonClickListener;  //按钮点击事件


    public void setText(String text) {
        this.text = text;
        updateViews();
    }

    public void setIcon(boolean isShow) {
        // Hiding uses INVISIBLE, so the icon keeps its space in the layout.
        icon.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }


    public TextView getDescText() {
        return descText;
    }

    /**
     * The null checks skip any child that the inflated layout does not provide.
     */
    private void updateViews() {
        if (descText != null) {
            descText.setText(text);
        }

        // The button is only updated when both it and its shadow exist; a null or empty buttonText
        // hides both with GONE, and any other text shows them.
        if (button != null && buttonShadow != null) {
            button.setText(buttonText);
            button.setOnClickListener(buttonClickListener);

            button.setVisibility(TextUtils.isEmpty(buttonText) ? View.GONE : View.VISIBLE);
            buttonShadow.setVisibility(TextUtils.isEmpty(buttonText) ? View.GONE : View.VISIBLE);
        }
    }
}
