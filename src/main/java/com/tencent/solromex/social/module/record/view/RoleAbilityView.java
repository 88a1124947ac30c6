/*
 * Draws a five-axis radar polygon of ability scores, with a text label beside each axis. setData
 * turns up to five items into vertex and label offsets measured from the view centre, scales each
 * value against the outer radii, and posts a redraw. onDraw then shifts the canvas to the centre
 * that onSizeChanged stored, fills the polygon and paints the labels. Every constructor builds the
 * paints once through initPaints. Label offsets depend on the text paint's size at the moment
 * setData runs.
 */
package com.tencent.solromex.social.module.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.zennoren.lib.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:
 * 战绩-> 个人-> 角色能力图
 */
public class RoleAbilityView extends View {
    private final int gridLevels = 10;
    private final int labelColor = ResUtils.getColor(R.color.color_7);
    private final int fillColor = ResUtils.getColor(R.color.color_1);

    /**
     * Outer horizontal and vertical radii in pixels. Field initialisers compute them, so the
     * screen density must be readable when the view is constructed.
     */
    private final float maxRadiusX = toPixels(132);
    private final float maxRadiusY = toPixels(126);
    private final double sinAngle = Math.sin(toRadians(60.f));
    private final double cosAngle = Math.cos(toRadians(60.f));
    /**
     * Slope of the two side axes: their vertices sit 12.5 degrees above horizontal, because y =
     * -r·tan 12.5° for x = r.
     */
    private final double tanSmallAngle = Math.tan(toRadians(12.5f));
    /**
     * The two lower axes lean 33 degrees out from vertical, with x = r·tan 33° for a depth of r.
     */
    private final double tanLargeAngle = Math.tan(toRadians(33.f));


    private TextPaint textPaint;
    private Paint fillPaint;
    private Paint shadowPaint;
    private Interpolator interpolator;
    private Path radarPath;
    private Path outlinePath;

    private final float labelOffsetA = toPixels(6);
    private final float labelOffsetB = toPixels(6);


    /**
     * Set only when setData has built at least one vertex; while it is false, onDraw draws
     * nothing.
     */
    private boolean hasData;
    private float centerX;
    private float centerY;
    private float currentRadiusX;         // 动画过程中的水平半径
    private float currentRadiusY;         // 动画过程中的垂直半径
    private float currentLabelOffsetA;    // 动画过程中的label间距
    private float currentLabelOffsetB;    // 动画过程中的label间距

    private int currentFillColor;

    /**
     * animProgress starts at animStart, grows by animStep on every onDraw and is rewound by
     * resetData.
     */
    private final int animTotal = 400;
    private final int animStart = 80;
    private final int animStep = 16;
    private int animDuration = animTotal;
    private int animProgress = animStart;
    /**
     * True from a successful setData until the next onDraw; isSameData compares lists only while
     * it is set.
     */
    private boolean animating = false;

    /**
     * The list passed to setData, kept by reference. onDraw reads labels and values from it, so
     * later changes to that list show up on the next draw.
     */
    private List<AbilityItem> items;
    private List<Float> lengths;
    /**
     * vertices and labelPositions follow the order of items and hold offsets from the view centre,
     * with negative y pointing up.
     */
    private List<PointF> vertices;
    private List<PointF> labelPositions;
    /**
     * Label size in dp, converted once through toPixels in initPaints.
     */
    private int textSize = 10;
    private int currentTextColor = labelColor;

    /**
     * Each constructor creates the per-axis lists with capacity five and starts the animated radii
     * and offsets at their maxima. It then builds the paints, which setData needs in order to
     * measure labels.
     */
    public RoleAbilityView(Context context) {
        super(context);
        lengths = new ArrayList<>(5);
        vertices = new ArrayList<>(5);
        labelPositions = new ArrayList<>(5);
        currentRadiusX = maxRadiusX;
        currentRadiusY = maxRadiusY;
        currentLabelOffsetA = labelOffsetA;
        currentLabelOffsetB = labelOffsetB;
        currentFillColor = fillColor;
        initPaints();
    }

