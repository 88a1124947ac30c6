/*
 * Shows an image that fades from top to bottom instead of the plain bitmap. Bitmaps passed to
 * setImageResource or setImageBitmap go to doBlur. doBlur first looks in the Volley image cache
 * under a key built from the source bitmap's hash code, radius and scale. On a miss, a ThreadPool
 * task crops the source to the view's aspect, masks it with a vertical alpha gradient, caches the
 * result and posts back to the view to show it. The volatile bitmapHashCode records the latest
 * source, so results for a bitmap that has since been replaced are dropped.
 */
package com.zennoren.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zennoren.lib.R;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

/**
 * Description: 渐变图片
 */
public class AlphaGradientImageView extends AppCompatImageView {

    private final int MIN_RADIUS = 1;
    private final int MAX_RADIUS = 25;

    private final float DEFAULT_SCALE = 1.0f;

    private Paint paint = new Paint();
    /**
     * Read from the blur_radius attribute; in this class it only feeds the cache key, since doBlur
     * draws no blur.
     */
    protected int radius = 0;

    /**
     * init clamps this to the range (0, 1], falling back to 1.0; like radius, it only changes the
     * cache key here.
     */
    protected float scale = 1.0f;

    /**
     * Hash code of the source most recently passed to doBlur; volatile because the posted tasks
     * compare it with their own bitmap to learn whether a newer image has replaced theirs.
     */
    private volatile int bitmapHashCode = 0;

    public AlphaGradientImageView(Context context) {
        super(context);
    }

    public AlphaGradientImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AlphaGradientImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The single-argument constructor does not call this, which leaves radius 0 and scale 1.0; a
     * scale such as 0 or 1.5 from XML becomes 1.0.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BlurImageView, defStyleAttr, 0);
        if (typedArray != null) {
            radius = typedArray.getInt(R.styleable.BlurImageView_blur_radius, 0);
            if (!checkValid(radius)) {
                radius = 0;
            }
            scale = typedArray.getFloat(R.styleable.BlurImageView_blur_scale, DEFAULT_SCALE);

            if (scale <= 0 || scale > 1.0f) {
                scale = 1.0f;
            }

            typedArray.recycle();
        }
    }

    public void setRadius(int r) {
        if (checkValid(r)) {
            radius = r;
        }
    }

    /**
     * Accepts every radius, so setImageResource and setImageBitmap always take the doBlur branch.
     */
    public boolean checkValid(int r) {
        return true;
    }

    @Override
    public void setImageResource(int resId) {
        if (!checkValid(radius)) {
            super.setImageResource(resId);
        } else {
            // Decoded here so the bitmap can be masked; if decodeResource returns null, doBlur
            // returns at once and the view keeps its old image.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
            doBlur(bitmap);
        }
    }

    @Override
    public void setImageBitmap(final Bitmap src) {
        if (!checkValid(radius)) {
            super.setImageBitmap(src);
        } else {
            doBlur(src);
        }
    }

    /**
     * With direct true, src is shown unchanged; the posted result uses this to avoid feeding the
     * processed bitmap back into doBlur. With direct false, src goes down the processing path, and
     * a null src is ignored in both cases.
     */
    protected void setImageBitmap(final Bitmap src, boolean direct) {
        if (src != null) {
            if (direct) {
                super.setImageBitmap(src);
            } else {
                setImageBitmap(src);
            }
        }
    }

    protected void doBlur(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Must be stored before getCacheKey, which reads this field, so that the key names the new
        // source.
        bitmapHashCode = bitmap.hashCode();

        final String cacheKey = getCacheKey();
        Bitmap cacheImage = ImageLoadManager.getInstance().getVolleyImageCache().getBitmap(cacheKey);

        if (cacheImage != null) {
            // A cache hit is shown at once on the calling thread and no task is posted.
            super.setImageBitmap(cacheImage);
        } else {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the work if a later doBlur call has stored a different hash since this
                    // task was posted.
                    if (bitmap.hashCode() == bitmapHashCode) {
                        try {
                            int zoomHeight = getHeight();
                            int zoomWidth = getWidth();

                            // The view's height-to-width ratio is used to crop the output to the
                            // view's aspect. It is 0 before layout, and then the bitmap's own size
                            // is kept. Example: for a 200x100 view and a 400x300 bitmap, the ratio
                            // is 0.5 and the height becomes (int)(400*0.5) = 200.
                            float zoomRatio = (zoomHeight > 0 && zoomWidth > 0) ? (float) zoomHeight / zoomWidth : 0;

                            int bitmapHeight = bitmap.getHeight();
                            int bitmapWidth = bitmap.getWidth();

                            if (zoomRatio > 0) {
                                // Only one side is recomputed. A bitmap wider than the view's
                                // aspect keeps its height, and any other bitmap keeps its width.
                                if ((float) bitmapHeight / bitmapWidth < zoomRatio) {
                                    bitmapWidth = (int) (bitmapHeight / zoomRatio);
                                } else {
                                    bitmapHeight = (int) (bitmapWidth * zoomRatio);
                                }
                            }

                            // createBitmap throws for a zero side: a 10x1 bitmap in a view with
                            // ratio 2 gives width (int)(1/2) = 0, and the catch below logs this
                            // while the view keeps its previous image.
                            final Bitmap blurBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

                            final Canvas canvas = new Canvas(blurBitmap);

                            // SRC_IN keeps the bitmap's colours but multiplies their alpha by the
                            // gradient's: alpha 0xbf over the top 30%, fading to fully transparent
                            // at 65% of the height and staying transparent below that.
                            final LinearGradient shader = new LinearGradient(0, 0, 0, bitmapHeight, new int[]{0xbf000000, 0xbf000000, 0x00000000, 0x00000000}, new float[]{0, 0.3f, 0.65f, 1}, Shader.TileMode.CLAMP);
                            final BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            paint.setShader(new ComposeShader(shader, bitmapShader, PorterDuff.Mode.SRC_IN));

                            // The shader is anchored at (0,0), so a cropped output keeps the
                            // top-left part of the source, and anything drawn past the output's
                            // edges is clipped by the canvas.
                            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

                            // Stored under the key computed before posting, so a later doBlur with
                            // the same hash, radius and scale gets a cache hit.
                            ImageLoadManager.getInstance().getVolleyImageCache().putBitmap(cacheKey, blurBitmap);


                            AlphaGradientImageView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because a newer image may have arrived while
                                    // this ran; a stale result stays in the cache but is not
                                    // shown.
                                    if (bitmap.hashCode() == bitmapHashCode) {
                                        setImageBitmap(blurBitmap, true);
                                    }

                                }
                            });
                        } catch (Exception e) {
                            Logger.e("BlurAlphaGradient", e.toString());
                        }

                    }
                }
            });
        }
    }

    /**
     * Example: hash 12345 with radius 0 and scale 1.0 gives alpha_image_12345_0_1.0_gradient;
     * bitmaps with equal hash codes share one entry.
     */
    protected String getCacheKey() {
        StringBuilder sb = new StringBuilder();
        sb.append("alpha_image_")
                .append(bitmapHashCode)
                .append("_")
                .append(radius)
                .append("_")
                .append(scale)
                .append("_gradient");
        return sb.toString();
    }
}
