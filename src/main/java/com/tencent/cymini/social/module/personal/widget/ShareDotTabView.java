/*
 * Draws a horizontal row of indicator dots, one per child tab, and reports taps by tab position.
 * setData inflates one child per item. After each layout, the layout listener rebuilds one dot
 * rectangle per child from the child's laid-out position. onDraw paints every dot with the plain
 * drawable and then repaints the selected one with the tinted drawable. setSelectedTab only stores
 * the index and schedules a redraw, so no dots appear until a layout pass with at least one child
 * has filled the rectangles.
 */
package com.tencent.cymini.social.module.personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.cymini.R;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.qzone.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDotTabView extends LinearLayout{
    private LayoutInflater inflater;

    private OnTabClickListener tabClickListener;

    /**
     * One rectangle per child, in child order, rebuilt on each layout change. It stays null until
     * the first layout with at least one child, and onDraw draws nothing while it is null.
     */
    private List<Rect> tabRects;

    private Drawable selectedDrawable;  //选中态

    private Drawable normalDrawable;  //正常点

    private int selectedIndex;

    /**
     * Integer division gives 16 ms, which is how long setSelectedTab waits before the redraw.
     */
    int invalidateDelay=1000/60;  //平稳的60帧

    /**
     * Every constructor starts on the first tab and runs initView, so the drawables and the layout
     * listener exist however the view is created.
     */
    public ShareDotTabView(Context context) {
        super(context);
        selectedIndex = 0;
        initView();
    }

    public ShareDotTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        selectedIndex = 0;
        initView();
    }

    public ShareDotTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedIndex = 0;
        initView();
    }


    private void initView(){
        inflater = LayoutInflater.from(getContext());
        this.setOrientation(HORIZONTAL);

        normalDrawable = ResUtils.getDrawable(R.drawable.gerenzhuye_zhanjifenxiang_yuandian_weixuan);
        selectedDrawable = ResUtils.getDrawable(R.drawable.gerenzhuye_zhanjifenxiang_yuandian_weixuan);

        // mutate gives this drawable its own state, so the color filter tints only the selected
        // dot and not other drawables loaded from the same resource.
        selectedDrawable = selectedDrawable.mutate();
        selectedDrawable.setColorFilter(0xff16c5ff, PorterDuff.Mode.SRC_IN);

        // A LinearLayout skips onDraw by default. Clearing this flag is what makes the dots
        // painted in onDraw appear.
        setWillNotDraw(false);

        // Child positions are known only after layout, so the rectangles are recomputed here. A
        // layout with no children leaves the previous list untouched.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if(v instanceof LinearLayout){
                    LinearLayout viewGroup = (LinearLayout) v;
                    if (viewGroup.getChildCount()>0){
                        if(tabRects==null){
                            tabRects = new ArrayList<>();
                        }
                        else {
                            tabRects.clear();
                        }
                        // 5 dp converted to pixels, used as the width of each dot rectangle.
                        int dotRadius = ViewUtils.dpToPx(5);

                        for (int i=0;i < viewGroup.getChildCount();i++){
                            View view = viewGroup.getChildAt(i);
                            // Centers the dot in its child. For a 100 px wide child and a 10 px
                            // dot, the padding is 45, so the dot spans 45 to 55 from the child's
                            // left edge.
                            int padding = (view.getWidth() - dotRadius)/2;
                            int[] location = new int[2];
                            // The child's left edge within this view gives the dot's x position.
                            location[0] = view.getLeft() + padding;
                            // The rectangle spans the child's full height, so the drawable is
                            // drawn at that height.
                            Rect rect = new Rect(location[0], 0, location[0]+ dotRadius, view.getHeight());
                            tabRects.add(rect);
                        }
                    }
                }
            }
        });
    }

    public void setTabClickListener(OnTabClickListener listener){
        this.tabClickListener = listener;
    }

    public void setData(int dataSize){
        // Removes the old tabs without requesting a layout. The addView calls below request the
        // layout that rebuilds the dot rectangles.
        removeAllViewsInLayout();
        this.setWeightSum(dataSize);
        for (int i=0;i<dataSize;i++){
            // Inflated with this view as parent but not attached, so the inflated view gets this
            // LinearLayout's layout params. It is added explicitly on the next line.
            FrameLayout tabView = (FrameLayout) inflater.inflate(R.layout.item_share_dot_tab_view,this,false);
            if(tabView !=null){
                addView(tabView);
                // Each listener captures its own copy of the index, so a tap reports the position
                // of the tab that was tapped.
                final int position = i;
                tabView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anything the listener throws is logged here rather than propagated out
                        // of click handling.
                        try {
                            if(tabClickListener !=null){
                               tabClickListener.onTabClick(position);
                            }
                        } catch (Exception e) {
                            Logger.e("jdoe",e.toString(),e);
                        }

                    }
                });
            }
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw dots
        if(tabRects !=null){
            // Every dot is drawn unselected first; the selected dot is then drawn again over its
            // own rectangle.
            for (int i=0; i<tabRects.size(); i++){
                Rect rect = tabRects.get(i);
                normalDrawable.setBounds(rect);
                normalDrawable.draw(canvas);
            }
            // The selected dot is drawn only while selectedIndex is below the number of laid-out
            // tabs.
            if (selectedIndex < tabRects.size()) {
                Rect selectedRect = tabRects.get(selectedIndex);
                selectedDrawable.setBounds(selectedRect);
                selectedDrawable.draw(canvas);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Only the index changes now; the repaint happens invalidateDelay milliseconds later. The call
     * may be made off the UI thread because postInvalidateDelayed posts the invalidation.
     */
    public void setSelectedTab(int position){
        this.selectedIndex = position;

        postInvalidateDelayed(invalidateDelay);
    }


    /**
     * Receives the zero-based index of the tapped tab.
     */
    public interface OnTabClickListener{
        public void onTabClick(int index);
    }

}
