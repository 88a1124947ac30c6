/*
 * Draws a disc that rotates while background music plays, next to a side-bar image, with both
 * shifted left while playback is active. The view listens to BgmPlayer play-state changes only
 * while attached, starting or stopping the spin. While spinning, onDraw schedules its own next
 * frame about every 33 ms.
 */
package com.tencent.solromex.social.module.anchor.bgm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.anchor.bgm.BgmPlayer;

public class SpinningDiscView extends View {
    Drawable discDrawable = VitualDom.getDrawable(R.drawable.cd);
    Drawable sideBarDrawable = VitualDom.getDrawable(R.drawable.cebianlan);

    /**
     * True while the redraw loop should continue; stopSpin only clears it, so an already scheduled
     * frame still draws and then the loop ends.
     */
    boolean spinning;
    long startTime;
    Paint paint;
    DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    float angle = 0.0f;

    public SpinningDiscView(Context context) {
        super(context);

        init();
    }

    BgmPlayer.PlayStateListener playbackListener = new BgmPlayer.PlayStateListener() {
        @Override
        public void onPlayStateChanged(boolean playing) {
            if (playing) {
                startSpin();
            } else {
                stopSpin();
            }
        }
    };

    void init() {
        paint = new Paint();
        paint.setAntiAlias(true);

        // Starts spinning at once if accompaniment is already playing when the view is created,
        // since no state-change callback would arrive for that.
        if (BgmPlayer.isAccompanyPlaying() && BgmPlayer.isPlayingNow()) {
            startSpin();
        }
    }

    public void startSpin() {
        // Resetting the start time makes each new spin begin at 0 degrees.
        startTime = System.currentTimeMillis();
        spinning = true;
        postInvalidateDelayed(16);
    }

    public void stopSpin() {
        spinning = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registered with this view as the key and removed by that key on detach, so a detached
        // view gets no play-state callbacks.
        BgmPlayer.addListener(this, playbackListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        BgmPlayer.removeListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long timeDelta = System.currentTimeMillis() - startTime;
        // 45 degrees per second of elapsed time, wrapped to 0 to 360: 2 s gives 90, and 10 s gives
        // 450 % 360 = 90.
        angle = (float) timeDelta / 1000.0f * 45 % 360;

        canvas.setDrawFilter(drawFilter);
        canvas.save();
        boolean playing = BgmPlayer.isPlayingNow();
        // The disc origin sits 10 density units in while playing and 27.5 when not, and it rotates
        // about the point 32.5, 32.5 from that origin.
        canvas.translate(playing ? 10 * VitualDom.getDensity() : 27.5f * VitualDom.getDensity(), 2.5f * VitualDom.getDensity());
        canvas.rotate(angle, 32.5f * VitualDom.getDensity(), 32.5f * VitualDom.getDensity());
        discDrawable.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(playing ? 50 * VitualDom.getDensity() : 57.5f * VitualDom.getDensity(), 0);
        sideBarDrawable.draw(canvas);
        canvas.restore();

        if (spinning) {
            postInvalidateDelayed(33);
        }
    }
}
