/*
 * Plays a repeating avatar animation in which ten network-loaded photos are turned into ringed
 * circles. The first five fade out one after another while the last five, drawn in the same five
 * slots, grow and then settle. When a cycle ends, onDraw calls loadNextAvatars, which drops the
 * oldest five, appends five new ones and holds the resting frame for a fixed delay before the next
 * cycle. Network state, set in the constructors and updated by EventBus events, and visibility
 * calls decide through pendingStart, started and looping whether a start, a resumed frame or
 * nothing comes next.
 */
package com.tencent.solromex.social.module.team.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.log.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 开黑平台中, 多个头像依次出现再逐渐淡出动画
 */
public class KaiheiOnlineAvatarAnimationView extends View {
    /**
     * Indices 0-4 hold the batch that fades out and indices 5-9 the batch that grows in; each
     * refill recycles and removes the first five, so the old 5-9 move down to 0-4.
     */
    private List<Bitmap> avatarBitmaps = new ArrayList<>();

    private Matrix matrix;
    private Paint paint;

    private int centerX; // 暂定角标头像大小都一致 取第一张之一次赋值即可
    private int centerY;

    public KaiheiOnlineAvatarAnimationView(Context context) {
        super(context);
        checkNetwork();
    }

    public KaiheiOnlineAvatarAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        checkNetwork();
    }

    public KaiheiOnlineAvatarAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checkNetwork();
    }

    private boolean netUnavailable = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread while the view is attached; it updates the offline
     * flag and resumes only if a start was deferred.
     */
    public void onEventMainThread(NetworkChangedEvent event) {
        netUnavailable = !event.mIsNetAvaliable;
        // A start asked for while offline (pendingStart) runs once the network is back.
        if (event.mIsNetAvaliable && pendingStart) {
            resumeAnimation();
        }
    }

    private void checkNetwork() {
        // Each constructor calls this, so the flag is set before the first network event arrives.
        netUnavailable = !NetworkUtil.isNetworkAvailable();
    }

    /**
     * Shown: the avatars run again (offline, the start waits for the network). Hidden: the cycle
     * stops after the current frame.
     */
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            pendingStart = netUnavailable;
            if (!netUnavailable) {
                resumeAnimation();
            }
        } else {
            pendingStart = false;
            // With looping true, onDraw stops scheduling frames and loads after the frame it is
            // drawing.
            looping = true;
        }
    }

    private boolean looping;

    /**
     * The first resume runs startAnimation. Later resumes only post a frame once startTime is
     * reached, because during the wait set by loadNextAvatars a delayed redraw is already posted
     * for the end of that wait.
     */
    private void resumeAnimation() {
        looping = false;
        if (started) {
            if (System.currentTimeMillis() - startTime >= 0) {
                postInvalidate();
            }
        } else {
            started = true;
            startAnimation();
        }
    }

    private boolean started;

    private boolean pendingStart = false;

    /**
     * Stays 0 until the first batch arrives, which keeps onDraw from drawing. After that it holds
     * the start of the current cycle and may lie in the future during the pause between cycles.
     */
    private long startTime;

    public void startAnimation() {
        // These are created before any bitmap is ready and are reused by every drawAvatar call.
        matrix = new Matrix();
        paint = new Paint();

        Logger.i("KaiheiAnimation", "startAnimation - ");
        KaiheiDataManager.loadRandomAvatars(10, new IResultListener() {
            @Override
            public void onSuccess(Object authResult) {
                handleAvatars((List<Bitmap>) authResult);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.e("KaiheiAnimation", "startAnimation loadRandomAvatar error! code = " + code + ", msg = " + msg);
                // Clearing started lets the next resumeAnimation, after a visibility or network
                // change, call startAnimation again.
                started = false;
            }

            public void handleAvatars(List<Bitmap> result) {
                // Only a full batch of ten is used; with any other count nothing is added and
                // startTime is left as it was.
                if (result.size() == 10) {
                    for (int i = 0; i < result.size(); i++) {
                        avatarBitmaps.add(makeCircleAvatar(result.get(i)));
                    }
                    centerX = avatarBitmaps.get(0).getWidth() / 2;
                    centerY = avatarBitmaps.get(0).getHeight() / 2;
                    startTime = System.currentTimeMillis();
                    invalidate();
                }
            }
        });
    }


    private void loadNextAvatars() {
        // Offline, no request is made. pendingStart makes the next network-available event resume,
        // and the redraw that follows reaches this method again.
        if (!netUnavailable) {
            KaiheiDataManager.loadRandomAvatars(5, new IResultListener() {
                @Override
                public void onSuccess(Object authResult) {
                    handleAvatars((List<Bitmap>) authResult);
                }

                @Override
                public void onError(int code, String msg) {
                    Logger.e("KaiheiAnimation", "animationRepeat loadRandomAvatar error! code = " + code + ", msg = " + msg);
                    // A failed refill keeps the old bitmaps and startTime, so the delayed redraw
                    // reaches the end-of-cycle check again and retries about every 10 s.
                    postInvalidateDelayed(getRepeatDelay());
                }

                public void handleAvatars(List<Bitmap> result) {
                    if (result.size() == 5) {
                        for (int i = 0; i < result.size(); i++) {
                            // Each pass drops and recycles the oldest bitmap, so after five passes
                            // the former 5-9 sit at 0-4 and the new five at 5-9.
                            avatarBitmaps.remove(0).recycle();
                            avatarBitmaps.add(makeCircleAvatar(result.get(i)));
                        }

                        long repeatDelay = getRepeatDelay();
                        // The next cycle is set 10 s ahead; until then onDraw takes its
                        // negative-time branch and shows the resting frame.
                        startTime = System.currentTimeMillis() + repeatDelay;
                        postInvalidateDelayed(repeatDelay);
                    } else {
                        Logger.e("KaiheiAnimation", "animationRepeat loadRandomAvatar error! result.size() = " + result.size());
                    }
                }
            });
        } else {
            pendingStart = true;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startTime > 0) {
            long passTime = System.currentTimeMillis() - startTime;
            // Before the cycle begins, every avatar is drawn as at time 0, so indices 0-4 are
            // fully opaque and 5-9 are skipped. One redraw is posted for the moment the cycle
            // starts.
            if (passTime < 0 && avatarBitmaps.size() > 0) {
                for (int i = 9; i >= 0; i--) {
                    drawAvatar(i, canvas, 0);
                }
                postInvalidateDelayed(0 - passTime);
            } else {
                long totalTime = 1200L;
                // Offline, the frame jumps to 1200 ms, which is past every step: the first five
                // are gone and the last five rest at scale 1. Because 1200 is past the end check,
                // loadNextAvatars runs and only sets pendingStart.
                if (netUnavailable) {
                    passTime = totalTime;
                }

                // Drawing from 9 down to 0 paints the fading first five above the growing five in
                // the same slots.
                for (int i = 9; i >= 0; i--) {
                    drawAvatar(i, canvas, passTime);
                }

                if (!looping) {
                    // 最后一个头像的缩放动画结束后加载下一批
                    if (passTime > 4 * 166 + 333 + 167) {
                        loadNextAvatars();
                    } else {
                        invalidate();
                    }
                }
            }
        }
    }

    private void drawAvatar(int index, Canvas canvas, long passTime) {
        float scale = 1f;
        int alpha = 255;
        // index and index + 5 share a column, so both are drawn at the same x. Each column starts
        // 166 ms after the one before it and sits 17 dp further right; e.g. index 7 is in column
        // 2, starts at 332 ms and is drawn at x = 34 dp.
        int column = index % 5;
        float translateX = column * 17 * VitualDom.getDensity();
        long start = column * 166;

        // Indices 0-4 stay opaque until their start, fade over 166 ms and are then not drawn; e.g.
        // index 2 fades from 332 to 498 ms.
        if (index / 5 == 0) {
            // 前5个头像淡出
            if (passTime > start && passTime <= start + 166) {
                float progress = (float) (passTime - start) / 166;
                float interProgress = BezierUtil.globalInterpolator.getInterpolation(progress);
                alpha = 255 - (int) (255 * interProgress);
            } else if (passTime > start + 166) {
                return;
            }
        } else {
            // 后5个头像先放大再回落
            if (passTime > start && passTime <= start + 333 + 167) {
                if (passTime <= start + 333) {
                    float progress = (float) (passTime - start) / 333;
                    float inter = BezierUtil.globalInterpolator.getInterpolation(progress);
                    scale = 1.15f * inter;
                } else {
                    float progress = (float) (passTime - start - 333) / 167;
                    float inter = BezierUtil.globalInterpolator.getInterpolation(progress);
                    scale = 1.15f - (1.15f - 1f) * inter;
                }
            } else if (passTime <= start) {
                return;
            }
        }

        matrix.reset();
        // Scaling about the bitmap centre before translating keeps each avatar centred in its
        // column slot while it grows.
        matrix.postScale(scale, scale, centerX, centerY);

        matrix.postTranslate(translateX, 0);

        paint.setAlpha(alpha);
        canvas.drawBitmap(avatarBitmaps.get(index), matrix, paint);
    }


    /**
     * Scales the photo to a 19 dp square, cuts it to a circle inside a transparent 21 dp bitmap
     * and fills the 1 dp band around it with a fixed colour. At density 3 this gives a 63 px
     * bitmap and a 57 px photo offset by 3 px, with circles centred at 31 and radii of 28 and 31.
     * Both the input and the scaled copy are recycled, so the caller must not use the passed
     * bitmap afterwards.
     */
    private Bitmap makeCircleAvatar(Bitmap sourceBitmap) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int desColor = (int) (21 * VitualDom.getDensity());
        int srcColor = (int) (19 * VitualDom.getDensity());
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) srcColor / width);
        float scaleHeight = ((float) srcColor / height);
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newSrc = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true);
        Bitmap dst = Bitmap.createBitmap(desColor, desColor, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 默认全部透明
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(desColor / 2, desColor / 2, srcColor / 2, paint);
        // SRC_IN keeps the photo only where the black circle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The whole 19 dp photo is drawn centred on the 21 dp canvas at its own size.
        canvas.drawBitmap(newSrc,
                new Rect(0, 0, srcColor, srcColor),
                new Rect((desColor - srcColor) / 2, (desColor - srcColor) / 2, (desColor - srcColor) / 2 + srcColor, (desColor - srcColor) / 2 + srcColor), paint);
        // DST_ATOP paints the fixed colour only where the bitmap is still transparent inside the
        // 21 dp circle, so it fills the ring and leaves the photo intact.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        paint.setColor(Color.parseColor("#1a2240"));
        canvas.drawCircle(desColor / 2, desColor / 2, desColor / 2, paint);
        sourceBitmap.recycle();
        newSrc.recycle();
        return dst;
    }

    /**
     * A fixed 10 s pause, used both for the wait before a new batch plays and for the retry after
     * a failed load.
     */
    private static long getRepeatDelay() {
        long delayBaseTime = 10 * 1000L;
        return delayBaseTime;
    }
}
