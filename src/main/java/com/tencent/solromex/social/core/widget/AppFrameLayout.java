/*
 * Adds a debug-only overlay to a FrameLayout. In real debug mode with a positive user id set,
 * onDraw writes the id three times per row in red down the view and outlines the view in green.
 * The row count is fixed once in init from the screen height in dp. setUserId stores the id and
 * schedules a redraw.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.paint.CanvasUtils;

public class AppFrameLayout extends FrameLayout {
    public AppFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public AppFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        // One row per 125 dp, rounded: an 800 dp height gives 6.4, so 6 rows, drawn at y = 0, 125,
        // … 625 dp in pixels.
        waterMarkRowCount = Math.round(VitualDom.getHeightDp() / 125f);
        // Without this, a FrameLayout skips onDraw and the watermark would never appear.
        setWillNotDraw(false);
    }

    Paint paint = new Paint();
    private int waterMarkColumnCount;
    private int waterMarkRowCount;

    private long userId;
    public void setUserId(long userId) {
        this.userId = userId;
        // postInvalidate rather than invalidate, so the id may be set from a thread other than the
        // UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 如果是开发版本 且 userId > 0 则显示水印
        if (SocialUtil.isRealDebugMode() && userId > 0) {
            // Produces a single line such as "42          42          42".
            String waterMarkText = userId + "          " + userId + "          " + userId;
            canvas.save();
            for(int i=0; i < waterMarkRowCount; ++i){
                CanvasUtils.drawText(waterMarkText, (int) VitualDom.getPixel(12), Color.RED, 0, i * VitualDom.getPixel(125), CanvasUtils.TextType.ABSOLUTE, canvas, paint);
            }
            canvas.restore();
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
            // Put back to FILL because the same paint is handed to CanvasUtils.drawText on the
            // next pass.
            paint.setStyle(Paint.Style.FILL);
        }
    }

}
