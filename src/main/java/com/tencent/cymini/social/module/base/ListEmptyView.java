/*
 * A RelativeLayout for an empty list page that inflates a layout with a large text line, a small
 * text line, a button and an icon. The text setters come in String and SpannableString forms, and
 * each makes its line visible before setting the text. The getters return the lines so callers can
 * style them further. setButton stores a label and a click listener and applies both through
 * updateButton, which hides the button when the label is empty.
 */
package com.tencent.cymini.social.module.base;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.cymini.R;

/**
 * 功能描述: 列表页空页面的提醒
 */

public class ListEmptyView extends RelativeLayout {

    TextView bigText, smallText;
    TextView button;

    ImageView icon;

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
        // Inflating with this as the root attaches the children, and the lookups below rely on the
        // ids desc1, desc2, buttonText and icon existing in that layout.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_recommend_empty, this);

        bigText = (TextView) findViewById(R.id.desc1);
        smallText = (TextView) findViewById(R.id.desc2);
        button = (TextView) findViewById(R.id.buttonText);
        icon = (ImageView) findViewById(R.id.icon);
    }

    /**
     * A positive resource id sets the image but leaves visibility unchanged, so an icon hidden
     * earlier stays hidden. Zero or a negative id hides the icon with INVISIBLE, which keeps its
     * space.
     */
    public void setIcon(int res) {
        if (res > 0) {
            icon.setImageResource(res);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
    }

    public void setBigText(String bigText) {
        // The check only skips a redundant call; whatever its earlier state, the line ends up
        // VISIBLE before the text is set.
        if (this.bigText.getVisibility() != View.VISIBLE) {
            this.bigText.setVisibility(View.VISIBLE);
        }
        this.bigText.setText(bigText);
    }

    /**
     * The SpannableString form keeps any spans, such as styled parts of the text.
     */
    public void setBigText(SpannableString bigText) {
        if (this.bigText.getVisibility() != View.VISIBLE) {
            this.bigText.setVisibility(View.VISIBLE);
        }
        this.bigText.setText(bigText);
    }

    public void setSmallText(String smallText) {
        // This follows the same rule as the large line: make it visible, then set the text.
        if (this.smallText.getVisibility() != View.VISIBLE) {
            this.smallText.setVisibility(View.VISIBLE);
        }
        this.smallText.setText(smallText);
    }

    public void setSmallText(SpannableString smallText) {
        if (this.smallText.getVisibility() != View.VISIBLE) {
            this.smallText.setVisibility(View.VISIBLE);
        }
        this.smallText.setText(smallText);
    }

    public TextView getBigText() {
        return bigText;
    }

    /**
     * Returns the small text line.
     */
    public TextView getSamllText() {
        return smallText;
    }

    /**
     * These are kept as fields so that updateButton can reapply the label and the listener
     * together.
     */
    private String buttonText;  //按钮文字
    private OnClickListener buttonClickListener;  //按钮点击事件

    public void setButton(String text, OnClickListener listener) {
        buttonText = text;
        buttonClickListener = listener;
        updateButton();
    }

    /**
     * If the label is null or empty, the button is set to GONE. In that case, setButton(null,
     * listener) still attaches the listener to the hidden button.
     */
    private void updateButton() {
        if (button != null) {
            button.setText(buttonText);
            button.setOnClickListener(buttonClickListener);

            button.setVisibility(TextUtils.isEmpty(buttonText) ? View.GONE : View.VISIBLE);
        }
    }
}
