/*
 * Covers the whole view with a semi-transparent layer that has one clear hole in it, either a
 * circle or a rounded square, placed by setMaskCircleLocation. Each onDraw builds one full-size
 * bitmap holding the hole shape and another holding the overlay. It then blends them so the
 * overlay survives only outside the shape. The view also records the screen position of the last
 * touch-down, which callers can read through the getters.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melbelor.vitualdom.config.VitualDom;

public class RoundMaskGuideView extends View {
    boolean isCircleOrRounded;
    float  circleSize;
    float  circleX;
    float  circleY;
    public RoundMaskGuideView(Context context) {
        super(context);
        init();
    }

    public RoundMaskGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundMaskGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * x and y give the center in view coordinates; size is the circle radius, or half the side of
     * the rounded square.
     */
    public void setMaskCircleLocation(float x, float y, float size, boolean isCircleOrRounded) {
         circleX = x;
         circleY = y;
         circleSize = size;
         this.isCircleOrRounded = isCircleOrRounded;

         // postInvalidate allows calls from any thread, and the new hole shows on the next draw.
         postInvalidate();
    }

    private float lastDownX;
    private float lastDownY;

    public float getLastDownX() {
        return lastDownX;
    }

    public float getLastDownY() {
        return lastDownY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is handled first. Only ACTION_DOWN updates the stored point, which holds raw
        // screen coordinates rather than view-local ones.
        boolean result = super.dispatchTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastDownX = event.getRawX();
            lastDownY = event.getRawY();
        }

        return result;
    }

    private void init() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The view must be laid out with a nonzero size, because Bitmap.createBitmap throws when
        // the width or height is 0. Both bitmaps are allocated anew on every draw.
        Bitmap first = isCircleOrRounded ? createCircleBitmap() : createRoundedBitmap();
        Bitmap second = createRectBitmap();
        Paint paint = new Paint();
        // The offscreen layer isolates the blend. SRC_OUT keeps overlay pixels only where the
        // layer is still transparent, so it must see only the shape bitmap and not whatever lies
        // beneath this view.
        paint.setFilterBitmap(false);
        // 保存layer
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // draw bitmap 仅镂空上去的Bitmap
        canvas.drawBitmap(first, 0, 0, paint);
        // 设置混合模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // 绘制Bitmap
        canvas.drawBitmap(second, 0, 0, paint);
        canvas.restore();
    }

    // 创建一个圆形的Bitmap
    private Bitmap createCircleBitmap() {

        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888); // 建立对应bitmap的画布
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        canvas.drawCircle(circleX, circleY, circleSize, paint);
        return bitmap;

    }

    // 创建一个圆角矩形的Bitmap
    private Bitmap createRoundedBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888); // 建立对应bitmap的画布
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        // Draws a square of side 2 × circleSize around the center, with corners of 13 dp.
        canvas.drawRoundRect(new RectF(circleX - circleSize, circleY - circleSize,circleX + circleSize, circleY + circleSize), VitualDom.getDensity()* 13, VitualDom.getDensity()* 13, paint);

        return bitmap;

    }

    // 创建一个四方形的Bitmap
    private Bitmap createRectBitmap() {
        Bitmap bitmap =  Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An alpha of 0x77 leaves the content beneath the overlay partly visible.
        paint.setColor(Color.parseColor("#77171929"));

        canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), paint);
        return bitmap;

    }
}
