/*
 * Draws an app title bar as a virtual-DOM tree inside a FlashLayout. Setters store state such as
 * title text, alignment, colors, the left button and a right component, and each setter that calls
 * refresh() rebuilds the whole tree from all stored fields and renders it. Heights are kept in dp.
 * They come from resource dimensions plus a status bar height that depends on notch detection for
 * the hosting Activity. Bars are obtained per Activity or Fragment through getTitleBar, which
 * returns an existing bar, a pooled spare or a new one. recycleTitleBar returns a bar to that
 * pool, and initTitleBar must be called on a reused bar before it can be recycled again.
 */
package com.tencent.solromex.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.common.widget.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.widget.CommonWidgetUtils;
import com.cynovio.game.runtime.util.DevicesUtil;
import com.tencent.solromex.widget.util.FontUtils;
import com.tencent.solromex.widget.util.ScreenManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class TitleBar extends FlashLayout implements ITitleBar {

    public static final int TITLE_PADDING_BOTTOM = 10; // 标题栏文本底部间距
    // resource value
    public static final int LOW_HEIGHT = (int) (CommonWidgetUtils.getDimen(R.dimen.titlebar_height) / VitualDom.getDensity() + 0.5f);
    /**
     * Pixel dimensions are turned into dp by dividing by density and rounding half up. For
     * example, 150 px at density 3.0 gives (int)(50 + 0.5) = 50. The EXACT variants keep the
     * unrounded pixel value.
     */
    private static final int HIGH_HEIGHT = (int) (CommonWidgetUtils.getDimen(R.dimen.titlebar_height_home_page) / VitualDom.getDensity() + 0.5f);
    private static final float LOW_EXACT_HEIGHT = CommonWidgetUtils.getDimen(R.dimen.titlebar_height);
    private static final float HIGH_EXACT_HEIGHT = CommonWidgetUtils.getDimen(R.dimen.titlebar_height_home_page);

    /**
     * Status-bar-inclusive heights in dp, rounded the same way; getTitleBarHeight instead adds the
     * live status bar height to the base height.
     */
    public static final int LOW_HEIGHT_WITH_STATUSBAR = (int) (CommonWidgetUtils
            .getDimen(R.dimen.titlebar_height_with_statusbar) / VitualDom.getDensity() + 0.5f);
    private static final int HIGH_HEIGHT_WITH_STATUSBAR = (int) (CommonWidgetUtils
            .getDimen(R.dimen.titlebar_height_home_page_with_statusbar) / VitualDom.getDensity() + 0.5f);

    // 左右边距
    public static final int TITLE_PADDING_LEFT = 16;
    // padding-top dp
    private static final int HIGH_PADDING_TOP = 17;
    public static final int TITLE_PADDING_RIGHT = 16;
    /**
     * Resource-only status bar height in dp; getStatusBarHeight can return a different value on
     * notched or cut-out screens.
     */
    private static final int STATUSBAR_HEIGHT = (int) (CommonWidgetUtils.getDimen(R.dimen.status_bar_height) / VitualDom
            .getDensity() + 0.5f);
    private static final int LOW_PADDING_TOP = 8;
    private static final String TAG = "TitleBar";

    /**
     * All three constructors run initView, so every new bar starts with default state and an
     * already rendered tree.
     */
    public TitleBar(Context context) {
        super(context);
        initView();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Click handler for the built-in left area. It is captured when refresh() builds that area, so
     * a new handler only takes effect after the next rebuild.
     */
    private Prop.OnClickListener onLeftListener;

    /**
     * Default left action installed by reset(); it ignores its component and JSON arguments and
     * runs defaultLeftClick().
     */
    private Prop.OnClickListener onDefaultListener = (component, jsonObject) -> defaultLeftClick();

    public enum TitleBarColorMode {
        light, dark, darker
    }

    public enum TitleBarHeightMode {
        LOW, HIGH;
    }

    /**
     * Selects the LOW or HIGH constants in the height getters; reset() sets it to LOW through
     * setHeightMode.
     */
    private TitleBarHeightMode mHeightMode;

    private int titleTextColor;
    private int bgAlpha;
    private Drawable bgDrawable;
    private int titleShrinkStart;
    private int titleShrinkEnd;
    /**
     * Holds a View visibility value; refresh() shows the left area only when it equals VISIBLE.
     */
    private int leftButtonVisible;
    private boolean leftWithBackDrawable;
    private float leftTitleTextSize; // 标题栏标题尺寸
    private String titleText;
    private TextProp.Align titleTextAlign; // 标题对齐模式
    private View titleView;
    private TextProp.TextDrawable titleDrawableLeft;
    private TextProp.TextDrawable titleDrawableRight;
    private Fragment fragment;
    private Activity activity;
    private Drawable fanHuiDrawable;
    private ViewComponent titleComponent;
    private ViewComponent rightComponent;
    private ViewComponent leftComponent;

    /**
     * Bar height in dp, status bar included; it sizes the root, the background and text or raw
     * titles.
     */
    private int mHeight;

    private int mMarginTop; // 内容区顶部偏移：状态栏高度 + 上内边距

    private String leftText;
    /**
     * Becomes true when a posted recycle task runs, and blocks further recycleTitleBar calls until
     * initTitleBar clears it.
     */
    private boolean mHasDetachedFromWindow;

    /**
     * Only an Activity or a Fragment is accepted; anything else, including null, throws. The same
     * owner gets the same bar back while the holder still maps it.
     */
    public static TitleBar getTitleBar(Object activity) {
        if (activity instanceof Activity || activity instanceof Fragment) {
            return TitleBarHolder.getTitleBar(activity);
        } else {
            throw new RuntimeException("getTitle should use activity or fragment");
        }
    }

    public void initTitleBar() {
        mHasDetachedFromWindow = false;
    }

    /**
     * Height in dp: the current mode's base height plus the status bar height in dp, e.g. 44 + 24
     * = 68.
     */
    public int getTitleBarHeight() {
        int height = mHeightMode == TitleBarHeightMode.LOW ? LOW_HEIGHT : HIGH_HEIGHT;
        height += getStatusBarHeight();
        return height;
    }

    /**
     * Pixel counterpart of getTitleBarHeight, with no rounding.
     */
    public float getTitleBarExactHeightPixel() {
        float height = mHeightMode == TitleBarHeightMode.LOW ? LOW_EXACT_HEIGHT : HIGH_EXACT_HEIGHT;
        height += getStatusBarExactHeight();
        return height;
    }

    public int getTitleBarPaddingTop() {
        return mMarginTop;
    }

    /**
     * The work is posted to the view's message queue, so detaching and resetting happen later. Two
     * calls made before the task runs both post. The second task then finds no mapping in the
     * holder and does nothing. Only a bar the holder still maps to its owner is removed from its
     * parent and reset.
     */
    public void recycleTitleBar() {
        if (mHasDetachedFromWindow) {
            return;
        }
        post(() -> {
            mHasDetachedFromWindow = true;
            if (TitleBarHolder.recycleTitleBar(this)) {
                if (getParent() instanceof ViewGroup && getParent() != null) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                reset();
            }
        });
    }

    /**
     * reset() already renders through setColorMode and setHeightMode; the final refresh() renders
     * the fully reset state.
     */
    private void initView() {
        reset();
        refresh();
    }

    /**
     * Each mode picks a back-arrow drawable, bounded to its intrinsic size, and a title color.
     * dark and darker share the title color but use different arrows. A null mode is not handled
     * by the switch.
     */
    public void setColorMode(TitleBarColorMode mode) {
        switch (mode) {
            case dark:
                fanHuiDrawable = getContext().getResources().getDrawable(R.drawable.tongyong_fanhui);
                fanHuiDrawable
                        .setBounds(0, 0, fanHuiDrawable.getIntrinsicWidth(), fanHuiDrawable.getIntrinsicHeight());
                titleTextColor = getContext().getResources().getColor(R.color.color_6);
                break;

            case light:
                fanHuiDrawable = getContext().getResources().getDrawable(R.drawable.tongyong_fanhui_fanbai);
                fanHuiDrawable
                        .setBounds(0, 0, fanHuiDrawable.getIntrinsicWidth(), fanHuiDrawable.getIntrinsicHeight());
                titleTextColor = getContext().getResources().getColor(R.color.color_9);
                break;

            case darker:
                fanHuiDrawable = getContext().getResources().getDrawable(R.drawable.tongyong_fanhui_darker);
                fanHuiDrawable
                        .setBounds(0, 0, fanHuiDrawable.getIntrinsicWidth(), fanHuiDrawable.getIntrinsicHeight());
                titleTextColor = getContext().getResources().getColor(R.color.color_6);
                break;
        }
        refresh();
    }

    /**
     * Both modes compute alike and differ only in the top padding added to the status bar height
     * (8 or 17 dp). A view without layout params gets new ones that are MATCH_PARENT wide;
     * otherwise only the height is replaced.
     */
    public void setHeightMode(TitleBarHeightMode titleBarMode) {
        mHeightMode = titleBarMode;
        switch (titleBarMode) {
            case LOW:
                mHeight = getTitleBarHeight();
                mMarginTop = LOW_PADDING_TOP + getStatusBarHeight();
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
                } else {
                    params.height = mHeight;
                }
                setLayoutParams(params);
                requestLayout();
                break;
            case HIGH:
                mHeight = getTitleBarHeight();
                mMarginTop = HIGH_PADDING_TOP + getStatusBarHeight();
                params = getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
                } else {
                    params.height = mHeight;
                }
                setLayoutParams(params);
                requestLayout();
                break;
        }
        refresh();
    }

    /**
     * The status bar height is recomputed once attached, because notch detection depends on the
     * context. Only a changed height updates mHeight, mMarginTop and the tree; layout params are
     * left as they are.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int titleBarHeight = getTitleBarHeight();
        if (titleBarHeight != mHeight) {
            mHeight = titleBarHeight;
            mMarginTop = mHeightMode == TitleBarHeightMode.LOW ?
                         LOW_PADDING_TOP + getStatusBarHeight() :
                         HIGH_PADDING_TOP + getStatusBarHeight();
            refresh();
        }
    }

    /**
     * getContext() is cast to Activity, so the bar must be built on an Activity context. Notched
     * and cut-out screens use the runtime status bar height; other screens use the resource
     * dimension. Both results are converted to rounded dp.
     */
    public int getStatusBarHeight() {
        if (DevicesUtil.hasNotchInScreen((Activity) getContext()) || DevicesUtil.isSanSungCucoutScreen()) {
            return (int) (DevicesUtil.getStatusBarHeight() / VitualDom.getDensity() + 0.5f);
        } else {
            return (int) (CommonWidgetUtils.getDimen(R.dimen.status_bar_height) / VitualDom
                    .getDensity() + 0.5f);
        }
    }


    /**
     * Makes the same choice as getStatusBarHeight, but returns unrounded pixels.
     */
    private float getStatusBarExactHeight() {
        if (DevicesUtil.hasNotchInScreen((Activity) getContext()) || DevicesUtil.isSanSungCucoutScreen()) {
            return DevicesUtil.getStatusBarHeight();
        } else {
            return CommonWidgetUtils.getDimen(R.dimen.status_bar_height);
        }
    }


    /**
     * Sets the title text size in dp. reset() derives it from the fsize_2_head dimension divided
     * by density.
     */
    public void setLeftTitleTextSize(float leftTitleTextSize) {
        this.leftTitleTextSize = leftTitleTextSize;
        refresh();
    }

    /**
     * Process-wide pool. sExistTitleBarMap maps an owner to its bar and sExistTitleBarOwnerMap
     * maps each bar back to its owner. Both maps use weak keys and weak values, so an entry
     * disappears when either side is collected. sSpareTitleBars holds strong references to
     * recycled bars. All access goes through the two synchronized static methods.
     */
    private static class TitleBarHolder {
        private static final int INITIAL_CAPACITY = 6;
        private static List<TitleBar> sSpareTitleBars = new ArrayList<>(INITIAL_CAPACITY);
        private static WeakHashMap<Object, WeakReference<TitleBar>> sExistTitleBarMap = new WeakHashMap<>();
        private static WeakHashMap<TitleBar, WeakReference<Object>> sExistTitleBarOwnerMap = new WeakHashMap<>();

        /**
         * Checks run in this order: a live bar already mapped to this owner is returned as is.
         * Otherwise only the most recently added spare is examined, and it is reused when its
         * context matches. Failing that, a new bar is created on the owner's activity. New and
         * reused bars are registered in both maps, and a reused bar keeps its recycled flag.
         */
        private synchronized static TitleBar getTitleBar(Object activity) {
            Logger.d(TAG, "spareTitleBars: " + sSpareTitleBars.size());
            WeakReference<TitleBar> existRef = sExistTitleBarMap.get(activity);
            TitleBar existTitleBar = existRef != null ? existRef.get() : null;
            if (existTitleBar != null) {
                Logger.d(TAG, "already have a titlebar");
                return existTitleBar;
            } else if (sSpareTitleBars.isEmpty() || sSpareTitleBars.get(sSpareTitleBars.size() - 1).getContext()
                    != (activity instanceof Fragment ? ((Fragment) activity).getActivity() : activity)) {
                // A bar keeps the activity it was made with as its context, so a spare is reused
                // only in that activity.
                Logger.d(TAG, "generate a new titlebar");
                Activity tempActivity;
                if (activity instanceof Fragment) {
                    tempActivity = ((Fragment) activity).getActivity();
                } else {
                    tempActivity = ((Activity) activity);
                }
                TitleBar titleBar = new TitleBar(tempActivity);
                sExistTitleBarMap.put(activity, new WeakReference<>(titleBar));
                sExistTitleBarOwnerMap.put(titleBar, new WeakReference<>(activity));
                return titleBar;
            } else {
                Logger.d(TAG, "use spare titlebar");
                TitleBar titleBar = sSpareTitleBars.remove(sSpareTitleBars.size() - 1);
                sExistTitleBarMap.put(activity, new WeakReference<>(titleBar));
                sExistTitleBarOwnerMap.put(titleBar, new WeakReference<>(activity));
                return titleBar;
            }
        }

        /**
         * Succeeds only when the bar's owner is still alive and still maps back to this exact bar.
         * A duplicate call, or a bar already replaced for its owner, returns false and changes
         * nothing. On success the bar leaves both maps and joins the spares. The sweep below can
         * drop it again at once if its own activity is finishing.
         */
        private synchronized static boolean recycleTitleBar(TitleBar titleBar) {
            WeakReference<Object> ownerRef = sExistTitleBarOwnerMap.get(titleBar);
            Object ownerActivity = ownerRef != null ? ownerRef.get() : null;
            WeakReference<TitleBar> barRef = ownerActivity != null ? sExistTitleBarMap.get(ownerActivity) : null;
            boolean isRecycled = barRef != null && barRef.get() == titleBar;
            if (isRecycled) {
                Logger.d(TAG, "recycleTitleBar");
                sExistTitleBarOwnerMap.remove(titleBar);
                sExistTitleBarMap.remove(ownerActivity);

                sSpareTitleBars.add(titleBar);
                // Spares of a finishing activity are dropped, so the static list does not keep it alive.
                for (int i = sSpareTitleBars.size() - 1; i >= 0; i--) {
                    // The loop walks from the end so a removal never shifts an index still to be
                    // visited. Each spare's context is cast to Activity.
                    if (((Activity) sSpareTitleBars.get(i).getContext()).isFinishing()) sSpareTitleBars.remove(i);
                }
            }
            return isRecycled;
        }
    }

    /**
     * Returns every field to its default and recycles any left, title or right component the bar
     * holds, including ones passed in by callers. activity and fragment are cleared, so the
     * default back action does nothing until one of them is set again.
     */
    private void reset() {
        setVisibility(VISIBLE);
        bgDrawable = null;
        bgAlpha = 255;
        // Each of these two setters rebuilds the tree. The titleTextColor chosen by setColorMode
        // is overwritten with 0 below, so refresh() then uses its fallback color.
        setColorMode(TitleBarColorMode.dark);
        setHeightMode(TitleBarHeightMode.LOW);
        setBackground(null);
        titleText = null;
        titleTextColor = 0;
        titleTextAlign = null;
        titleView = null;
        titleDrawableLeft = null;
        titleDrawableRight = null;
        titleShrinkStart = 0;
        titleShrinkEnd = 0;
        leftButtonVisible = VISIBLE;
        leftText = null;
        leftWithBackDrawable = true;
        leftTitleTextSize = getResources().getDimension(R.dimen.fsize_2_head) / ScreenManager.getDensity();
        onLeftListener = onDefaultListener;
        activity = null;
        fragment = null;
        if (null != leftComponent) {
            leftComponent.recycle();
            leftComponent = null;
        }
        if (null != titleComponent) {
            titleComponent.recycle();
            titleComponent = null;
        }
        if (rightComponent != null) {
            rightComponent.recycle();
            rightComponent = null;
        }
    }

    /**
     * Builds a fresh root from the stored fields in drawing order: optional background, left area,
     * right component, title. Then it renders the tree. The left and right reservations decide how
     * much width a text or raw title gets.
     */
    private void refresh() {
        // 初始化
        root = ViewComponent.create(0, 0, VitualDom.getWidthDp(), mHeight)
                .setProp(new Prop());

        // 背景处理
        if (bgAlpha > 0 && bgDrawable != null) {
            // Added only when bgAlpha is above 0 and a drawable is set; it spans the full width
            // and height.
            root.addView(ImageComponent.create(0, 0, VitualDom.getWidthDp(), mHeight)
                    .setProp(new ImageProp() {
                        {
                            alpha = bgAlpha;
                            drawable = bgDrawable;
                        }
                    }));
        }

        // 左侧按钮处理
        int paddingLeft = 0; // 左侧预留宽度，左侧按钮可见时为42
        // Any value other than VISIBLE, such as GONE or INVISIBLE, leaves the left area out and
        // keeps paddingLeft at 0.
        if (leftButtonVisible == View.VISIBLE) {
            // A caller-supplied left component replaces the built-in one entirely. In that case
            // the back arrow, left text and onLeftListener are not used.
            if (leftComponent == null) {
                // The built-in area is 90 dp wide. It starts at mMarginTop and fills the remaining
                // height, and its click listener covers the whole area.
                ViewComponent leftLayout = ViewComponent
                        .create(0, mMarginTop, 90.0f,
                                mHeight - mMarginTop)
                        .setProp(new Prop() {
                            {
                                onClickListener = onLeftListener;
                            }
                        });
                float textStartX = 15;

                // The arrow spans x 15 to 26, so the text starts at 31; without the arrow it
                // starts at 15.
                if (leftWithBackDrawable) {
                    leftLayout.addView(ImageComponent
                            .create(15.0f, 0, 11.0f, 20.0f)
                            .setProp(new ImageProp() {
                                {
                                    drawable = fanHuiDrawable;
                                }
                            }));
                    textStartX = 31;
                }
                // Left text is added only when it is non-empty, in a 77 dp wide box with a fixed
                // color and a 15 dp size.
                if (!TextUtils.isEmpty(leftText)) {
                    leftLayout
                            .addView(TextComponent.create(textStartX, 0, 24.0f + 53.0f, 20.0f)
                                    .setProp(new TextProp() {
                                        {
                                            text = leftText;
                                            textColor = getResources().getColor(R.color.color_6);
                                            textSizeDp = 15.0f;
                                            offsetY = 2.5f;
                                            typeface = FontUtils.getTypeface(getContext());
                                        }
                                    }));
                }
                root.addView(leftLayout);
            } else {
                root.addView(leftComponent);
            }
            paddingLeft = 42;
        }


        int paddingRight = 0; // 右侧预留Padding值
        // 右侧组件处理：图片组件预留55，其余预留98
        if (rightComponent != null) {
            root.addView(rightComponent);
            if (rightComponent instanceof TextComponent) {
                paddingRight = 98;
            } else if (rightComponent instanceof ImageComponent) {
                paddingRight = 55;
            } else {
                paddingRight = 98;
            }

        }

        // 标题栏处理
        if (titleView != null) {
            // Only one title is drawn: a raw titleView wins, then titleComponent, then titleText.
            // The raw view fills the space between the left and right reservations at full height.
            RawProp rawProp = PropFactory.createRawProp(titleView);
            root.addView(RawComponent.create(paddingLeft, 0, VitualDom.getWidthDp() - paddingLeft - paddingRight,
                    mHeight)
                    .setProp(rawProp));
        } else if (titleComponent != null) {
            root.addView(titleComponent);
        } else if (!TextUtils.isEmpty(titleText)) {
            // 标题栏文本处理
            float x;
            float width;
            // With a 360 dp screen, paddingLeft 42 and paddingRight 55, a centered title gets x =
            // 55 and width 250. Any other alignment gets x = 42 and width 263.
            if (titleTextAlign == TextProp.Align.CENTER_X || titleTextAlign == TextProp.Align.CENTER) {
                // 居中时左右留白对称
                x = Math.max(paddingLeft, paddingRight);
                width = VitualDom.getWidthDp() - 2 * x;
            } else {
                x = paddingLeft;
                width = VitualDom.getWidthDp() - paddingLeft - paddingRight;
            }
            root.addView(TextComponent.create(x, 0, width, mHeight)
                    .setProp(new TextProp() {
                        {
                            text = titleText;
                            bold = true;
                            // A stored color of 0 means none was set, so color_6 is used.
                            textColor = titleTextColor != 0 ? titleTextColor : getContext().getResources()
                                    .getColor(R.color.color_6);
                            textSizeDp = leftTitleTextSize;
                            // CENTER becomes CENTER_X, leaving vertical placement to offsetY. A
                            // null alignment keeps TextProp's own default.
                            if (null != titleTextAlign && titleTextAlign != TextProp.Align.CENTER) {
                                align = titleTextAlign;
                            } else if (titleTextAlign != null) {
                                align = Align.CENTER_X;
                                offsetY = mMarginTop;
                            }
                            // offsetY always ends up as mMarginTop, which pushes the text below
                            // the status bar and top padding.
                            offsetY = mMarginTop;
                            singleLine = true;
                            typeface = FontUtils.getTypeface(getContext());

                            drawableLeft = titleDrawableLeft;
                            drawableRight = titleDrawableRight;
                            shrinkStart = titleShrinkStart;
                            shrinkEnd = titleShrinkEnd;
                        }
                    }));
        }
        render(root);
    }

    /**
     * Re-renders the last built tree without rebuilding it. Field changes made without refresh(),
     * such as setTitleShrink, are therefore not picked up. Nothing happens when root is null.
     */
    public void refreshUi() {
        if (root != null) {
            render(root);
        }
    }

    /**
     * Stored only for defaultLeftClick, so no rebuild is needed.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Used only while no titleView is set. It is added as is, without the width calculation
     * applied to text titles, and reset() recycles it.
     */
    public void setTitleComponent(ViewComponent titleComponent) {
        this.titleComponent = titleComponent;
        refresh();
    }

    /**
     * Centered title that keeps the current color, because a color of 0 means unchanged.
     */
    public void setTitle(String title) {
        setTitleWithAlign(title, TextProp.Align.CENTER, 0);
    }

    /**
     * Passes a null alignment, so refresh() leaves the TextProp default in place.
     */
    public void setTitleWithColor(String title, int color) {
        setTitleWithAlign(title, null, color);
    }

    /**
     * A color of 0 keeps the previous titleTextColor, so this method cannot clear a set color back
     * to the fallback.
     */
    public void setTitleWithAlign(String titleString, TextProp.Align align, int color) {
        this.titleText = titleString;
        this.titleTextAlign = align;
        this.titleTextColor = color == 0 ? this.titleTextColor : color;
        refresh();
    }

    /**
     * While non-null, this view takes priority over titleComponent and titleText; passing null
     * falls back to them.
     */
    public void setTitleView(View titleView) {
        this.titleView = titleView;
        refresh();
    }

    /**
     * Does not rebuild the tree; the values apply at the next call that runs refresh().
     */
    public void setTitleShrink(int start, int end) {
        this.titleShrinkStart = start;
        this.titleShrinkEnd = end;
    }

    /**
     * @param visible visible
     */
    public void setLeftButtonVisible(int visible) {
        // Only View.VISIBLE shows the left area; any other value also frees its width for the
        // title.
        this.leftButtonVisible = visible;
        refresh();
    }

    public void setLeftClickListener(final View.OnClickListener listener) {
        // Replaces the default back action. The wrapped listener receives this TitleBar as its
        // view, and a null listener makes left clicks do nothing. Has no effect while a custom
        // left component is set.
        onLeftListener = (component, jsonObject) -> {
            if (listener != null) {
                listener.onClick(TitleBar.this);
            }
        };
        refresh();
    }

    public void setRightComponent(ViewComponent rightComponent) {
        // The bar takes over this component: reset() recycles it, and setRightText or
        // setRightImage overwrite it.
        this.rightComponent = rightComponent;
        refresh();
    }

    public void setLeftComponent(ViewComponent leftComponent) {
        // While the left button is visible, this replaces the built-in left area, including its
        // arrow, text and click handling.
        this.leftComponent = leftComponent;
        refresh();
    }

    public void setLeftText(String text, boolean hasImage) {
        // Empty or null text shows no label. hasImage false also removes the back arrow.
        this.leftText = text;
        leftWithBackDrawable = hasImage;
        refresh();
    }

    public void setRightText(TextProp textProp) {
        // Places a 75 dp wide box 15 dp from the right edge, from mMarginTop downward, e.g. x =
        // 270 on a 360 dp screen. The position uses the current mHeight and mMarginTop, so it does
        // not follow a later setHeightMode.
        rightComponent = TextComponent
                .create(VitualDom
                                .getWidthDp() - 75.0f - 15.0f, mMarginTop,
                        75.0f, mHeight - mMarginTop)
                .setProp(textProp);
        refresh();
    }

    public void setRightImage(ImageProp imageProp) {
        // Uses the same placement with a 35 dp box, e.g. x = 360 - 35 - 15 = 310 on a 360 dp
        // screen.
        rightComponent = ImageComponent
                .create(VitualDom
                                .getWidthDp() - 35.0f - 15.0f, mMarginTop,
                        35.0f, mHeight - mMarginTop)
                .setProp(imageProp);
        refresh();
    }


    /**
     * Builds the image from a drawable resource at the given dp size. Its box is inset 15 dp from
     * the right and is 8 dp shorter than the other right-side boxes. For example, width 24 on a
     * 360 dp screen gives x = 321.
     */
    public void setRightImage(@DrawableRes int res, float width, float height, Prop.OnClickListener onClickListener) {
        ImageProp imageProp = PropFactory.createImageProp(VitualDom.getDrawable(res, width, height));
        imageProp.onClickListener = onClickListener;
        rightComponent = ImageComponent
                .create(VitualDom
                                .getWidthDp() - width - 15.0f, mMarginTop,
                        width, mHeight - mMarginTop - 8)
                .setProp(imageProp);
        refresh();
    }


    /**
     * @param titleDrawableLeft 左侧标题栏icon设置
     */
    public void setTitleDrawableLeft(TextProp.TextDrawable titleDrawableLeft) {
        this.titleDrawableLeft = titleDrawableLeft;
        refresh();
    }


    /**
     * @param titleDrawableRight 右侧标题栏icon设置
     */
    public void setTitleDrawableRight(TextProp.TextDrawable titleDrawableRight) {
        this.titleDrawableRight = titleDrawableRight;
        refresh();
    }

    /**
     * @param alpha 0 - 255
     */
    public void setBackgroundAlpha(int alpha) {
        // An alpha of 0 or less drops the background layer from the tree entirely.
        this.bgAlpha = alpha;
        refresh();
    }

    /**
     * With a fragment set, a back key down and up are sent to its host activity, so that
     * activity's normal back handling runs. Otherwise the stored activity is finished. The
     * fragment wins when both are set, and nothing happens when neither is set.
     */
    public void defaultLeftClick() {
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (this.activity != null) {
            this.activity.finish();
        }
    }

    /**
     * Returns the same value as getTitleBarPaddingTop.
     */
    public int getTitleMarginTop () {
        return mMarginTop;
    }

    /**
     * Empty; calling it has no effect, like the two methods below.
     */
    @Deprecated
    public void setCustomView(View view) {
    }

    @Deprecated
    public void showLoadingView() {
    }

    @Deprecated
    public void dismissLoadingView() {
    }

}
