/*
 * Plays a looping avatar sparkle effect. Once the view is active, the network is up and it has a
 * non-zero size, groups of 2, 3 or 5 circular avatars pop in at fixed anchor points, hold, fly
 * into a glowing halo, and then the halo swells and fades before the group is removed and
 * replaced. setActive and network events toggle the paused flag; the first start waits for a
 * layout pass to record the size, then loadImages seeds anchors and particles. onDraw drives
 * everything by drawing each ShineParticle, dropping finished ones, refilling free anchors and
 * calling invalidate again until paused.
 */
package com.tencent.solromex.social.module.team.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.tinker.BaseAppLike;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShineLightView extends View {

    /**
     * Static, so the size recorded by one instance is shared by every ShineLightView and read by
     * the static nested ShineParticle; it must be set before any particle is built.
     */
    private static int viewWidth;
    private static int viewHeight;

    private Paint paint;

    private Matrix matrix;

    private long lastShowTime;

    /**
     * When true, onDraw neither draws nor calls invalidate, which ends the redraw loop until
     * startAnimation posts a new invalidate.
     */
    private boolean paused;

    private List<Point> anchorPoints =  new ArrayList<>();

    private List<ShineParticle> particles = new ArrayList<>();

    private boolean active = false;

    /**
     * Keeps more than one layout listener from being added; cleared when the initial avatar load
     * fails so the next start runs the setup again.
     */
    private boolean layoutListenerAdded;

    public ShineLightView(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attachment, so network events arrive only while the view is in a
        // window; EventBus delivers them to onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(NetworkChangedEvent event){
        // Regaining the network resumes only an active view; losing it, or any event while
        // inactive, pauses.
        if (event.mIsNetAvaliable && active) {
            startAnimation();
        } else {
            pauseAnimation();
        }
    }

    public void setActive(boolean active) {
        // Only a change of state acts, so repeated calls with the same value do nothing; becoming
        // active without network stays paused until a NetworkChangedEvent reports the network
        // back.
        if (this.active != active) {
            this.active = active;
            if (active) {
                if (!NetworkUtil.isNetworkAvailable()) {
                    pauseAnimation();
                } else {
                    startAnimation();
                }
            } else {
                pauseAnimation();
            }
        }
    }

    private void startAnimation() {
        paused = false;
        // After the first start the setup has already run, so a redraw is enough to restart the
        // onDraw loop.
        if (layoutListenerAdded) {
            postInvalidate();
        } else {
            layoutListenerAdded = true;
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Layout passes can report zero size before measuring; the listener stays
                    // until a real size arrives, then removes itself so images load only once.
                    if (getWidth() > 0 && getHeight() > 0) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        viewWidth = getWidth();
                        viewHeight = getHeight();

                        loadImages();
                    }
                }
            });
        }
    }

    private void pauseAnimation() {
        paused = true;
    }

    public void loadImages() {
        // matrix and paint are created here and reused for every particle draw; onDraw only
        // reaches them after lastShowTime is set below.
        matrix = new Matrix();
        paint = new Paint();
        // The returned bitmaps are not used here; success only stamps lastShowTime, which onDraw
        // requires to be positive, then seeds anchors and particles.
        KaiheiDataManager.loadRandomAvatars(0, new IResultListener<List<Bitmap>>() {
            @Override
            public void onSuccess(List<Bitmap> bitmaps) {
                lastShowTime = System.currentTimeMillis();
                initAnchorPoints();
                spawnParticles();
                invalidate();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                layoutListenerAdded = false;
            }
        });
    }

    private void initAnchorPoints() {
        // Anchors are built only once, from the size first recorded; e.g. a 1000x500 view gives
        // (120,50), (500,150), (150,325) and (650,375).
        if (anchorPoints.size() == 0) {
            anchorPoints.add(new Point((int) (0.12f * viewWidth), (int) (0.10f * viewHeight)));
            anchorPoints.add(new Point((int) (0.50f * viewWidth), (int) (0.30f * viewHeight)));
            anchorPoints.add(new Point((int) (0.15f * viewWidth), (int) (0.65f * viewHeight)));
            anchorPoints.add(new Point((int) (0.65f * viewWidth), (int) (0.75f * viewHeight)));
        }
    }

    private void spawnParticles() {
        if (particles.size() < anchorPoints.size()) {
            // A random count plus enough to reach half the anchors, capped at the anchor count.
            // With 4 anchors and 0 particles, nextInt(5) gives 0 to 4, plus max(0, 2 - 0) = 2, so
            // 2 to 6, capped to 4; with 3 particles it is nextInt(2) + 0, so 0 or 1.
            int size = Math.min(new Random().nextInt(anchorPoints.size() - particles.size() + 1) + Math.max(0, (anchorPoints.size() >> 1) - particles.size()), anchorPoints.size());

            // Collects anchors with no live particle, compared by Point equality, so each anchor
            // holds at most one particle at a time.
            List<Point> spawnWaits = new ArrayList<>();
            for (Point p : anchorPoints) {
                boolean exists = false;
                for (ShineParticle particle : particles) {
                    if (particle.anchor.equals(p)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    spawnWaits.add(p);
                }
            }
            for (int i = 0; i < size; i++) {
                // size can exceed the free anchors: with 1 particle alive, nextInt(4) + 1 can
                // reach 4 while only 3 anchors are free, so the surplus is skipped.
                if (i < spawnWaits.size()) {
                    Point anchor = spawnWaits.get(i);
                    ShineParticle particle = new ShineParticle(anchor, particles.size() == 0);
                    particles.add(particle);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // lastShowTime is positive only after loadImages succeeds, so matrix, paint and anchors
        // exist before any particle is drawn.
        if (!paused && lastShowTime > 0 && System.currentTimeMillis() >= lastShowTime) {

            List<ShineParticle> finished = new ArrayList<>();
            for (ShineParticle particle : particles) {
                particle.draw(canvas, paint, matrix);
                if (particle.isFinished()) {
                    finished.add(particle);
                }
            }

            // Finished particles are gathered first and removed after the loop, because removing
            // inside the for-each would throw ConcurrentModificationException.
            particles.removeAll(finished);

            spawnParticles();

            // Requesting another frame from inside onDraw keeps the animation running every frame
            // while not paused.
            invalidate();
        }
    }

    /**
     * One group of avatars tied to an anchor. Its life runs from waiting for avatars to a start
     * delay, staggered pop-ins, a hold, a 300 ms fly into the halo and a 1200 ms halo, after which
     * it reports finished.
     */
    private static class ShineParticle {
        public Point anchor;
        /**
         * 头像圆圈中心点的坐标偏移量，用来设定动画最终的位置
         * 锚点为头像圆圈的包含光晕圆中心点的位置
         */
        private Point offset;
        /**
         * Top-left of the halo bitmap, chosen so the halo center sits at anchor plus offset plus a
         * shift that depends on the layout.
         */
        private float x, y;

        private List<Bitmap> frames = new ArrayList<>();
        /**
         * Gap in ms before each avatar's pop-in, the first always 0; filled once the avatars load.
         */
        private List<Long> frameDelays = new ArrayList<>();

        private int centerX;
        private int centerY;

        /**
         * Stays 0 until the avatars load, which keeps draw from doing anything.
         */
        private long startTime;
        private boolean finished = false;

        /**
         * 头像个数
         */
        private final int frameCount;
        /**
         * Time in ms that all avatars stay fully shown before flying into the halo, from 500 to
         * 1999.
         */
        private final long duration;

        /**
         * Shared by every particle and loaded once, from R.drawable.shinelight, on first
         * construction.
         */
        private static Bitmap lightBitmap;
        private static int lightWidth;
        private static int lightHeight;

        public ShineParticle(Point anchor, boolean first) {
            this.anchor = anchor;

            // offset.x falls in [0, 10% of viewWidth) and offset.y in about [-7dp, 7dp); nextInt
            // needs a positive bound, so viewWidth must be at least 10 px.
            offset = new Point(new Random().nextInt((int)(viewWidth * 0.10f)), new Random().nextInt((int)(14 * VitualDom.getDensity())) - (int)(7 * VitualDom.getDensity()));
            // The three layouts of 2, 3 or 5 avatars are equally likely.
            int position = new Random().nextInt(3);
            if (position == 0) {
                frameCount = 2;
            } else if (position == 1) {
                frameCount = 3;
            } else {
                frameCount = 5;
            }

            duration = new Random().nextInt(1500) + 500;

            // Loading is asynchronous: until it succeeds draw does nothing, and an error marks the
            // particle finished so onDraw removes it.
            KaiheiDataManager.loadRandomAvatars(frameCount, new IResultListener<List<Bitmap>>() {
                @Override
                public void onSuccess(List<Bitmap> bitmaps) {
                    if (bitmaps != null && bitmaps.size() == frameCount) {
                        for (int i = 0; i < bitmaps.size(); i++) {
                            frames.add(makeCircleBitmap(bitmaps.get(i)));
                        }
                        // Pivot for scaling: the center of the circle bitmap.
                        centerX = frames.get(0).getWidth() / 2;
                        centerY = frames.get(0).getHeight() / 2;

                        // The first pop-in happens 1500 to 3499 ms after the avatars load.
                        startTime = System.currentTimeMillis() + new Random().nextInt(2000) + 1500;

                        for (int i = 0; i < frameCount; i++) {
                            long dur = new Random().nextInt(2000) + 500;
                            if (i == 0) {
                                dur = 0;
                            }
                            frameDelays.add(dur);
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    finished = true;
                }
            });

            if (lightBitmap == null) {
                lightBitmap = ((BitmapDrawable)BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.shinelight)).getBitmap();
                lightWidth = lightBitmap.getWidth();
                lightHeight = lightBitmap.getHeight();
            }

            // The halo center lies 34dp right and 10, 28 or 20dp down for 2, 3 or 5 avatars;
            // subtracting half the bitmap gives its top-left.
            if (frameCount == 2) {
                x = this.anchor.x + offset.x + 34 * VitualDom.getDensity() - lightWidth / 2;
                y = this.anchor.y + offset.y + 10 * VitualDom.getDensity() - lightHeight / 2;
            } else {
                if (frameCount == 3) {
                    x = this.anchor.x + offset.x + 34 * VitualDom.getDensity() - lightWidth / 2;
                    y = this.anchor.y + offset.y + 28 * VitualDom.getDensity() - lightHeight / 2;
                } else {
                    x = this.anchor.x + offset.x + 34 * VitualDom.getDensity() - lightWidth / 2;
                    y = this.anchor.y + offset.y + 20 * VitualDom.getDensity() - lightHeight / 2;
                }
            }
        }

        public void draw(Canvas canvas, Paint paint, Matrix matrix) {
            if (startTime > 0 && System.currentTimeMillis() >= startTime) {
                long timeDeltaTime = System.currentTimeMillis() - startTime;
                // Avatar i is drawn only once its own start time has passed, so the avatars appear
                // one after another.
                for (int i = 0; i < frameCount; i++) {
                    long x = frameStartTime(i);
                    if (timeDeltaTime >= x) {
                        long lastTimeDeltaTime = timeDeltaTime - x;
                        long realdelay = 333;

                        int alpha = 0;
                        int alpha_max = 255;
                        float scale = 0.0f;
                        float ofx = 0, ofy = 0, res_fx = 0, res_fy = 0;

                        // With 3 avatars they sit in one row 18dp down, at 0, 21 and 39dp. With 2
                        // or 5 the first row is at 13 and 35dp and a lower row at 39, 21 and 0dp;
                        // 2 avatars use only the first row.
                        if (frameCount == 3) {
                            switch (i) {
                                case 0:
                                    ofy = 18 * VitualDom.getDensity();
                                    ofx = 0 * VitualDom.getDensity();
                                    break;
                                case 1:
                                    ofy = 18 * VitualDom.getDensity();
                                    ofx = 21 * VitualDom.getDensity();
                                    break;
                                case 2:
                                    ofy = 18 * VitualDom.getDensity();
                                    ofx = 39 * VitualDom.getDensity();
                                    break;
                            }
                        } else {
                            switch (i) {
                                case 0:
                                    ofx = 13 * VitualDom.getDensity();
                                    ofy = 0;
                                    break;
                                case 1:
                                    ofx = 35 * VitualDom.getDensity();
                                    ofy = 0;
                                    break;
                                case 2:
                                    ofx = 39 * VitualDom.getDensity();
                                    ofy = 18 * VitualDom.getDensity();
                                    break;
                                case 3:
                                    ofx = 21 * VitualDom.getDensity();
                                    ofy = 18 * VitualDom.getDensity();
                                    break;
                                case 4:
                                    ofx = 0 * VitualDom.getDensity();
                                    ofy = 18 * VitualDom.getDensity();
                                    break;
                            }
                        }
                        float frameX = this.anchor.x + this.offset.x + ofx;
                        float frameY = this.anchor.y + this.offset.y + ofy;

                        // Pop-in with realdelay 333: scale grows from 0 to 1.19 in 333 ms, eases
                        // to 0.89 by 499 ms, settles at 1.0 by 665 ms (333/2 is 166 in integer
                        // maths), then stays 1.0.
                        if (lastTimeDeltaTime <= realdelay) {
                            scale = 1.19f * BezierUtil.globalInterpolator.getInterpolation((float)lastTimeDeltaTime / realdelay);
                        } else if (lastTimeDeltaTime > realdelay && lastTimeDeltaTime <= realdelay + realdelay / 2) {
                            scale = 1.19f + (0.89f - 1.19f) * BezierUtil.globalInterpolator.getInterpolation((float)(lastTimeDeltaTime - realdelay) / (realdelay / 2));
                        } else if (lastTimeDeltaTime > realdelay + realdelay / 2 && lastTimeDeltaTime <= realdelay + realdelay / 2 + realdelay / 2) {
                            scale = 0.89f + (1.0f - 0.89f) * BezierUtil.globalInterpolator.getInterpolation((float)(lastTimeDeltaTime - realdelay - realdelay / 2) / (realdelay / 2));
                        } else {
                            scale = 1.0f;
                        }

                        // The moment the last avatar finishes its pop-in; e.g. delays 0, 1000 and
                        // 700 give frame starts 0, 1665 and 3030 ms, so this is 3695 ms.
                        long infinateTime = frameStartTime(frameCount - 1) + realdelay + realdelay / 2 + realdelay / 2;
                        if (timeDeltaTime >= infinateTime && timeDeltaTime < infinateTime + duration) {
                            alpha = alpha_max;
                        } else if (timeDeltaTime >= infinateTime + duration && timeDeltaTime <= infinateTime + duration + 300) {
                            // avatars fly into the halo center while shrinking and fading out
                            long lastShineDeltaTime = timeDeltaTime - infinateTime - duration;
                            float ratio = BezierUtil.globalInterpolator.getInterpolation((float)lastShineDeltaTime / 300);
                            // Shift that moves the avatar's center from its slot to the halo
                            // center; scaled by ratio, it covers the whole path in 300 ms.
                            res_fx = (this.x + lightWidth / 2) - centerX - frameX;
                            res_fy = (this.y + lightHeight / 2) - centerY - frameY;

                            scale = 1 - 1.0f * ratio;
                            alpha = (int) (alpha_max - alpha_max * ratio);
                            frameX += ratio * res_fx;
                            frameY += ratio * res_fy;
                        } else {
                            // After the fly-in the avatar is no longer drawn; before infinateTime
                            // it is drawn at full alpha while it pops in.
                            if (timeDeltaTime > infinateTime + duration + 300) {
                                continue;
                            }
                            alpha = alpha_max;
                        }

                        // The shared matrix is reset so each bitmap gets only its own scale about
                        // its center and its own translation.
                        matrix.reset();
                        matrix.postScale(scale, scale, centerX, centerY);
                        matrix.postTranslate(frameX, frameY);
                        paint.setAlpha(alpha);
                        canvas.drawBitmap(frames.get(i), matrix, paint);
                    }
                }
                // The same moment as infinateTime, written with literal 333s, so it must be kept
                // in step if realdelay changes.
                long lastTime = frameStartTime(frameCount - 1) + 333 + 333 / 2 + 333 / 2;
                if (timeDeltaTime >= lastTime + duration && timeDeltaTime <= lastTime + duration + 400 + 800) {
                    // halo grows, then fades out
                    long lastShineDeltaTime = timeDeltaTime - lastTime - duration;
                    // Halo scale rises from 0 to 0.8 over the full 1200 ms, while alpha stays 255
                    // for the first 400 ms and then fades to 0 over 800 ms.
                    float scale = 0.8f * BezierUtil.globalInterpolator.getInterpolation((float)lastShineDeltaTime / 1200);
                    int alpha = 255;
                    if (timeDeltaTime >= lastTime + duration + 400) {
                        alpha = (int) (alpha - alpha * BezierUtil.globalInterpolator.getInterpolation((float)(lastShineDeltaTime - 400) / 800));
                    }

                    matrix.reset();
                    matrix.postScale(scale, scale, lightWidth / 2, lightHeight / 2);
                    matrix.postTranslate(x, y);
                    paint.setAlpha(alpha);

                    canvas.drawBitmap(lightBitmap, matrix, paint);
                } else if (timeDeltaTime > lastTime + duration + 400 + 800) {
                    // Once the halo ends the avatar bitmaps are recycled and dropped; onDraw then
                    // removes the particle, and a new one may take the anchor.
                    finished = true;
                    for (int i = 0; i < frames.size(); i++) {
                        frames.get(i).recycle();
                    }
                    frames.clear();
                }
            }
        }

        private long frameStartTime(int index) {
            long dur = 0;
            for (int i = 0; i <= index; i++) {
                dur += frameDelays.get(i);
            }
            // Sum of the delays up to index, plus 665 ms of pop-in for each earlier avatar.
            return dur + (333 + 333 / 2 + 333 / 2) * index;
        }

        public boolean isFinished() {
            return finished;
        }
    }

    /**
     * Turns an avatar into a 25dp circle: the image scaled to 23dp is clipped to a circle, then a
     * disk in the fill color is painted behind it, leaving a ring about 1dp wide. At density 2
     * that is a 50 px bitmap with a 46 px avatar inset by 2 px. The input bitmap is recycled, so
     * callers must not use it afterwards.
     */
    private static Bitmap makeCircleBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int w_dst = (int) (25f * VitualDom.getDensity());
        int w_src = (int) (23f * VitualDom.getDensity());

        Matrix matrix = new Matrix();
        matrix.postScale((float)w_src / w, (float)w_src / h);

        Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        Bitmap output = Bitmap.createBitmap(w_dst, w_dst, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        // This black disk is only a mask: SRC_IN keeps the avatar's pixels inside the disk and
        // drops the rest.
        canvas.drawCircle(w_dst / 2, w_dst / 2, w_src / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(tmp, new Rect(0, 0, w_src, w_src), new Rect((w_dst - w_src) / 2, (w_dst - w_src) / 2, (w_dst - w_src) / 2 + w_src, (w_dst - w_src) / 2 + w_src), paint);
        // DST_ATOP keeps the avatar on top, fills the transparent ring under it, and leaves
        // everything outside the larger disk transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        paint.setColor(Color.parseColor("#1a2240"));
        canvas.drawCircle(w_dst / 2, w_dst / 2, w_dst / 2, paint);

        bitmap.recycle();
        tmp.recycle();
        return output;
    }
}
