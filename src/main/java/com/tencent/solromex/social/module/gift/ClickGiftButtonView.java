/*
 * Draws a pulsing gift button with a shrinking countdown ring, and turns each click into one combo
 * step. A click runs triggerCombo. If the listener allows it, triggerCombo records the click time,
 * takes the lifetime from the attached effect view, adds one gift there and reschedules the
 * timeout runnable for that lifetime. onDraw reschedules itself about every 33 ms. It pulses the
 * background and icon on a 1270 ms cycle and shrinks the yellow arc from full to empty over the
 * lifetime that follows the last click. Clicks are only wired up once setGiftEffect has been
 * called.
 */
package com.tencent.solromex.social.module.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.zennoren.lib.thread.ThreadPool;

/**
 * 礼物连击按钮视图
 */
public class ClickGiftButtonView extends View {

    /**
     * One ease-in-out curve, reused for both halves of the pulse cycle.
     */
    Interpolator interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f);

    Drawable giftDrawable = VitualDom.getDrawable(R.drawable.gift_click);
    Drawable giftBgDrawable = VitualDom.getDrawable(R.drawable.gift_click_bg);

    /**
     * Origin of the pulse cycle, taken when the view is constructed; only its difference from the
     * current time matters.
     */
    long startTime = System.currentTimeMillis();

    private Paint paint;
    private int maxProgress = 100;
    private float progress = 0;
    private float sweepAngle;

    private long clickTime;
    /**
     * Copied from the effect view on each allowed click; it serves as both the timeout delay and
     * the full span of the ring.
     */
    private long dieInterval;

    private ComboClickListener comboListener;
    private ClickGiftEffectView effectView;

    /**
     * allowCombo gates each click, and returning false leaves the timer and count untouched;
     * onComboTimeout is called when a lifetime passes with no further allowed click.
     */
    public interface ComboClickListener {
        boolean allowCombo();

        void onComboTimeout();
    }

    public ClickGiftButtonView(Context context) {
        super(context);
        initPaint();
    }

    public ClickGiftButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ClickGiftButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(3 * VitualDom.getDensity());
    }

    public void setComboClickListener(ComboClickListener listener) {
        comboListener = listener;
    }

    public void setGiftEffect(ClickGiftEffectView effect) {
        effectView = effect;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerCombo();
            }
        });
    }

    public void triggerCombo() {
        // A missing listener counts as allowing the click.
        if (comboListener != null ? comboListener.allowCombo() : true) {
            clickTime = System.currentTimeMillis();
            if (effectView != null) {
                dieInterval = effectView.getDieInterval();
                effectView.addGift();
            }
            postInvalidate();
            // Removing before posting makes each click restart the countdown instead of stacking
            // timeouts. With the effect view's 2350 ms, clicks at 0 and 1000 ms give a single
            // timeout at 3350 ms.
            ThreadPool.removeUICallback(dismissRunnable);
            ThreadPool.postUIDelayed(dismissRunnable, dieInterval);
        }
    }

    Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (comboListener != null) {
                comboListener.onComboTimeout();
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 1270 ms cycle is split into two 635 ms halves, each eased on its own.
        long timeOffset = (System.currentTimeMillis() - startTime) % 1270;

        float fraction;

        boolean inPhase1 = timeOffset < 635;
        if (inPhase1) {
            fraction = interpolator.getInterpolation(timeOffset / 635f);
        } else {
            fraction = interpolator.getInterpolation((timeOffset - 635) / 635f);
        }

        float transformFactor = 0.2f;
        float bgScale;
        // The first half shrinks the background from 1 to 0.8 and the icon from 1.2 to 1; the
        // second grows both back, so the loop joins without a jump.
        if (inPhase1){
            bgScale = 1f - fraction * transformFactor;
        }else {
            bgScale = 0.8f + fraction * transformFactor;
        }

        float giftScale;
        if (inPhase1){
            giftScale = 1.2f - fraction * transformFactor;
        }else {
            giftScale = 1f + fraction * transformFactor;
        }

        // The background fills the view's box and the icon takes 59% of it, so both stay inside
        // the button's bounds.
        float baseSize = getWidth();
        float size = baseSize * 0.59f;
        giftBgDrawable.setBounds(0, 0, (int) baseSize, (int) baseSize);
        giftDrawable.setBounds(0, 0, (int) size, (int) size);

        canvas.save();

        // Shifts by half the lost size so the scaled background stays centred in the box. For
        // example, at scale 0.8 of a 100dp box the shift is (100 - 80) / 2 = 10dp.
        float offsetSize = (baseSize - baseSize * bgScale) / 2;
        canvas.translate(offsetSize, offsetSize);
        canvas.scale(bgScale, bgScale);
        giftBgDrawable.draw(canvas);
        canvas.restore();

        canvas.save();

        // Centres the unscaled icon, then subtracts half of its growth so the scaled icon stays
        // centred. For a 100 px box, size is 59 and at scale 1.2 the shift is 20.5 - 5.9 = 14.6
        // px.
        offsetSize = (baseSize - size) / 2 - (size * giftScale - size) / 2;
        canvas.translate(offsetSize, offsetSize);
        canvas.scale(giftScale, giftScale);
        giftDrawable.draw(canvas);
        canvas.restore();

        // Remaining share of the lifetime as 0 to 100, floored at 0. For a 2350 ms lifetime and
        // 1175 ms since the click, progress is 50.
        progress = Math.max(1 - (System.currentTimeMillis() - clickTime) / (float) dieInterval, 0) * 100;

        // The radius follows the icon's scaled half-size, so the ring pulses with the icon.
        drawProgressArc(canvas, getWidth() / 2, (int) (size * giftScale / 2));
        postInvalidateDelayed(33);
    }

    private void drawProgressArc(Canvas canvas, int center, int radius) {
        paint.setStyle(Paint.Style.STROKE);
        RectF rectF = new RectF(center - radius, center - radius, center + radius, center + radius);
        paint.setColor(0xfffcd448);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Progress 50 gives 180 degrees. Starting at 270 minus the sweep makes the arc always end
        // at the top, so it shrinks back toward the top as time runs out.
        sweepAngle = progress * 360 / maxProgress * 1;
        canvas.drawArc(rectF, 270 - sweepAngle, sweepAngle, false, paint);
    }
}
