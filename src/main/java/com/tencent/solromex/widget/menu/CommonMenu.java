/*
 * Builds and shows a popup menu of text items, with optional icons, laid out vertically or
 * horizontally by the MenuMode fixed at construction. The constructor inflates a layout holding a
 * CommonBaseViewGroup frame, a LinearLayout item container and a mask view. The chained setters
 * configure direction, weights, selection and dismissal, and each added item becomes a TextView in
 * the container. show measures the content, computes a window position from the anchor, the
 * direction and the shared static offsets, displays the popup and highlights the item at the
 * select index, while item listeners keep that highlight in step with taps.
 */
package com.tencent.solromex.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.common.widget.R;
import com.tencent.solromex.widget.popup.SolromexPopupWindow;
import com.tencent.solromex.widget.util.ScreenManager;

import java.util.List;

public class CommonMenu extends SolromexPopupWindow {
    private static final String TAG = "CommonMenu";
    private View mContentView;
    private CommonBaseViewGroup mBaseViewGroup;
    private LinearLayout mMenuItemContainer;
    /**
     * Applied in init; setAnimation replaces it and applies it again.
     */
    private int mAnimationStyle = R.style.pop_window_anim_common_pivot_x_90;
    /**
     * Press coordinates of the last touched item, compared on ACTION_UP to tell a tap from a drag.
     */
    private int mX;
    private int mY;
    private Context mContext;
    private MenuMode mMode;
    /**
     * When true, an item click dismisses the menu after that item's own listener has run.
     */
    private boolean mDismissAfterItemClick = false;
    private OnDismissListener mDismissListener;
    /**
     * In HORIZONTAL_ICON each item has weight 1, so with the default 4 and three items each item
     * takes a quarter of the row and the last quarter stays empty.
     */
    private int mWeightSum = 4;
    /**
     * Scratch flag for ACTION_UP: false means the previous highlight was cleared and has not yet
     * been replaced by a tap.
     */
    private boolean mSelectFlag = true;
    /**
     * Index of the item highlighted when show runs; item clicks change only the views' selected
     * state, never this index.
     */
    private int mSelectIndex;
    /**
     * When false, no code here changes any item's selected state.
     */
    private boolean mSelectMode = true;
    /**
     * Widest icon seen among VERTICAL_ICON items; show adds it and the drawable padding to the
     * measured width.
     */
    private int mDrawableWidth = 0;
    private MenuDirect mDirect = MenuDirect.BOTTOM_LEFT;

    /**
     * Static, so shared by every CommonMenu; init replaces a zero with -5dp, and the setters
     * change the value for all menus.
     */
    private static int sYOffset;
    private static int sXOffset;
    private int mDrawablePadding = (int)VitualDom.getPixel(6);

    /**
     * Builds the view tree immediately, so every setter can use the inflated container and frame.
     */
    public CommonMenu(Context context, MenuMode mode) {
        this.mContext = context;
        this.mMode = mode;
        this.init();
    }

    /**
     * Closes first, then notifies the listener; mask touches and dismissal after an item click
     * both pass through here.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if(mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    /**
     * Writes the static field, so the new offset applies to every menu shown afterwards; show uses
     * it only for the BOTTOM directions.
     */
    public CommonMenu setsYOffset(int sYOffset) {
        this.sYOffset = sYOffset;
        return this;
    }

    /**
     * Also static; show adds it only for TOP_LEFT and BOTTOM_LEFT.
     */
    public CommonMenu setsXOffset(int sXOffset) {
        this.sXOffset = sXOffset;
        return this;
    }

    public CommonMenu setTipMargin(int margin) {
        mBaseViewGroup.setTipMargin(margin);
        return this;
    }

    /**
     * Stores the sum for show's HORIZONTAL_ICON branch and also applies it to the container right
     * away.
     */
    public CommonMenu setWeightSum(int weightSum) {
        this.mWeightSum = weightSum;
        mMenuItemContainer.setWeightSum(mWeightSum);
        return this;
    }

