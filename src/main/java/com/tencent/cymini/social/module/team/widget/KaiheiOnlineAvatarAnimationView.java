/*
 * Animates a strip of small round avatars in two rows: the front row fades out column by column
 * while the back row scales in behind it, then five new avatars replace the old front row and the
 * next round starts after a pause. startAnimation loads ten bitmaps, and after that onDraw drives
 * every step by comparing the current time with lastFrameTime. Once a round ends, onDraw calls
 * loadRepeatFrames, which rotates the frame list and schedules the next redraw. Visibility changes
 * from the host view and network events from EventBus pause, stall or resume this redraw chain.
 */
package com.tencent.cymini.social.module.team.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.network.NetworkChangedEvent;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.tools.BezierUtil;
import com.tencent.cymini.social.module.kaihei.room.KaiheiDataManager;
import com.zennoren.lib.utils.network.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class KaiheiOnlineAvatarAnimationView extends View {

    /**
     * Ten circle-cropped bitmaps: indices 0–4 are the row that fades out and 5–9 the row that
     * scales in, with index % 5 as the column. Each repeat round removes the first five and
     * appends five, so the incoming row becomes the outgoing row of the next round.
     */
    private List<Bitmap> frames = new ArrayList<>();
    private Matrix matrix;
    private Paint paint;
    /**
     * Start time of the current round in ms. 0 means nothing is loaded yet and onDraw draws
     * nothing; after a repeat load it lies in the future, so onDraw sees a negative elapsed time
     * while waiting.
     */
    private long lastFrameTime;
    /**
     * Pivot for the scale in drawFrame, taken from the first frame; every frame shares it because
     * makeCircleAvatar gives each the same square size.
     */
    private int centerX, centerY;
    private boolean started, paused;
    /**
     * When true, onDraw jumps to the end of the round and loadRepeatFrames does nothing, so
     * redraws stop until a NetworkChangedEvent reports the network back.
     */
    private boolean netUnavailable = false;
    private boolean visible = false;

    public KaiheiOnlineAvatarAnimationView(Context context) {
        super(context);
        updateNetworkState();
    }

    public KaiheiOnlineAvatarAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        updateNetworkState();
    }

    public KaiheiOnlineAvatarAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateNetworkState();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the window so no events arrive once detached; onEventMainThread
        // below is the method EventBus delivers to on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * If the network returns while visible, scheduleFrame restarts the redraw chain that stopped
     * in loadRepeatFrames.
     */
    public void onEventMainThread(NetworkChangedEvent event) {
        netUnavailable = !event.mIsNetAvaliable;
        if (event.mIsNetAvaliable && visible) {
            scheduleFrame();
        }
    }

    private void updateNetworkState() {
        netUnavailable = !NetworkUtil.isNetworkAvailable();
    }

    /**
     * Only a change of value acts: true starts or resumes, false sets paused so onDraw still
     * paints but stops requesting the next frame.
     */
    public void onVisibilityChanged(boolean visible) {
        if (this.visible != visible) {
            Logger.i("KeiheiAnimation", "lmnlmn doOnVisiableChanged = " + visible);
            this.visible = visible;
            if (visible) {
                scheduleFrame();
            } else {
                pauseFrames();
            }
        }
    }

    private void scheduleFrame() {
        paused = false;
        // The first call loads the frames; later calls only trigger a redraw, unless that load
        // failed, in which case the next call loads again.
        if (started) {
            if (System.currentTimeMillis() - lastFrameTime >= 0) {
                postInvalidate();
            }
        } else {
            started = true;
            startAnimation();
        }
    }

    private void pauseFrames() {
        paused = true;
    }

    /**
     * Creates the matrix and paint shared by drawFrame, then requests ten avatars; onDraw returns
     * early until they arrive because lastFrameTime stays 0.
     */
    public void startAnimation() {
        matrix = new Matrix();
        paint = new Paint();
        Logger.i("KaiheiAnimation", "startAnimation - ");
        KaiheiDataManager.loadRandomAvatars(10, new IResultListener<List<Bitmap>>() {
            @Override
            public void onSuccess(List<Bitmap> bitmaps) {
                onInitialFramesLoaded(bitmaps);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.e("KaiheiAnimation", "startAnimation loadRandomAvatar error! code = " + errCode + ", msg = " + errMsg);
                started = false;
            }

            public void onInitialFramesLoaded(List<Bitmap> result) {
                // A result of any other size is ignored, leaving lastFrameTime at 0 so nothing is
                // drawn.
                if (result.size() == 10) {
                    for (int i = 0; i < result.size(); i++) {
                        frames.add(makeCircleAvatar(result.get(i)));
                    }
                    centerX = frames.get(0).getWidth() / 2;
                    centerY = frames.get(0).getHeight() / 2;
                    // Starting the round now makes the next onDraw play it from elapsed 0.
                    lastFrameTime = System.currentTimeMillis();
                    invalidate();
                }
            }
        });
    }

    private void loadRepeatFrames() {
        if (netUnavailable) {
            return;
        }
        KaiheiDataManager.loadRandomAvatars(5, new IResultListener<List<Bitmap>>() {
            @Override
            public void onSuccess(List<Bitmap> bitmaps) {
                onRepeatFramesLoaded(bitmaps);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.e("KaiheiAnimation", "animationRepeat loadRandomAvatar error! code = " + errCode + ", msg = " + errMsg);
                // lastFrameTime is unchanged, so the onDraw after the delay again sees a finished
                // round and retries the load.
                postInvalidateDelayed(getRepeatDelay());
            }

            public void onRepeatFramesLoaded(List<Bitmap> result) {
                if (result.size() == 5) {
                    // drop the oldest row and append the new one
                    for (int i = 0; i < result.size(); i++) {
                        // Each pass removes index 0, so five passes drop the old indices 0–4; the
                        // remaining five shift to 0–4 and the new ones land at 5–9.
                        frames.remove(0).recycle();
                        frames.add(makeCircleAvatar(result.get(i)));
                    }
                    long repeatDelay = getRepeatDelay();
                    // Setting the start 4000 ms ahead makes onDraw see a negative interval and
                    // hold a still frame until the delay ends.
                    lastFrameTime = System.currentTimeMillis() + repeatDelay;
                    postInvalidateDelayed(repeatDelay);
                } else {
                    Logger.e("KaiheiAnimation", "animationRepeat loadRandomAvatar error! result.size() = " + result.size());
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // No frames yet; drawing now would read an empty list.
        if (lastFrameTime <= 0) {
            return;
        }
        long interval = System.currentTimeMillis() - lastFrameTime;
        // waiting for the next round: draw the first frame and redraw when it is due
        if (interval < 0 && frames.size() > 0) {
            for (int i = 9; i >= 0; i--) {
                // With interval 0, drawFrame draws the fading row fully opaque and skips every
                // scaling-in frame.
                drawFrame(i, canvas, 0);
            }
            // 0 - interval is the remaining wait; e.g. a start set 4000 ms ahead, drawn 1500 ms
            // later, gives a 2500 ms delay.
            postInvalidateDelayed(0 - interval);
            return;
        }
        if (netUnavailable) {
            // 1200 is past the 1164 ms end of a round, so the final layout is drawn once and the
            // loadRepeatFrames call returns at once, ending the loop.
            interval = 1200;
        }

        // Drawing from 9 down puts the fading row over the scaling row in each column, so each
        // fading avatar uncovers the new one beneath it.
        for (int i = 9; i >= 0; i--) {
            drawFrame(i, canvas, interval);
        }

        if (paused) {
            return;
        }

        // 1164 is when the last element finishes: column 4 starts at 4 × 166 = 664 ms and its
        // scale-in takes 333 + 167 = 500 ms. Until then invalidate() redraws on every frame.
        if (interval > 1164) {
            loadRepeatFrames();
        } else {
            invalidate();
        }
    }

    // the first row fades out one by one, the second row scales in with a slight overshoot
    private void drawFrame(int index, Canvas canvas, long interval) {
        // Columns are staggered by 166 ms and spaced 17 dp apart; e.g. index 7 is row 1, column 2,
        // starting at 332 ms and drawn 34 dp to the right at density 1.
        int column = index % 5;
        float offsetX = column * 17 * VitualDom.getDensity();
        float scale = 1.0f;
        int alpha = 255;

        long startTime = column * 166;
        int row = index / 5;
        if (row == 0) {
            // Fading row: e.g. column 1 at 249 ms feeds (249 − 166) / 166 = 0.5 to the
            // interpolator. Before its start it is drawn fully opaque, and after its 166 ms it is
            // skipped.
            if (interval > startTime && interval <= startTime + 166) {
                float v = BezierUtil.globalInterpolator.getInterpolation((float) (interval - startTime) / 166);
                alpha = 255 - (int) (v * 255);
            } else if (interval > startTime + 166) {
                return;
            }
        } else {
            // Scaling row: grows from 0 to 1.15 over 333 ms, then settles back to 1.0 over 167 ms;
            // before its start it is not drawn, after these 500 ms it is drawn at 1.0.
            if (interval > startTime && interval <= startTime + 333 + 167) {
                if (interval <= startTime + 333) {
                    float v = BezierUtil.globalInterpolator.getInterpolation((float) (interval - startTime) / 333);
                    scale = 1.15f * v;
                } else {
                    float v = BezierUtil.globalInterpolator.getInterpolation((float) (interval - startTime - 333) / 167);
                    scale = 1.15f - v * (1.15f - 1.0f);
                }
            } else if (interval <= startTime) {
                return;
            }
        }
        matrix.reset();
        // Scaling about the bitmap centre before shifting by column keeps each avatar centred in
        // its slot while it grows.
        matrix.postScale(scale, scale, centerX, centerY);
        matrix.postTranslate(offsetX, 0);
        paint.setAlpha(alpha);
        canvas.drawBitmap(frames.get(index), matrix, paint);
    }

    /**
     * Recycles the bitmap passed in, so callers must not use the loaded avatar after conversion.
     */
    private Bitmap makeCircleAvatar(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // A 21 dp canvas around a 19 dp avatar leaves a 1 dp margin for the ring; at density 3
        // that is 63 px and 57 px, with a 3 px offset.
        int totalSize = (int) (21 * VitualDom.getDensity());
        int avatarSize = (int) (19 * VitualDom.getDensity());

        Matrix matrix = new Matrix();
        matrix.postScale((float) avatarSize / (float) w, (float) avatarSize / (float) h);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        Bitmap output = Bitmap.createBitmap(totalSize, totalSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xffffffff);

        float center = totalSize / 2;
        canvas.drawCircle(center, center, avatarSize / 2, paint);
        // SRC_IN keeps avatar pixels only where the white circle was drawn, which gives the
        // circular crop.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(resizedBitmap, new Rect(0, 0, avatarSize, avatarSize), new Rect((totalSize - avatarSize) / 2, (totalSize - avatarSize) / 2, (totalSize - avatarSize) / 2 + avatarSize, (totalSize - avatarSize) / 2 + avatarSize), paint);
        // white ring behind the clipped avatar
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        paint.setColor(Color.parseColor("#ffffff"));
        // DST_ATOP keeps the existing avatar pixels and fills only the transparent margin inside
        // the full 21 dp circle with white, forming the ring.
        canvas.drawCircle(center, center, center, paint);
        bitmap.recycle();
        resizedBitmap.recycle();

        return output;
    }

    /**
     * Pause between rounds in ms, used both for the wait after a successful load and for the retry
     * after a failed one.
     */
    private static long getRepeatDelay() {
        return 4000L;
    }
}
