/*
 * Draws a horizontal strip of text tabs that follows a ViewPager. The selected title is shown at
 * full size in colorSelect and the others are shrunk and drawn in colorUnSelect; while the pager
 * scrolls, two neighbouring titles swap scale and colour in proportion to the scroll offset.
 * populateTabs inflates one FrameLayout per label. After each layout pass, layoutTabRects records
 * an indicator rect under every tab and a red-dot rect on each title. onDraw combines those rects
 * with the pager state stored by onPageScrolled2 to restyle titles, slide the bottom indicator and
 * paint red dots. The indicatorSettled flag holds styling and the indicator on selectedIndex after
 * a multi-tab jump until the pager arrives, and getViewComponent lets a title bar embed the strip
 * and route touches to tab clicks.
 */
package com.tencent.solromex.social.module.friend.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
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

public class CommonTabView extends LinearLayout implements ITitleTabView {
    private LayoutInflater inflater;
    /**
     * Tab under the last ACTION_DOWN seen by getViewComponent's touch handler, or -1 when the
     * press hit no tab.
     */
    private int pressedIndex;
    /**
     * Scratch rect reused by the touch handler for each tab's hit test; layoutTabRects uses its
     * own local rect instead.
     */
    private Rect hitRect;
    /**
     * Index of the tab currently styled as selected; drawTabs moves it to the pager's position
     * once the indicator is settled.
     */
    private  int selectedIndex = 0;
    private int colorSelect;
    private int colorUnSelect;
    /**
     * Scale given to unselected titles and the low end of the scroll interpolation; the selected
     * title is drawn at scale 1.
     */
    private float selectedScale = .6f;
    private Paint paint;
    /**
     * How far a red dot moves right (X) and up (Y) when its title is fully selected;
     * layoutTabRects sets them to 0.2 of a title's width and 0.4 of its height.
     */
    private float redDotOffsetX = 0;
    private float redDotOffsetY = 0;
    private TabClickListener tabClickListener;
    /**
     * Extra gap between tabs: 0 sets the weight sum to the tab count, a positive value gives every
     * tab a fixed width plus margins.
     */
    private float tabSpacing = 0;
    private TabPageChangeListener tabPageChangeListener;

    public void setColorSelect(int colorSelect) {
        this.colorSelect = colorSelect;
    }

    public void setColorUnSelect(int colorUnSelect) {
        this.colorUnSelect = colorUnSelect;
    }

    public interface TabClickListener {
        void onTabClick(int index);
    }

    /**
     * Title text size in dp, also used as the base for pivots and title height.
     */
    private float textSize = 23;
    /**
     * When true, the two titles being interpolated scale about their outer edges (left edge of the
     * first, right edge of the second) instead of their centres.
     */
    private boolean useEdgePivot = false;

    /**
     * Switches the sliding indicator drawable on or off; the same flag is also read from the XML
     * attributes.
     */
    public void setNeedBottomDrawAble(boolean needBottomDrawAble) {
        this.needBottomDraw = needBottomDrawAble;
    }

    private boolean needBottomDraw = false;
    private Drawable indicatorDrawable;

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Set after the first layout pass that finds tabs; from then on requestLayout on this view is
     * ignored.
     */
    private boolean laidOut = false;
    /**
     * Indicator bounds per tab in child order, rebuilt on each layout change.
     */
    private List<Rect> tabRects;

    /**
     * Title TextViews used to place red dots; a tab that is not a FrameLayout or has no title gets
     * an indicator rect but no entry here.
     */
    private List<View> tabViews;
    /**
     * Tracks whether the pager is being dragged or is off a page boundary; read by
     * getViewComponent's animation hook.
     */
    private boolean pageScrolling;
    /**
     * False after a jump of more than one tab or an initial selection past 0: indicator and
     * styling then stay on selectedIndex until the pager reports that position.
     */
    private boolean indicatorSettled = true;

    public CommonTabView(Context context) {
        super(context);
        initAttrs(null);
    }