    /**
     * Records the direction for show's position math and hands the frame an integer tine gravity
     * code chosen per direction; the initial 2 matches the BOTTOM_LEFT default.
     */
    public CommonMenu setDirection(MenuDirect direct) {
        this.mDirect = direct;
        int tineGravity = 2;
        switch (direct) {
            case TOP_RIGHT:
                tineGravity = 3;
                break;
            case BOTTOM_RIGHT:
                tineGravity = 0;
                break;
            case TOP_LEFT:
                tineGravity = 5;
                break;
            case BOTTOM_LEFT:
                tineGravity = 2;
                break;
            case TOP_CENTER:
                tineGravity = 4;
                break;
            case BOTTOM_CENTER:
                tineGravity = 1;
                break;
        }
        mBaseViewGroup.setTineGravity(tineGravity);
        return this;
    }

    /**
     * Removes only the item views; mode, direction, select index and the other settings are kept.
     */
    public CommonMenu clear() {
        mMenuItemContainer.removeAllViews();
        return this;
    }

    public CommonMenu setSelectMode(boolean selectMode) {
        this.mSelectMode = selectMode;
        return this;
    }

    public CommonMenu setAnimation(int animationStyle) {
        this.mAnimationStyle = animationStyle;
        this.setAnimationStyle(mAnimationStyle);
        return this;
    }

    /**
     * Text-only item with resource id 0, so it fits the VERTICAL and HORIZONTAL modes, which load
     * no drawable.
     */
    public CommonMenu addMenuItem(String menuStr, View.OnClickListener onClickListener) {
        addMenuItem(new CommonMenuItem(menuStr, onClickListener));
        return this;
    }

    /**
     * Adds the icon item only when enable is true; otherwise the menu is returned unchanged, so
     * conditional items fit in one chain.
     */
    public CommonMenu addMenuItem(int resId, String menuStr, View.OnClickListener onClickListener, boolean enable) {
        if (enable) {
            addMenuItem(resId, menuStr, onClickListener);
        }
        return this;
    }

    public CommonMenu setOnDismissListener(OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
        return this;
    }

    public CommonMenu dismissAfterClick(boolean dismissAfterItemClick) {
        this.mDismissAfterItemClick = dismissAfterItemClick;
        return this;
    }

    /**
     * No range check here; show highlights only when 0 <= index < item count, so other values
     * leave nothing highlighted.
     */
    public CommonMenu setSelectIndex(int index) {
        this.mSelectIndex = index;
        return this;
    }

    /**
     * Appends in list order after any items already present.
     */
    public CommonMenu setMenuItem(List<CommonMenuItem> menuItems) {
        for (CommonMenuItem item : menuItems) {
            addMenuItem(item);
        }
        return this;
    }

