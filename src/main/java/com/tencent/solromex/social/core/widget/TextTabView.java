/*
 * Scrolling row of text tabs built from a list of ITabItem. Each tab is a FrameLayout that holds a
 * DoubleClickableTextView and a RedView badge. The refresh methods copy the list and a starting
 * position, install an internal click listener, then call render to rebuild every child view.
 * setSelect restyles the existing children in place and scrolls the chosen tab toward the middle
 * of the screen. In ViewPager mode a tab click moves the pager, and the pager's page-selected
 * callback drives setSelect; in the other mode a click selects the tab directly. Tabs and badges
 * are found again by string tags: "<index>t" for the text view and "<index>" for the badge.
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
import com.zennoren.lib.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TextTabView extends HorizontalScrollView {
    /**
     * Row that holds the tab frames. It is null until render first runs and is replaced on each
     * render, so any method that reads it needs a refresh to have run first.
     */
    protected LinearLayout container;
    /**
     * A private copy of the caller's list: the refresh methods clear and refill it instead of
     * keeping the caller's reference.
     */
    protected List<ITabItem> titleList = new ArrayList<>();
    protected float textSize, itemPadding = 0, itemMargin = 0;
    /**
     * Selected index. setSelect keeps it in range, but the refresh methods store it unchecked.
     */
    protected int curPos = 0;
    protected Drawable selectedBg;
    protected int selectedTextColor, unSelectedTextColor;
    protected Drawable unSelectedBg;
    /**
     * Defaults to true when the view is built in code, but the XML path reads the attribute with
     * false as the default.
     */
    protected boolean needBottomLine = true;
    protected Drawable bottomDrawable;
    protected Drawable bottomDrawablePlaceHolder;

    private boolean boldNormalText = false;

    /**
     * The first listener is replaced by each refresh that takes a pager or a listener. The second
     * is set only by its own setter, so it survives refreshes and is called after the first.
     */
    private OnTabViewItemClickListener onTabViewItemClickListener, outTabViewItemClickListener;
    private static final String TAG = "TabView";

    public TextTabView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public TextTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Computes the center in the scroll view's content coordinates: the frame's left inside the
     * row minus half the free screen width. Example: screen 1080px, frame left 900px, width 200px
     * gives 900 - (540 - 100) = 460px scroll X. It uses the screen width, not this view's width.
     */
    private void scrollToMiddleWhenClickItem(View tv) {
        if (tv.getParent() instanceof View) {
            View parent = (View) tv.getParent();
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            smoothScrollTo(parent.getLeft() - (screenWidth / 2 - parent.getWidth() / 2), 0);//居中
        }
    }

    private void init(AttributeSet attrs) {
        // Clipping is off so the badges, which can get negative margins, may draw outside their
        // frames.
        setClipChildren(false);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TabView);
            // Dimensions are in pixels; the defaults scale their numbers by density, so density 3
            // gives 48px padding and 12px margin.
            textSize = a.getDimension(R.styleable.TabView_itemTxtSize, ResUtils.getDimen(R.dimen.fsize_4_content));
            itemPadding = a.getDimension(R.styleable.TabView_itemLeftRightPadding, 16 * VitualDom.getDensity());
            itemMargin = a.getDimension(R.styleable.TabView_itemMargin, 4 * VitualDom.getDensity());
            selectedBg = a.getDrawable(R.styleable.TabView_selectedTabBg);
            boldNormalText = a.getBoolean(R.styleable.TabView_boldNormalText, false);
            needBottomLine = a.getBoolean(R.styleable.TabView_needBottomLine, false);
            if (selectedBg == null) {
                selectedBg = ResUtils.getDrawable(R.drawable.friend_tab_item_select_bg);
            }
            // The bottom line drawables are loaded only on this attribute path; the code-only
            // constructor leaves them null.
            if (bottomDrawable == null) {
                bottomDrawable = ResUtils.getDrawable(R.drawable.tab_item_bottom_line);
                bottomDrawablePlaceHolder = ResUtils.getDrawable(R.drawable.tab_item_bottom_line_place_holder);
            }
            unSelectedBg = a.getDrawable(R.styleable.TabView_unSelectedTabBg);
            if (unSelectedBg == null) {
                unSelectedBg = ResUtils.getDrawable(R.drawable.transparent);
            }
            selectedTextColor = a.getColor(R.styleable.TabView_selectedTxtColor, ResUtils.sAppTxtColor_6);
            unSelectedTextColor = a.getColor(R.styleable.TabView_unSelectedTxtColor, ResUtils.sAppTxtColor_7);
            // A TypedArray must be recycled after all reads, so no read may come after this.
            a.recycle();
        } else {
            this.textSize = ResUtils.getDimen(R.dimen.fsize_4_content);
            itemPadding = 16 * VitualDom.getDensity();
            itemMargin = 4 * VitualDom.getDensity();
            selectedBg = ResUtils.getDrawable(R.drawable.friend_tab_item_select_bg);
            unSelectedBg = ResUtils.getDrawable(R.drawable.transparent);

            selectedTextColor = ResUtils.sAppTxtColor_6;
            unSelectedTextColor = ResUtils.sAppTxtColor_7;
        }
    }

    /**
     * Only stores the drawable; it appears on the next setSelect or render.
     */
    public void setSelectedBg(Drawable selectedBg) {
        this.selectedBg = selectedBg;
    }

    /**
     * Takes effect at once through setSelect, which reads container, so a refresh must have run
     * first.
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
     * Starts on the first tab.
     */
    public void refreshTabView(ViewPager viewPager, List<ITabItem> list) {
        refreshTabView(viewPager, list, 0);
    }

    /**
     * Unlike the color and size setters, this rebuilds every tab through render.
     */
    public void setBoldNormalText(boolean boldNormalText) {
        this.boldNormalText = boldNormalText;
        render();
    }

    /**
     * Does nothing without a pager, leaving the list and listeners as they were. Any listener set
     * earlier through setOnTabViewItemClickListener is replaced.
     */
    public void refreshTabView(ViewPager viewPager, List<ITabItem> list, int curPos) {
        if (viewPager == null) {
            return;
        }
        titleList.clear();
        if (list != null) {
            titleList.addAll(list);
        }
        this.curPos = curPos;
        onTabViewItemClickListener = new OnTabViewItemClickListener() {
            @Override
            public void onClick(int position, ITabItem itemData, View itemView) {
                // Moving the pager fires onPageSelected, which is what restyles the tabs in this
                // mode.
                viewPager.setCurrentItem(position, true);
            }

            @Override
            public void onDoubleClick(int position, ITabItem itemData, View itemView) {

            }
        };
        // Removing first stops a repeated refresh on the same pager from adding the listener
        // twice.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        render();
    }

    /**
     * Keeps curPos and the current click listener; curPos is not clamped to the new list size
     * here.
     */
    public void refreshTabViewWithoutViewPager(List<ITabItem> list) {
        titleList.clear();
        if (list != null) {
            titleList.addAll(list);
        }
        render();
    }

    public void refreshTabViewWithoutViewPager(List<ITabItem> list, int curPos, final OnTabViewItemClickListener onTabViewItemClickListener) {
        titleList.clear();
        if (list != null) {
            titleList.addAll(list);
        }
        this.curPos = curPos;
        // The wrapper selects the tab itself, since no pager will, then forwards to the caller's
        // listener if one was given.
        this.onTabViewItemClickListener = new OnTabViewItemClickListener() {
            @Override
            public void onClick(int position, ITabItem itemData, View itemView) {
                setSelect(position);
                if (onTabViewItemClickListener != null) {
                    onTabViewItemClickListener.onClick(position, itemData, itemView);
                }
            }

            @Override
            public void onDoubleClick(int position, ITabItem itemData, View itemView) {
                if (onTabViewItemClickListener != null) {
                    onTabViewItemClickListener.onDoubleClick(position, itemData, itemView);
                }
            }
        };

        render();
    }

    public void setOnTabViewItemClickListener(OnTabViewItemClickListener onTabViewItemClickListener) {
        this.onTabViewItemClickListener = onTabViewItemClickListener;
    }

    public void setOutTabViewItemClickListener(OnTabViewItemClickListener outTabViewItemClickListener) {
        this.outTabViewItemClickListener = outTabViewItemClickListener;
    }

    /**
     * A plain dot with no count, cleared when its tab is selected.
     */
    public void setNeedRedDotPos(int pos) {
        setNeedRedDotPos(pos, 0, true);
    }

    public void setNeedRedDotPos(int pos, int count) {
        setNeedRedDotPos(pos, count, true);
    }

    /**
     * Shows the badge on tab pos: with count > 0 it becomes a counter shifted up and right,
     * otherwise a 6-by-6 dot. If pos is already selected and auto-disappear is on, it only stores
     * the flag and nothing shows. Badge state lives on views that render recreates, so call this
     * again after each refresh.
     */
    public void setNeedRedDotPos(int pos, int count, boolean autoDisappearWhenSelected) {
        if (pos < 0) {
            return;
        }
        if (container == null) {
            if (SocialUtil.isRealDebugMode()) {
                // Debug builds fail loudly; release builds only log and skip.
                throw new IllegalStateException("call initTabLayout first");
            } else {
                Logger.i(TAG, "setNeedRedDotPos call before init");
            }
        } else {
            // The badge tag is the bare index; the "t" suffix on text views keeps the two lookups
            // apart.
            RedView redView = container.findViewWithTag("" + pos);
            if (redView != null) {
                if (autoDisappearWhenSelected && curPos == pos) {
                    Logger.i(TAG, "setNeedRedDotPos with cur pos ");
                    redView.setTag(R.id.tab_view_need_red_dot_auto_disappear, true);
                    return;
                }
                redView.setFlag(true);
                redView.setTag(R.id.tab_view_need_red_dot_auto_disappear, autoDisappearWhenSelected);
                if (count > 0) {
                    // Example at density 3: an 18px square, with a top margin of -24px when the
                    // bottom line is on or -9px when it is off, and a right margin of -9px.
                    FrameLayout.LayoutParams redlp = new FrameLayout.LayoutParams((int) (6 * VitualDom.getDensity()), (int) (6 * VitualDom.getDensity()));
                    redlp.gravity = Gravity.RIGHT;
                    redlp.topMargin = (int) (needBottomLine ? (-8 * VitualDom.getDensity()) : (-3 * VitualDom.getDensity()));
                    redlp.rightMargin = (int) (-3 * VitualDom.getDensity());
                    redView.setLayoutParams(redlp);
                    // Passes the count with 99 as the second argument; what that means is up to
                    // RedView.
                    redView.setRedCount(count, 99);
                } else {
                    FrameLayout.LayoutParams redlp = new FrameLayout.LayoutParams((int) (6 * VitualDom.getDensity()), (int) (6 * VitualDom.getDensity()));
                    redlp.gravity = Gravity.RIGHT;
                    redlp.topMargin = (int) (needBottomLine ? 0 * VitualDom.getDensity() : 5 * VitualDom.getDensity());
                    redlp.rightMargin = (int) (9 * VitualDom.getDensity());
                    redView.setLayoutParams(redlp);
                }
            }
        }
    }

    public void hideRedDot(int pos) {
        if (pos < 0) {
            return;
        }

        if (container == null) {
            if (SocialUtil.isRealDebugMode()) {
                throw new IllegalStateException("call initTabLayout first");
            } else {
                Logger.i(TAG, "hideRedDot call before init");
            }
        } else {

            // Tabs that don't exist, such as a pos past the list, are skipped quietly.
            RedView redView = container.findViewWithTag("" + pos);
            if (redView != null) {
                redView.setFlag(false);
            }
        }
    }

    /**
     * The child count check guards against an index past the tabs. It reads container, so render
     * must have run.
     */
    public TextView getCurrentSelectChild(int pos) {
        if (container.getChildCount() > pos) {
            return container.findViewWithTag(pos + "t");
        }
        return null;
    }

    /**
     * Clamps pos into the list range, so with 5 tabs pos 7 becomes 4 and -2 becomes 0. It then
     * restyles every tab's size, color, background, weight and bottom drawable.
     */
    public void setSelect(int pos) {
        pos = Math.max(0, pos);
        pos = Math.min(titleList.size() - 1, pos);
        curPos = pos;
        for (int i = 0; i < container.getChildCount(); i++) {
            // Each item is a frame, so the text view is found by its tag inside child i.
            TextView tv = container.getChildAt(i).findViewWithTag(i + "t");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setTextColor(i == curPos ? selectedTextColor : unSelectedTextColor);
            tv.setBackground(i == curPos ? selectedBg : unSelectedBg);
            // The selected tab is always bold; boldNormalText makes the others bold too.
            tv.setTypeface(boldNormalText || i == curPos ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            // With the line on, the selected tab gets the line and the others get the placeholder
            // drawable; with it off, no tab gets a bottom drawable.
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, i == curPos && needBottomLine ? bottomDrawable : (needBottomLine? bottomDrawablePlaceHolder : null));
            if (i == curPos) {
                RedView redView = container.getChildAt(i).findViewWithTag("" + i);
                if (redView != null) {
                    // A missing or non-Boolean tag counts as false.
                    Object tag = redView.getTag(R.id.tab_view_need_red_dot_auto_disappear);
                    boolean autoDisappear = tag instanceof Boolean ? (boolean) tag : false;
                    if (autoDisappear) {
                        redView.setFlag(false);
                    }
                    // Centering runs inside the badge branch; render gives every tab a badge, so
                    // it runs for rendered tabs.
                    scrollToMiddleWhenClickItem(tv);
                }
            }
        }
    }

    /**
     * 将选中位置同步到传入的HorizontalScrollView, 使选中项居中
     */
    public void syncTabPos(int pos, HorizontalScrollView titlePagerHostView) {
        if(titlePagerHostView == null) {
            return;
        }

        // Returns early when the index is past the tabs or no text view has that tag.
        TextView currentSelectChild = getCurrentSelectChild(pos);
        if(currentSelectChild == null) {
            return;
        }

        int[] location = new int[2];
        currentSelectChild.getLocationOnScreen(location);
        int left = location[0];
        int right = location[0];
        right += currentSelectChild.getWidth();
        // Both centers are in screen coordinates, so views in different parents can be compared.
        int center = location[0] + (currentSelectChild.getWidth() / 2);

        location = new int[2];
        titlePagerHostView.getLocationOnScreen(location);
        int viewPagerLeft = location[0];
        int viewPagerRight = location[0];
        viewPagerRight += titlePagerHostView.getWidth();
        int viewPagerCenter = location[0] + (titlePagerHostView.getWidth() / 2);

        // Scrolls the host by the gap between centers. Tab center 700 and host center 540 give a
        // 160px scroll right; 400 against 540 gives -140px; equal centers scroll nothing.
        if(center + 0 > viewPagerCenter) {
            int moveLength = (center + 0) - viewPagerCenter + 0 + 0;
            titlePagerHostView.smoothScrollBy(moveLength, 0);
        } else if(center + 0 < viewPagerCenter) {
            int moveLength = (center + 0) - viewPagerCenter - 0 - 0;
            titlePagerHostView.smoothScrollBy(moveLength, 0);
        }
    }

    /**
     * Makes the tabs follow swipes as well as clicks; only page selection is handled.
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
     * One listener shared by every tab view; it reads the position from the position_tag set in
     * render.
     */
    protected DoubleClickableTextView.TextViewMultiClickListener proxyListener = new DoubleClickableTextView.TextViewMultiClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.position_tag);
            // Selection happens before either listener runs, so both listeners see the new curPos.
            setSelect(position);
            if (null != onTabViewItemClickListener)
                onTabViewItemClickListener.onClick(position, titleList.get(position), v);
            if (outTabViewItemClickListener != null) {
                outTabViewItemClickListener.onClick(position, titleList.get(position), v);
            }
        }

        @Override
        public void onDoubleClick(View v) {
            // Double clicks do not change the selection.
            int position = (int) v.getTag(R.id.position_tag);
            if (null != onTabViewItemClickListener)
                onTabViewItemClickListener.onDoubleClick(position, titleList.get(position), v);
            if (outTabViewItemClickListener != null) {
                outTabViewItemClickListener.onDoubleClick(position, titleList.get(position), v);
            }
        }
    };

    /**
     * Rebuilds everything from titleList, dropping the old views along with any badge state, then
     * points container at the new row.
     */
    protected void render() {
        removeAllViews();
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setClipChildren(false);

        for (int i = 0; i < titleList.size(); i++) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Margins go only between tabs: three tabs with a 12px margin get two 12px gaps.
            if (i != titleList.size() - 1) {
                llp.rightMargin = (int) itemMargin;
            }
            FrameLayout itemFl = new FrameLayout(getContext());
            itemFl.setClipChildren(false);

            RedView redView = new RedView(getContext());
            redView.setFlag(false);
            redView.setTag("" + i);
            // New badges default to clearing when their tab is selected.
            redView.setTag(R.id.tab_view_need_red_dot_auto_disappear, true);
            FrameLayout.LayoutParams redlp = new FrameLayout.LayoutParams((int) (6 * VitualDom.getDensity()), (int) (6 * VitualDom.getDensity()));
            redlp.gravity = Gravity.RIGHT;
            redlp.topMargin = (int) (5 * VitualDom.getDensity());
            redlp.rightMargin = (int) (9 * VitualDom.getDensity());

            DoubleClickableTextView tv = new DoubleClickableTextView(getContext());
            // Each tab view carries two tags: this string for lookups with findViewWithTag, and
            // the keyed position_tag for the click listener.
            tv.setTag(i + "t");
            tv.setText(titleList.get(i).getTabName());
            tv.setGravity(Gravity.CENTER);
            tv.setTypeface(boldNormalText || i == curPos ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setTextColor(i == curPos ? selectedTextColor : unSelectedTextColor);
            tv.setBackground(i == curPos ? selectedBg : unSelectedBg);
            tv.setPadding((int) itemPadding, 0, (int) itemPadding, 0);
            tv.setTag(R.id.position_tag, i);
            tv.setTextViewMultiClickListener(proxyListener);
            tv.setCompoundDrawablePadding((int) VitualDom.getPixel(3));
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, i == curPos && needBottomLine ? bottomDrawable : (needBottomLine ? bottomDrawablePlaceHolder : null));
            itemFl.addView(tv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            itemFl.addView(redView, redlp);
            itemFl.setClipChildren(false);
            ll.addView(itemFl, llp);
            ll.setClipChildren(false);
        }

        addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container = ll;
    }

    /**
     * onClick runs after the tab is selected; onDoubleClick leaves the selection alone.
     */
    public interface OnTabViewItemClickListener {
        void onClick(int position, ITabItem itemData, View itemView);

        void onDoubleClick(int position, ITabItem itemData, View itemView);
    }

    public interface ITabItem<T> {
        String getTabName();

        T getTabData();
    }

    /**
     * Minimal ITabItem whose name and data are the same string.
     */
    private static final class TestTab implements ITabItem<String> {
        private final String mTab;

        private TestTab(String tab) {
            mTab = tab;
        }

        @Override
        public String getTabName() {
            return mTab;
        }

        @Override
        public String getTabData() {
            return mTab;
        }
    }
}
