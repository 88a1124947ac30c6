/*
 * Draws expanding, fading circles centred behind the round avatar. spawnWave starts waves, taken
 * from a pool, and onDraw paints them before the avatar, grows and fades each over its lifetime,
 * and returns finished ones to the idle list. setRepeating(true) starts a tick loop: each tick
 * posts a redraw 41 ms later and tries a spawn, and onDraw calls tick again while repeating stays
 * true.
 */
package com.tencent.solromex.social.module.team.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;

import java.util.ArrayList;

/**
 * 带波纹的头像view
 */
public class WaveAvatarView extends AvatarRoundImageView {

    public WaveAvatarView(Context context) {
        super(context);
        init();
    }

    Paint wavePaint;

    /**
     * Waves move between these lists instead of being reallocated; only spawnWave takes from
     * idleWaves, and only onDraw returns waves to it.
     */
    ArrayList<WaveCircle> activeWaves = new ArrayList<>();
    ArrayList<WaveCircle> idleWaves = new ArrayList<>();

    PaintFlagsDrawFilter drawFilter;


    private void init() {
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);

        setShowVip(false);
    }


    /**
     * Sets how many base radii a wave adds by the end of its life; with 4, a wave grows from
     * baseRadius to five times that size.
     */
    public void setWaveScaleChangeRange(float range) {
        waveScale = range;
    }

    private boolean repeating;

    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
        if (this.repeating) {
            tick();
        }
    }

    private void spawnWave() {
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            // One third of the smaller measured side, or 22.5 dp before the view has been
            // measured.
            baseRadius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 3f;
        } else {
            baseRadius = 45 * VitualDom.getDensity() / 2;
        }

        WaveCircle waveCircle;
        // A new spawn waits until the newest wave is at least spawnInterval old. With ticks every
        // 41 ms, a wave starts about every 1200 ms, and with a 5000 ms lifetime about five waves
        // are on screen at once.
        if (activeWaves.size() > 0 && System.currentTimeMillis() - activeWaves.get(activeWaves.size() - 1).startTime < spawnInterval) {
            return;
        }

        long time = System.currentTimeMillis();

        for (int i = 0; i < waveCount; i++) {
            if (idleWaves.size() > 0) {
                waveCircle = idleWaves.remove(0);
            } else {
                waveCircle = new WaveCircle();
            }
            // Each extra wave in a group starts waveStagger ms after the previous one; with
            // waveCount 1, only the first delay of 0 is used.
            waveCircle.startTime = i * waveStagger + time;
            waveCircle.radius = baseRadius;
            waveCircle.alpha = waveAlpha;
            activeWaves.add(waveCircle);
        }

        postInvalidate();
    }

    private class WaveCircle {
        long startTime;
        float radius;
        int alpha = waveAlpha;
    }


    long spawnInterval = 1200;
    long waveStagger = 300;
    float baseRadius = 100 * VitualDom.getDensity() / 2;
    int waveColor = 0xFF987FEC;
    int waveAlpha = 35;
    long waveLifetime = 5000;
    int waveCount = 1;
    float waveScale = 4f;

    @Override
    protected void onDraw(Canvas canvas) {

        if (drawFilter == null) {
            drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(drawFilter);
        }

        WaveCircle circle;
        long now = System.currentTimeMillis();
        for (int i = 0; i < activeWaves.size(); i++) {
            circle = activeWaves.get(i);
            float pct;
            // Waves whose staggered start is still ahead are skipped for this frame.
            if (now - circle.startTime >= 0) {
                // Radius and alpha follow elapsed time over lifetime; halfway through, with the
                // defaults, the radius is three times the base and alpha is 17.
                pct = Math.min(1, (float) (now - circle.startTime) / waveLifetime);
                circle.radius = baseRadius * (1 + waveScale * pct);
                pct = Math.min(1, Math.max(0, (float) (now - circle.startTime) / waveLifetime));
                pct = 1 - pct;
                circle.alpha = (int) (pct * waveAlpha);
                wavePaint.setColor(waveColor);
                wavePaint.setAlpha(circle.alpha);
                canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, circle.radius, wavePaint);
            }
        }

        // super.onDraw runs after the waves, so the avatar covers their centre.
        super.onDraw(canvas);

        // Iterating backwards lets finished waves be removed without skipping the next one.
        for (int i = activeWaves.size() - 1; i >= 0; i--) {
            if (now - activeWaves.get(i).startTime > waveLifetime) {
                idleWaves.add(activeWaves.remove(i));
            }
        }

        if (repeating) {
            tick();
        }
    }

    private void tick() {
        postInvalidateDelayed(41);
        spawnWave();
    }

}
