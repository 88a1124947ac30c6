/*
 * Draws a row of dots that bounce one after another in a repeating cycle. onDraw places the dots
 * once from the view width and computes each dot's height from the current time with getDotY. It
 * then asks for another frame, so the animation keeps running while the view is drawn.
 */
package com.tencent.solromex.social.module.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;

import java.util.ArrayList;

public class GuideLoadingView extends View {

    /**
     * Length in milliseconds of one full cycle in which every dot bounces once.
     */
    private int periodMs = 1200;

    private int dotRadius = ViewUtils.dpToPx(5.0F);
    private int dotCount = 3;

    private Paint paint = new Paint();

    public GuideLoadingView(Context context) {
        super(context);
        initPaint();
    }

    public GuideLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GuideLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setAntiAlias(true);
        paint.setColor(ResUtils.sAppTxtColor_7);
    }

    private long startTime;

    ArrayList<Integer> dotCenters = new ArrayList<>();


    @Override
    protected void onDraw(Canvas canvas) {
        // Centers are computed only on the first draw and kept, so a later width change does not
        // move the dots. For example, width 300 and dotRadius 15 give space (300 - 30) / 3 = 90
        // and centers 15, 105 and 195.
        if (dotCenters.size() == 0) {
            int width = getWidth();
            for (int i = 0; i < dotCount; i++) {
                int space = (width - dotRadius * 2) / dotCount;
                int center = dotRadius + space * i;
                dotCenters.add(center);
            }
        }
        // Phase within the current cycle, from 0 to periodMs - 1.
        long time = (System.currentTimeMillis() - startTime) % periodMs;
        for (int i = 0; i < dotCenters.size(); i++) {
            canvas.drawCircle(dotCenters.get(i), getDotY(time, i), dotRadius, paint);
        }
        // Invalidating from inside onDraw schedules the next frame, so the view redraws
        // continuously.
        postInvalidate();
    }

    private int getDotY(long time, int index) {
        // The cycle is split into dotCount - 1 + 4 equal slots: 6 slots of 200 ms for three dots.
        // Dot i moves during slots i to i + 3 and sits at mid-height otherwise, so each dot starts
        // one slot after the one before. At time 450 the slot is 2: dot 0 is in mode 2 at fraction
        // (200 + 50) / 400, dot 1 is in mode 1 at 50 / 400, and dot 2 is in mode 0 at 50 / 200.
        int allCount = dotCount - 1 + 4;
        int everyCount = periodMs / allCount;
        int timeCount = (int) (time / everyCount);

        int height = getHeight();
        if (timeCount >= index && timeCount < index + 4) {
            int currentMode = timeCount - index;
            // timeCount == index 开始动
            int currentTime = (int) (time % everyCount);
            int allHeight = height - dotRadius;
            int midHeight = height / 2;
            int downHeight = dotRadius;
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            switch (currentMode) {
                case 0:
                    // 从中间下落至底部
                    return (int) (midHeight + (allHeight - midHeight) * interpolator.getInterpolation((float) currentTime / everyCount));
                case 1:
                case 2:
                    // 从底部弹升至顶部
                    return (int) (allHeight - (allHeight - downHeight) * interpolator.getInterpolation((float) (currentMode == 2 ? everyCount + currentTime : currentTime) / (2 * everyCount)));
                case 3:
                    // 从顶部回落至中间
                    return (int) (downHeight + (midHeight - downHeight) * interpolator.getInterpolation((float) currentTime / everyCount));
            }
        }
        // 初始情况和最终情况都是正中心
        return height / 2;
    }

}