    public CommonTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public CommonTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Shared by every constructor. Without attributes the two colours stay 0 until their setters
     * run, spacing is 0 and both boolean flags are false.
     */
    private void initAttrs(AttributeSet attrs) {
        inflater = LayoutInflater.from(getContext());
        hitRect = new Rect();
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default; this makes onDraw run, and the clipping calls
        // let scaled titles and dots draw past their own bounds.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        indicatorDrawable = ResUtils.getDrawable(R.drawable.friend_tab_shape);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.color_3));
        paint.setAntiAlias(true);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTabView);
            colorSelect = a.getColor(2,
                    ResUtils.sAppTxtColor_6);
            colorUnSelect = a.getColor(4,
                    ResUtils.sAppTxtColor_7);
            tabSpacing = a.getDimension(3, 0);
            useEdgePivot = a.getBoolean(1, false);
            needBottomDraw = a.getBoolean(0, false);
            a.recycle();
        }
        // Every layout change recomputes the indicator and red-dot rects so they match the current
        // tab sizes.
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> layoutTabRects(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
    }

    /**
     * Skips layouts with no children, leaving earlier rects and laidOut unchanged.
     */
    private void layoutTabRects(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!(v instanceof LinearLayout)) {
            return;
        }
        LinearLayout layout = (LinearLayout) v;
        if (layout.getChildCount() <= 0) {
            return;
        }

        if (tabRects == null) {
            tabRects = new ArrayList<>();
            tabViews = new ArrayList<>();
        } else {
            tabRects.clear();
            tabViews.clear();
        }

        // The indicator is lineWidth wide and one linePadding tall, and sits one linePadding above
        // the bottom edge.
        float viewHeight = layout.getHeight();
        float lineWidth = VitualDom.getPixel(18f);
        float linePadding = VitualDom.getPixel(2f);
        float redDotSize = VitualDom.getPixel(4f);

        final Rect hitRect = new Rect();
        // Tab positions are taken relative to the left and top of this view's own hit rect in its
        // parent.
        layout.getHitRect(hitRect);
        int posX = hitRect.left;
        int posY = hitRect.top;

        // 保存每个tab的bounds rect
        for (int i = 0; i < layout.getChildCount(); i++) {
            View tab = layout.getChildAt(i);
            // Centres the indicator under the tab: for a 100 px tab and a lineWidth of 18 px,
            // baseCenter is 41, so the rect spans 41 to 59 px from the tab's offset left.
            float baseCenter = (tab.getWidth() - lineWidth) / 2;
            tab.getHitRect(hitRect);
            int tabIndicatorLeft = (int) (hitRect.left - posX + baseCenter);
            int tabIndicatorTop = hitRect.top - posY;
            Rect rect = new Rect(
                    tabIndicatorLeft, (int) (viewHeight - linePadding * 2), (int) (tabIndicatorLeft + lineWidth), (int) (viewHeight - linePadding)
            );
            tabRects.add(rect);
            if (tab instanceof FrameLayout) {
                View titleView = ((FrameLayout) tab).getChildAt(0);
                if (titleView != null) {
                    int tabContentPaddingLeft = hitRect.left - posX;
                    float contentStart = (tab.getWidth() - titleView.getWidth()) / 2f;
                    // Places the dot's left edge at the right edge of the title scaled by
                    // selectedScale + 0.05 about its centre: for a 100 px title, textInnerLeft is
                    // (100 - 65) / 2 = 17.5, truncated to 17, plus 65 gives 82 px past the title's
                    // left.
                    float textInnerLeft = (titleView.getWidth() - titleView.getWidth() * (selectedScale + 0.05f)) / 2;
                    float textInnerRight = (titleView.getHeight() - titleView.getHeight() * (selectedScale + 0.05f));

                    float red_dotX = (int) (tabContentPaddingLeft + contentStart + textInnerLeft) + titleView.getWidth() * (selectedScale + 0.05f);
                    // Vertically the dot's top sits 35% of the title height below the tab top,
                    // e.g. 14 px for a 40 px title.
                    float red_dotY = (int) (tabIndicatorTop + textInnerRight);
                    titleView.setTag(R.id.tab_view_red_dot_rect, new Rect((int) red_dotX, (int) red_dotY, (int) (red_dotX + redDotSize), (int) (red_dotY + redDotSize)));
                    // Applies showRedDot requests queued before layout and removes them. While any
                    // entry is pending, a title with no entry of its own gets its dot flag set to
                    // false.
                    if (redDotStates.size() > 0) {
                        Boolean red = redDotStates.get(i);
                        titleView.setTag(R.id.tab_view_need_red_dot, red != null);
                        titleView.setTag(R.id.tab_view_need_red_dot_auto_disappear, red);
                        redDotStates.delete(i);
                    }
                    // Overwritten per title, so the last title's size sets the dot offsets used
                    // for every tab.
                    redDotOffsetX = titleView.getWidth() * .2f;
                    redDotOffsetY = titleView.getHeight() * .4f;
                    tabViews.add(titleView);
                }
            }
        }
        laidOut = true;
    }

    /**
     * Red-dot requests made before their title exists, keyed by tab index, holding the
     * autoDisappear flag.
     */
    @SuppressLint("UseSparseArrays")
    private SparseArray<Boolean> redDotStates = new SparseArray<>();

    /**
     * Connects a pager and builds the tabs. Replaces any existing tabClickListener with one that
     * smooth-scrolls the pager, and a drag start clears a pending jump so the indicator follows
     * the pager again.
     */
    public void setupWithViewPager(ViewPager viewPager, List<String> data, int selectPosition) {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    onPageScrolled2(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        resetIndicator();
                    }
                }
            });
            tabClickListener = new TabClickListener() {
                @Override
                public void onTabClick(int index) {
                    viewPager.setCurrentItem(index, true);
                }
            };
        }
        populateTabs(data, selectPosition);
    }

    private void setData(List<String> data) {
        populateTabs(data, 0);
    }

    boolean ready = false;

    /**
     * Null or empty data leaves the current tabs untouched; otherwise every tab is removed and
     * rebuilt, with selected given the full style.
     */
    private void populateTabs(List<String> data, int selected) {
        if (data != null && data.size() > 0) {
            StaticLayout maxUnBoldLayout = null;
            StaticLayout maxBoldLayout = null;
            // 移除之前所有tab
            removeAllViewsInLayout();
            // Without spacing the weight sum equals the tab count, so each tab's share comes from
            // its inflated layout params.
            if (tabSpacing == 0) {
                setWeightSum(data.size());
            } else {
                int maxWidth = 0;
                // Finds the widest label at textSize and measures that same label again at
                // textSize * selectedScale; only a strictly wider label replaces the pair.
                for (int i = 0; i < data.size(); i++) {
                    TextProp prop = PropFactory.createTextProp(data.get(i), textSize,
                            ResUtils.sAppTxtColor_9, TextProp.Align.TOP_LEFT);
                    StaticLayout layout = TextTools.getTextLayout(prop, Integer.MAX_VALUE, false);
                    if (layout.getWidth() > maxWidth) {
                        maxUnBoldLayout = layout;
                        maxWidth = layout.getWidth();
                        prop.textSizeDp = textSize * selectedScale;
                        maxBoldLayout = TextTools.getTextLayout(prop, Integer.MAX_VALUE, false);
                    }
                }

            }

            for (int i = 0; i < data.size(); i++) {
                FrameLayout tabView = (FrameLayout) inflater.inflate(R.layout.item_friend_tab_view, this, false);

                if (tabView != null) {
                    final TextView title = (TextView) tabView.getChildAt(0);
                    if (title != null) {
                        SpannableString spannableString = new SpannableString(data.get(i));
                        // BoldSpan covers the whole label.
                        spannableString.setSpan(new BoldSpan(), 0, data.get(i).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        title.setText(spannableString);

                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                        title.setIncludeFontPadding(false);
                        // Title height is textSize plus 10%, in px: for textSize 23 it is
                        // dpToPx(23) + dpToPx(2.3).
                        title.getLayoutParams().height = ViewUtils.dpToPx(textSize) + ViewUtils.dpToPx(textSize * 0.1f);
                        title.setLayoutParams(title.getLayoutParams());
                        if (i == selected) {
                            // currentPosition starts at 0, so without marking a nonzero selection
                            // unsettled, the first drawTabs at rest would move the selection back
                            // to tab 0 before the pager reports its real page.
                            if (i != 0) {
                                indicatorSettled = false;
                            }
                            updateTabStyle(tabView, true, i);
                            selectedIndex = selected;
                        } else {
                            updateTabStyle(tabView, false, i);
                        }
                        title.setLayerType(LAYER_TYPE_HARDWARE, null);
                    }
                    addView(tabView);

                    // Each tab becomes as wide as the widest label, and its right margin (plus the
                    // first tab's left margin) is scaled width + spacing - full width: with 100
                    // px, 60 px and 20 px that is (int)(-19.5) = -19, so neighbouring tabs overlap
                    // by 19 px.
                    if (maxUnBoldLayout != null) {//设置间距
                        if (tabSpacing > 0 && maxBoldLayout != null) {
                            ViewGroup.LayoutParams layoutParams = tabView.getLayoutParams();
                            if (layoutParams instanceof LinearLayout.LayoutParams) {
                                layoutParams.width = (int) (maxUnBoldLayout.getWidth() + 0.5f);
                                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                                linearLayoutParams.rightMargin = (int) (maxBoldLayout.getWidth() + tabSpacing - maxUnBoldLayout.getWidth() + 0.5);
                                if (i == 0) {
                                    linearLayoutParams.leftMargin = (int) (maxBoldLayout.getWidth() + tabSpacing - maxUnBoldLayout.getWidth() + 0.5);
                                }
                                tabView.setLayoutParams(layoutParams);
                            }
                        }
                    }

                    final int position = i;
                    // Clicks do nothing until a tabClickListener exists.
                    tabView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (tabClickListener != null) {
                                    indicatorSettled = true;
                                    tabClickListener.onTabClick(position);
                                    // For a jump of more than one tab, styles switch at once and
                                    // the indicator is marked unsettled, so pages passed during
                                    // the smooth scroll do not animate; an adjacent tab is left to
                                    // drawTabs' interpolation.
                                    if (Math.abs(position - selectedIndex) > 1) {
                                        indicatorSettled = false;
                                        FrameLayout oldSelect = (FrameLayout) getChildAt(selectedIndex);
                                        updateTabStyle(oldSelect, false, selectedIndex);
                                        selectedIndex = position;
                                        FrameLayout curSelect = (FrameLayout) getChildAt(selectedIndex);
                                        updateTabStyle(curSelect, true, selectedIndex);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception from the listener or the restyling is logged and
                                // swallowed.
                                Logger.e("Danny", e.toString(), e);
                            }
                        }
                    });

                }
            }
        }
    }

    public void setOnTabPageChangeListener(TabPageChangeListener tabPageChangeListener) {
        this.tabPageChangeListener = tabPageChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first layout builds tabRects; titles are restyled first,
        // then the indicator is drawn on top.
        super.onDraw(canvas);
        if (tabRects == null) {
            return;
        }
        drawTabs(canvas);
        if (indicatorDrawable != null && needBottomDraw && positionOffset <= 1) {
            // The int pixel offset equals the float offset when both are 0, i.e. the pager rests
            // on currentPosition.
            if (offsetPixels == positionOffset) {
                if (indicatorSettled) {
                    Rect tabRect = tabRects.get(currentPosition);
                    indicatorDrawable.setBounds(tabRect);
                    indicatorDrawable.draw(canvas);
                } else {
                    // An unsettled indicator stays on selectedIndex and becomes settled once the
                    // pager rests on that index.
                    if (currentPosition == selectedIndex) {
                        indicatorSettled = true;
                    }
                    Rect tabRect = tabRects.get(selectedIndex);
                    indicatorDrawable.setBounds(tabRect);
                    indicatorDrawable.draw(canvas);
                }
            } else {
                // While scrolling, the indicator slides from currentPosition's rect toward the
                // next one, keeping the next rect's width: with lefts 41 and 141 and offset 0.25
                // its left is 66. On the last tab nothing is drawn.
                if (tabRects.size() > currentPosition + 1) {
                    if (indicatorSettled) {
                        Rect firstRect = tabRects.get(currentPosition);
                        Rect secondRect = tabRects.get(currentPosition + 1);
                        int indicatorLeft = firstRect.left + (int) ((secondRect.left - firstRect.left) * positionOffset);
                        int indicatorTop = secondRect.top;
                        int indicatorRight = indicatorLeft + (secondRect.right - secondRect.left);
                        int indicatorBottom = secondRect.bottom;
                        indicatorDrawable.setBounds(indicatorLeft, indicatorTop, indicatorRight, indicatorBottom);
                        indicatorDrawable.draw(canvas);
                    } else {
                        Rect tabRect = tabRects.get(selectedIndex);
                        indicatorDrawable.setBounds(tabRect);
                        indicatorDrawable.draw(canvas);
                    }
                }
            }
        }
    }

    @Override
    public void requestLayout() {
        // Once laidOut is set, layout requests reaching this view, including ones passed up from
        // its tabs as their styles change during drawing, stop here.
        if (laidOut) {
            return;
        }
        super.requestLayout();
    }

    /**
     * Applies a resting style, scaling about a point textSize px down and half the label's
     * measured width across. Selecting a tab clears its dot unless the dot was shown with
     * autoDisappear false; a dot without an autoDisappear tag is cleared as well.
     */
    private void updateTabStyle(FrameLayout tab, boolean selected, final int position) {
        if (tab == null) {
            return;
        }

        final TextView title = (TextView) tab.getChildAt(0);
        if (title != null) {
            TextProp unselectedProp = PropFactory.createTextProp(title.getText().toString(), textSize,
                    Color.WHITE, TextProp.Align.TOP_LEFT);
            StaticLayout unbold = TextTools.getTextLayout(unselectedProp, Integer.MAX_VALUE, false);
            if (selected) {
                title.setTextColor(colorSelect);
                title.setPivotY(ViewUtils.dpToPx(textSize));
                title.setPivotX(unbold.getWidth() / 2);
                title.setScaleX(1);
                title.setScaleY(1);
                Object tag = title.getTag(R.id.tab_view_need_red_dot_auto_disappear);
                if (tag instanceof Boolean) {
                    if ((Boolean) tag) {
                        title.setTag(R.id.tab_view_need_red_dot, false);
                        redDotStates.delete(position);
                    }
                } else {
                    title.setTag(R.id.tab_view_need_red_dot, false);
                    redDotStates.delete(position);

                }
            } else {
                title.setTextColor(colorUnSelect);
                title.setPivotY(ViewUtils.dpToPx(textSize));
                title.setPivotX(unbold.getWidth() / 2);
                title.setScaleX(selectedScale);
                title.setScaleY(selectedScale);
            }
        }

    }

    public void setNeedRedDotPos(int position) {
        // Shows a dot that disappears once its tab is selected.
        showRedDot(position, true);
    }

    /**
     * Negative positions are ignored. Before layout has found the titles, or past the last title,
     * the request is queued in redDotStates for the next layout change.
     */
    public void showRedDot(int position, boolean autoDisappear) {
        if (position < 0) {
            return;
        }
        if (tabViews != null && tabViews.size() > position) {
            tabViews.get(position).setTag(R.id.tab_view_need_red_dot, true);
            tabViews.get(position).setTag(R.id.tab_view_need_red_dot_auto_disappear, autoDisappear);
            postInvalidate();
        } else {
            redDotStates.put(position, autoDisappear);
        }
    }

    /**
     * Latest pager state from onPageScrolled2; currentPosition starts at 0.
     */
    private int currentPosition;
    private float positionOffset;
    private int offsetPixels;

    /**
     * Only stores the state and asks for a redraw 16 ms later; all restyling happens inside
     * onDraw.
     */
    public void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels) {
        this.currentPosition = position;
        this.positionOffset = positionOffset;
        this.offsetPixels = positionOffsetPixels;
        postInvalidateDelayed(16);
    }

    public void resetIndicator() {
        // Lets the indicator follow the pager again after a jump.
        indicatorSettled = true;
    }

    /**
     * Sets title styles for the stored pager state; an offset above 1 leaves the titles as they
     * are.
     */
    private void drawTabs(Canvas canvas) {
        if (positionOffset <= 1) {
            if (offsetPixels == positionOffset) {
                if (indicatorSettled) {
                    // At rest and settled, the pager's page becomes the selection: the old tab is
                    // shrunk, the new one grown, and the selected tab's dot gets its full offset.
                    FrameLayout oldSelect = (FrameLayout) getChildAt(selectedIndex);
                    updateTabStyle(oldSelect, false, selectedIndex);
                    selectedIndex = currentPosition;
                    FrameLayout selectView = (FrameLayout) getChildAt(selectedIndex);
                    updateTabStyle(selectView, true, selectedIndex);
                    drawSelectedRedDots(canvas, selectedIndex);
                } else {
                    if (currentPosition == selectedIndex) {
                        indicatorSettled = true;
                    }
                    FrameLayout selectView = (FrameLayout) getChildAt(selectedIndex);
                    updateTabStyle(selectView, true, selectedIndex);
                    drawSelectedRedDots(canvas, selectedIndex);
                }
                return;
            }
            // Needs a tab after currentPosition; on the last tab nothing is restyled.
            if (getChildCount() > currentPosition + 1) {
                if (indicatorSettled) {
                    if (positionOffset == 0 && offsetPixels == 0)
                        return;
                    FrameLayout firstTab = (FrameLayout) getChildAt(currentPosition);
                    FrameLayout secondTab = (FrameLayout) getChildAt(currentPosition + 1);
                    TextView firstTitle = (TextView) firstTab.getChildAt(0);
                    TextView secondTitle = (TextView) secondTab.getChildAt(0);
                    TextView leftTitle, rightTitle;
                    float nextScaleDeltaFactor, currentScaleDeltaFactor;

                    if (useEdgePivot) {
                        firstTitle.setPivotY(ViewUtils.dpToPx(textSize));
                        firstTitle.setPivotX(0);
                        secondTitle.setPivotY(ViewUtils.dpToPx(textSize));
                        secondTitle.setPivotX(secondTitle.getWidth());
                    }

                    // leftTitle holds the tab losing the selection and rightTitle the one gaining
                    // it. If the pager sits on the selected tab, the gaining share grows with the
                    // offset; otherwise the second tab is taken as selected and the share is 1 -
                    // offset.
                    if (currentPosition == selectedIndex) {
                        leftTitle = firstTitle;
                        rightTitle = secondTitle;
                        nextScaleDeltaFactor = positionOffset;
                        currentScaleDeltaFactor = 1 - positionOffset;
                    } else {
                        leftTitle = secondTitle;
                        rightTitle = firstTitle;
                        nextScaleDeltaFactor = 1 - positionOffset;
                        currentScaleDeltaFactor = 1 - nextScaleDeltaFactor;
                    }

                    int alphaSelect = Color.alpha(colorSelect);
                    int redSelect = Color.red(colorSelect);
                    int greenSelect = Color.green(colorSelect);
                    int blueSelect = Color.blue(colorSelect);

                    int alphaUnSelect = Color.alpha(colorUnSelect);
                    int redUnSelect = Color.red(colorUnSelect);
                    int greenUnSelect = Color.green(colorUnSelect);
                    int blueUnSelect = Color.blue(colorUnSelect);

                    // With selectedScale 0.6 and nextScaleDeltaFactor 0.25, the losing title
                    // scales to 0.6 + 0.4 * 0.75 = 0.9 and the gaining one to 0.7.
                    float scaleIn = selectedScale + (1 - selectedScale) * currentScaleDeltaFactor;
                    float scaleOut = selectedScale + (1 - selectedScale) * nextScaleDeltaFactor;

                    // Each ARGB channel moves linearly, the losing title from colorSelect toward
                    // colorUnSelect and the gaining one the other way: alphas 255 and 128 at
                    // factor 0.5 both give 191 after truncation.
                    int currentAlpha = (int) (alphaSelect + (alphaUnSelect - alphaSelect) * nextScaleDeltaFactor);
                    int currentRed = (int) (redSelect + (redUnSelect - redSelect) * nextScaleDeltaFactor);
                    int currentGreen = (int) (greenSelect + (greenUnSelect - greenSelect) * nextScaleDeltaFactor);
                    int currentBlue = (int) (blueSelect + (blueUnSelect - blueSelect) * nextScaleDeltaFactor);
                    int currentColor = Color.argb(currentAlpha, currentRed, currentGreen, currentBlue);

                    int nextAlpha = (int) (alphaUnSelect - (alphaUnSelect - alphaSelect) * nextScaleDeltaFactor);
                    int nextRed = (int) (redUnSelect - (redUnSelect - redSelect) * nextScaleDeltaFactor);
                    int nextGreen = (int) (greenUnSelect - (greenUnSelect - greenSelect) * nextScaleDeltaFactor);
                    int nextBlue = (int) (blueUnSelect - (blueUnSelect - blueSelect) * nextScaleDeltaFactor);
                    int nextColor = Color.argb(nextAlpha, nextRed, nextGreen, nextBlue);

                    leftTitle.setTextColor(currentColor);
                    rightTitle.setTextColor(nextColor);
                    if (!useEdgePivot) {
                        // The centre pivot is set again each frame because updateTabStyle puts
                        // pivot X at half the measured label width rather than half the view
                        // width.
                        leftTitle.setPivotY(ViewUtils.dpToPx(textSize));
                        leftTitle.setPivotX(leftTitle.getWidth() / 2);
                    }
                    leftTitle.setScaleX(scaleIn);
                    leftTitle.setScaleY(scaleIn);

                    // Each dot moves with its own title's share of the selection.
                    drawRedDot(canvas, leftTitle, currentScaleDeltaFactor);

                    if (!useEdgePivot) {
                        rightTitle.setPivotY(ViewUtils.dpToPx(textSize));
                        rightTitle.setPivotX(rightTitle.getWidth() / 2);
                    }
                    rightTitle.setScaleX(scaleOut);
                    rightTitle.setScaleY(scaleOut);

                    drawRedDot(canvas, rightTitle, nextScaleDeltaFactor);
                    if (tabViews != null) {
                        for (int i = 0; i < tabViews.size(); i++) {
                            View v = tabViews.get(i);
                            if (v != leftTitle && v != rightTitle) {
                                // Dots of all other titles stay at their unselected spot.
                                drawRedDot(canvas, v, 0);
                            }
                        }
                    }
                } else {
                    // During a jump the selected tab keeps its full style while the pager passes
                    // the pages in between.
                    drawSelectedRedDots(canvas, selectedIndex);
                    FrameLayout newSelect = (FrameLayout) getChildAt(selectedIndex);
                    updateTabStyle(newSelect, true, selectedIndex);
                }
            }
        }
    }

    private void drawSelectedRedDots(Canvas canvas, int selectedIndex) {
        if (tabViews != null) {
            for (int i = 0; i < tabViews.size(); i++) {
                // Factor 1 for the selected index and 0 for every other title.
                drawRedDot(canvas, tabViews.get(i), i == selectedIndex ? 1 : 0);
            }
        }
    }

    /**
     * Draws only when the title's dot flag is true and layout has stored its rect. The circle
     * shifts by factor times the stored offsets: with a 100 x 40 px last title and factor 1 it
     * moves 20 px right and 16 px up.
     */
    private void drawRedDot(Canvas canvas, View v, float factor) {
        if (v == null) {
            return;
        }
        Object needRedDot = v.getTag(R.id.tab_view_need_red_dot);
        if (needRedDot instanceof Boolean && (boolean) needRedDot) {
            float redDotX = redDotOffsetX * factor;
            float redDotY = redDotOffsetY * factor;
            Object dotRectObj = v.getTag(R.id.tab_view_red_dot_rect);
            if (dotRectObj instanceof Rect) {
                float radius = VitualDom.getPixel(4);
                Rect dotRect = (Rect) dotRectObj;
                canvas.drawCircle(dotRect.left + redDotX + radius, dotRect.top - redDotY + radius, radius, paint);
            }
        }
    }


    @Override
    public ViewComponent getViewComponent(int x, int y, int width, int height) {
        // Builds the virtual-DOM node standing for this view, at least 44 units tall: height 30 at
        // y 10 gives a root at y 3, height 44 and prop.offsetY 7.
        int refHeight = 44;
        float cY = height >= refHeight ? y : y - (refHeight - height) / 2f;
        float offsetY = height >= refHeight ? 0 : (refHeight - height) / 2f;

        RawComponent root = RawComponent.create(x, cY, width, height >= refHeight ? height : refHeight);

        RawProp prop = PropFactory.createRawProp(this);
        prop.offsetY = offsetY;
        prop.onTouchListener = new Prop.OnTouchListener() {
            @Override
            public boolean onTouch(ViewComponent component, MotionEvent ev, Object params) {
                // Turns event coordinates into this view's pixel space by subtracting the node's
                // origin scaled by VitualDom.getDensity().
                int tx = (int) (ev.getX() - x * VitualDom.getDensity());
                int ty = (int) (ev.getY() - cY * VitualDom.getDensity());
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    pressedIndex = -1;
                }
                for (int i = 0; i < getChildCount(); i++) {
                    CommonTabView.this.getChildAt(i).getHitRect(hitRect);
                    switch (ev.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            if (hitRect.contains(tx, ty)) {
                                pressedIndex = i;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (hitRect.contains(tx, ty)) {
                                // A click fires only when down and up land on the same tab.
                                // pressedIndex is reset on every down, so a press outside all tabs
                                // matches none.
                                if (pressedIndex == i && tabClickListener != null) {
                                    tabClickListener.onTabClick(i);
                                }
                            }
                            break;
                    }
                }
                // Every touch event is consumed.
                return true;
            }
        };
        // 翻页滚动时暂停动画更新
        prop.onAnimationUpdateListener = new Prop.OnAnimationUpdateListener() {
            @Override
            public boolean onUpdate(ViewComponent component, Object param) {
                return !pageScrolling;
            }
        };
        root.setProp(prop);
        return root;
    }

    @Override
    public void initTabView(ViewPager viewPager, ITitleBar titleBar, List<String> data, int selectPosition) {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    onPageScrolled2(position, positionOffset, positionOffsetPixels);
                    if (tabPageChangeListener != null) {
                        tabPageChangeListener.onPageScrolled3(position, positionOffset, positionOffsetPixels);
                    }
                    // Any nonzero pixel offset counts as scrolling.
                    pageScrolling = positionOffsetPixels != 0;
                    titleBar.refreshUi();
                }


                @Override
                public void onPageSelected(int position) {
                    if (tabPageChangeListener != null) {
                        tabPageChangeListener.onPageSelected3(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (tabPageChangeListener != null) {
                        tabPageChangeListener.onPageScrollStateChanged2(state);
                    }
                    // Only the dragging state counts as scrolling here; idle and settling clear
                    // the flag, and a drag also drops any pending jump.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        resetIndicator();
                        pageScrolling = true;
                    } else {
                        pageScrolling = false;
                    }
                    titleBar.refreshUi();
                }
            });
        }
        populateTabs(data, selectPosition);
    }

    @Override
    public TitleLayoutParams getTitleLayoutParams() {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = (int) (getMeasuredWidth() / VitualDom.getDensity() + 0.5f);
        int height = (int) (getMeasuredHeight() / VitualDom.getDensity() + 0.5f);
        return new TitleLayoutParams(width, height);
    }

    /**
     * Receives the pager callbacks relayed by initTabView; setupWithViewPager does not call it.
     */
    public interface TabPageChangeListener {
        public void onPageScrolled3(int position, float positionOffset,
                                    float positionOffsetPixels);


        public void onPageSelected3(int position);

        public void onPageScrollStateChanged2(int state);
    }

    /**
     * Fake-bolds text through the paint; populateTabs applies it over each whole title.
     */
    private static class BoldSpan extends CharacterStyle {

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setFakeBoldText(true);
        }
    }

}
