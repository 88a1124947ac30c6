// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The ad count-down bar: a text with the seconds left. */
public class CountDownView extends FrameLayout {
    private final TextView text;

    public CountDownView(Context context, boolean isMini, boolean isTVApp, boolean showCountDown, boolean isSpecial,
                         boolean isWarner, boolean isHBO, boolean isTrueView, boolean showSkip) {
        super(context);
        text = new TextView(context);
        addView(text);
    }

    public void hideCountDownForWK(boolean hide) {
        text.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public boolean isExpanded() {
        return false;
    }

    public void setWarnerOnClickListener(View.OnClickListener listener) {
    }

    public void setSkipTipOnClickListener(View.OnClickListener listener) {
    }

    public void postSetCountDownValue(final int seconds) {
        post(new Runnable() {
            @Override
            public void run() {
                text.setText(String.valueOf(seconds));
            }
        });
    }

    public void postSetTrueViewCountDownValue(int seconds) {
        postSetCountDownValue(seconds);
    }
}
