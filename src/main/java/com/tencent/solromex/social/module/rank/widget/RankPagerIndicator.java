/*
 * Draws a small triangle bitmap along the bottom edge of a magicindicator tab bar and slides it
 * between tab centres as the pager scrolls. The navigator supplies tab bounds through
 * onPositionDataProvide. Each onPageScrolled computes a new centre from those bounds and
 * invalidates, and onDraw places the bitmap in a rectangle around that centre. Until position data
 * arrives, the triangle is centred at x 0.
 */
package com.tencent.solromex.social.module.rank.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.solromex.R;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class RankPagerIndicator extends View implements IPagerIndicator {
    private Interpolator interpolator = new LinearInterpolator();

    private Paint paint;
    private Bitmap triangleBitmap;
    private RectF triangleRect;

    private float triangleCenterX;
    private int triangleWidth;
    private int triangleHeight;

    private List<PositionData> positionDataList;

    private int lineColor;

    public RankPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Bitmap filtering smooths the image when drawBitmap scales it into the 13 by 6 dp
        // rectangle.
        paint.setFilterBitmap(true);
        triangleWidth = UIUtil.dip2px(context, 13);
        triangleHeight = UIUtil.dip2px(context, 6);

        triangleRect = new RectF();
        triangleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.heihei_paihangbang_jiandou);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle sits flush with the bottom edge; triangleWidth / 2 is integer division, so
        // a width of 13 px draws 12 px wide.
        triangleRect.set(triangleCenterX - triangleWidth / 2, getHeight() - triangleHeight,
                triangleCenterX + triangleWidth / 2, getHeight());
        canvas.drawBitmap(triangleBitmap, null, triangleRect, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without position data there is nothing to measure, so the triangle keeps its last
        // centre.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);

        // Linear blend of the two tab centres: with the current tab at 0–100 and the next at
        // 100–300, the centres are 50 and 200, and an offset of 0.4 gives 50 + 150 × 0.4 = 110.
        // The halving of tab widths is integer division.
        triangleCenterX = current.mLeft + (current.mRight - current.mLeft) / 2 +
                ((next.mLeft + (next.mRight - next.mLeft) / 2) - (current.mLeft + (current.mRight - current.mLeft) / 2)) * interpolator.getInterpolation(positionOffset);

        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        this.positionDataList = dataList;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Changes the height used by the next onDraw; this setter does not invalidate by itself.
     */
    public void setTriangleHeight(int triangleHeight) {
        this.triangleHeight = triangleHeight;
    }
}
