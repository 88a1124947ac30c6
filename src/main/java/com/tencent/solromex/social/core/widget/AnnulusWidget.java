/*
 * Draws a ring-shaped progress bar with an optional gap, laid out from XML attributes read once in
 * init. The gap's size and which side it faces set the foreground start angle and the total usable
 * sweep. onDraw paints the foreground arc for the current progress, then the background arc over
 * the rest of the usable sweep, inside a rectangle that onSizeChanged rebuilds from the view's
 * size. setProgress clamps the value and triggers a redraw.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.solromex.R;

/**
 * 圆环进度条, 可设置空白方向, 空白大小, 背景色, 前景色, 进度条进度
 */

public class AnnulusWidget extends View {

    /**
     * 环宽
     */
    private float annulusWidth = 0;

    /**
     * 背景色
     */
    private int annulusBackgroundColor = 0;

    /**
     * 前景色
     */
    private int annulusForegroundColor = 0;

    /**
     * 空白角度
     */
    private float annulusEmptyAngle = 0;

    /**
     * 空白方向
     */
    private int annulusEmptyDirection = 0;

    /**
     * 当前进度
     */
    private float progress = 0.0f;

    /**
     * Stays empty until onSizeChanged first runs, so arcs drawn before layout cover no area.
     */
    private RectF rectF = new RectF();
    /**
     * One stroke paint is shared by both arcs; only its colour changes between them.
     */
    private Paint paint = new Paint();

    public AnnulusWidget(Context context) {
        super(context);
        init(null);
    }

    public AnnulusWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AnnulusWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Every attribute falls back to 0 when it is absent, so a plain XML declaration gives
            // a full ring with zero width.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AnnulusWidget);
            if (typedArray != null) {
                annulusWidth = typedArray.getDimensionPixelSize(R.styleable.AnnulusWidget_annulusWidth, 0);
                annulusBackgroundColor = typedArray.getColor(R.styleable.AnnulusWidget_annulusBackgroundColor, 0);
                annulusForegroundColor = typedArray.getColor(R.styleable.AnnulusWidget_annulusForegroundColor, 0);
                annulusEmptyAngle = typedArray.getFloat(R.styleable.AnnulusWidget_annulusEmptyAngle, 0);
                annulusEmptyDirection = typedArray.getInt(R.styleable.AnnulusWidget_annulusEmptyDirection, 0);
                typedArray.recycle();
            }
        }

        //用于调试, 调试时, 如果查看layout的预览效果, 展示一个环的近似内容, 便于调整位置.
        if (annulusWidth <= 0 && isInEditMode()) {
            // In the layout preview, a missing or zero width is replaced with sample values so the
            // ring is visible.
            annulusWidth = 10;
            progress = 0.3f;
            annulusForegroundColor = 0xFFFF5555;
            annulusBackgroundColor = 0xFF555555;
            annulusEmptyDirection = 3;
            annulusEmptyAngle = 90;
        }
        if (isInEditMode()) {
            // This runs after the block above, so the preview always shows 0.33, not the 0.3 set
            // there.
            progress = 0.33f;
        }

        //准备画笔
        paint.setStyle(Paint.Style.STROKE);
        // Set after the attributes and preview values are applied, so the stroke matches the final
        // width.
        paint.setStrokeWidth(annulusWidth);
        paint.setAntiAlias(true);
    }

    /**
     * 设置当前进度, float值, 范围[0,1]
     */
    public void setProgress(float progress) {
        // Clamped to [0,1], so 1.5 draws a full usable sweep and -0.2 draws none.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //设置整个画图区域
        float startOffset = annulusWidth / 2;
        rectF = new RectF(startOffset, startOffset, getWidth() - startOffset, getHeight() - startOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (annulusWidth < 0) {
            return;
        }
        //绘制前景
        paint.setColor(annulusForegroundColor);
        float foregroundStart = getForegroundStartAngle();
        // Worked example: a 90° gap facing direction 3 gives a start of 135° and a usable total of
        // 270°. At progress 0.3 the foreground sweeps 81°.
        float foregroundSweepAngle = getTotalValidAngle()* progress;
        canvas.drawArc(rectF, foregroundStart, foregroundSweepAngle, false, paint);

        //计算背景绘制的起始角度
        float backgroundStart = foregroundStart + foregroundSweepAngle;
        float backgroundSweepAngle = getTotalValidAngle() - foregroundSweepAngle;
        // At progress 1 the remaining sweep is 0, so the background draw is skipped.
        if (progress < 1) {
            //进度小于1, 绘制背景
            paint.setColor(annulusBackgroundColor);
            canvas.drawArc(rectF, backgroundStart, backgroundSweepAngle, false, paint);
        }
    }

    /**
     * 根据空白的方向来推识绘图的起始角度
     */
    private float getForegroundStartAngle() {
        float startAngle = 0;
        // Canvas angles run clockwise from the positive x axis. Directions 0–3 centre the gap on
        // 180°, 270°, 0° and 90°, and the arc starts half the gap past that centre. Any other
        // value starts at 0°, so the gap ends at 0° instead of being centred on it.
        if (annulusEmptyDirection == 0) {
            startAngle = 180f + annulusEmptyAngle / 2;
        } else if (annulusEmptyDirection == 1) {
            startAngle = 270f + annulusEmptyAngle / 2;
        } else if (annulusEmptyDirection == 2) {
            startAngle = 0f + annulusEmptyAngle / 2;
        } else if (annulusEmptyDirection == 3) {
            startAngle = 90f + annulusEmptyAngle / 2;
        }
        return startAngle;
    }

    /**
     * 计算前景背景绘制的角度总和
     */
    private float getTotalValidAngle() {
        return 360 - annulusEmptyAngle;
    }

}
