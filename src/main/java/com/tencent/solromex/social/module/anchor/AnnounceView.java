/*
 * Scrolls room notices from the room config across the screen, one at a time, as a single-line
 * marquee. setupNotices builds the text view and keeps only the notices that are switched on,
 * ordered by getOrder(). It then posts scrollRunnable on the "handler_thread_ui" handler. Each
 * scroll animation, when it ends, picks the next notice and posts the runnable again, so the
 * rotation drives itself until the cycle limit is reached or the view is detached.
 */
package com.tencent.solromex.social.module.anchor;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.zennoren.lib.thread.HandlerFactory;

import solromex.FmConfOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnnounceView extends RelativeLayout {

    private TextView contentView;
    private ArrayList<FmConfOuterClass.RoomNoticeConf> notices;
    private int currentIndex;
    /**
     * cycleCount counts finished passes through the whole list and is compared with maxCycles.
     * With maxCycles = 1, the notices run two full rounds with a one-minute pause between them.
     * With 3 notices the order is 0, 1, 2, pause, 0, 1, 2, and then the view stays invisible.
     */
    private int cycleCount = 0;
    private final int maxCycles = 1;

    public AnnounceView(Context context) {
        super(context);
        setupNotices();
    }

    public AnnounceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupNotices();
    }

    public AnnounceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupNotices();
    }

    private void setupNotices() {

        setBackgroundResource(R.drawable.corner_bg_black);

        contentView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 15 dp side margins and 8 dp icon padding are scaled by the density to get pixels.
        layoutParams.leftMargin = layoutParams.rightMargin = (int) (15 * VitualDom.getDensity());
        layoutParams.addRule(CENTER_VERTICAL, TRUE);
        contentView.setLayoutParams(layoutParams);
        contentView.setCompoundDrawables(VitualDom.getDrawable(R.drawable.kaihei_icon_xiaoxi), null, null, null);
        contentView.setCompoundDrawablePadding((int) (8 * VitualDom.getDensity()));
        contentView.setSingleLine(true);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        contentView.setTextColor(0xffffffff);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView);

        // Only notices whose getIsOn() is above 0 are copied. If the config returns null,
        // this.notices stays null and the view is later set to GONE.
        List<FmConfOuterClass.RoomNoticeConf> notices = EntertainmentConfigUtil.getRoomNoticeConfs();

        if (notices != null) {
            this.notices = new ArrayList<>(notices.size());
            for (int i = 0; i < notices.size(); i++) {
                if (notices.get(i).getIsOn() > 0)
                    this.notices.add(notices.get(i));
            }
        }
        // The sort puts notices in ascending getOrder(). The catch logs any exception from
        // sorting, which includes the case where no list was loaded and this.notices is null.
        try {
            Collections.sort(this.notices, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByOrder((FmConfOuterClass.RoomNoticeConf) o1,
                            (FmConfOuterClass.RoomNoticeConf) o2);
                }

                public int compareByOrder(FmConfOuterClass.RoomNoticeConf s1, FmConfOuterClass.RoomNoticeConf s2) {
                    return s1.getOrder() > s2.getOrder() ? 1 : -1;
                }
            });
        } catch (Exception e) {
            Logger.e("Logger", e.toString(), e);
        }

        setVisibility(this.notices == null || this.notices.size() <= 0 ? GONE : VISIBLE);

        if (this.notices != null && this.notices.size() > 0) {
            // currentIndex is still 0 on construction, so the first notice shown is the
            // lowest-ordered one.
            currentIndex = currentIndex % this.notices.size();
            String text = this.notices.get(currentIndex).getContent();
            contentView.setText(text);
            // Removing the callback before posting keeps only one scroll pending on the shared UI
            // handler.
            HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(scrollRunnable);
            HandlerFactory.getHandler("handler_thread_ui").post(scrollRunnable);
        }
    }

    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            startScroll();
        }
    };

    private void startScroll() {
        // The duration is (screen width in dp plus view width) / 83, cut to whole seconds before
        // multiplying by 1000. For example, (360 + 720) / 83 = 13.01, which gives 13000 ms.
        long time = (long) ((VitualDom.getWidthDp() + getWidth()) / 83f) * 1000L;
        setVisibility(VISIBLE);

        // The view starts at the right screen edge, with the dp width converted to pixels. It then
        // moves to minus its own width, so it slides fully in and fully out at a constant speed.
        setTranslationX(VitualDom.getWidthDp() * VitualDom.getDensity());

        animate().translationX(getWidth() * -1)
                .setDuration(time)
                .setListener(new BaseAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view is hidden between scrolls, so it does not sit still during the
                        // delay or after the last round.
                        setVisibility(INVISIBLE);
                        currentIndex++;
                        long delay = 0;
                        // after a full round, pause a minute before scrolling again
                        if (currentIndex >= notices.size()) {
                            cycleCount++;
                            delay = 60 * 1000;
                        }

                        // Once cycleCount passes maxCycles, nothing is posted again and the
                        // rotation stops for good on this instance.
                        if (cycleCount <= maxCycles) {

                            currentIndex = currentIndex % notices.size();
                            String text = notices.get(currentIndex).getContent();
                            contentView.setText(text);
                            HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(scrollRunnable);
                            HandlerFactory.getHandler("handler_thread_ui").postDelayed(scrollRunnable, delay);
                        }

                    }
                })
                .setInterpolator(new LinearInterpolator())
                .start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the animation and the pending runnable stops a detached view from scheduling
        // further scrolls on the shared handler.
        animate().cancel();
        HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(scrollRunnable);
    }
}
