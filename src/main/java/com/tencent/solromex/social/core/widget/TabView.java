/*
 * Builds a horizontal row of text tabs, each with a small red-dot badge, and tracks one selected
 * position. A refresh method copies the titles, picks a start position and a click listener, then
 * calls render(), which rebuilds every cell from the current style fields. setSelect() restyles
 * the cells already built, and tab clicks, ViewPager page changes and the style setters all route
 * through it. Views are looked up by string tags: the index alone marks a cell's RedView, and the
 * index plus "t" marks its TextView. Badge calls need render() to have run first, since they
 * search the container field.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.chat.view.RedView;

import java.util.ArrayList;
import java.util.List;

public class TabView extends FrameLayout {

    private final String TAG = "TabView";

    /**
     * Own copy of the titles; the refresh methods clear it and copy the caller's list in, so later
     * changes to that list do not change the tabs.
     */
    protected ArrayList<String> titleList = new ArrayList<>();
    /**
     * Applied in raw pixels (COMPLEX_UNIT_PX), both in render() and in setSelect().
     */
    protected float textSize;
    protected Drawable selectedBg;
    protected Drawable unSelectedBg;
    /**
     * Horizontal padding on each side of a tab's text, in pixels.
     */
    protected float itemPadding = 0;
    /**
     * Gap in pixels after every tab except the last, so no margin is left after the final tab.
     */
    protected float itemMargin = 0;
    protected int selectedTextColor;
    protected int unSelectedTextColor;
    /**
     * Index of the selected tab; render() and setSelect() compare each cell index with it to
     * choose selected or unselected styling.
     */
    protected int curPos = 0;
    /**
     * The row built by the latest render(); null until the first render, which the red-dot methods
     * and setSelect() check.
     */
    protected LinearLayout container;
    protected Drawable bottomDrawable;
    /**
     * Bottom drawable given to unselected tabs when needBottomLine is true; the selected tab gets
     * bottomDrawable instead.
     */
    protected Drawable bottomDrawablePlaceHolder;
    /**
     * Defaults to true when built without attributes, but the attribute path reads it with a
     * default of false.
     */
    protected boolean needBottomLine = true;
    /**
     * When true, every tab is bold, not just the selected one.
     */
    private boolean boldNormalText = false;

    /**
     * Callback for a tab tap, given the tab index and the tapped TextView.
     */
    public interface OnTabViewItemClickListener {

        void onClick(int position, View view);
    }

    /**
     * Called by proxyListener after the tapped tab is selected; the refresh methods replace it
     * with their own wrapper.
     */
    private OnTabViewItemClickListener onTabViewItemClickListener;

    public TabView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Fills every style field, either from the TabView styleable attributes with fallbacks for
     * each one, or straight from the same resource defaults when there are no attributes.
     */
    private void init(AttributeSet attrs) {
        // Gives the layout preview three sample titles, since no refresh call runs there.
        if (isInEditMode()) {
            titleList.add("tab1");
            titleList.add("tab2");
            titleList.add("tab3");
        }
        // Lets badges placed with negative margins draw outside their cell.
        setClipChildren(false);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TabView);
            textSize = a.getDimension(6, ResUtils.getDimen(R.dimen.fsize_4_content));
            itemPadding = a.getDimension(2, 16 * VitualDom.getDensity());
            itemMargin = a.getDimension(1, 4 * VitualDom.getDensity());
            selectedBg = a.getDrawable(4);
            boldNormalText = a.getBoolean(0, false);
            needBottomLine = a.getBoolean(3, false);
            if (selectedBg == null) {
                selectedBg = ResUtils.getDrawable(R.drawable.friend_tab_item_select_bg);
            }
            // bottomDrawable is always null during init, so both line drawables load here. The
            // path without attrs loads them as well, so the selected tab can draw its line.
            if (bottomDrawable == null) {
                bottomDrawable = ResUtils.getDrawable(R.drawable.tab_item_bottom_line);
                bottomDrawablePlaceHolder = ResUtils.getDrawable(R.drawable.tab_item_bottom_line_place_holder);
            }
            unSelectedBg = a.getDrawable(7);
            if (unSelectedBg == null) {
                unSelectedBg = ResUtils.getDrawable(R.drawable.transparent);
            }
            // The ResUtils colour fields serve as fallbacks when the attributes are missing.
            selectedTextColor = a.getColor(5, ResUtils.sAppTxtColor_6);
            unSelectedTextColor = a.getColor(8, ResUtils.sAppTxtColor_7);
            a.recycle();
        } else {
            textSize = ResUtils.getDimen(R.dimen.fsize_4_content);
            itemPadding = 16 * VitualDom.getDensity();
            itemMargin = 4 * VitualDom.getDensity();
            selectedBg = ResUtils.getDrawable(R.drawable.friend_tab_item_select_bg);
            unSelectedBg = ResUtils.getDrawable(R.drawable.transparent);
            bottomDrawable = ResUtils.getDrawable(R.drawable.tab_item_bottom_line);
            bottomDrawablePlaceHolder = ResUtils.getDrawable(R.drawable.tab_item_bottom_line_place_holder);
            selectedTextColor = ResUtils.sAppTxtColor_6;
            unSelectedTextColor = ResUtils.sAppTxtColor_7;
        }
    }

    /**
     * Re-runs setSelect() so cells already built pick up the new value; before render the value is
     * only stored.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        setSelect(curPos);
    }

    public void setUnSelectedTextColor(int unSelectedTextColor) {
        this.unSelectedTextColor = unSelectedTextColor;
        setSelect(curPos);
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        setSelect(curPos);
    }

    /**
     * Keeps the selection in step with swipes: each page the pager selects is passed to
     * setSelect().
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setSelect(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Starts with the first tab selected.
     */
    public void refreshTabView(ViewPager viewPager, List<String> titleList) {
        refreshTabView(viewPager, titleList, 0);
    }

    /**
     * Has no effect at all when viewPager is null: titles, position and listener stay as they
     * were. A tap asks the pager to move with animation, and the selected page then comes back
     * through pageChangeListener.
     */
    public void refreshTabView(ViewPager viewPager, List<String> titleList, int defaultPos) {
        if (viewPager != null) {
            this.titleList.clear();
            if (titleList != null) {
                this.titleList.addAll(titleList);
            }
            this.curPos = defaultPos;
            onTabViewItemClickListener = new OnTabViewItemClickListener() {
                @Override
                public void onClick(int position, View view) {
                    viewPager.setCurrentItem(position, true);
                }
            };
            // Removing before adding keeps a repeated refresh with the same pager from registering
            // the listener twice.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
            render();
        }
    }

    /**
     * Keeps the current curPos and click listener, so a position beyond the new list stays as it
     * is until setSelect() clamps it.
     */
    public void refreshTabViewWithoutViewPager(List<String> titleList) {
        this.titleList.clear();
        if (titleList != null) {
            this.titleList.addAll(titleList);
        }
        render();
    }

    /**
     * Wraps the caller's listener so the tab is selected before the caller is told; a null
     * listener still gives selection on tap.
     */
    public void refreshTabViewWithoutViewPager(List<String> titleList, int defaultPos, final OnTabViewItemClickListener onTabViewItemClickListener) {
        this.titleList.clear();
        if (titleList != null) {
            this.titleList.addAll(titleList);
        }
        this.curPos = defaultPos;
        // The parameter shadows the field, so the inner call reaches the caller's listener, not
        // this wrapper.
        this.onTabViewItemClickListener = new OnTabViewItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                setSelect(position);
                if (onTabViewItemClickListener != null) {
                    onTabViewItemClickListener.onClick(position, view);
                }
            }
        };
        render();
    }

    public void setOnTabViewItemClickListener(OnTabViewItemClickListener onTabViewItemClickListener) {
        this.onTabViewItemClickListener = onTabViewItemClickListener;
    }

    /**
     * Shows a plain dot (count 0) that clears itself once that tab is selected.
     */
    public void setNeedRedDotPos(int pos) {
        setNeedRedDotPos(pos, 0, true);
    }

    public void setNeedRedDotPos(int pos, int m) {
        setNeedRedDotPos(pos, m, true);
    }

    public void setNeedRedDotPos(int pos, int m, boolean autoDisappear) {
        setNeedRedDotPosWithMaxNum(pos, m, 99, autoDisappear);
    }

    /**
     * Shows the badge for one tab: a count of m when m > 0, a plain dot otherwise. A negative pos
     * is ignored, and an index with no cell finds no RedView and does nothing.
     */
    public void setNeedRedDotPosWithMaxNum(int pos, int m, int maxNum, boolean autoDisappear) {
        if (pos < 0) {
            return;
        }
        if (container != null) {
            // Matches the RedView, whose tag is the bare index; the TextView's tag carries a "t"
            // suffix, so it is not matched.
            RedView redView = (RedView) container.findViewWithTag("" + pos);
            if (redView != null) {
                // The selected tab shows no auto-clearing badge; the tag is only set, so
                // setSelect() will clear the dot later.
                if (autoDisappear && curPos == pos) {
                    Logger.i(TAG, "setNeedRedDotPos with cur pos ");
                    redView.setTag(R.id.tab_view_need_red_dot_auto_disappear, true);
                    return;
                }
                redView.setFlag(true);
                redView.setTag(R.id.tab_view_need_red_dot_auto_disappear, autoDisappear);
                // Count badge: 6dp box at the right, with top and right margins that depend on how
                // wide the number can get.
                if (m > 0) {
                    FrameLayout.LayoutParams redParams = new LayoutParams((int) (6 * VitualDom.getDensity()), (int) (6 * VitualDom.getDensity()));
                    redParams.gravity = Gravity.RIGHT;
                    // With a bottom line the badge moves up 8dp; without one it uses mRedDotTopDP,
                    // -3dp unless changed.
                    redParams.topMargin = (int) (needBottomLine ? -8 * VitualDom.getDensity() : mRedDotTopDP * VitualDom.getDensity());
                    // Example with density 2: m=120 and maxNum=99 gives m > maxNum and maxNum <
                    // 100, so -5dp, which is -10px; m=50 gives -3dp, which is -6px; maxNum of 100
                    // or more and an overflowing m gives -10dp.
                    redParams.rightMargin = (int) ((m > maxNum ? (maxNum >= 100 ? -10 * VitualDom.getDensity() : -5 * VitualDom.getDensity()) : -3 * VitualDom.getDensity()));
                    redView.setLayoutParams(redParams);
                    redView.setRedCount(m, maxNum);
                } else {
                    // Plain dot: sits 9dp in from the right edge, and 5dp down unless there is a
                    // bottom line.
                    FrameLayout.LayoutParams redParams = new LayoutParams((int) (6 * VitualDom.getDensity()), (int) (6 * VitualDom.getDensity()));
                    redParams.gravity = Gravity.RIGHT;
                    redParams.topMargin = (int) (needBottomLine ? 0 : 5 * VitualDom.getDensity());
                    redParams.rightMargin = (int) (9 * VitualDom.getDensity());
                    redView.setLayoutParams(redParams);
                }
            }
        } else {
            // Calling this before any render fails loudly in real debug mode and is only logged
            // otherwise.
            if (SocialUtil.isRealDebugMode()) {
                throw new IllegalStateException("call initTabLayout first");
            }
            Logger.i(TAG, "setNeedRedDotPos call before init");
        }
    }

    /**
     * Top offset in dp for count badges when needBottomLine is false; it is multiplied by the
     * density when used.
     */
    public int mRedDotTopDP = -3;

    /**
     * Hides one tab's badge without changing its auto-clear tag.
     */
    public void hideRedDot(int pos) {
        if (pos < 0) {
            return;
        }
        if (container != null) {
            RedView redView = (RedView) container.findViewWithTag("" + pos);
            if (redView != null) {
                redView.setFlag(false);
            }
        } else {
            if (SocialUtil.isRealDebugMode()) {
                throw new IllegalStateException("call initTabLayout first");
            }
            Logger.i(TAG, "hideRedDot call before init");
        }
    }

    /**
     * Returns the TextView at index curPos (the parameter, not the field), or null when the index
     * is past the last cell.
     */
    public TextView getCurrentSelectChild(int curPos) {
        if (container.getChildCount() > curPos) {
            return (TextView) container.findViewWithTag((curPos) + "t");
        } else {
            return null;
        }
    }

    public void setSelect(int position) {
        // Before render() has run there are no cells yet, because container is only assigned at
        // the end of render(). The styles and curPos are then kept for the first render.
        if (container == null) {
            return;
        }
        // Clamps into range: with three titles, 5 becomes 2 and -1 becomes 0.
        curPos = Math.max(0, position);
        curPos = Math.min(titleList.size() - 1, curPos);
        // Restyles every built cell, so text size, colours and backgrounds set since the last
        // render take effect.
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView child = (TextView) container.getChildAt(i).findViewWithTag(i + "t");
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            child.setTextColor(i == curPos ? selectedTextColor : unSelectedTextColor);
            child.setBackground(i == curPos ? selectedBg : unSelectedBg);
            // Bold goes to the selected tab, or to every tab when boldNormalText is set.
            child.setTypeface(boldNormalText || i == curPos ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            // Selected tab with a bottom line: bottomDrawable; no bottom line: no drawable; any
            // other tab: the placeholder.
            child.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, i == curPos && needBottomLine ? bottomDrawable : !needBottomLine ? null : bottomDrawablePlaceHolder);
            // Selecting a tab clears its badge only when its auto-clear tag is true; render() sets
            // it true for every cell.
            if (i == curPos) {
                RedView redView = (RedView) container.getChildAt(i).findViewWithTag("" + i);
                Object needRemoveRed = redView.getTag(R.id.tab_view_need_red_dot_auto_disappear);
                if (needRemoveRed instanceof Boolean && ((Boolean) needRemoveRed)) {
                    redView.setFlag(false);
                }
            }
        }
    }

    /**
     * Scrolls the given HorizontalScrollView so tab tabPos moves toward its middle, comparing
     * screen positions of the two views' midpoints. A null scroll view or a missing tab does
     * nothing.
     */
    public void syncTabPos(int tabPos, HorizontalScrollView horizontalScrollView) {
        if (horizontalScrollView != null) {
            int tabLeftOffset = 0;
            int tabRightOffset = 0;
            TextView tab = getCurrentSelectChild(tabPos);
            if (tab != null) {
                int[] loc = new int[2];
                tab.getLocationOnScreen(loc);
                int tabLeft = loc[0];
                tabLeft += 0;
                int tabRight = loc[0];
                tabRight += tab.getWidth();
                int tabMid = loc[0] + tab.getWidth() / 2;
                int[] scrollLoc = new int[2];
                horizontalScrollView.getLocationOnScreen(scrollLoc);
                int screenLeft = scrollLoc[0];
                screenLeft += 0;
                int screenRight = scrollLoc[0];
                screenRight += horizontalScrollView.getWidth();
                int screenMid = scrollLoc[0] + horizontalScrollView.getWidth() / 2;
                // Both offsets start at 0, so the scroll is just tabMid - screenMid. For example,
                // a tab centre at 500 and a view centre at 360 scroll right by 140px; equal
                // centres do not scroll.
                if (tabMid > screenMid) {
                    tabLeftOffset = tabMid - screenMid + tabLeftOffset + tabRightOffset;
                    horizontalScrollView.smoothScrollBy(tabLeftOffset, 0);
                } else if (tabMid < screenMid) {
                    tabLeftOffset = tabMid - screenMid - tabLeftOffset - tabRightOffset;
                    horizontalScrollView.smoothScrollBy(tabLeftOffset, 0);
                }
            }
        }
    }

    /**
     * Throws away all previous views and builds one FrameLayout cell per title, holding a TextView
     * and a RedView, inside a new horizontal LinearLayout. The initial styling matches what
     * setSelect(curPos) would apply.
     */
    protected void render() {
        // Any badges shown before are lost, since every RedView is recreated hidden.
        removeAllViews();
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setClipChildren(false);
        for (int i = 0; i < titleList.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only tabs before the last get the right margin.
            if (i != titleList.size() - 1) {
                params.rightMargin = (int) itemMargin;
            }
            // This local shadows the field; inside the loop "container" means the single cell, and
            // the field is set only after the loop.
            FrameLayout container = new FrameLayout(getContext());
            container.setClipChildren(false);
            RedView mRedView = new RedView(getContext());
            mRedView.setFlag(false);
            // The bare-index tag is how the badge methods and setSelect() find this badge.
            mRedView.setTag("" + i);
            // New badges default to clearing when their tab is selected.
            mRedView.setTag(R.id.tab_view_need_red_dot_auto_disappear, true);
            LayoutParams redViewParams = new LayoutParams((int) (6 * VitualDom.getDensity()), (int) (6 * VitualDom.getDensity()));
            redViewParams.gravity = Gravity.RIGHT;
            redViewParams.topMargin = (int) (5 * VitualDom.getDensity());
            redViewParams.rightMargin = (int) (9 * VitualDom.getDensity());
            TextView tab = new TextView(getContext());
            tab.setTag((i) + "t");
            tab.setText(titleList.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(boldNormalText || i == curPos ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == curPos ? selectedTextColor : unSelectedTextColor);
            tab.setBackground(i == curPos ? selectedBg : unSelectedBg);
            tab.setPadding((int) itemPadding, 0, (int) itemPadding, 0);
            tab.setTag(R.id.position_tag, i);
            // All tabs share one listener, which reads the index from position_tag.
            tab.setOnClickListener(proxyListener);
            tab.setCompoundDrawablePadding((int) VitualDom.getPixel(3.0F));
            tab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, i == curPos && needBottomLine ? bottomDrawable : !needBottomLine ? null : bottomDrawablePlaceHolder);
            FrameLayout.LayoutParams tabParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(tab, tabParams);
            // Added after the text, so the badge draws on top of it.
            container.addView(mRedView, redViewParams);
            container.setClipChildren(false);
            linearLayout.addView(container, params);
            linearLayout.setClipChildren(false);
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(linearLayout, params);
        // Assigned last, so nothing sees the new row while it is half-built.
        container = linearLayout;
    }

    /**
     * Common click path: selects the tapped tab, then passes its index and view to whichever
     * listener is set now.
     */
    protected View.OnClickListener proxyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // position_tag is always set by render(), so the unboxing cast finds an Integer for
            // every tab.
            int position = (int) v.getTag(R.id.position_tag);
            setSelect(position);
            if (onTabViewItemClickListener != null) {
                onTabViewItemClickListener.onClick(position, v);
            }
        }
    };
}
