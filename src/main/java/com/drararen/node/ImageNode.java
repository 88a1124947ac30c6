/*
 * Acts as a leaf layout node that measures itself from its drawable and paints that drawable
 * inside its laid-out box. Yoga calls the measure function, which reports the drawable's bounds
 * converted from pixels to dp; bounds are only filled in lazily during drawing, so a drawable with
 * empty bounds measures as 0×0 until the first draw. When drawing, the listed scale types build a
 * shared Matrix that positions or scales bitmaps. Any other scale type, including the default
 * MATRIX, falls through to gravity-based placement plus a dp offset.
 */
package com.drararen.node;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.melbelor.vitualdom.component.image.ImageTools;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.property.Gravity;

/**
 * 显示图片和图标的控件
 */
public class ImageNode extends ViewNode {

    public ImageNode() {
        super();
        setMeasureFunction(new YogaMeasureFunction() {
            @Override
            public long measure(YogaNode yogaNode, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
                // Bounds are in pixels, so dividing by density yields dp for Yoga; bounds of
                // 300×150 at density 3 report 100×50.
                if (drawable!=null&&drawable.getBounds()!=null) {
                    return YogaMeasureOutput.make(drawable.getBounds().width()/ VitualDom.getDensity(), drawable.getBounds().height()/ VitualDom.getDensity());
                } else {
                    return YogaMeasureOutput.make(0, 0);
                }
            }
        });
    }


    /**
     * Extra shift in dp, added after the gravity offset only on the drawMatrix path.
     */
    public float drawableOffsetX;
    public float drawableOffsetY;
    public Gravity gravity = Gravity.TOP_LEFT;
    /**
     * MATRIX is not handled by the switch in drawLocalDrawable, so by default drawing goes through
     * drawMatrix and gravity.
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.MATRIX;

    public Drawable drawable;
    /**
     * Corner radius in dp; any value above zero makes bitmaps draw through a BitmapShader clipped
     * to a rounded rect.
     */
    public float roundCorner;

    @Override
    public void drawInherit(YogaLayout layout, Canvas canvas, Paint paint) {
        drawLocalDrawable(canvas,paint);
    }

