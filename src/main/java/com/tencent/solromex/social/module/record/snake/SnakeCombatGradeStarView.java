/*
 * Custom view that draws a row of star bitmaps for a grade, filled for earned stars and empty for
 * the rest. initView decodes and scales both bitmaps once at construction. setMaxStar and setStar
 * store the counts and invalidate the view. onDraw then spreads the stars evenly across the view
 * width along a shallow curve, with the middle star highest.
 */
package com.tencent.solromex.social.module.record.snake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.zennoren.lib.image.util.ImageUtils;

public class SnakeCombatGradeStarView extends View {
    Paint paint;
    PaintFlagsDrawFilter drawFilter;
    private Bitmap starBitmap;
    private Bitmap emptyStarBitmap;
    private int maxStar;
    private int star;
    private float starSize;

    public SnakeCombatGradeStarView(Context context) {
        super(context);
        initView();
    }

    public SnakeCombatGradeStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SnakeCombatGradeStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // The filter clears no flags and sets anti-aliasing and bitmap filtering for every draw on
        // the canvas, which smooths the scaled star bitmaps.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wode_tanchishe_duanweixingxing);
        emptyStarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wode_tanchishe_duanweixingxing1);
        starSize = VitualDom.getDensity() * 12;
        // Each bitmap is scaled by starSize divided by its own width, so both end up starSize
        // pixels wide; at density 3 that is 36 px.
        starBitmap = ImageUtils.scaleBitmap(starBitmap, starSize / starBitmap.getWidth());
        emptyStarBitmap = ImageUtils.scaleBitmap(emptyStarBitmap, starSize / emptyStarBitmap.getWidth());
    }

    public void setMaxStar(int maxStar) {
        this.maxStar = maxStar;
        invalidate();
    }

    public void setStar(int star) {
        this.star = star;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        // The width is split into maxStar + 1 equal spaces, and star i sits at the (i + 1)th
        // division. For maxStar 5 and width 120, space is 20 and the star centres fall at 20, 40,
        // 60, 80 and 100. With maxStar 0 the loop draws nothing.
        int gap = maxStar + 1;
        int viewWidth = getWidth();
        for (int i = 0; i < maxStar; i++) {
            int space = viewWidth / gap;
            // stars further from the middle sit lower, along a parabola
            int offXDiff = Math.abs(maxStar / 2 - i) * space;
            // The drop grows with the square of the offset from the middle index maxStar / 2. In
            // the example above, star 0 has offset 40 and y = (int)(0.003 * 1600) = 4, while star
            // 2 has y 0. For maxStar 4 the offsets are 2, 1, 0 and 1 spaces.
            int y = (int) (0.003 * offXDiff * offXDiff);
            float x = space * (i + 1) - starSize / 2;

            // Stars with index below star are filled, so a star of 0 or less shows all empty and a
            // star at or above maxStar shows all filled.
            if (i < star) {
                drawStar(canvas, (int) (x), y, starBitmap);
            } else {
                drawStar(canvas, (int) (x), y, emptyStarBitmap);
            }
        }

    }

    /**
     * Translating inside save and restore lets the bitmap draw at its own origin without leaving
     * the offset on the canvas for the next star.
     */
    private void drawStar(Canvas canvas, int x, int y, Bitmap bitmap) {
        canvas.save();
        canvas.translate(x, y);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }
}
