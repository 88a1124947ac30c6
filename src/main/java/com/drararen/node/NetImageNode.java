/*
 * Draws a bitmap fetched by URL into the node's box, scaled by scaleType and optionally clipped to
 * rounded corners. Each draw tries VitualDom.loadImageSync when no bitmap is held or the url has
 * changed. If that yields nothing, it paints the error drawable (when the last async failure
 * recorded this url) or else the default drawable, then starts an async load whose callbacks
 * invalidate the node so a later draw retries. The draw path and the callbacks share errorUrl and
 * errorInvalidate, and the node rejects children.
 */
package com.drararen.node;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.yoga.YogaNode;
import com.melbelor.vitualdom.component.view.PathTools;
import com.melbelor.vitualdom.config.Configuration;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;

public class NetImageNode extends ViewNode {

    public String url;
    public Drawable defaultDrawable;
    public float roundCorner;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    public boolean[] roundCornerSpec;
    private Drawable errorDrawable;
    private String errorUrl;
    private boolean errorInvalidate = false;
    public boolean isImgLoaded;

    private Bitmap bitmap;
    private String bitmapUrl;
    /**
     * Shared by every instance; each draw resets or sets them before reading, so no value carries
     * over between nodes.
     */
    private static Matrix matrix = new Matrix();
    private static RectF shaderRect = new RectF();

    /**
     * Resetting errorUrl means a failure recorded earlier for the current url no longer selects
     * the error drawable.
     */
    public void setErrorDrawable(Drawable drawable) {
        errorDrawable = drawable;
        errorUrl = "";
    }

    @Override
    public void drawInherit(YogaLayout layout, Canvas mCanvas, Paint mPaint) {
        drawNetDrawable(mCanvas, mPaint);
    }

