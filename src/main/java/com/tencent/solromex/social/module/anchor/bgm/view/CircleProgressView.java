/*
 * Draws a circular download indicator: a track icon, then a white progress arc, then a pause or
 * downloading icon on top, chosen by the paused flag. setState only stores the flag and progress,
 * and onDraw reads them on the next draw.
 */
package com.tencent.solromex.social.module.anchor.bgm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

public class CircleProgressView extends View {
    Drawable trackIcon = VitualDom.getDrawable(R.drawable.icon_bgm_jindu_2);
    PieClipDrawable fillIcon = new PieClipDrawable(VitualDom.getDrawable(R.drawable.icon_bgm_jindu_1));
    Drawable downloadingIcon = VitualDom.getDrawable(R.drawable.icon_bgm_xiazaizhong);
    Drawable pauseIcon = VitualDom.getDrawable(R.drawable.icon_bgm_zanting);
    DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    private Paint arcPaint;
    float strokeWidthDp = 1.5f;
    private boolean paused;
    private float progress;
    private RectF arcBounds;

    public CircleProgressView(Context context) {
        super(context);

        initPaint();
    }

    void initPaint() {
        arcPaint = new Paint();
        // The stroke width is in pixels: 1.5 dp times the density, so 4.5 px at density 3.
        arcPaint.setStrokeWidth(strokeWidthDp * VitualDom.getDensity());
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(0xffffffff);
        arcPaint.setAntiAlias(true);
    }

    /**
     * Only stores the values and does not invalidate the view, so the new state shows whenever
     * something next redraws it.
     */
    public void setState(boolean paused, float progress)
    {
        this.paused = paused;
        this.progress = progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(drawFilter);

        drawIcon(trackIcon, canvas);

        // Built once on the first draw and then reused. It is a square of (24 - 0.75) dp = 23.25
        // dp per side, shrunk by half the stroke width.
        if (arcBounds == null)
        {
            arcBounds = new RectF(0, 0, (24 - strokeWidthDp / 2) * VitualDom.getDensity(), (24 - strokeWidthDp / 2) * VitualDom.getDensity());
        }

        canvas.save();
        canvas.translate((getMeasuredWidth() - arcBounds.width()) / 2, (getMeasuredHeight() - arcBounds.height()) / 2);
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise. Progress 0.25 gives 90 degrees,
        // ending at 3 o'clock, and values above 1 are clamped to a full circle.
        canvas.drawArc(arcBounds, -90, Math.min(progress, 1) * 360, false, arcPaint);
        canvas.restore();

        if (paused) {
            drawIcon(pauseIcon, canvas);
        } else {
            drawIcon(downloadingIcon, canvas);
        }
    }

    private void drawIcon(Drawable icon, Canvas canvas) {
        canvas.save();
        // Centres the icon using its existing bounds, which this class never sets. The offset uses
        // integer division.
        canvas.translate((getMeasuredWidth() - icon.getBounds().width()) / 2, (getMeasuredHeight() - icon.getBounds().height()) / 2);
        icon.draw(canvas);
        canvas.restore();
    }
}
