/*
 * Custom-drawn tab strip that follows a ViewPager. Each title is laid out as a StaticLayout; the
 * current and next titles are scaled and colour-blended by the scroll offset, and dot or number
 * badges are drawn beside titles. initTabView, or bindViewPager, registers a page listener that
 * feeds scroll position, offset and state into fields that onDraw reads, and installs a click
 * listener that switches pages. Until setTabs has run, nothing is drawn and taps match no tab.
 * drawTabs records each tab's bounds, which getTabIndexAt uses to map gesture-detector taps to a
 * tab; an auto-disappearing badge is cleared the first time its tab is drawn at full scale.
 */
package com.tencent.solromex.social.module.friend.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.widget.titlebar.ITitleBar;
import com.tencent.solromex.widget.titlebar.ITitleTabView;
import com.tencent.solromex.widget.titlebar.TitleLayoutParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼容flashUI的通用TabView
 */
public class CommonTabSqueezeView extends View implements ITitleTabView {

    /**
     * Density-based 30dp × 230dp guesses in px, replaced by the real size in onSizeChanged.
     */
    int viewHeight = (int) (VitualDom.getDensity() * 30);
    int viewWidth = (int) (VitualDom.getDensity() * 230);
    @ColorInt
    private int selectedColor = 0xffffffff;
    /**
     * Unselected titles use white with partial alpha, blended toward selectedColor as a tab
     * becomes current.
     */
    @ColorInt
    private int unselectedColor = 0x7bffffff;
    private int currentTab;
    /**
     * Non-current titles draw at 0.6 × 23dp = 13.8dp; the fully current title draws at 23dp.
     */
    private float unselectedTextScale = 0.6f;

    /**
     * Used doubled as the corner radius of the number badge.
     */
    private static final float badgeRadius = 15;
    private Paint fillPaint;

    /**
     * 1 centres the tabs when they fit in the view width; any other value leaves them
     * left-aligned.
     */
    private int gravity = 1;

    private String logTag = "CommonTabSqueezeView";

    private float textSizeDp = 23f;

    private GestureDetectorCompat gestureDetector;

    private List<String> tabTitles;

    private TabClickListener tabClickListener;

    private TabPageListener tabPageListener;

    private int scrollPosition;
    private float scrollOffset;

    private int scrollState;

    private boolean isPageScrolling;

    private TextPaint badgeTextPaint;
    private Rect badgeTextBounds;
    private RectF badgeRect;
    private float badgePadding = 0;

    /**
     * Plain dots and number badges are tracked in separate arrays keyed by tab index, so a tab can
     * have one of each independently.
     */
    private SparseArray<RedDotState> dotStates = new SparseArray<>();
    SparseArray<RedDotState> numberDotStates = new SparseArray<>();

    private static final String type_dot = "type_dot";
    private static final String type_number_dot = "type_number_dot";


    /**
     * Per-tab badge state. count is drawn only for number badges, capped as "99+" by maxCount.
     * When autoDisappear is set, visible is cleared once the tab is shown at full scale.
     */
    private static class RedDotState {
        boolean visible = false;
        boolean autoDisappear = true;
        int count = 0;
        int maxCount = 99;
    }

    /**
     * One TextPaint per tab, index-aligned with tabTitles and rebuilt by setTabs.
     */
    List<TextPaint> tabPaints = new ArrayList<>();

    boolean boldText = true;

    //view内部的刷新间隔(ms)
    int redrawDelayMs = 16;

    public CommonTabSqueezeView(Context context) {
        super(context);

        initFromAttributes(null);
    }