    /**
     * Reads the anchor's window location and size, so the position is meaningful only once the
     * anchor is laid out; xOffset and yOffset are added on top of the position computed for the
     * direction.
     */
    public CommonMenu show(View anchor, int xOffset, int yOffset) {
        switch (mMode) {
            // VERTICAL wraps the container width and adds 5dp above and below the stacked items.
            case VERTICAL:
                ViewGroup.LayoutParams vParams = mMenuItemContainer.getLayoutParams();
                vParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mMenuItemContainer.getLayoutParams().width = vParams.width;
                mMenuItemContainer.setPadding(0, (int) VitualDom.getPixel(5), 0, (int) VitualDom.getPixel(5));
                mMenuItemContainer.setOrientation(LinearLayout.VERTICAL);
                mMenuItemContainer.requestLayout();
                break;
            case VERTICAL_ICON:
                vParams = mMenuItemContainer.getLayoutParams();
                vParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mMenuItemContainer.setLayoutParams(vParams);
                mMenuItemContainer.setOrientation(LinearLayout.VERTICAL);
                break;

            case HORIZONTAL:
                mMenuItemContainer.setOrientation(LinearLayout.HORIZONTAL);
                ViewGroup.LayoutParams params = mMenuItemContainer.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mMenuItemContainer.setLayoutParams(params);
                break;
            // The popup goes full width, the frame is padded 15dp per side, and the container gets
            // the screen width minus those 30dp for the weighted items to split; on a 1080px
            // screen at 3x density that is 1080 - 90 = 990px.
            case HORIZONTAL_ICON:
                mMenuItemContainer.setOrientation(LinearLayout.HORIZONTAL);
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                mBaseViewGroup.setPadding((int) VitualDom.getPixel(15), 0, (int) VitualDom.getPixel(15), 0);
                // The branches differ only in params type; anything other than LinearLayout params
                // is cast to RelativeLayout params.
                if (mMenuItemContainer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mMenuItemContainer.getLayoutParams();
                    linearParams.width = ScreenManager.getScreenWidthPx() - (int) VitualDom.getPixel(15) * 2;
                    mMenuItemContainer.setLayoutParams(linearParams);
                } else {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mMenuItemContainer.getLayoutParams();
                    relativeParams.width = ScreenManager.getScreenWidthPx() - (int) VitualDom.getPixel(15) * 2;
                    mMenuItemContainer.setLayoutParams(relativeParams);
                }
                mMenuItemContainer.setWeightSum(mWeightSum);
                break;
        }


        int[] viewLocationInWindow = new int[2];
        anchor.getLocationInWindow(viewLocationInWindow);
        int viewWidth = anchor.getWidth();
        int viewHeight = anchor.getHeight();
        //计算当前View的高度和宽度
        mContentView.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs, so these are the content's natural size with no
        // limit.
        int measuredWidth = mContentView.getMeasuredWidth();
        int measuredHeight = mContentView.getMeasuredHeight();
        int x;
        int y;
        // Adds the widest icon plus its padding once any VERTICAL_ICON item exists; a 48px icon
        // with 18px padding adds 66px, while text-only menus add nothing.
        measuredWidth += mDrawableWidth + (mDrawableWidth == 0 ? 0 : mDrawablePadding);
        //如果左对齐
        if (mDirect == MenuDirect.TOP_LEFT
                || mDirect == MenuDirect.BOTTOM_LEFT) {
            // Left directions line up the menu's right edge with the anchor's right edge, then
            // shift by the static offset; anchor at 300, width 40, menu 120, offset -15 gives 300
            // + (40 - 120) - 15 = 205.
            x = viewLocationInWindow[0];
            x += (viewWidth - measuredWidth) + sXOffset;
        //如果右对齐
        } else if (mDirect == MenuDirect.TOP_RIGHT
                || mDirect == MenuDirect.BOTTOM_RIGHT) {
            // Right directions start at the anchor's left edge, with no static offset.
            x = viewLocationInWindow[0];
        //默认依赖于anchor居中对齐
        } else {
            // Centered on the anchor: at 300 with width 40 and a 120-wide menu, x = 300 + 20 - 60
            // = 260.
            x = viewLocationInWindow[0] + viewWidth / 2 - measuredWidth / 2;
        }

        //如果方向是显示在底部
        if (mDirect == MenuDirect.BOTTOM_RIGHT
                || mDirect == MenuDirect.BOTTOM_LEFT
                || mDirect == MenuDirect.BOTTOM_CENTER) {

            // yOffset is added once, in showAtLocation below.
            y = viewLocationInWindow[1] + viewHeight + sYOffset;
        }else {
            //默认显示在顶端
            y = viewLocationInWindow[1] - measuredHeight;
        }


        // Bottom directions put the menu's top at the anchor's bottom plus the static y offset,
        // and top directions end the menu at the anchor's top; the call's offsets are added here
        // for every direction, measured from the window's top-left because of START | TOP.
        showAtLocation(anchor, Gravity.START | Gravity.TOP, x + xOffset, y + yOffset);

        // Clears every highlight first so one left by taps during an earlier showing does not
        // carry over.
        for (int i = 0; i < mMenuItemContainer.getChildCount(); i++) {
            if (mSelectMode) {
                mMenuItemContainer.getChildAt(i).setSelected(false);
            }
        }

        //设置选中
        if (mSelectIndex < mMenuItemContainer.getChildCount() && mSelectIndex >= 0) {
            if (mSelectMode) {
                mMenuItemContainer.getChildAt(mSelectIndex).setSelected(true);
            }
        }
        return this;
    }

