/*
 * Draws a download indicator in three layers: a base ring icon, a white stroked arc that sweeps
 * clockwise from twelve o'clock in proportion to progress, and a centred downloading or paused
 * icon on top. setProgress only stores values, so the caller must invalidate the view to see them,
 * as BgmItemLayout.refreshProgress does.
 */
package com.tencent.solromex.social.module.anchor.bgm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

public class DownloadProgressView extends View {
    Drawable baseIcon = VitualDom.getDrawable(R.drawable.icon_bgm_jindu_2);
    WipeDrawable sweepFill = new WipeDrawable(VitualDom.getDrawable(R.drawable.icon_bgm_jindu_1));
    Drawable downloadingIcon = VitualDom.getDrawable(R.drawable.icon_bgm_xiazaizhong);
    Drawable pauseIcon = VitualDom.getDrawable(R.drawable.icon_bgm_zanting);

    private Paint paint;
    /**
     * Turns on anti-aliasing and bitmap filtering for every draw on the canvas, including the icon
     * drawables.
     */
    DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    float strokeWidth = 1.5f;

    private float progress;
    private boolean paused;

    public DownloadProgressView(Context context) {
        super(context);

        initPaint();
    }

    void initPaint() {
        paint = new Paint();
        // The 1.5 stroke width is in density-independent units and is scaled to pixels here.
        paint.setStrokeWidth(strokeWidth * VitualDom.getDensity());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    /**
     * Stores the values without invalidating; progress values above 1 draw as a full circle.
     */
    public void setProgress(boolean paused, float progress) {
        this.paused = paused;
        this.progress = progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.setDrawFilter(drawFilter);

        drawCentered(baseIcon, canvas);

        // Built once as a square 24 minus half the stroke width, 23.25 density units per side,
        // then centred in the view by the translate below.
        if (arcBounds == null) {
            arcBounds = new RectF(0, 0, (24 - strokeWidth / 2) * VitualDom.getDensity(), (24 - strokeWidth / 2) * VitualDom.getDensity());
        }

        canvas.save();
        canvas.translate((getMeasuredWidth() - arcBounds.width()) / 2, (getMeasuredHeight() - arcBounds.height()) / 2);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise; progress is clamped at 1,
        // so 0.25 gives a 90-degree quarter arc and 1.3 a full circle.
        canvas.drawArc(arcBounds, -90, Math.min(progress, 1.0f) * 360, false, paint);
        canvas.restore();

        if (paused) {
            drawCentered(pauseIcon, canvas);
        } else {
            drawCentered(downloadingIcon, canvas);
        }
    }

    private void drawCentered(Drawable drawable, Canvas canvas) {
        canvas.save();
        canvas.translate((getMeasuredWidth() - drawable.getBounds().width()) / 2, (getMeasuredHeight() - drawable.getBounds().height()) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }

    private RectF arcBounds;
}