    public CommonTabSqueezeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initFromAttributes(attrs);
    }

    public CommonTabSqueezeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initFromAttributes(attrs);
    }

    public void setColorSelect(@ColorInt int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setColorUnSelect(@ColorInt int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    private void initFromAttributes(AttributeSet attrs) {
        // Clears the skip-draw flag so onDraw is invoked for this view.
        setWillNotDraw(false);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xffff4171);
        fillPaint.setAntiAlias(true);

        gestureDetector = new GestureDetectorCompat(getContext(), new TabGestureListener());

        //添加通过xml的属性来修改默认值
        if (attrs != null) {
            // Attributes are read by raw index into the CommonTabView styleable, so these indices
            // depend on that styleable's attribute order; absent attributes fall back to the app
            // text colours, 20dp spacing and bold text.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTabView);
            selectedColor = ta.getColor(2, ResUtils.sAppTxtColor_6);
            unselectedColor = ta.getColor(4, ResUtils.sAppTxtColor_7);
            tabSpacing = ta.getDimension(3, 20 * VitualDom.getDensity());
            boldText = ta.getBoolean(0, true);

            ta.recycle();
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        postInvalidate();
    }

    public void setTabTitle(int index, String title) {

        // An index beyond the list is ignored, but a redraw is still posted.
        if (tabTitles.size() > index) {
            tabTitles.set(index, title);
        }
        postInvalidate();
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setTabOnPageListener(TabPageListener tabOnPageListener) {
        this.tabPageListener = tabOnPageListener;
    }

    /**
     * Shows a plain dot that auto-disappears once its tab becomes fully current.
     */
    public void setNeedRedDotPos(int position) {

        showDot(position, true);
    }

    private RedDotState getDotState(int position, String dotType) {
        if (type_number_dot.equals(dotType)) {
            return numberDotStates.get(position);
        }
        return dotStates.get(position);
    }

    /**
     * Creates state lazily, storing it in the array that matches dotType.
     */
    private RedDotState getOrCreateDotState(int position, String dotType) {
        RedDotState dotState = getDotState(position, dotType);
        if (dotState == null) {
            dotState = new RedDotState();
            if (type_number_dot.equals(dotType)) {
                numberDotStates.put(position, dotState);
            } else {
                dotStates.put(position, dotState);
            }
        }
        return dotState;
    }

    public void showNumberDot(int position, boolean autoDisappear, int redDotCount) {
        setDotState(position, autoDisappear, type_number_dot, redDotCount);
    }

    public void showDot(int position, boolean autoDisappear) {
        setDotState(position, autoDisappear, type_dot, 0);
    }

    private void setDotState(int position, boolean autoDisappear, String dotType, int count) {
        Logger.d(logTag, "setNeedRedDotPos" + position + " autoDisappear " + autoDisappear);
        // Negative positions are ignored; positions beyond the tab count are stored but never
        // drawn.
        if (position < 0) return;
        RedDotState dotState = getOrCreateDotState(position, dotType);
        dotState.visible = true;
        dotState.autoDisappear = autoDisappear;
        // Plain dots always store 0 here; only number badges use the count.
        dotState.count = count;

        postInvalidate();
    }

    public void hideNumberDot(int position) {
        hideDot(position, type_number_dot);
    }

    /**
     * Hiding creates state if none exists and resets autoDisappear to true, so a later showDot
     * must set it again.
     */
    private void hideDot(int position, String dotType) {
        Logger.d(logTag, "hideRedDot" + position);
        if (position < 0) return;
        RedDotState dotState = getOrCreateDotState(position, dotType);
        dotState.visible = false;
        dotState.autoDisappear = true;

        postInvalidate();
    }


    private void setTabs(List<String> tabTitles, int defaultIndex) {
        // Null or empty input is ignored and the previous tabs stay in place.
        if (tabTitles == null || tabTitles.size() <= 0) {
            return;
        }
        // The list is copied, so later changes to the caller's list don't affect drawing.
        this.tabTitles = new ArrayList<>(tabTitles);
        currentTab = defaultIndex;
        // tabBounds and tabPaints are resized to one entry per title; drawTabs later fills the
        // bounds in place by index.
        tabBounds.clear();
        tabPaints.clear();

        for (int i = 0; i < this.tabTitles.size(); i++) {
            tabBounds.add(new RectF());
            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);
            tabPaints.add(paint);
        }

        postInvalidate();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the pager is dragging or settling, drawing follows the live position and offset.
        // When idle, currentTab is drawn with offset 0, i.e. at full scale and full selected
        // colour.
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
            drawTabs(canvas, scrollPosition, scrollOffset);
        } else {
            drawTabs(canvas, currentTab, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the gesture detector; its onDown returns true so the tap-up is
        // delivered.
        return gestureDetector.onTouchEvent(event);
    }

    public void setScrollProgress(int position, float offset, int positionOffsetPixels) {
        this.scrollPosition = position;
        this.scrollOffset = offset;

        //由本身控制刷新频率
        postInvalidateDelayed(redrawDelayMs);
    }

    public void setCurrentTab(int index) {
        this.currentTab = index;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
    }

    /**
     * Runs in two passes. The first lays out every title at its interpolated size and sums the
     * widths; the second centres the row, draws text and badges, and records each tab's bounds.
     */
    private void drawTabs(Canvas canvas, int position, float offset) {
        if (tabTitles == null) {
            return;
        }

        tabLayouts.clear();
        canvas.save();

        float tabsWidth = 0;
        for (int i = 0; i < tabTitles.size(); i++) {
            float textScale = unselectedTextScale;

            TextPaint textPaint = tabPaints.get(i);
            //获取对应的颜色差值
            final TextProp textProp = PropFactory.createTextProp(tabTitles.get(i), textSizeDp * textScale, getTabColor(canvas, i, position, offset), TextProp.Align.TOP_LEFT);
            textProp.bold = boldText;

            // Only the tab at position and the one after it grow. With offset 0.25, tab position
            // scales to 1 - 0.4 × 0.25 = 0.9 (20.7dp) and the next to 1 - 0.4 × 0.75 = 0.7
            // (16.1dp); all others stay at 0.6.
            if (i >= position) {
                if (i == position) {
                    textScale = 1 - (1 - unselectedTextScale) * offset;
                } else if (i - position == 1) {
                    textScale = 1 - (1 - unselectedTextScale) * (1 - offset);
                }
            }
            // Overrides the unscaled size the prop was created with, so the final size uses the
            // interpolated scale.
            textProp.textSizeDp = textSizeDp * textScale;
            StaticLayout tabLayout = TextTools.getTextLayout(textProp, (float) Integer.MAX_VALUE, false, textPaint);
            tabLayouts.add(tabLayout);
            // Adds one tabSpacing per tab, one more than actually falls between tabs.
            tabsWidth += tabSpacing + tabLayout.getWidth();
        }

        float totalGap = 0;

        // The extra half-spacing cancels that surplus. Example: view 690, tabs 100 and 80, spacing
        // 60 give tabsWidth 300 and gap 195 + 30 = 225, which is exactly (690 - 240) / 2 for the
        // 240px-wide row.
        if (tabsWidth < viewWidth && gravity == 1) {
            totalGap = (viewWidth - tabsWidth) / 2 + tabSpacing / 2;
        }

        canvas.translate(totalGap, 0);

        for (int i = 0; i < tabTitles.size(); i++) {
            //获取TabLayout
            StaticLayout tabLayout = tabLayouts.get(i);
            //获取文字缩放比例

            float lastOffset = unselectedTextScale;
            // Same scale as the first pass, recomputed to decide badge auto-disappear. It equals
            // exactly 1 only for the current tab at offset 0, or for the next tab at offset
            // exactly 1.
            if (i >= position) {
                if (i == position) {
                    lastOffset = 1 - (1 - unselectedTextScale) * offset;
                } else if (i - position == 1) {
                    lastOffset = 1 - (1 - unselectedTextScale) * (1 - offset);
                }
            }
            RectF rect = tabBounds.get(i);
            // Bounds are kept in view coordinates, not canvas coordinates, so they can be compared
            // with touch points; each spans the full view height.
            rect.left = totalGap;
            rect.top = 0;
            rect.bottom = viewHeight;
            rect.right = tabLayout.getWidth() + totalGap;

            canvas.save();
            //底部对齐
            canvas.translate(0, viewHeight - tabLayout.getHeight());

            //绘制文字
            tabLayout.draw(canvas);

            //绘制一个红点
            if (hasDot(i, type_dot, lastOffset)) {
                // Dot sits dotOffsetX right of the text's end and dotOffsetY above its top.
                canvas.drawCircle(tabLayout.getWidth() + dotOffsetX, -dotOffsetY, dotRadius, fillPaint);
            }
            if (hasDot(i, type_number_dot, lastOffset)) {
                RedDotState dotState = getDotState(i, type_number_dot);
                if (dotState != null) {
                    drawNumberBadge(dotState.count, dotState.maxCount, canvas, tabLayout.getWidth());
                }
            }

            // restore undoes only the vertical shift; the horizontal translate and totalGap then
            // advance together, keeping canvas position and recorded bounds in step.
            canvas.restore();
            canvas.translate(tabLayout.getWidth() + tabSpacing, 0);
            totalGap += tabLayout.getWidth() + tabSpacing;
        }

        // Undoes the centring translate so the canvas is returned unchanged.
        canvas.restore();
    }

    //对是否有红点进行判断
    private boolean hasDot(int i, String dotType, float lastOffset) {
        // Has a side effect: a visible auto-disappearing badge on a tab drawn at full scale is
        // marked hidden and reported absent, so it vanishes for good. Badges with autoDisappear
        // false draw whenever visible.
        RedDotState dotState = getDotState(i, dotType);
        if (dotState != null && dotState.visible) {
            boolean autoDisappear = dotState.autoDisappear;
            if (lastOffset != 1f || !autoDisappear) {
                return true;
            } else {
                dotState.visible = false;
            }
        }
        return false;
    }

    private void initBadgePaint() {
        // Created once on first badge draw; centre alignment makes drawText's x the badge's
        // horizontal centre.
        if (badgeTextPaint == null) {
            badgeTextPaint = new TextPaint();
            badgeTextPaint.setAntiAlias(true);
            badgeTextPaint.setStyle(Paint.Style.FILL);
            badgeTextBounds = new Rect();
            badgeRect = new RectF();
            badgePadding = ViewUtils.dpToPx(2.0F);
            badgeTextPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private void drawNumberBadge(int num, int maxNum, Canvas canvas, int tabWidth) {
        // A count of zero or below draws nothing even when the badge is marked visible.
        if (num <= 0) {
            return;
        }
        float translateY = -ViewUtils.dpToPx(5.0F);
        String targetText = "";
        // With maxNum 99, 150 shows "99+" and 7 shows "7".
        if (num > maxNum) {
            targetText = maxNum + "+";
        } else {
            targetText = "" + num;
        }

        initBadgePaint();

        badgeTextPaint.setColor(Color.RED);

        badgeTextPaint.setTextSize(ViewUtils.dpToPx(11.0F));

        badgeTextPaint.getTextBounds(targetText, 0, targetText.length(), badgeTextBounds);

        float textWidth = badgeTextBounds.width();
        float textHeight = badgeTextBounds.height();

        // Width is never less than height, so a single digit gives a square-ish pill rather than a
        // narrow one.
        float w = Math.max(textWidth + badgePadding * 2, textHeight + badgePadding * 2);
        float h = textHeight + badgePadding * 2;

        // The badge starts at the text's right edge, with its top 5dp above the text's top.
        badgeRect.set(tabWidth, translateY, tabWidth + w, translateY + h);

        canvas.drawRoundRect(badgeRect, badgeRadius * 2, badgeRadius * 2, badgeTextPaint);


        int textColor = Color.WHITE;

        badgeTextPaint.setColor(textColor);
        Paint.FontMetrics fontMetrics = badgeTextPaint.getFontMetrics();
        // The baseline centres the font box in the badge: the badge's vertical centre (translateY
        // + padding + textHeight/2) plus (descent - ascent)/2 - descent.
        canvas.drawText(targetText, tabWidth + w / 2, textHeight / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2 + badgePadding + translateY, badgeTextPaint);
    }

    /**
     * Returns a per-channel linear blend where ratio 0 is selectedColor and ratio 1 is
     * unselectedColor. Tabs before position and beyond the next use 1; the current tab uses offset
     * and the next uses 1 - offset. Example: a red channel of 200 selected and 100 unselected at
     * ratio 0.25 gives 175.
     */
    private int getTabColor(Canvas canvas, int i, int position, float offset) {
        int color;
        float ratio = 1f;
        if (offset <= 1) {
            if (i < position) {
                ratio = 1f;
            } else if (i == position) {
                ratio = offset;
            } else if (i - position == 1) {
                ratio = 1 - offset;
            } else {
                ratio = 1f;
            }
            //选中
            int aSelect = Color.alpha(selectedColor);
            int rSelect = Color.red(selectedColor);
            int gSelect = Color.green(selectedColor);
            int bSelect = Color.blue(selectedColor);

            //未选中
            int aUnselect = Color.alpha(unselectedColor);
            int rUnselect = Color.red(unselectedColor);
            int gUnselect = Color.green(unselectedColor);
            int bUnselect = Color.blue(unselectedColor);

            int a = (int) (aSelect + (aUnselect - aSelect) * ratio);
            int r = (int) (rSelect + (rUnselect - rSelect) * ratio);
            int g = (int) (gSelect + (gUnselect - gSelect) * ratio);
            int b = (int) (bSelect + (bUnselect - bSelect) * ratio);
            color = Color.argb(a, r, g, b);
        } else {
            //全选中
            color = selectedColor;
        }

        return color;
    }

    private float dotOffsetX = 5 * VitualDom.getDensity();
    private float dotOffsetY = 1 * VitualDom.getDensity();
    private float dotRadius = 4 * VitualDom.getDensity();


    /**
     * Default gap between titles, overridden by the XML dimension when present.
     */
    private float tabSpacing = 20 * VitualDom.getDensity();

    private List<RectF> tabBounds = new ArrayList<>();
    /**
     * Rebuilt on every draw; the entries are only valid between a draw and the next setTabs.
     */
    private List<StaticLayout> tabLayouts = new ArrayList<>();

    /**
     * Returns the first tab whose last-drawn bounds contain the point, or -1; the gaps between
     * tabs belong to no tab.
     */
    private int getTabIndexAt(float x, float y) {
        for (int i = 0; i < tabBounds.size(); i++) {
            RectF tabBound = tabBounds.get(i);
            if (tabBound.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ViewComponent getViewComponent(int left, int top, int right, int bottom) {


        //统一采用RawComponent来绘制

        RawComponent rawComponent = RawComponent.create(left, top, right, bottom);

        // The raw prop wraps this view itself.
        RawProp rawProp = PropFactory.createRawProp(this);

        // The melbeLor component skips updates while pages are scrolling.
        rawProp.onAnimationUpdateListener = (component, newProp) -> shouldUpdate(component, newProp);
        rawComponent.setProp(rawProp);
        return rawComponent;
    }

    /**
     * Arguments are ignored; updates are refused while isPageScrolling is set by the page
     * listener.
     */
    private boolean shouldUpdate(ViewComponent component, Object newProp) {
        //页面滑动时不刷新
        return !isPageScrolling;
    }

    @Override
    public void initTabView(ViewPager viewPager, ITitleBar iTitleBar, List<String> tabTitle, int currentTab) {

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Feeds the live scroll into the fields onDraw reads; the redraw is posted
                    // with redrawDelayMs delay.
                    setScrollProgress(position, positionOffset, positionOffsetPixels);

                    // Any non-zero pixel offset marks scrolling, including settling after the
                    // finger lifts.
                    isPageScrolling = positionOffsetPixels != 0;

                    if (iTitleBar != null) {
                        iTitleBar.refreshUi();
                    }

                    if (tabPageListener != null) {
                        tabPageListener.onScrollUpdate();
                    }

                }

                @Override
                public void onPageSelected(int position) {
                    // Only records the index; the redraw comes from the state-change callback's
                    // postInvalidate.
                    CommonTabSqueezeView.this.currentTab = position;

                    if (tabPageListener != null) {
                        tabPageListener.onPageSelected2(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    scrollState = state;

                    // Only DRAGGING sets the flag here; SETTLING and IDLE clear it until the next
                    // onPageScrolled with a non-zero offset.
                    isPageScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;

                    if (iTitleBar != null) {
                        iTitleBar.refreshUi();
                    }

                    postInvalidate();
                }
            });

            // Replaces any listener set earlier through setTabClickListener, and is installed only
            // when a pager is given.
            tabClickListener = (index) -> selectPage(viewPager, index);
        }
        // Runs even without a pager, so tabs can be drawn without a pager driving them.
        setTabs(tabTitle, currentTab);

    }

    private static void selectPage(ViewPager viewPager, int index) {
        // The change is animated, so the pager's scroll callbacks animate the tab strip too.
        viewPager.setCurrentItem(index, true);
    }

    @Override
    public TitleLayoutParams getTitleLayoutParams() {
        // Converts the layout size from px to rounded dp, e.g. 690px at density 3 gives 230dp;
        // MATCH_PARENT (-1) gives (int)(0.17) = 0.
        ViewGroup.LayoutParams params = getLayoutParams();
        int widthPx = params.width;
        int heightPx = params.height;

        int widthDp = (int) (widthPx / VitualDom.getDensity() + 0.5f);
        int heightDp = (int) (heightPx / VitualDom.getDensity() + 0.5f);

        return new TitleLayoutParams(widthDp, heightDp);
    }

    public interface TabClickListener {
        void onTabClick(int index);
    }

    public interface TabPageListener {
        void onPageSelected2(int index);

        void onScrollUpdate();
    }

    /**
     * Maps single taps to tab indices; returning true from onDown is what lets the detector see
     * the tap-up.
     */
    private class TabGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //获取点击位置对应的tab
            int index = getTabIndexAt(e.getX(), e.getY());
            // A hit counts as handled even when no click listener is set.
            if (index >= 0) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(index);
                }
                return true;
            }

            return false;

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Same wiring as initTabView without a title bar, so scroll callbacks refresh no title UI.
     */
    public void bindViewPager(ViewPager viewPager, List<String> tabTitle, int currentTab) {
        initTabView(viewPager, null, tabTitle, currentTab);
    }

}
