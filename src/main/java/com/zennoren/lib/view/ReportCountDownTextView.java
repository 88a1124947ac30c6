package com.zennoren.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.zennoren.lib.utils.TimeUtils;

/**
 * Shows the time left until a ban ends and counts it down once a second while attached; hidden
 * when no end time is set.
 */
public class ReportCountDownTextView extends AppCompatTextView {

    /**
     * End of the ban in seconds since the epoch (server time); 0 when none.
     */
    private long expireTimeSeconds;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateText();
        }
    };

    public ReportCountDownTextView(Context context) {
        super(context);
    }

    public ReportCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportCountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setExpireTime(long expireTimeSeconds) {
        this.expireTimeSeconds = expireTimeSeconds;
        updateText();
    }

    private void updateText() {
        removeCallbacks(tickRunnable);
        if (expireTimeSeconds <= 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        long leftSeconds = expireTimeSeconds - TimeUtils.getCurrentServerTime() / 1000;
        setText(TimeUtils.getLeftBanTimeDescription(Math.max(leftSeconds, 0)));
        if (leftSeconds > 0 && isAttachedToWindow()) {
            postDelayed(tickRunnable, 1000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateText();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tickRunnable);
    }
}
