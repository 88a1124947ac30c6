/*
 * Builds a horizontal strip of text tabs that follows a paged scroll, scaling and recoloring the
 * names, sliding an indicator bar beneath them and drawing red dots beside them. populateTabs
 * inflates one frame per name and styles it; a layout-change listener then records, in this view's
 * coordinates, an indicator rectangle and a red-dot rectangle per tab. The pager feeds
 * onPageScrolled, which stores position and offset and schedules a redraw, and onDraw calls
 * drawIndicator to restyle tabs and draw dots before drawing the bar. Red-dot state lives in tags
 * on each tab's text view, and requests made before layout wait in redDotPending.
 */
package com.tencent.solromex.social.module.friend.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendTabView extends LinearLayout {
    private int selectedColor = 0xFFFFFFFF;
    private int unselectedColor = 0x7BFFFFFF;
    private int currentTab = 0;
    /**
     * Scale of unselected names; a selected name is drawn at 1, and scrolling blends between the
     * two.
     */
    private float unselectedScale = 0.8f;
    /**
     * How far a dot moves right and up when its tab is fully selected, so it stays beside the
     * enlarged name; set during layout from the tab bodies' sizes.
     */
    private float redDotOffsetX = 0;
    private float redDotOffsetY = 0;
    private float textSize = 20;
    boolean needBottomDraw = false;
    List<TextView> tabTextViews = new ArrayList<>();
    boolean layoutDone = false;
    /**
     * While true, selection and indicator follow the reported pager position; while false they
     * stay on currentTab until the pager position reaches it.
     */
    boolean indicatorSettled = true; //指示的线划过，停止滚动时 重新聚合

    private int position; //指示器划过时的位置
    private float positionOffset; //指示器划过的偏移比例
    private int positionOffsetPixels;  //指示器位移的偏差距离

    /**
     * 需要隐藏 排队的小红点时，若控件非初始化，则在该集合中 remove
     * 用来记录需要一个红点的tab
     * key为tab index，value为自动消失
     */
    private Map<Integer, Boolean> redDotPending = new HashMap<>();

    //点击回调
    public interface OnTabClickListener {
        /**
         * Receives the tapped tab's index; clicks do nothing when no listener is set.
         */
        void onTabClick(int index);
    }

    private OnTabClickListener tabClickListener;

    public FriendTabView(Context context) {
        super(context);
        initAttrs(null);
    }

    public void setColorSelect(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setColorUnSelect(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    public FriendTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public FriendTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private List<Rect> tabRects; //指示器的坐标
    private List<Rect> redDotRects; //小红点的坐标
    private List<View> redDotViews; //包含小红点的 View
    private Drawable indicatorDrawable;

    private LayoutInflater inflater;
    private Paint dotPaint;

    private void initAttrs(AttributeSet attributeSet) {
        inflater = LayoutInflater.from(getContext());
        setOrientation(HORIZONTAL);
        indicatorDrawable = ResUtils.getDrawable(R.drawable.friend_tab_shape);
        // A LinearLayout skips onDraw unless this is cleared, and onDraw is where the dots and
        // indicator are drawn.
        setWillNotDraw(false);
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xFFF54545);
        setClipChildren(false); //tab text的不可见部分可以超出绘制
        setClipToPadding(false);
        if (null != attributeSet) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.FriendTabView);
            // Styleable indices 0, 1 and 2 are read as needBottomDraw, the selected color and the
            // unselected color.
            selectedColor = typedArray.getColor(1, 0xFFFFFFFF);
            unselectedColor = typedArray.getColor(2, 0x7BFFFFFF);
            needBottomDraw = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        // Runs after each layout pass and rebuilds the per-tab rectangles, because they depend on
        // the laid-out tab positions and on this view's height.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //初始化Indicator的坐标系
                if (!(v instanceof LinearLayout)) {
                    return;
                }
                if (((LinearLayout) v).getChildCount() <= 0) {
                    return;
                }
                // The three lists are filled in child order, so index i of each belongs to tab i.
                if (tabRects == null) {
                    tabRects = new ArrayList<>();
                    redDotRects = new ArrayList<>();
                    redDotViews = new ArrayList<>();
                } else {
                    tabRects.clear();
                    redDotRects.clear();
                    redDotViews.clear();
                }
                int[] selfLocation = new int[2];
                getLocationOnScreen(selfLocation);
                // The bar is 18 dp wide and 2 dp high and sits 2 dp above the view's bottom edge.
                float indicatorWidth = 18 * VitualDom.getDensity(); //indicator的宽度
                float indicatorOffsetY = 2 * VitualDom.getDensity();
                int minPadding = ViewUtils.dpToPx(16) / 2;
                //小红点大小 6dp
                float redDotSize=6*VitualDom.getDensity();
                for (int i = 0; i < ((LinearLayout) v).getChildCount(); i++) {
                    View view = ((LinearLayout) v).getChildAt(i);
                    float xSpace = (view.getWidth() - indicatorWidth) / 2;
                    int[] viewLocation = new int[2];
                    view.getLocationOnScreen(viewLocation);
                    viewLocation[0] = viewLocation[0] + (int) xSpace - selfLocation[0];
                    viewLocation[1] = viewLocation[1] - top;

                    // Example at density 3: a 120 px tab at screen x 400, inside a view at screen
                    // x 100 with height 150, gives left 400 + 33 − 100 = 333, right 387, top 150 −
                    // 12 = 138 and bottom 144.
                    Rect rect = new Rect(viewLocation[0], (int) (bottom - top - 2 * indicatorOffsetY), (int) (viewLocation[0] + indicatorWidth), (int) (bottom - top - indicatorOffsetY));
                    tabRects.add(rect);
                    if (view instanceof FrameLayout) {
                        View body = ((FrameLayout) view).getChildAt(0);
                        if (body != null) {
                            int[] bodyLocation = new int[2];
                            view.getLocationOnScreen(bodyLocation);

                            // The dot goes at the top-right corner of the name as if it were
                            // scaled to unselectedScale plus 0.05. Example: a 120 px frame holding
                            // an 80 by 60 px body with unselectedScale 0.8 gives factor 0.85,
                            // xBodySpace 20 + 6 = 26 and yBodySpace 9. The dot's left is then 68 +
                            // 26 px past the frame's left edge in this view, and its top is 9 px
                            // below the frame's top.
                            float xBodySpace = ((view.getWidth() - body.getWidth()) / 2.0f + (body.getWidth() - body.getWidth() * (unselectedScale + 0.05f)) / 2);
                            float yBodySpace = body.getHeight() - body.getHeight() * (unselectedScale + 0.05f);
                            bodyLocation[0] += (int) xBodySpace;
                            bodyLocation[1] += (int) yBodySpace;

                            float iconLeft=body.getWidth() * (unselectedScale + 0.05f) + (bodyLocation[0] - selfLocation[0]);
                            float iconTop=bodyLocation[1] - selfLocation[1];

                            Rect redDotRect = new Rect((int)iconLeft, (int)iconTop, (int)(iconLeft+redDotSize), (int)(iconTop+redDotSize));
                            body.setTag(R.id.tab_view_red_dot_rect, redDotRect);

                            // Only a body without the flag takes the pending request, so later
                            // layouts keep dots set by showRedDot or cleared by selection; a
                            // missing entry yields no dot and a null auto-disappear flag.
                            if (null == body.getTag(R.id.tab_view_need_red_dot)) {
                                Boolean needRedDot = redDotPending.get(i);
                                body.setTag(R.id.tab_view_need_red_dot, (null != needRedDot));
                                body.setTag(R.id.tab_view_need_red_dot_auto_disappear, needRedDot);
                            }

                            redDotRects.add(redDotRect);
                            float xOffset = 0.2f * body.getWidth();
                            float yOffset = 0.4f * body.getHeight();
                            redDotViews.add(body);
                            // One pair of offsets serves every dot, so the last tab's body size
                            // decides it; an 80 by 60 px body gives 16 and 24 px.
                            redDotOffsetX = xOffset;
                            redDotOffsetY = yOffset;
                        }
                    }
                }
                // After this is set, requestLayout is ignored until populateTabs replaces the tabs,
                // so other later changes to size or content do not relayout the view.
                layoutDone = true;
            }
        });
    }

    public void setNeedBottomDrawAble(boolean needBottomDraw) {
        this.needBottomDraw = needBottomDraw;
    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * textSize and unselectedScale are stored first because populateTabs reads them while styling
     * the new tabs.
     */
    public void setDataWithStyle(List<String> tabs, int selectIndex, int textSize, float unselectedScale) {
        this.textSize = textSize;
        this.unselectedScale = unselectedScale;
        populateTabs(tabs, selectIndex);
    }

    public void setData(List<String> tabs) {
        populateTabs(tabs, 0);
    }

    private int tabCount = -1;

    /**
     * Null or empty lists leave the current tabs as they are. Otherwise every tab is rebuilt and
     * layoutDone is cleared so the new children get laid out, after which the layout listener
     * recomputes the rectangles.
     */
    public void populateTabs(List<String> tabs, final int selectIndex) {
        if (tabs == null || tabs.size() <= 0) {
            return;
        }
        layoutDone = false;
        // Removing in layout skips a layout request here; the addView calls below request one
        // while layoutDone is false.
        removeAllViewsInLayout();
        tabTextViews.clear();
        setWeightSum(tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            final FrameLayout tabView = (FrameLayout) inflater.inflate(R.layout.item_friend_tab_view, this, false);
            if (tabView != null) {
                TextView body = (TextView) tabView.getChildAt(0);
                if (body != null) {
                    SpannableString span = new SpannableString(tabs.get(i));
                    // The span fakes bold on the whole name through BoldSpan.
                    span.setSpan(new BoldSpan(), 0, tabs.get(i).length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    body.setText(span);
                    body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    body.setIncludeFontPadding(false);
                    body.setGravity(android.view.Gravity.BOTTOM);
                    // The body height is textSize plus 35%, converted to px, because font padding
                    // is turned off; the name sits at its foot, so the room is above the glyphs.
                    body.getLayoutParams().height = ViewUtils.dpToPx(textSize) + ViewUtils.dpToPx(textSize * 0.35f);
                    body.setLayoutParams(body.getLayoutParams());
                    // A selected tab other than the first marks the indicator unsettled, so
                    // drawing holds it on currentTab until the pager reports that position.
                    if (i == selectIndex) {
                        if (i != 0) {
                            indicatorSettled = false;
                        }
                        updateTabStyle(tabView, true, i);
                        currentTab = selectIndex;
                    } else {
                        updateTabStyle(tabView, false, i);
                    }
                    // Each name is drawn on a hardware layer, which onDetachedFromWindow resets to
                    // none.
                    body.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                    // tabTextViews is cleared above, so it holds only the current bodies.
                    tabTextViews.add(body);
                }
                final int index = i;
                addView(tabView);
                tabView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (tabClickListener != null) {
                                // Settling first lets drawing follow the pager toward the tapped
                                // tab for a move to a neighbouring tab.
                                indicatorSettled = true;
                                tabClickListener.onTabClick(index);

                                // For a jump of two or more tabs, for example from 0 to 3, the
                                // styles switch at once and the indicator is unsettled, so it
                                // waits at tab 3 rather than sliding across tabs 1 and 2.
                                if (Math.abs(index - currentTab) > 1) { //跨越多个tab时直接切换选中样式
                                    indicatorSettled = false;
                                    FrameLayout oldLayout = (FrameLayout) getChildAt(currentTab);
                                    updateTabStyle(oldLayout, false, currentTab);
                                    currentTab = index;
                                    FrameLayout newLayout = (FrameLayout) getChildAt(currentTab);
                                    updateTabStyle(newLayout, true, currentTab);
                                }
                            }
                        } catch (Exception e) {
                            Logger.e("Alex", e.toString(), e);
                        }
                    }
                });
            }
        }
        tabCount = tabs.size();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (tabTextViews != null) {
            for (TextView tab : tabTextViews) {
                tab.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabRects == null) {
            return;
        }
        drawIndicator(canvas);
        // The bar is drawn only when enabled, with a drawable, and once layout has produced
        // tabRects; drawIndicator has already run and may have moved currentTab or settled the
        // indicator.
        if (indicatorDrawable != null && needBottomDraw && positionOffset <= 1) {
            // Rest test: for fractions below 1, the int pixel offset equals the fraction only when
            // both are 0.
            if (positionOffsetPixels == positionOffset) {//静止时
                if (!indicatorSettled) {
                    // Once the pager reaches currentTab the indicator settles, but this frame
                    // still draws it at currentTab.
                    if (position == currentTab) {
                        indicatorSettled = true;
                    }
                    Rect rect = tabRects.get(currentTab);
                    indicatorDrawable.setBounds(rect);
                    indicatorDrawable.draw(canvas);
                } else {
                    Rect rect = tabRects.get(position);
                    indicatorDrawable.setBounds(rect);
                    indicatorDrawable.draw(canvas);
                }
            } else {//滚动时
                // Sliding needs the next tab's rectangle, so near the last tab nothing is drawn.
                if (tabRects.size() <= position + 1) {
                    return;
                }
                if (indicatorSettled) {
                    Rect rect = tabRects.get(position);
                    Rect rect2 = tabRects.get(position + 1);
                    //初始
                    int offsetX = (int) ((rect2.left - rect.left) * positionOffset);
                    // Example: lefts 333 and 693 with offset 0.25 put the bar's left at 333 + 90 =
                    // 423, using the next tab's width and vertical span.
                    int left = rect.left + offsetX;
                    int top = rect2.top;
                    int right = left + rect2.right - rect2.left;
                    int bottom = rect2.bottom;
                    indicatorDrawable.setBounds(left, top, right, bottom);
                    indicatorDrawable.draw(canvas);
                } else {
                    // While unsettled during a scroll, the bar stays on currentTab.
                    Rect rect = tabRects.get(currentTab);
                    indicatorDrawable.setBounds(rect);
                    indicatorDrawable.draw(canvas);
                }
            }
        }
    }

    @Override
    public void requestLayout() {
        if (!layoutDone) {
            super.requestLayout();
        }
    }

    //根据选中与否改变控件状态
    private void updateTabStyle(@Nullable FrameLayout tabView, boolean select, int index) {
        // Applies the selected or unselected color and scale. Scaling pivots at the middle of the
        // measured name width and textSize dp down, so the text scales around its base; selecting
        // may also clear the tab's dot.
        if (tabView == null) {
            return;
        }
        TextView body = (TextView) tabView.getChildAt(0);
        if (body != null) {
            // The name is measured at textSize with unlimited width to get its text width for the
            // horizontal pivot.
            StaticLayout layout = TextTools.getTextLayout(PropFactory.createTextProp(body.getText().toString(), textSize, Color.WHITE, TextProp.Align.TOP_LEFT), Integer.MAX_VALUE, false);
            if (select) {
                body.setTextColor(selectedColor);
                body.setPivotY(ViewUtils.dpToPx(textSize));
                body.setPivotX(layout.getWidth() / 2);
                body.setScaleX(1);
                body.setScaleY(1);
                // Selecting a tab clears its dot unless the dot was shown with autoDisappear
                // false. With no flag set, the dot is cleared unless it is pending with
                // autoDisappear false.
                Object needRedDot = body.getTag(R.id.tab_view_need_red_dot_auto_disappear);
                if (needRedDot instanceof Boolean) {
                    if ((Boolean) needRedDot) {
                        body.setTag(R.id.tab_view_need_red_dot, false);
                        redDotPending.remove(new Integer(index));
                    }
                } else if (!Boolean.FALSE.equals(redDotPending.get(index))) {
                    body.setTag(R.id.tab_view_need_red_dot, false);
                    redDotPending.remove(new Integer(index));
                }
            } else {
                body.setTextColor(unselectedColor);
                body.setPivotY(ViewUtils.dpToPx(textSize));
                body.setPivotX(layout.getWidth() / 2);
                body.setScaleX(unselectedScale);
                body.setScaleY(unselectedScale);
            }

        }
    }

    //设置 需要红点的位置
    public void setNeedRedDotPos(int pos) {
        // Shows a dot that clears when its tab is selected.
        showRedDot(pos, true);
    }

    /**
     * 提供显示红点的控制接口，添加autoDisappear参数，autoDisappear－自动消失，不自动消失后需管理其显示策略
     */
    public void showRedDot(int pos, boolean autoDisappear) {
        // Negative positions are ignored. Before the first layout, or for an index past the
        // laid-out tabs, the request is stored in redDotPending and applied by the next layout
        // that finds the tab's flag unset.
        if (pos >= 0) {
            if (redDotViews != null && redDotViews.size() > pos) {
                redDotViews.get(pos).setTag(R.id.tab_view_need_red_dot, true);
                redDotViews.get(pos).setTag(R.id.tab_view_need_red_dot_auto_disappear, autoDisappear);
                postInvalidate();
            } else {
                redDotPending.put(pos, autoDisappear);
            }
        }
    }

    /**
     * Clears the dot at once if the tab is laid out, resetting autoDisappear to true, and in both
     * branches drops any pending request.
     */
    public void hideRedDot(int pos) {
        if (pos >= 0) {
            if (redDotViews != null && redDotViews.size() > pos) {
                redDotViews.get(pos).setTag(R.id.tab_view_need_red_dot, false);
                redDotViews.get(pos).setTag(R.id.tab_view_need_red_dot_auto_disappear, true);
                redDotPending.remove(pos);
                postInvalidate();
            } else {
                redDotPending.remove(pos);
            }
        }
    }

    /**
     * Delay in ms before a redraw after a scroll update, about one frame.
     */
    int invalidateDelay = 16;

    /**
     * Takes the pager's scroll values; the delayed redraw is where drawIndicator and onDraw read
     * them.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        this.positionOffsetPixels = positionOffsetPixels;
        postInvalidateDelayed(invalidateDelay);
    }

    /**
     * Restyles the old and new tabs at once and unsettles the indicator, so both it and the styles
     * stay on the new tab while the pager scrolls toward it.
     */
    public void setCurrentTab(int currentTab) {
        indicatorSettled = false;
        FrameLayout oldLayout = (FrameLayout) getChildAt(this.currentTab);
        updateTabStyle(oldLayout, false, this.currentTab);
        this.currentTab = currentTab;
        FrameLayout layout = (FrameLayout) getChildAt(this.currentTab);
        updateTabStyle(layout, true, this.currentTab);
    }

    /**
     * Lets the indicator and styles follow the pager position again.
     */
    public void settleIndicator() {
        indicatorSettled = true;
    }

    /**
     * Runs on every draw, before the indicator bar, and applies tab styles and dots for the
     * current scroll state; a positionOffset above 1 skips it.
     */
    private void drawIndicator(Canvas canvas) {
        if (this.positionOffset > 1) {
            return;
        }
        if (positionOffsetPixels == this.positionOffset) {
            if (!indicatorSettled) {
                if (position == currentTab) {
                    indicatorSettled = true;
                }
                //静态初始化
                FrameLayout layout = (FrameLayout) getChildAt(currentTab);
                // Unsettled at rest: currentTab keeps the selected style, and its dot sits in the
                // selected place.
                updateTabStyle(layout, true, currentTab);
                drawRedDotsAt(canvas, currentTab);
            } else {
                //点击解锁动作
                FrameLayout oldLayout = (FrameLayout) getChildAt(currentTab);
                // Settled at rest: the selection moves to the pager's position.
                updateTabStyle(oldLayout, false, currentTab);
                currentTab = position;
                FrameLayout layout = (FrameLayout) getChildAt(currentTab);
                updateTabStyle(layout, true, currentTab);
                drawRedDotsAt(canvas, currentTab);
            }
        } else {
            // Scrolling needs tab position + 1, so on the last tab nothing is restyled.
            if (getChildCount() <= position + 1) {
                return;
            }
            if (indicatorSettled) {
                //开始滚动
                if (this.positionOffset == 0 && positionOffsetPixels == 0) {
                    // A scroll callback with both offsets 0 changes nothing, so the frame keeps
                    // its styles.
                    return;
                }
                FrameLayout firstlayout = (FrameLayout) getChildAt(position);
                FrameLayout nextlayout = (FrameLayout) getChildAt(position + 1);
                TextView selectedText = (TextView) firstlayout.getChildAt(0);
                TextView noSelectedText = (TextView) nextlayout.getChildAt(0);
                float offset = this.positionOffset;
                // selectedText must be currentTab. When scrolling back toward it, position is the
                // tab before it, so the pair is swapped and the offset inverted. For example,
                // currentTab 1, position 0 and offset 0.7 give offset 0.3, and tab 1 scales to 0.8
                // + 0.2 × 0.7 = 0.94 with unselectedScale 0.8.
                if (position != currentTab) {
                    TextView temp = noSelectedText;
                    noSelectedText = selectedText;
                    selectedText = temp;
                    offset = 1 - this.positionOffset; //这步至关重要
                }

                int null_a = Color.alpha(selectedColor);
                int null_r = Color.red(selectedColor);
                int null_g = Color.green(selectedColor);
                int null_b = Color.blue(selectedColor);
                int select_a = Color.alpha(unselectedColor);
                int select_r = Color.red(unselectedColor);
                int select_g = Color.green(unselectedColor);
                int select_b = Color.blue(unselectedColor);

                //恒值
                float scaleFixed = 1f - unselectedScale;

                float selectScale = scaleFixed * (1 - offset);//放大的动画
                float noSelectAlpha = offset; //渐变的动画
                float noSelectScale = scaleFixed * offset; //缩小的动画

                // The two colors cross over linearly; with the default colors, alpha 255 and 123,
                // offset 0.5 gives both names alpha 189.
                int selectedColor = Color.argb((int) (null_a + (select_a - null_a) * noSelectAlpha),
                        (int) (null_r + (select_r - null_r) * noSelectAlpha),
                        (int) (null_g + (select_g - null_g) * noSelectAlpha),
                        (int) (null_b + (select_b - null_b) * noSelectAlpha));

                int noSelectedColor = Color.argb((int) (select_a - (select_a - null_a) * noSelectAlpha),
                        (int) (select_r - (select_r - null_r) * noSelectAlpha),
                        (int) (select_g - (select_g - null_g) * noSelectAlpha),
                        (int) (select_b - (select_b - null_b) * noSelectAlpha));

                selectedText.setTextColor(selectedColor);
                noSelectedText.setTextColor(noSelectedColor);

                selectedText.setPivotY(ViewUtils.dpToPx(textSize));
                selectedText.setPivotX(selectedText.getWidth() / 2);
                selectedText.setScaleX(selectScale + unselectedScale);
                selectedText.setScaleY(selectScale + unselectedScale);
                // The selected dot moves with 1 − offset and the other with offset, so each dot
                // slides as its name grows or shrinks.
                drawRedDot(canvas, selectedText, 1 - offset);

                noSelectedText.setPivotY(ViewUtils.dpToPx(textSize));
                noSelectedText.setPivotX(noSelectedText.getWidth() / 2);
                noSelectedText.setScaleX(noSelectScale + unselectedScale);
                noSelectedText.setScaleY(noSelectScale + unselectedScale);

                drawRedDot(canvas, noSelectedText, offset);

                // Every other tab draws its dot in the unselected place.
                if (redDotViews != null) {
                    for (int i = 0; i < redDotViews.size(); i++) {
                        View view = redDotViews.get(i);
                        if (view != selectedText && view != noSelectedText) {
                            drawRedDot(canvas, view, 0);
                        }
                    }
                }
            } else {
                ////绘制指示ing
                drawRedDotsAt(canvas, currentTab);
                // While unsettled during a scroll, currentTab keeps the selected style and dot.
                FrameLayout layout = (FrameLayout) getChildAt(currentTab);
                updateTabStyle(layout, true, currentTab);
            }
        }
    }

    /**
     * 返回Tab的rect
     */
    public Rect getTabRect(int pos) {
        // Returns the indicator rectangle for pos, or null before layout or when pos is past the
        // last tab.
        if (tabRects != null && tabRects.size() > pos) {
            return tabRects.get(pos);
        }
        return null;
    }

    //绘制所有红点，index位置的红点按选中时的偏移绘制
    private void drawRedDotsAt(Canvas canvas, int index) {
        // Draws each flagged dot, drawing the tab at index as fully selected.
        if (redDotViews != null) {
            for (int i = 0; i < redDotViews.size(); i++) {
                drawRedDot(canvas, redDotViews.get(i), index == i ? 1 : 0);
            }
        }
    }

    /**
     * positionOffset here is a fraction from 0 to 1 of the selected placement. At 0 the dot is a 3
     * dp radius circle filling the 6 dp rectangle from layout; at 1 it moves right by
     * redDotOffsetX and up by redDotOffsetY.
     */
    private void drawRedDot(Canvas canvas, View textView, float positionOffset) {
        if (textView != null) {

            Object needRedDotTag = textView.getTag(R.id.tab_view_need_red_dot);

            if (null != needRedDotTag && (needRedDotTag instanceof Boolean) && (Boolean) needRedDotTag) {
                float scale = 3.0f;
                float offsetX = redDotOffsetX * positionOffset;
                float offsetY = redDotOffsetY * positionOffset;
                Object rectObj = textView.getTag(R.id.tab_view_red_dot_rect);
                if (rectObj instanceof Rect) {
                    Log.d("tabView", "drawRedDow "+rectObj+" offsetPercent:"+positionOffset);
                    canvas.drawCircle(((Rect) rectObj).left + offsetX + scale * VitualDom.getDensity(),
                            ((Rect) rectObj).top - offsetY + scale * VitualDom.getDensity(),
                            scale * VitualDom.getDensity(),
                            dotPaint);
                }
            }

        }
    }

    /**
     * Span that sets fake bold on the text paint, applied to every tab name.
     */
    public static class BoldSpan extends CharacterStyle {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setFakeBoldText(true);
        }
    }
}
