/*
 * Draws a looping loading indicator of evenly spaced dots that each bounce through the view's
 * height in turn. onDraw works out the dots' x positions once from the view width and then takes
 * the elapsed time modulo duration as the animation phase. It asks getDotY for each dot's y in
 * that phase and redraws on every frame.
 */
package com.tencent.cymini.social.module.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.cymini.social.core.widget.qzone.util.ViewUtils;

import java.util.ArrayList;

public class GuideLoadingView extends View {
    private int duration = 1200;
    private int dotRadius = ViewUtils.dpToPx(5.0F);
    private int dotCount = 3;
    private Paint paint = new Paint();
    private long startTime;
    /**
     * Filled lazily on the first onDraw from getWidth(), so the positions stay fixed if the width
     * later changes.
     */
    ArrayList<Integer> dotXs = new ArrayList<>();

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
        paint.setColor(0x80FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dotXs.size() == 0) {
            int width = getWidth();
            for (int i = 0; i < dotCount; i++) {

                // Spreads dots across the width less one diameter; with width 300 and radius 15,
                // (300-30)/3 = 90 gives x = 15, 105, 195.
                int valueX = (width - dotRadius * 2) / dotCount * i + dotRadius;
                dotXs.add(valueX);
            }
        }

        long interval = (System.currentTimeMillis() - startTime) % duration;


        for (int i = 0; i < dotXs.size(); i++) {
            int y = getDotY(interval, i);
            canvas.drawCircle(dotXs.get(i), y, dotRadius, paint);
        }

        // Requesting another draw from inside onDraw keeps the animation running continuously.
        postInvalidate();
    }


    private int getDotY(long interval, int index) {
        // Each dot moves for 4 slots, and each later dot starts one slot after the previous one; 3
        // dots span 2 + 4 = 6 slots, so each slot is 1200 / 6 = 200 ms.
        int intevalLength = (dotCount - 1 + 4);

        int animInterval = duration / intevalLength;

        int step = (int) (interval / animInterval);

        int viewHeight = getHeight();

        // Outside its four slots a dot rests at the vertical centre; e.g. dot 0 is idle in slots 4
        // and 5.
        if (step < index || step >= index + 4) {
            return viewHeight / 2;
        }

        int currentStep = step - index;
        int offsetFromThisSetpStart = (int) (interval % animInterval);

        int dotPaddingBottom = viewHeight - dotRadius;
        int halfViewHeight = viewHeight / 2;


        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        // Slot 0 eases the dot from the centre down to one radius above the bottom edge, since y
        // grows downward.
        if (currentStep == 0) {
            float offsetPercent = (float) offsetFromThisSetpStart / (float) animInterval;
            float offset = interpolator.getInterpolation(offsetPercent) * (dotPaddingBottom - halfViewHeight);
            return (int) (halfViewHeight + offset);
        } else if (currentStep == 1 || currentStep == 2) {
            int directionOffset = 0;
            if (currentStep == 2) {
                directionOffset = animInterval;
            }

            // Slots 1 and 2 form one eased 2-slot rise from the bottom to one radius below the
            // top; at interval 500 for dot 1 the step is 2 and currentStep is 1, so the fraction
            // is 100/400 = 0.25.
            float offsetPercent = (float) (directionOffset + offsetFromThisSetpStart) / (float) (animInterval * 2);
            float offset = interpolator.getInterpolation(offsetPercent) * (dotPaddingBottom - dotRadius);
            return (int) (dotPaddingBottom - offset);
        } else if (currentStep == 3) {
            // Slot 3 eases the dot back from the top to the centre, ending where the idle position
            // begins.
            float offsetPercent = (float) offsetFromThisSetpStart / (float) animInterval;
            float offset = interpolator.getInterpolation(offsetPercent) * (halfViewHeight - dotRadius);
            return (int) (dotRadius + offset);
        } else {
            return 0;
        }

    }

}
