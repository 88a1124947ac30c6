/*
 * Draws a row of dots, one centered in each tab, with the dot for the current index drawn over in
 * the selected style. setData inflates the given number of tab views, each of which reports its
 * index to TabClickListener when tapped. A layout-change listener recomputes one dot rectangle per
 * child from the child positions, and onDraw paints the plain dot in every rectangle before
 * drawing the selected one on top. selectTab stores the index and schedules a redraw, so dots
 * appear only after the first layout that has children.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShareDotTabView extends LinearLayout {


    /**
     * Both dots come from the same drawable resource; only the unselected one is mutated and
     * filtered, so the selected one keeps the resource's own look.
     */
    private Drawable     normalDrawable;
    private Drawable selectedDrawable;
    private int dotColor         = Color.parseColor("#000000");
    private int selectedDotColor = Color.parseColor("#ffffff");

    /**
     * One rectangle per child, in child order; null until the first layout with at least one
     * child.
     */
    private List<Rect> tabRects;
    private int currentIndex = 0;

    private TabClickListener tabClickListener;

    /**
     * Stays -1 until setData runs.
     */
    private int tabCount = -1;

    private LayoutInflater inflater;

    /**
     * Integer division gives 16 ms, about one frame at 60 fps, used as the redraw delay in
     * selectTab.
     */
    int invalidateDelay = 1000 / 60;

    public interface TabClickListener {
        void onTabClick(int index);
    }

    public ShareDotTabView(Context context) {
        super(context);
        initView();
    }

    public ShareDotTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareDotTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());

        this.setOrientation(HORIZONTAL);

        normalDrawable = ResUtils.getDrawable(R.drawable.gerenzhuye_zhanjifenxiang_yuandian_weixuan);
        // mutate gives this drawable its own state, so the color filter below does not carry over
        // to other drawables loaded from the same resource, including selectedDrawable.
        normalDrawable = normalDrawable.mutate();
        normalDrawable.setColorFilter(0x7BFFFFFF, PorterDuff.Mode.MULTIPLY);
        selectedDrawable = ResUtils.getDrawable(R.drawable.gerenzhuye_zhanjifenxiang_yuandian_weixuan);

        // Without this, a LinearLayout skips onDraw and the dots would never be painted.
        setWillNotDraw(false);

        this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (v instanceof LinearLayout) {
                    LinearLayout container = (LinearLayout) v;
                    if (container.getChildCount() > 0) {
                        if (tabRects == null) {
                            tabRects = new ArrayList<>();
                        } else {
                            tabRects.clear();
                        }

                        // Each dot is 10dp wide, centered in its tab, and as tall as the tab. For
                        // example, a 100px tab at left 200 with a 30px dot gives offset 35 and a
                        // rectangle from x=235 to x=265.
                        int dotWid = ViewUtils.dpToPx(10f);
                        for (int i = 0; i < container.getChildCount(); i++) {
                            View tab = container.getChildAt(i);
                            int offeset = (tab.getWidth() - dotWid) / 2;
                            int[] posArr = new int[2];
                            // The tab's left edge within the container gives the dot's x position.
                            posArr[0] = tab.getLeft() + offeset;
                            Rect dotRect = new Rect(posArr[0], 0, posArr[0] + dotWid, tab.getHeight());
                            tabRects.add(dotRect);
                        }

                    }
                }

            }
        });
    }

    public void setTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Replaces all tabs with tabCount new ones. The weight sum equals the tab count, so tabs that
     * each have weight 1 share the width equally.
     */
    public void setData(int tabCount) {
        this.removeAllViewsInLayout();
        this.setWeightSum(tabCount);
        for (int i = 0; i < tabCount; i++) {
            FrameLayout tab = (FrameLayout) inflater.inflate(R.layout.item_share_dot_tab_view, this, false);
            if (tab != null) {
                this.addView(tab);

                // The index is copied into a final local so each click listener reports its own
                // tab position.
                final int tabIndex = i;
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Exceptions from the listener are logged rather than thrown out of the
                        // click handler.
                        try {
                            if (tabClickListener != null) {
                                tabClickListener.onTabClick(tabIndex);
                            }
                        } catch (Exception e) {
                            Logger.e("ShareDotTabView", e.toString(), e);
                        }
                    }
                });
            }
        }
        this.tabCount = tabCount;
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Normal dots go down first, so the selected drawable drawn after them covers the current dot.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (tabRects != null) {
            for (int i = 0; i < tabRects.size(); i++) {
                Rect rect = tabRects.get(i);
                normalDrawable.setBounds(rect);
                normalDrawable.draw(canvas);
            }

            // The selected dot is drawn only while currentIndex is below the number of laid-out tabs.
            if (currentIndex < tabRects.size()) {
                Rect currentRect = tabRects.get(currentIndex);
                selectedDrawable.setBounds(currentRect);
                selectedDrawable.draw(canvas);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Stores the index and asks for a redraw after invalidateDelay. postInvalidateDelayed can be
     * called from any thread, and an index at or beyond the tab count just leaves no dot
     * highlighted.
     */
    public void selectTab(int selectIndex) {
        this.currentIndex = selectIndex;
        postInvalidateDelayed(invalidateDelay);
    }

}
