/*
 * Draws concentric circles centred in the view that grow and fade, like a pulse. startWave sizes
 * the base radius from the measured view and queues a pair of Ripple records, reusing ones from
 * ripplePool when it can. onDraw derives each ripple's radius and alpha from its age, moves
 * expired ripples back to the pool, and redraws every 16 ms while any remain. When keepAnimating
 * is true, each frame calls startWave again, so the pulse repeats.
 */
package com.tencent.solromex.social.module.kaihei.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.tools.ResUtils;

import java.util.ArrayList;

public class MicWaveView extends View {
    Paint paint;
    boolean keepAnimating;
    ArrayList<Ripple> activeRipples = new ArrayList<>();
    ArrayList<Ripple> ripplePool = new ArrayList<>();
    long waveIntervalMs = 433; //波浪的扩散时间间隔
    /**
     * Base radius used before the view is measured; startWave replaces it with a third of the
     * smaller side once the size is positive.
     */
    float maxRadius = VitualDom.getDensity() * 45 / 2; //波浪的起始半径
    int startColor = ResUtils.sAppTxtColor_11;
    int startAlpha = (int) (0.7f * 255); //波浪刚出现时的透明度
    long fadeDurationMs = 1000; //波浪消散所用时间

    PaintFlagsDrawFilter drawFilter; //去除锯齿等优化属性滤镜

    public MicWaveView(Context context) {
        super(context);
        initPaint();
    }

    public MicWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public MicWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void startWave(){
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int radius = Math.min(width, height);
        // Example: a 90x60 view gives min 60 and maxRadius 20; a zero size falls back to the
        // density value.
        maxRadius = radius > 0 ? (radius/3f) : VitualDom.getDensity() * 45 / 2;
        if (activeRipples.size() > 0){
            //防止太过密集，距上一个波浪不足间隔时间时不再添加
            Ripple latest = activeRipples.get(activeRipples.size() - 1);
            // The latest ripple is the delayed second one of its pair, starting 500 ms after the
            // call, so a new pair is accepted only 933 ms after the previous one.
            if (System.currentTimeMillis() - latest.startTime < waveIntervalMs){
                return;
            }
        }
        for (int i = 0; i < 2; i++) {
            long startTime = System.currentTimeMillis();

            Ripple ripple;
            if (ripplePool.size() > 0){
                ripple = ripplePool.remove(0);
            }else{
                ripple = new Ripple();
            }

            // onDraw skips this ripple until its future start time, which staggers the two rings
            // by 500 ms.
            if (i != 0) {
                startTime += 500;
            }
            ripple.startTime = startTime;
            ripple.radius = maxRadius;
            ripple.alpha = startAlpha;

            activeRipples.add(ripple);
        }

        postInvalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawFilter == null) {//去除锯齿等优化属性滤镜
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                    Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(drawFilter);
        }

        long time = System.currentTimeMillis();
        for (int i = 0; i < activeRipples.size(); i++) {
            Ripple ripple = activeRipples.get(i);
            long diff = time - ripple.startTime;

            if (diff < 0) {
                continue;
            }

            //计算每一帧半径
            ripple.radius = maxRadius * (1 + Math.min(1, diff / (float) fadeDurationMs) * 0.5f);

            // Alpha holds at startAlpha for 500 ms, then falls to zero over the next 500 ms; diff
            // 750 gives ratio 0.5 and alpha (int)(0.5 * 178) = 89.
            float ratio = Math.min(1, Math.max(0, (diff - 500) / (fadeDurationMs / 2f)));
            if (diff < 500){
                ratio = 0;
            }
            ripple.alpha = (int) ((1 - ratio) * startAlpha);

            paint.setColor(startColor);
            paint.setAlpha(ripple.alpha);
            //以视图中心为圆心，按当前半径绘制
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2,
                    ripple.radius, paint);
        }

        //清理超过消散周期的波浪进池子
        for (int i = activeRipples.size() - 1; i >= 0; i--) {
            // Walking backwards keeps indices valid while removing, and startWave reuses the
            // pooled ripples.
            if (time - activeRipples.get(i).startTime > fadeDurationMs) {
                ripplePool.add(activeRipples.remove(i));
            }
        }

        if (keepAnimating) {
            startWave();
        }

        //当波浪数组不为空时，刷新画面
        if (activeRipples.size() > 0) {
            // Redrawing stops once every ripple has been pooled, unless startWave has just queued
            // a new pair.
            postInvalidateDelayed(16);
        }
    }

    private class Ripple {
        long startTime;
        float radius;
        int alpha = startAlpha;
    }
}
