/*
 * Shows a label followed by a countdown to a deadline measured in server time, and redraws itself
 * through a Handler created on the thread that builds the view. startCountDown stores the deadline
 * and draws at once. Each draw queues the next one: at the next day boundary while more than a day
 * is left, otherwise every second. Ticks are cancelled on detach and restarted on attach if a
 * deadline is still set. At zero the view shows 00:00:00, clears the deadline and posts
 * CountDownFinishEvent on the default EventBus.
 */
package com.tencent.solromex.social.module.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zennoren.lib.utils.TimeUtils;

import de.greenrobot.event.EventBus;

public class CountDownTextView extends AppCompatTextView
{

    /**
     * Deadline in seconds of server time; zero or below means no countdown is running, and
     * updateText then returns without drawing.
     */
    private long   endTime;
    private String label;

    public CountDownTextView(Context context)
    {
        super(context);
    }

    public CountDownTextView(
            Context context,
            AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CountDownTextView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setStyleText(String text)
    {
        setText(text);
        // Zeroing endTime stops the countdown: a tick that is still queued fires but updateText
        // returns early, so this static text is kept.
        this.endTime = 0;
    }

    public void startCountDown(String label, int endTimeInSec)
    {
        this.endTime = endTimeInSec;
        this.label = label;
        // Drops any queued tick so that restarting does not leave two tick chains running side by
        // side.
        tickHandler.removeCallbacksAndMessages(null);
        updateText();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Clears ticks before redrawing so each attach leaves exactly one chain.
        tickHandler.removeCallbacksAndMessages(null);
        if (this.endTime > 0) updateText();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        tickHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            updateText();
        }
    };

    private void scheduleTick(long sec)
    {
        tickHandler.sendMessageDelayed(Message.obtain(), sec * 1000);
    }

    private void updateText()
    {
        if (this.endTime <= 0) return;
        // Server time is in milliseconds, so it is divided by 1000 to match endTime in seconds.
        long remainTimeInSec = (endTime - TimeUtils.getCurrentServerTime() / 1000);
        if (remainTimeInSec <= 0) {
            setText(label + " " + "00:00:00");
            this.endTime = 0;
            EventBus.getDefault()
                    .post(new CountDownFinishEvent());
            return;
        }
        if (remainTimeInSec > 24 * 3600) {
            // More than a day left: show the day count and wake up again at the next day boundary
            long days = remainTimeInSec / (24 * 3600);
            setText(String.format("%s 仅剩%d天", label, days));
            // For example, 90061 s left gives days = 1 and a next tick in 90061 % 86400 = 3661 s,
            // when exactly one day remains.
            scheduleTick(remainTimeInSec % (24 * 3600));
        } else {
            // For example, 3661 s left shows 01:01:01, and the next tick comes one second later.
            long hour = remainTimeInSec / 3600;
            long min = (remainTimeInSec % 3600) / 60;
            long sec = remainTimeInSec % 60;
            setText(String.format("%s %02d:%02d:%02d", label, hour, min, sec));
            scheduleTick(1);
        }
    }

}