    public RoleAbilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lengths = new ArrayList<>(5);
        vertices = new ArrayList<>(5);
        labelPositions = new ArrayList<>(5);
        currentRadiusX = maxRadiusX;
        currentRadiusY = maxRadiusY;
        currentLabelOffsetA = labelOffsetA;
        currentLabelOffsetB = labelOffsetB;
        currentFillColor = fillColor;
        initPaints();
    }

    public RoleAbilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        lengths = new ArrayList<>(5);
        vertices = new ArrayList<>(5);
        labelPositions = new ArrayList<>(5);
        currentRadiusX = maxRadiusX;
        currentRadiusY = maxRadiusY;
        currentLabelOffsetA = labelOffsetA;
        currentLabelOffsetB = labelOffsetB;
        currentFillColor = fillColor;
        initPaints();
    }

    /**
     * Converts dp to pixels using the density reported by VitualDom; for example, 6 dp at density
     * 3 gives 18 px.
     */
    private float toPixels(final float dp) {
        return VitualDom.getDensity() * dp;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw translates to this centre, so it must be set before the polygon can appear in the
        // middle of the view.
        centerX = w / 2.f;
        centerY = h / 2.f;
    }

    /**
     * This method is public, so calling it again replaces all paints and paths and drops any size
     * set through setTextSize.
     */
    public void initPaints() {
        textPaint = new TextPaint();
        textPaint.setTextSize(toPixels(textSize));
        textPaint.setColor(currentTextColor);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(FontUtils.getTypeface(getContext()));

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(currentFillColor);
        fillPaint.setAntiAlias(true);
        // setAlpha comes after setColor so that 125 of 255, about half opacity, overrides the
        // colour's own alpha; the reverse order would lose it.
        fillPaint.setAlpha(125);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(currentFillColor);
        shadowPaint.setAlpha(125);
        shadowPaint.setStyle(Paint.Style.FILL);

        radarPath = new Path();
        outlinePath = new Path();

        interpolator = new DecelerateInterpolator();
    }

    /**
     * Takes pixels, not dp, and does not move labels already placed. Call it before setData so
     * label widths and offsets are measured at the new size.
     */
    public void setTextSize(float textSize) {
        if (textPaint != null) {
            textPaint.setTextSize(textSize);
        }
    }

    /**
     * Returns early when isSameData matches. Otherwise it clears all geometry, and a null or empty
     * list leaves the view blank. Only the first five items are used, each on a fixed axis,
     * running clockwise from the top.
     */
    public void setData(List<AbilityItem> items) {
        if (isSameData(items)) {
            return;
        }
        resetData();
        if (items != null) {
            this.items = items;
            if (this.items.size() > 0) {
                int count = 5;
                for (int i = 0; i < count && i < items.size(); i++) {
                    AbilityItem item = items.get(i);
                    switch (i) {
                        case 0: {
                            // Top axis: the radius is value/200 of the vertical maximum. A value
                            // of 80 with a 126 dp maximum puts the vertex 50.4 dp above the
                            // centre.
                            float radius = currentRadiusY * item.value / 200f;
                            PointF vertex = new PointF(0, -radius);
                            // The label anchor sits at half the maximum radius plus a gap,
                            // whatever the value. The label is centred horizontally by subtracting
                            // half its measured width.
                            float y = currentRadiusY / 2.f + toPixels(15);
                            float textWidth = textPaint.measureText(item.label);
                            PointF position = new PointF(-textWidth / 2.f, -y);
                            vertices.add(vertex);
                            labelPositions.add(position);
                        }
                        break;
                        case 1: {
                            float radius = currentRadiusX * item.value / 200f;
                            // A value of 80 against a 132 dp maximum gives x = 52.8 dp and y ≈
                            // -11.7 dp, since tan 12.5° ≈ 0.22.
                            PointF vertex = new PointF(radius, (float) (-radius * tanSmallAngle));
                            float radius2 = currentRadiusX / 2.f;
                            float y = (float) (radius2 * tanSmallAngle) + toPixels(10);
                            float x = radius2 + toPixels(5);
                            float textWidth = textPaint.measureText(item.label);
                            // Right-hand labels start just right of the anchor, nudged further out
                            // by a ninth of their width.
                            PointF position = new PointF(x + textWidth / 9.f, -y);
                            vertices.add(vertex);
                            labelPositions.add(position);
                        }
                        break;
                        case 2: {
                            float radius = currentRadiusY * item.value / 200f;
                            // The lower-right axis takes its depth from the vertical maximum and
                            // its spread from tan 33° ≈ 0.65.
                            PointF vertex = new PointF((float) (radius * tanLargeAngle), radius);
                            float radius2 = currentRadiusY / 2.f;
                            float y = radius2 + toPixels(4);
                            float textWidth = textPaint.measureText(item.label);
                            PointF position = new PointF((float) (radius2 * tanLargeAngle) + textWidth / 9.f, y);
                            vertices.add(vertex);
                            labelPositions.add(position);
                        }
                        break;
                        case 3: {
                            float radius = currentRadiusY * item.value / 200f;
                            PointF vertex = new PointF((float) (-radius * tanLargeAngle), radius);
                            float radius2 = currentRadiusY / 2.f;
                            float y = radius2 + toPixels(5);
                            float textWidth = textPaint.measureText(item.label);
                            // Left-hand labels subtract their full text width, so the text ends at
                            // the anchor instead of starting there.
                            PointF position = new PointF((float) (-radius2 * tanLargeAngle) - textWidth, y);
                            vertices.add(vertex);
                            labelPositions.add(position);
                        }
                        break;
                        case 4: {
                            float radius = currentRadiusX * item.value / 200f;
                            PointF vertex = new PointF(-radius, (float) (-radius * tanSmallAngle));
                            float radius2 = currentRadiusX / 2.f;
                            float y = (float) (radius2 * tanSmallAngle) + toPixels(10);
                            float x = radius2 + toPixels(5);
                            float textWidth = textPaint.measureText(item.label);
                            // Same mirroring for the left axis, with a further 3 px gap before the
                            // anchor.
                            PointF position = new PointF(-x - textWidth - 3, -y);
                            vertices.add(vertex);
                            labelPositions.add(position);
                        }
                        break;
                    }
                }
                // The first frame is posted 50 ms later rather than drawn immediately.
                hasData = true;
                animating = true;
                postInvalidateDelayed(50);
            }
        }
    }

    /**
     * Returns true only while the previous data is still undrawn and the new list has the same
     * size and the same value at every index; labels are not compared. A null list, or any call
     * after a draw, returns false, so setData rebuilds.
     */
    private boolean isSameData(List<AbilityItem> items) {
        if (animating && items != null && items.size() == this.items.size()) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).value != items.get(i).value) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Public. Besides clearing the geometry, it rewinds the animation counter and posts a redraw,
     * which paints nothing because hasData is now false.
     */
    public void resetData() {
        lengths.clear();
        labelPositions.clear();
        vertices.clear();
        hasData = false;
        animProgress = animStart;
        animating = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData) {
            return;
        }
        animProgress += animStep;
        float ratio = (float) animProgress / (float) animDuration;
        // All coordinates below are offsets from the centre stored by onSizeChanged.
        canvas.translate(centerX, centerY);

        radarPath.reset();
        fillPaint.setAlpha(125);
        // one extra step returns to the first vertex to close the polygon
        for (int i = 0, count = vertices.size() + 1; i < count; i++) {
            int index = i % vertices.size();
            PointF vertex = vertices.get(index);
            radarPath.lineTo(vertex.x, vertex.y);
        }
        radarPath.close();
        canvas.drawPath(radarPath, fillPaint);

        // Items past the fifth have no label position, hence the i < 5 guard.
        for (int i = 0; i < items.size(); i++) {
            if (i < 5) {
                // save and restore stop each label's translation from adding to the next one's.
                canvas.save();
                String text = items.get(i).label;
                // Because the layout is as wide as the canvas, a label wraps only if it is longer
                // than the canvas.
                StaticLayout textLayout = new StaticLayout(text, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                int labelIndex = i;
                canvas.translate(labelPositions.get(labelIndex).x, labelPositions.get(labelIndex).y);
                textLayout.draw(canvas);
                canvas.restore();
            }
        }

        for (int i = 0; i < vertices.size(); i++) {
            if (items.get(i).value > 0) {
                fillPaint.setAlpha(125);
                PointF vertex = vertices.get(i);
            }
        }

        // After the first draw, identical data passed to setData is no longer skipped.
        animating = false;
    }

    /**
     * Builds an item. A value of 200 reaches the full outer radius and 100 reaches half of it.
     */
    public static AbilityItem createItem(String label, int value) {
        AbilityItem item = new AbilityItem();
        item.label = label;
        item.value = value;
        return item;
    }

    public static class AbilityItem {
        public String label;
        public int value;
    }

    /**
     * Same conversion as Math.toRadians: 60 degrees gives about 1.047.
     */
    private double toRadians(double angdeg) {
        return angdeg * Math.PI / 180;
    }


}