    /**
     * Shows at the computed position with no extra offsets.
     */
    public CommonMenu show(View anchor) {
        return show(anchor, 0, 0);
    }


    private void init() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_common_menu, null);
        mMenuItemContainer = (LinearLayout) mContentView.findViewById(R.id.ll_menu_item);
        mBaseViewGroup = (CommonBaseViewGroup) mContentView.findViewById(R.id.cbvp);
        View maskView = mContentView.findViewById(R.id.ll_mask);

        setContentView(mContentView);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(mAnimationStyle);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        // Zero means unset for the shared offsets, so an explicit 0 from a setter becomes -5dp
        // again when the next menu is built.
        if (sYOffset == 0) {
            sYOffset = (int)VitualDom.getPixel(-5);
        }

        if (sXOffset == 0) {
            sXOffset = (int)VitualDom.getPixel(-5);
        }

        // Any touch on the mask dismisses the menu and consumes the event.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    private CommonMenu addMenuItem(int resId, String menuStr, View.OnClickListener onClickListener) {
        addMenuItem(new CommonMenuItem(resId, menuStr, onClickListener));
        return this;
    }

    /**
     * Items are appended in call order, which fixes the index that setSelectIndex refers to.
     */
    private CommonMenu addMenuItem(CommonMenuItem item) {
        TextView menuItemTv = getTextView(item);

        mMenuItemContainer.addView(menuItemTv);
        return this;
    }

    /**
     * Style and layout params depend on mMode, which only the constructor sets.
     */
    private TextView getTextView(final CommonMenuItem item) {
        TextView menuItemTv = new TextView(mContext);
        menuItemTv.setText(item.mMenuStr);
        // A color state list, so the text color can follow the view's state, such as the selected
        // flag set below.
        menuItemTv.setTextColor(mContext.getResources().getColorStateList(R.color.color_menu_item));
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Returns false so the TextView still handles the touch and the click listener below still
        // fires.
        menuItemTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mX = (int) event.getX();
                        mY = (int) event.getY();
                        break;
                    // A highlighted item other than this one is cleared, a release within 2dp of
                    // the press counts as a tap and highlights this item, and without a tap the
                    // earlier highlight is restored; at 3x density, press at (10,10) and release
                    // at (30,10) exceed 6px, so the old item is reselected.
                    case MotionEvent.ACTION_UP:
                        View selectedView = mMenuItemContainer.getChildAt(mSelectIndex);
                        if (selectedView != v && selectedView != null) {
                            if (mSelectMode) selectedView.setSelected(false);
                            mSelectFlag = false;
                        }
                        if (Math.abs((int) event.getX() - mX) <= (int) VitualDom.getPixel(2)
                                && Math.abs((int) event.getY() - mY) <= (int) VitualDom.getPixel(2)) {
                            if (mSelectMode) v.setSelected(true);
                            mSelectFlag = true;
                        }
                        if (!mSelectFlag) {
                            if (mSelectMode && selectedView != null) {
                                selectedView.setSelected(true);
                            }
                            mSelectFlag = true;
                        }
                        break;
                }

                return false;
            }
        });

        menuItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the clicked item unless it is the one at mSelectIndex, then runs the
                // item's listener, which must be non-null here.
                View selectedView = mMenuItemContainer.getChildAt(mSelectIndex);

                if (selectedView != v && mSelectMode) {
                    v.setSelected(true);
                }

                item.mOnClickListener.onClick(v);

                if (mDismissAfterItemClick) {
                    dismiss();
                }
            }
        });

        LinearLayout.LayoutParams params = null;
        switch (mMode) {
            case VERTICAL:
                menuItemTv.setGravity(Gravity.CENTER);
                menuItemTv.setPadding((int) VitualDom.getPixel(20), (int) VitualDom.getPixel(10), (int) VitualDom.getPixel(20), (int) VitualDom.getPixel(10));
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so every row spans the
                // container.
                params = new LinearLayout.LayoutParams(-1, -2);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                menuItemTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                break;
            case VERTICAL_ICON:
                // Needs an item built with an icon resource id; the icon sits at the start edge
                // and the widest one is kept for show.
                Drawable drawable = mContext.getResources().getDrawable(item.mResId);
                mDrawableWidth = Math.max(mDrawableWidth, drawable.getIntrinsicWidth());
                menuItemTv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                menuItemTv.setCompoundDrawablePadding(mDrawablePadding);
                menuItemTv.setPadding((int) VitualDom.getPixel(15), 0, (int) VitualDom.getPixel(15), 0);
                menuItemTv.setGravity(Gravity.CENTER_VERTICAL);
                params = new LinearLayout.LayoutParams(-2, (int)VitualDom.getPixel(40));
                menuItemTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                break;
            case HORIZONTAL_ICON:
                // Zero width with weight 1 lets the container split its width by mWeightSum; items
                // are 100dp tall with the icon above the text.
                params = new LinearLayout.LayoutParams(0, (int) VitualDom.getPixel(100));
                params.gravity = Gravity.CENTER_VERTICAL;
                params.weight = 1;
                menuItemTv.setGravity(Gravity.CENTER_HORIZONTAL);
                menuItemTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, mContext.getResources().getDrawable(item.mResId), null, null);
                menuItemTv.setCompoundDrawablePadding((int) VitualDom.getPixel(14));
                menuItemTv.setPadding(0, (int) VitualDom.getPixel(25), 0, 0);
                menuItemTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                break;
            case HORIZONTAL:
                // Items wrap their text width in a 45dp-tall row.
                params = new LinearLayout.LayoutParams(-2, (int) VitualDom.getPixel(45));
                menuItemTv.setGravity(Gravity.CENTER);
                menuItemTv.setPadding((int) VitualDom.getPixel(10), 0, (int) VitualDom.getPixel(10), 0);
                menuItemTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                break;
        }
        menuItemTv.setLayoutParams(params);
        return menuItemTv;
    }

    /**
     * Chosen once in the constructor; it drives item styling in getTextView and container layout
     * in show.
     */
    public enum MenuMode {
        VERTICAL,
        HORIZONTAL,
        VERTICAL_ICON,
        HORIZONTAL_ICON
    }

    /**
     * Holder read directly by the menu; the text-only constructor leaves mResId at 0.
     */
    public static class CommonMenuItem {
        private String mMenuStr;
        private android.view.View.OnClickListener mOnClickListener;

        CommonMenuItem(String menuStr, View.OnClickListener onClickListener) {
            this.mMenuStr = menuStr;
            this.mOnClickListener = onClickListener;
        }

        public CommonMenuItem(int resId, String menuStr, View.OnClickListener onClickListener) {
            this.mResId = resId;
            this.mMenuStr = menuStr;
            this.mOnClickListener = onClickListener;
        }

        private int mResId;
    }

    /**
     * Called from dismiss after the base dismiss returns.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * TOP places the menu above the anchor and BOTTOM below it; LEFT, RIGHT and CENTER pick the
     * horizontal alignment computed in show.
     */
    public enum MenuDirect {
        TOP_LEFT,
        TOP_CENTER,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        BOTTOM_CENTER
    }
}
