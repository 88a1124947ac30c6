/*
 * An empty-state panel that inflates a fixed layout holding an icon, two text lines and a button,
 * and exposes setters that fill them. Each text setter makes its view visible before setting the
 * text, so a line hidden by the layout shows once it is filled. setButton stores the label and
 * listener in fields, and updateButton applies them.
 */
package com.tencent.solromex.social.module.base;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;

public class RecommendEmptyView extends RelativeLayout {

    TextView bigTextView;

    TextView smallTextView;

    TextView buttonTextView;

    ImageView iconView;
    private String buttonLabel;
    private View.OnClickListener clickListener;

    public RecommendEmptyView(Context context) {
        super(context);
        initViews();
    }

    public RecommendEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecommendEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root adds the layout's views to this panel, so the
        // findViewById calls below search them. Every constructor runs this, so all four fields
        // are set before any setter is called.
        LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_empty, this);
        bigTextView = (TextView) findViewById(R.id.desc1);
        smallTextView = (TextView) findViewById(R.id.desc2);
        buttonTextView = (TextView) findViewById(R.id.buttonText);
        iconView = (ImageView) findViewById(R.id.icon);
    }

    public void setIcon(int resId) {
        // Zero or a negative id hides the icon but keeps its space, because it uses INVISIBLE
        // rather than GONE. A later valid id makes it visible again.
        if (resId > 0) {
            iconView.setImageResource(resId);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(INVISIBLE);
        }
    }

    public void setBigText(String text) {
        // Visibility only changes when needed. Once a text is set, the line stays visible, because
        // nothing in this class hides it again.
        if (bigTextView.getVisibility() != VISIBLE) {
            bigTextView.setVisibility(VISIBLE);
        }
        bigTextView.setText(text);
    }


    /**
     * Same as the String version, but the spans in the text are kept, so styled or clickable parts
     * still work.
     */
    public void setBigText(SpannableString spannableString) {
        if (bigTextView.getVisibility() != VISIBLE) {
            bigTextView.setVisibility(VISIBLE);
        }
        bigTextView.setText(spannableString);
    }

    public void setSmallText(String text) {
        if (smallTextView.getVisibility() != VISIBLE) {
            smallTextView.setVisibility(VISIBLE);
        }
        smallTextView.setText(text);
    }


    public void setSmallText(SpannableString spannableString) {
        if (smallTextView.getVisibility() != VISIBLE) {
            smallTextView.setVisibility(VISIBLE);
        }
        smallTextView.setText(spannableString);
    }

    public TextView getBigText() {
        return bigTextView;
    }

    public TextView getSamllText() {
        return smallTextView;
    }

    public void setButton(String buttonText, OnClickListener clickListener) {
        this.buttonLabel = buttonText;
        this.clickListener = clickListener;
        updateButton();
    }

    /**
     * The null check covers a layout with no buttonText view. Example: setButton("", l) sets empty
     * text and the listener but hides the button with GONE, and a null label does the same.
     */
    private void updateButton() {
        if (buttonTextView != null) {
            buttonTextView.setText(buttonLabel);
            buttonTextView.setOnClickListener(clickListener);
            buttonTextView.setVisibility(TextUtils.isEmpty(buttonLabel) ? View.GONE : View.VISIBLE);
        }
    }
}