    /**
     * Works in pixels: every layout size is in dp and is multiplied by VitualDom.getDensity()
     * before use.
     */
    private void drawNetDrawable(Canvas mCanvas, Paint mPaint) {
        // The null check must come first, because bitmapUrl starts null and is only given a url
        // alongside a non-null bitmap.
        if (bitmap == null || !bitmapUrl.equals(url)) {
            bitmap = TextUtils.isEmpty(url) ? null : VitualDom.loadImageSync(url, (int) (getLayoutWidth() * VitualDom.getDensity()), (int) (getLayoutHeight() * VitualDom.getDensity()), scaleType);
        }
        // After this, bitmapUrl is the url of the held bitmap, or empty when there is none, so the
        // next draw reloads if url changes.
        isImgLoaded = bitmap != null;
        bitmapUrl = bitmap != null ? url : "";
        if (bitmap != null) {
            matrix.reset();
            float dx = 0.0F;
            float dy = 0.0F;
            float scale;
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float vwidth = getLayoutWidth() * VitualDom.getDensity();
            float vheight = getLayoutHeight() * VitualDom.getDensity();
            // Scale types not listed here leave the matrix at identity after reset, so the bitmap
            // is drawn at native size from the top-left.
            switch (scaleType) {
                case CENTER_CROP:
                    // Compares aspect ratios by cross-multiplying. For example, a 200x100 bitmap
                    // in a 100x100 box gives 20000 > 10000, so scale = 1 and dx = (100 - 200) / 2
                    // = -50, cropping both sides.
                    if ((float) bitmapWidth * vheight > vwidth * (float) bitmapHeight) {
                        scale = vheight / (float) bitmapHeight;
                        dx = (vwidth - (float) bitmapWidth * scale) * 0.5F;
                    } else {
                        scale = vwidth / (float) bitmapWidth;
                        dy = (vheight - (float) bitmapHeight * scale) * 0.5F;
                    }

                    matrix.setScale(scale, scale);
                    matrix.postTranslate((float) Math.round(dx), (float) Math.round(dy));
                    break;
                case CENTER_INSIDE:
                    // Never upscales. For example, a 50x40 bitmap in a 100x100 box keeps scale 1
                    // and is offset by 25 and 30.
                    if ((float) bitmapWidth <= vwidth && (float) bitmapHeight <= vheight) {
                        scale = 1.0F;
                    } else {
                        scale = Math.min(vwidth / (float) bitmapWidth, vheight / (float) bitmapHeight);
                    }

                    float dx1 = (float) Math.round((vwidth - (float) bitmapWidth * scale) * 0.5F);
                    float dy1 = (float) Math.round((vheight - (float) bitmapHeight * scale) * 0.5F);
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(dx1, dy1);
                    break;
                case FIT_CENTER:
                    // The opposite comparison to CENTER_CROP keeps the whole bitmap visible. For
                    // example, a 100x200 bitmap in a 100x100 box gives scale 0.5 and dx = 25.
                    if ((float) bitmapWidth * vheight < vwidth * (float) bitmapHeight) {
                        scale = vheight / (float) bitmapHeight;
                        dx = (vwidth - (float) bitmapWidth * scale) * 0.5F;
                    } else {
                        scale = vwidth / (float) bitmapWidth;
                        dy = (vheight - (float) bitmapHeight * scale) * 0.5F;
                    }

                    matrix.setScale(scale, scale);
                    matrix.postTranslate((float) Math.round(dx), (float) Math.round(dy));
                    break;
                case FIT_XY:
                    // Scales each axis independently, so the aspect ratio is not kept.
                    matrix.setScale(vwidth / (float) bitmapWidth, vheight / (float) bitmapHeight);
                    break;
                case FIT_END:
                    // Scales the whole bitmap to fit and aligns it to the bottom-right.
                    scale = Math.min(vwidth / (float) bitmapWidth, vheight / (float) bitmapHeight);
                    // For example, a 100x50 bitmap in a 100x100 box gives scale 1, dx 0 and dy 50.
                    dx = (float) Math.round(vwidth - (float) bitmapWidth * scale);
                    dy = (float) Math.round(vheight - (float) bitmapHeight * scale);
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(dx, dy);
                    break;
                case CENTER:
                    // No scaling, only centring; a bitmap larger than the box gets negative
                    // offsets and is clipped below.
                    dx = (float) Math.round((vwidth - (float) bitmapWidth) * 0.5F);
                    dy = (float) Math.round((vheight - (float) bitmapHeight) * 0.5F);
                    matrix.setTranslate(dx, dy);
                    break;
            }

            if (roundCorner > 0) {
                // The shader samples the bitmap through the same matrix, so the rounded fill shows
                // the scaled image. CLAMP repeats edge pixels wherever the bitmap does not cover
                // the box.
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(matrix);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setShader(shader);
                shaderRect.set(0, 0, getLayoutWidth() * VitualDom.getDensity(), getLayoutHeight() * VitualDom.getDensity());
                // A null spec rounds all four corners; a four-element spec passes per-corner flags
                // to PathTools; any other length draws nothing.
                if (roundCornerSpec == null) {
                    mCanvas.drawRoundRect(shaderRect, roundCorner * VitualDom.getDensity(), roundCorner * VitualDom.getDensity(), mPaint);
                } else if (roundCornerSpec.length == 4) {
                    Path path = PathTools.createRoundedRect(shaderRect.left, shaderRect.top, shaderRect.right, shaderRect.bottom, roundCorner * VitualDom.getDensity(), roundCorner * VitualDom.getDensity(),
                            roundCornerSpec[0], roundCornerSpec[1], roundCornerSpec[2], roundCornerSpec[3], false);
                    mCanvas.drawPath(path, mPaint);
                }
                // Clears the shader so later draws with this shared paint do not reuse it.
                mPaint.setShader(null);
            } else {
                // The clip keeps overflowing scale types such as CENTER_CROP inside the box, and
                // restore removes it afterwards.
                mCanvas.save();
                mCanvas.clipRect(0, 0, getLayoutWidth() * VitualDom.getDensity(), getLayoutHeight() * VitualDom.getDensity());
                mCanvas.drawBitmap(bitmap, matrix, mPaint);
                mCanvas.restore();
            }
        } else {
            if (TextUtils.equals(url, errorUrl) && errorDrawable != null) {
                int temp;
                // The error drawable is a square whose side is the smaller box dimension, anchored
                // top-left.
                float min = Math.min(getLayoutWidth(), (int) getLayoutHeight());
                errorDrawable.setBounds(0, 0, (int) (min * VitualDom.getDensity()), (int) (min * VitualDom.getDensity()));
                temp = errorDrawable.getAlpha();
                // Draws with the node's alpha, then restores the drawable's own alpha so its state
                // is unchanged after this call.
                errorDrawable.setAlpha(alpha);
                errorDrawable.draw(mCanvas);
                errorDrawable.setAlpha(temp);
            } else {
                if (defaultDrawable != null) {
                    int temp;
                    defaultDrawable.setBounds(0, 0, (int) (getLayoutWidth() * VitualDom.getDensity()), (int) (getLayoutHeight() * VitualDom.getDensity()));
                    temp = defaultDrawable.getAlpha();
                    defaultDrawable.setAlpha(alpha);
                    defaultDrawable.draw(mCanvas);
                    defaultDrawable.setAlpha(temp);
                }
                // a redraw triggered by a load error must not start another load
                if (!errorInvalidate) {
                    loadImage();
                }
            }
        }
        // The flag suppresses loading for one draw only, namely the redraw the error callback
        // requested; later draws may start a new load.
        if (errorInvalidate) {
            errorInvalidate = false;
        }
    }

    /**
     * Does nothing for an empty url. A non-immediate success invalidates so drawNetDrawable runs
     * again and retries loadImageSync.
     */
    private void loadImage() {
        if (!TextUtils.isEmpty(url)) {
            VitualDom.loadImage(url, (int) (getLayoutWidth() * VitualDom.getDensity()), (int) (getLayoutHeight() * VitualDom.getDensity()), scaleType, new Configuration.INetImageCallback() {

                @Override
                public void onResponse(String imageURL, Bitmap bitmap, boolean immediate) {
                    if (!immediate) {
                        invalidate();
                    }
                    errorUrl = "";
                }

                @Override
                public void onErrorResponse(String imageURL, int errorType) {
                    // Recording the failing url lets the next draw pick the error drawable while
                    // url still equals it.
                    errorUrl = imageURL;
                    errorInvalidate = true;
                    invalidate();
                }
            });
        }
    }

    @Override
    public void addChild(ViewNode viewNode) {
        throw new RuntimeException("imagenode cannot add child");
    }

    @Override
    public void addChildAt(YogaNode child, int index) {
        throw new RuntimeException("imagenode cannot add child");
    }


}
