/*
 * Draws a square 60 density units wide in three layers, in this order: a frame bitmap filling the
 * whole square, a stroked progress arc inset from the edge, and an avatar bitmap inset further.
 * The avatar is either stretched into its box or clipped to a circle through a bitmap shader.
 * setContent or setCircularContent supply the avatar and set visibility, setProgress clamps the
 * value and schedules a redraw, and onDraw reads all of this state on each pass. The bounds
 * rectangles and paints are created once in init and reused on every draw.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;

public class AvatarProgressView extends View {

    private BitmapDrawable avatarDrawable;
    private Matrix shaderMatrix = new Matrix();
    private boolean circular = false;
    private int ringColor = 0xFF06FAC4;
    /**
     * Degrees cut from the start of the arc while progress is strictly between 0 and 1.
     */
    private int arcOffset = 0;
    /**
     * Subtracted from 0 degrees, the 3 o'clock position in Android's clockwise angles, so 90
     * starts the arc at 12 o'clock.
     */
    private int startAngle = 90;

    private final RectF arcBounds = new RectF();
    private final RectF frameBounds = new RectF();
    private final RectF avatarBounds = new RectF();
    Paint ringPaint;
    Paint framePaint;
    Paint avatarPaint;
    private BitmapDrawable frameDrawable;
    private float progress = 0.0f;
    /**
     * Gap between the view edge and the outer edge of the ring stroke; with density 3, both this
     * and ringWidth are 9 px.
     */
    private float ringMargin = VitualDom.getDensity() * 3;
    private float ringWidth = VitualDom.getDensity() * 3;

    public AvatarProgressView(Context context) {
        super(context);
        init();
    }


    private void init() {
        frameBounds.set(0, 0, VitualDom.getDensity() * 60, VitualDom.getDensity() * 60);
        // The avatar box is inset by two stroke widths on every side so it sits inside the ring;
        // with density 3 it spans 18 to 162 on a 180 px square.
        avatarBounds.set(ringWidth * 2, ringWidth * 2, VitualDom.getDensity() * 60 - ringWidth * 2, VitualDom.getDensity() * 60 - ringWidth * 2);
        frameDrawable = (BitmapDrawable) ResUtils.getDrawable(R.drawable.xuanfuchuang_waiquan);
        ringPaint = new Paint();
        ringPaint.setColor(ringColor);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        framePaint = new Paint();
        framePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        avatarPaint = new Paint();
        avatarPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Always switches to stretched, non-circular drawing; a null drawable hides the view with
     * INVISIBLE, which keeps its space, and no redraw is requested.
     */
    public void setContent(BitmapDrawable drawable) {
        this.circular = false;
        this.avatarDrawable = drawable;
        if (drawable != null) {
            setVisibility(VISIBLE);
            invalidate();
        } else {
            setVisibility(INVISIBLE);
        }
    }

    public void setCircularContent(BitmapDrawable drawable, boolean circular) {
        this.avatarDrawable = drawable;
        this.circular = circular;
        if (drawable != null) {
            setVisibility(VISIBLE);
            invalidate();
        } else {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置进度百分比
     *
     * @param progress 0.0f-1.0f
     */
    public void setProgress(float progress) {
        // Values outside the range are clamped, so 1.3 becomes 1.0 and -0.2 becomes 0.0;
        // postInvalidate allows calls from threads other than the UI thread.
        this.progress = progress > 1.0f ? 1.0f :
                progress < 0.0f ? 0.0f : progress;
        postInvalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored: both sides are forced EXACTLY to 60 times density,
        // truncated to int, which matches frameBounds from init.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (VitualDom.getDensity() * 60), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (VitualDom.getDensity() * 60), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Adds anti-aliasing and bitmap filtering to every paint drawn on this canvas, including
        // the scaled frame and avatar bitmaps.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (frameDrawable != null) {
            canvas.drawBitmap(frameDrawable.getBitmap(), null, frameBounds, framePaint);
        }
        if (progress > 0) {
            int offset = 0;
            // An arc at 0 or 1 ignores arcOffset, so a completed ring has no gap.
            if (progress == 1.0f || progress == 0.0f) {
                offset = 0;
            } else {
                offset = arcOffset;
            }
            // Insetting by the margin plus half the stroke keeps the whole stroke inside the view;
            // both axes use getWidth, which equals the height because onMeasure forces a square.
            arcBounds.set(ringMargin + ringWidth / 2, ringMargin + ringWidth / 2, getWidth() - ringWidth / 2 - ringMargin, getWidth() - ringWidth / 2 - ringMargin);
            // Example with startAngle 90, arcOffset 0 and progress 0.25: the arc starts at -90 (12
            // o'clock) and sweeps 90 degrees clockwise to 3 o'clock.
            canvas.drawArc(arcBounds, -startAngle + offset, 360 * progress - offset, false, ringPaint);
        }
        if (avatarDrawable != null) {
            if (circular) {
                float dx = 0;
                float dy = 0;

                shaderMatrix.reset();

                float scale;

                int bmWidth = avatarDrawable.getBitmap().getWidth();
                int bmHeight = avatarDrawable.getBitmap().getHeight();
                float destWidth = avatarBounds.width();
                float destHeight = avatarBounds.height();
                dx = Math.round((avatarBounds.left));
                dy = Math.round((avatarBounds.top));
                // The scale makes the bitmap height fill the box height, so a bitmap 288 px tall
                // in a 144 px box gets 0.5; the matrix then moves it to the rounded top-left of
                // the box, and CLAMP repeats edge pixels wherever the scaled bitmap does not
                // reach.
                scale = destHeight / (float) bmHeight;
                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(dx, dy);
                BitmapShader avatarShader = new BitmapShader(avatarDrawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                avatarShader.setLocalMatrix(shaderMatrix);
                avatarPaint.setStyle(Paint.Style.FILL);
                avatarPaint.setShader(avatarShader);
                // Corner radii of half the width and half the height turn the rectangle into a
                // circle, so only the part of the shader inside it is painted.
                canvas.drawRoundRect(avatarBounds, avatarBounds.width() / 2, avatarBounds.height() / 2, avatarPaint);
            } else {
                // avatarPaint is shared with the circular branch, so its shader is cleared before
                // drawBitmap stretches the whole bitmap into avatarBounds.
                avatarPaint.setShader(null);
                canvas.drawBitmap(avatarDrawable.getBitmap(), null, avatarBounds, avatarPaint);
            }
        }
    }
}
