/*
 * Draws a progress bar as a rounded pill: a filled background in color_9 with a rounded hole cut
 * along the done fraction, so whatever lies behind the view shows through that part. onSizeChanged
 * builds the rectangles that onDraw uses, and onGameBound asks for a redraw with the current
 * progress.
 */
package com.tencent.solromex.social.module.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;

public class GamePercentView extends GameDownloadBaseView {

    /**
     * Inset of the hole from every edge, in pixels.
     */
    private static final float padding = VitualDom.getPixel(1.5f);

    private int width;
    private int height;

    private Paint paint;
    private PorterDuffXfermode xfermode;
    private RectF backgroundRect;

    private RectF progressRect;

    public GamePercentView(Context context) {
        this(context, null);
    }

    public GamePercentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView();
    }

    @Override
    public void setupView() {
        paint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }

    @Override
    public void onGameBound() {
        super.onGameBound();

        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.width = w;
        this.height = h;

        backgroundRect = new RectF(0, 0, width, height);
        progressRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Logger.d("GamePercentView", "paint：" + this.progress);
        int saveFlags = Canvas.ALL_SAVE_FLAG;
        // Drawing into an offscreen layer keeps DST_OUT from erasing what lies under the view;
        // only the pill drawn in this layer gets cut.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, saveFlags);

        // draw background
        paint.reset();
        paint.setColor(getResources().getColor(R.color.color_9));
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(backgroundRect, height / 2, height / 2, paint);

        // draw progress
        progressRect.set(padding, padding, this.progress * (width - padding * 2) + padding, height - padding);
        paint.setXfermode(xfermode);
        canvas.drawRoundRect(progressRect, (height - padding * 2) / 2, (height - padding * 2) / 2, paint);

        // Restoring the layer puts the cut pill back onto the canvas.
        canvas.restoreToCount(saveCount);

    }
}
