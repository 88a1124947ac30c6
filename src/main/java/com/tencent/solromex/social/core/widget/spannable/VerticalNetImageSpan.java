/*
 * Image span that shows a picture fetched from a URL, sized and drawn vertically centred against
 * the surrounding text. The constructor starts loading at once: a hit in Glide's memory cache is
 * applied synchronously, otherwise ImageLoadManager fetches it and the response callback applies
 * it. Applying a bitmap replaces the span's drawable and invalidates the TextView, which is held
 * weakly so the span does not keep it alive. Until then getDrawable falls back to the blank bitmap
 * given to ImageSpan.
 */
package com.tencent.solromex.social.core.widget.spannable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import java.lang.ref.WeakReference;

public class VerticalNetImageSpan extends ImageSpan {
    private Drawable drawable;
    private String imageUrl;
    private int imageHeight = 100;
    private int imageWidth = 100;
    private WeakReference<TextView> textViewWeakReference;

    public VerticalNetImageSpan(TextView textView, String url, int width, int height) {
        // A blank bitmap of the requested size lets the span reserve its space before the image
        // arrives; width and height must be positive or createBitmap throws.
        super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444));
        this.textViewWeakReference = new WeakReference<>(textView);
        this.imageUrl = url;
        this.imageWidth = width;
        this.imageHeight = height;
        loadImage();
    }

    private void loadImage() {
        // With no URL the drawable stays null, so only the blank placeholder is measured and
        // drawn.
        if (TextUtils.isEmpty(this.imageUrl)) {
            this.drawable = null;
            return;
        }
        String loadUrl = this.imageUrl;
        Bitmap bitmap = GlideUtils.loadFromMemoryCache(BaseAppLike.getGlobalContext(), this.imageUrl, this.imageWidth, this.imageHeight);
        if (bitmap != null) {
            invalidate(bitmap);
        } else {
            ImageLoadManager.getInstance().get(this.imageUrl, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                    // ignore results for a url that has since been replaced
                    if (loadUrl.equals(VerticalNetImageSpan.this.imageUrl)) {
                        // A null bitmap in the response resets the span to its placeholder through
                        // invalidate.
                        VerticalNetImageSpan.this.invalidate(imageContainer.getBitmap());
                    }
                }
            }, this.imageWidth, this.imageHeight, ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Swaps in the bitmap, or falls back to the placeholder on null, then redraws the TextView if
     * it still exists. View.invalidate only redraws, so a new size reaches getSize on the next
     * layout pass.
     */
    private void invalidate(Bitmap bitmap) {
        TextView textView = this.textViewWeakReference.get();
        if (bitmap == null) {
            this.drawable = null;
            if (textView != null) {
                textView.invalidate();
            }
            return;
        }
        this.drawable = new BitmapDrawable(null, bitmap);
        this.drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (textView != null) {
            textView.invalidate();
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = null;
        if (d != null) {
            rect = d.getBounds();
            if ((d instanceof BitmapDrawable) && ((BitmapDrawable) d).getBitmap() != null) {
                int width = ((BitmapDrawable) d).getBitmap().getWidth();
                int height = ((BitmapDrawable) d).getBitmap().getHeight();
                // Resyncs the bounds whenever they drift from the bitmap's pixel size, so width
                // and height always follow the current bitmap.
                if (rect.right != width || rect.bottom != height) {
                    rect.set(0, 0, width, height);
                    d.setBounds(rect);
                }
            }
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // Splits the image height around a point a quarter of the font height above the
                // baseline, centring the image on the text; e.g. font height 40 and image height
                // 60 give ascent -40 and descent 20.
                int top = (fontHeight / 4) + (drHeight / 2);
                int bottom = (drHeight / 2) - (fontHeight / 4);
                fm.ascent = -top;
                fm.top = -top;
                fm.bottom = bottom;
                fm.descent = bottom;
            }
        }
        // Width is the drawable's right edge; the configured width is used only when no drawable
        // is available.
        if (rect != null) {
            return rect.right;
        }
        return this.imageWidth;
    }

    @Override
    public Drawable getDrawable() {
        if (this.drawable == null) {
            return super.getDrawable();
        }
        return this.drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        if (d != null) {
            // Centres within the line box after reserving half the descent; a negative offset is
            // clamped so tall images start at the top.
            float transY = (bottom - top - paint.getFontMetricsInt().descent / 2.0f - d.getBounds().height()) / 2.0f;
            canvas.save();
            canvas.translate(x, ((float) top) + Math.max(transY, 0.0f));
            d.draw(canvas);
            canvas.restore();
        }
    }
}
