/*
 * Builds a settings row in code: a weighted column holding the scene text and an optional tip,
 * followed by a MsgSettingCheckInView at the end. The row only passes values through. setMessage
 * sets the text and hands the listener to the switch, and setChecked and isChecked go straight to
 * the switch. So the listener receives the switch view, not this row, and must call setChecked
 * itself for the switch to change.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the message notification settings: the scene's text, an optional tip below it and
 * the scene's switch at the end.
 */
public class MsgSettingView extends LinearLayout {
    private TextView messageView;
    private TextView tipView;
    private MsgSettingCheckInView checkInView;

    public MsgSettingView(Context context) {
        this(context, null);
    }

    public MsgSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 15 dp to pixels for the row's padding on all sides.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        LinearLayout textContainer = new LinearLayout(context);
        textContainer.setOrientation(VERTICAL);
        messageView = new TextView(context);
        textContainer.addView(messageView);
        tipView = new TextView(context);
        // The tip stays hidden until setMsgTip gets a non-empty text.
        tipView.setVisibility(GONE);
        textContainer.addView(tipView);
        // Width 0 with weight 1 lets the text column take the space the switch leaves, so long
        // texts wrap instead of pushing the switch out.
        addView(textContainer, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        checkInView = new MsgSettingCheckInView(context);
        addView(checkInView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMessage(String message, MsgSettingCheckInView.CheckInListener listener) {
        messageView.setText(message);
        // Passing a null listener leaves the switch unresponsive to taps.
        checkInView.setListener(listener);
    }

    /**
     * An empty tip hides the tip line.
     */
    public void setMsgTip(String tip) {
        tipView.setText(tip);
        // Both null and an empty string hide the tip line.
        tipView.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
    }

    public void setChecked(boolean checked) {
        checkInView.setChecked(checked);
    }

    public boolean isChecked() {
        return checkInView.isChecked();
    }
}