    private void drawLocalDrawable(Canvas canvas, Paint paint) {
        if (drawable == null) {
            return;
        }
        // Bounds are filled in only when empty. Each side takes the intrinsic size rescaled from
        // the origin density to the current density, capped at the layout size in pixels. For
        // example, intrinsic 200 at origin density 2 and density 3 gives 300px; a layout width of
        // 80dp gives 240px, so w is 240. A non-positive intrinsic size falls back to the full
        // layout size.
        if (drawable.getBounds().width() == 0 || drawable.getBounds().height() == 0) {
            int w, h;
            if (drawable.getIntrinsicWidth() > 0) {
                //width no bigger than local
                w = (int) Math.min(getLayoutWidth() * VitualDom.getDensity(), drawable.getIntrinsicWidth() / VitualDom.getOriginDensity() * VitualDom.getDensity());
            } else {
                w = (int) (getLayoutWidth() * VitualDom.getDensity());
            }
            if (drawable.getIntrinsicHeight() > 0) {
                //height no bigger than local
                h = (int) Math.min(getLayoutHeight() * VitualDom.getDensity(), drawable.getIntrinsicHeight() / VitualDom.getOriginDensity() * VitualDom.getDensity());
            } else {
                h = (int) ((getLayoutHeight() * VitualDom.getDensity()));
            }
            drawable.setBounds(0, 0, w, h);
        }
        // The drawable's own alpha is saved and replaced by the paint's alpha for this draw, then
        // restored at the end.
        int alpha = drawable.getAlpha();
        drawable.setAlpha(paint.getAlpha());
        // The matrix field is shared across draws, so it must be cleared before each scale type
        // rebuilds it.
        matrix.reset();
        boolean drawNative=false;
        int dw1=drawable.getBounds().width();
        int dh1=drawable.getBounds().height();

        // dw/dh is the layout box in pixels, while dw1/dh1 is the drawable's bounds.
        float dw= getLayoutWidth()*VitualDom.getDensity(),dh= getLayoutHeight()*VitualDom.getDensity();
        switch (scaleType){
            case CENTER:
                float dx=(dw-dw1)*0.5f,dy=(dh-dh1)*0.5f;
                dx=Math.round(dx);
                dy=Math.round(dy);
                matrix.setTranslate(dx,dy);
                break;
            case CENTER_CROP:
                float scale;
                dx=0;
                dy=0;
                // Comparing the aspect ratios by cross-multiplying avoids a division. For a
                // 600×300 image in a 300×300 box, 180000 > 90000, so the scale is 300/300 = 1 and
                // dx = (300 − 600)/2 = −150, cropping equally from both sides.
                if (dw1 * dh > dw * dh1) {
                    scale = dh / (float) dh1;
                    dx = (dw - dw1 * scale) * 0.5f;
                } else {
                    scale = dw / (float) dw1;
                    dy = (dh - dh1 * scale) * 0.5f;
                }
                matrix.setScale(scale,scale);
                matrix.postTranslate(Math.round(dx),Math.round(dy));
                break;
            case CENTER_INSIDE:
                dx=0;
                dy=0;
                // An image that already fits keeps scale 1. Otherwise the smaller ratio wins:
                // 600×300 in 300×300 gives scale 0.5, dx 0 and dy (300 − 150)/2 = 75.
                if((dw1 <= dw) && (dh1 <= dh)){
                    scale=1.0f;
                }else{
                    scale=Math.min(dw/(float)dw1, dh/(float)dh1);
                }
                //image is translate to center
                dx=(dw-dw1*scale)*0.5f;
                dy=(dh-dh1*scale)*0.5f;
                dx=Math.round(dx);
                dy=Math.round(dy);
                matrix.setScale(scale,scale);
                matrix.postTranslate(dx,dy);
                break;
            case FIT_CENTER:
                // Here the drawable is centered only, with no scaling applied.
                dx=(dw-dw1)*0.5f;
                dy=(dh-dh1)*0.5f;
                dx=Math.round(dx);
                dy=Math.round(dy);
                matrix.setTranslate(dx,dy);
                break;
            case FIT_END:
                // Aligns the unscaled drawable to the bottom-right corner; the offsets are
                // negative if it is larger than the box.
                dx=dw-dw1;
                dy=dh-dh1;
                dx=Math.round(dx);
                dy=Math.round(dy);
                matrix.setTranslate(dx,dy);
                break;
            case FIT_START:
                dx=0;
                dy=0;
                dx=Math.round(dx);
                dy=Math.round(dy);
                matrix.setTranslate(dx,dy);
                break;
            case FIT_XY:
                // Stretches each axis independently to fill the box.
                matrix.setScale(dw/(float)dw1,dh/(float)dh1);
                break;
            default:
                drawNative=true;
        }
        if (drawNative) {
            drawMatrix(canvas, paint);
        } else {
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // The matrix was computed from the bounds size, so a bitmap of a different size is
                // replaced by the result of ImageTools.drawableToBitmap before drawing.
                if (bitmap.getWidth()!=drawable.getBounds().width()||bitmap.getHeight()!=drawable.getBounds().height()) {
                    bitmap= ImageTools.drawableToBitmap(drawable);
                }
                if (roundCorner > 0) {
                    BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    // The shader uses the same matrix, so the rounded rect covering the layout box
                    // shows the image placed exactly as on the clipped path. CLAMP extends the
                    // edge pixels where the image does not cover the box.
                    bitmapShader.setLocalMatrix(matrix);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setShader(bitmapShader);
                    shaderRect.set(0,0,dw,dh);
                    canvas.drawRoundRect(shaderRect,roundCorner*VitualDom.getDensity(),roundCorner*VitualDom.getDensity(),paint);
                    // The paint is shared with the caller, so the shader is detached before
                    // returning.
                    paint.setShader(null);
                } else {
                    canvas.save();
                    // Clipping keeps scaled or offset bitmaps, such as a CENTER_CROP overflow,
                    // inside the layout box.
                    canvas.clipRect(0,0,dw,dh);
                    canvas.drawBitmap(bitmap,matrix,paint);
                    canvas.restore();
                }

            } else if (drawable instanceof GradientDrawable) {
                // Gradients ignore the matrix and are stretched to the full layout box.
                drawable.setBounds(0,0,(int)dw,(int)dh);
                drawable.draw(canvas);
            }else{
                // Other drawables are drawn at their own bounds; the computed matrix is not
                // applied to them.
                drawable.draw(canvas);
            }
        }
        drawable.setAlpha(alpha);
    }

    /**
     * Places the drawable by gravity inside the layout box, then shifts it by the dp offset. For
     * CENTER with a 100dp width at density 2 (200px) and bounds 120px wide, x = 40. Gravities not
     * listed, including the default TOP_LEFT, use 0,0. save and restore keep these translations
     * from leaking into later drawing.
     */
    void drawMatrix(Canvas canvas, Paint paint) {
        canvas.save();
        float x = 0, y = 0;
        switch (gravity) {
            case CENTER:
                x = (getLayoutWidth() * VitualDom.getDensity() - drawable.getBounds().width()) / 2;
                y = (getLayoutHeight() * VitualDom.getDensity() - drawable.getBounds().height()) / 2;
                break;
            case CENTER_LEFT:
                x = 0;
                y = (getLayoutHeight() * VitualDom.getDensity() - drawable.getBounds().height()) / 2;
                break;
            case CENTER_RIGHT:
                x = (getLayoutWidth() * VitualDom.getDensity() - drawable.getBounds().width());
                y = (getLayoutHeight() * VitualDom.getDensity() - drawable.getBounds().height()) / 2;
                break;
            case TOP_CENTER:
                x = (getLayoutWidth() * VitualDom.getDensity() - drawable.getBounds().width()) / 2;
                y = 0;
                break;
            case BOTTOM_CENTER:
                x = (getLayoutWidth() * VitualDom.getDensity() - drawable.getBounds().width()) / 2;
                y = (getLayoutHeight() * VitualDom.getDensity() - drawable.getBounds().height());
                break;
            case BOTTOM_LEFT:
                x = 0;
                y = (getLayoutHeight() * VitualDom.getDensity() - drawable.getBounds().height());
                break;
            case BOTTOM_RIGHT:
                x = (getLayoutWidth() * VitualDom.getDensity() - drawable.getBounds().width());
                y = (getLayoutHeight() * VitualDom.getDensity() - drawable.getBounds().height());
                break;
            case TOP_RIGHT:
                x = (getLayoutWidth() * VitualDom.getDensity() - drawable.getBounds().width());
                y = 0;
                break;
            default:
                x = 0;
                y = 0;
                break;
        }
        canvas.translate(x, y);
        canvas.translate(drawableOffsetX * VitualDom.getDensity(), drawableOffsetY * VitualDom.getDensity());
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Image nodes are leaves with a measure function, so attaching children is rejected.
     */
    @Override
    public void addChild(ViewNode child) {
        throw new RuntimeException("imagenode cannot add child");
    }

    @Override
    public void addChildAt(YogaNode node, int i) {
        super.addChildAt(node, i);
        throw new RuntimeException("imagenode cannot add child");
    }
    /**
     * Reused for every draw to avoid allocating per frame; only drawLocalDrawable writes it.
     */
    private Matrix matrix=new Matrix();
    private RectF shaderRect=new RectF();
}
