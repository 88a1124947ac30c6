/*
 * Draws a title bar of fixed height as one virtual component tree with a left back area, an
 * optional right component and a title, then hands that tree to the inherited render. Each setter
 * stores its value in a field and most then call refresh, which rebuilds the whole tree from those
 * fields, so field state is the single source for every redraw. The left tap either goes to a
 * caller-supplied listener or falls back to going back on the attached fragment's activity or
 * finishing the attached activity.
 */
package com.tencent.cymini.social.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextProp.Align;
import com.melbelor.vitualdom.component.text.TextProp.TextDrawable;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.cymini.R;
import com.tencent.cymini.social.module.base.BaseFragment;
import com.tencent.cymini.social.module.news.utils.StatusBarUtils;
import com.tencent.cymini.tinker.BaseAppLike;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.utils.FontUtils;

public class TitleBar extends FlashLayout {

    /**
     * Converts the dimension from pixels to dp and rounds: for example 89px at density 2 gives
     * 44.5 + 0.5, truncated to 45.
     */
    public final static int HEIGHT = (int) ((BaseAppLike.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.titlebar_with_status_height)/VitualDom.getDensity()) + 0.5f);
    // Title content starts below the status bar, plus a small top margin (dp)
    public final static int TITLE_LAYOUT_Y = (int) ((StatusBarUtils.getStatusBarHeight()/VitualDom.getDensity()) + 8f);

    private ViewComponent leftComponent;
    private ViewComponent rightComponent;
    private View titleView;
    private ViewComponent titleComponent;
    private Activity activity;
    private BaseFragment fragment;
    private int titleTextColor ;
    private String titleText;
    private Align titleTextAlign;
    private int leftButtonVisible = View.VISIBLE;
    private String leftText;
    private Drawable fanhuiDrawable;
    /**
     * Full opacity by default; refresh skips the background image entirely when this is 0 or less.
     */
    private int bgAlpha = 0xff;
    private Drawable bgDrawable;
    private int titleShrinkStart;
    private int titleShrinkEnd;
    private TextDrawable titleDrawableLeft;
    private TextDrawable titleDrawableRight;

    private boolean leftWithBackDrawable = true;
    /**
     * Despite the name, refresh uses this value as the size of the centre title text, in dp.
     */
    private float leftTitleTextSize = (int) (getResources().getDimensionPixelSize(R.dimen.fsize_2_head) / VitualDom.getDensity());

    public enum TitleBarColorMode {
        dark,
        light
    }

    public TitleBar(Context context) {
        super(context);
        initView();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Loads the dark back arrow only if none is set yet, and gives it its intrinsic bounds so it
     * has a size when drawn; the first refresh then builds the initial tree.
     */
    private void initView() {
        if (fanhuiDrawable == null) {
            fanhuiDrawable = getContext().getResources().getDrawable(R.drawable.tongyong_fanhui);
            fanhuiDrawable.setBounds(0, 0, fanhuiDrawable.getIntrinsicWidth(), fanhuiDrawable.getIntrinsicHeight());
        }
        refresh();
    }

    /**
     * Swaps both the back arrow and the title colour together, then redraws so the new arrow is
     * picked up by the rebuilt left area.
     */
    public void setColorMode(TitleBarColorMode titleBarColorMode) {
        if (titleBarColorMode == TitleBarColorMode.light) {
            this.fanhuiDrawable = getContext().getResources().getDrawable(R.drawable.tongyong_fanhui_fanbai);
            fanhuiDrawable.setBounds(0, 0, fanhuiDrawable.getIntrinsicWidth(), fanhuiDrawable.getIntrinsicHeight());
            titleTextColor = getContext().getResources().getColor(R.color.color_9);
        } else {
            this.fanhuiDrawable = getContext().getResources().getDrawable(R.drawable.tongyong_fanhui);
            fanhuiDrawable.setBounds(0, 0, fanhuiDrawable.getIntrinsicWidth(), fanhuiDrawable.getIntrinsicHeight());
            titleTextColor = getContext().getResources().getColor(R.color.color_6);
        }
        refresh();
    }

    public void setLeftTitleTextSize(float size) {
        leftTitleTextSize = size;
        refresh();
    }

    /**
     * Rebuilds the whole tree on each call, so a change to any field shows only after the next
     * refresh. Widths are in dp: the left area reserves 42, a right image 55 and any other right
     * component 98, and the title gets the space left between them.
     */
    private void refresh() {
        ViewComponent component = ViewComponent.create(0, 0, VitualDom.getWidthDp(), HEIGHT).setProp(new Prop());
        final int leftDefaultWidth = 42;
        final int rightDefaultWidth = 98;
        final int rightImgWidth = 55;
        if (bgAlpha > 0) {
            if (bgDrawable != null) {
                component.addView(ImageComponent.create(0, 0, VitualDom.getWidthDp(), HEIGHT).setProp(new ImageProp() {
                    {
                        alpha = bgAlpha;
                        drawable = bgDrawable;
                    }
                }));
            }
        }

        int leftWidth = 0;
        if (leftButtonVisible == View.VISIBLE) {
            // A custom left component replaces the built-in back area, but the title still
            // reserves only the default left width for it.
            if (leftComponent == null) {
                ViewComponent left = ViewComponent.create(0, TITLE_LAYOUT_Y, 90, HEIGHT - TITLE_LAYOUT_Y).setProp(new Prop() {
                    {
                        // Read when the tree is built, so a listener set later only takes effect
                        // through the refresh that follows it.
                        onClickListener = onLeftListener;
                    }
                });
                if (leftWithBackDrawable) {
                    left.addView(ImageComponent.create(15, 0, 11, 20).setProp(new ImageProp() {
                        {
                            drawable = fanhuiDrawable;
                        }
                    }));
                }
                if (!TextUtils.isEmpty(leftText)) {
                    // The text starts at 31 when the arrow is shown (arrow at 15, 11 wide, leaving
                    // a small gap) and at 15 without it.
                    left.addView(TextComponent.create((leftWithBackDrawable ? 31 : 15), 0, 77, 20).setProp(new TextProp() {
                        {
                            text = leftText;
                            textColor = getResources().getColor(R.color.color_6);
                            textSizeDp = 15;
                            offsetY = 2.5f;
                            typeface = FontUtils.getTypeface(getContext());
                        }
                    }));
                }
                component.addView(left);
            } else {
                component.addView(leftComponent);
            }
            leftWidth = leftDefaultWidth;
        }
        int rightWidth = 0;
        if (rightComponent != null) {
            component.addView(rightComponent);
            if (rightComponent instanceof TextComponent) {
                rightWidth = rightDefaultWidth;
            } else if (rightComponent instanceof ImageComponent) {
                rightWidth = rightImgWidth;
            } else {
                rightWidth = rightDefaultWidth;
            }
        }


        // Title sources are tried in order: a raw View, then a custom component, then plain text;
        // only the first one set is drawn.
        if (this.titleView != null) {
            component.addView(RawComponent.create(leftWidth, 0, VitualDom.getWidthDp() - leftWidth - rightWidth, HEIGHT).setProp(PropFactory.createRawProp(titleView)));
        } else if (this.titleComponent != null) {
            component.addView(titleComponent);
        } else {
            if (!TextUtils.isEmpty(titleText)) {
                float x = leftWidth;
                float width = VitualDom.getWidthDp() - leftWidth - rightWidth;
                // Centring uses the larger side on both edges so the text stays centred on screen:
                // on a 360dp screen with left 42 and right 98, x becomes 98 and width 360 - 196 =
                // 164, instead of x 42 and width 220.
                if (titleTextAlign == Align.CENTER_X) {
                    x = Math.max(leftWidth, rightWidth);
                    width = VitualDom.getWidthDp() - x * 2;
                }
                component.addView(TextComponent.create(x, 0, width, HEIGHT).setProp(new TextProp() {
                    {
                        text = titleText;
                        bold = true;
                        // A colour of 0 means none was chosen, so the default dark colour is used.
                        textColor = titleTextColor != 0 ? titleTextColor : getContext().getResources().getColor(R.color.color_6);
                        textSizeDp = leftTitleTextSize;
                        if (titleTextAlign != null) {
                            align = titleTextAlign;
                        }
                        // The text box spans the full bar height, so this offset moves the text
                        // below the status bar.
                        offsetY = TITLE_LAYOUT_Y;
                        singleLine = true;
                        typeface = FontUtils.getTypeface(getContext());
                        drawableLeft = titleDrawableLeft;
                        drawableRight = titleDrawableRight;
                        shrinkStart = titleShrinkStart;
                        shrinkEnd = titleShrinkEnd;
                    }
                }));
            }
        }

        render(component);

    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A custom title component is added at its own position; the left and right widths are not
     * applied to it.
     */
    public void setTitleComponent(ViewComponent component) {
        this.titleComponent = component;
        refresh();
    }

    public void setTitle(String title) {
        setTitleWithAlign(title, null, 0);
    }

    public void setTitleWithColor(String title, int color) {
        setTitleWithAlign(title, null, color);
    }

    /**
     * A colour of 0 keeps the previous title colour, so setTitle leaves a colour from setColorMode
     * or an earlier call unchanged, while a null align resets any earlier alignment.
     */
    public void setTitleWithAlign(String title, Align align, int color) {
        this.titleText = title;
        this.titleTextAlign = align;
        this.titleTextColor = color != 0 ? color : this.titleTextColor;
        refresh();
    }

    public void setTitleView(View view) {
        this.titleView = view;
        refresh();
    }

    /**
     * Stores the values only; they reach the title text at the next call that refreshes.
     */
    public void setTitleShrink(int shrinkStart, int shrinkEnd) {
        this.titleShrinkStart = shrinkStart;
        this.titleShrinkEnd = shrinkEnd;
    }

    /**
     * Any value other than View.VISIBLE removes the left area and frees its 42dp for the title.
     */
    public void setLeftButtonVisible(int visible) {
        leftButtonVisible = visible;
        refresh();
    }

    // 自定义 title bar 的左侧返回键点击事件
    public void setLeftClickListener(final View.OnClickListener listener) {
        // Replaces the default back behaviour; the wrapped listener gets this TitleBar as the
        // clicked view, and a null listener leaves left taps doing nothing.
        this.onLeftListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent component, Object data) {
                if (listener != null) {
                    listener.onClick(TitleBar.this);
                }
            }
        };
        refresh();
    }

    public void setRightComponent(ViewComponent component) {
        // The y check only logs; a component at any y is still stored and drawn.
        if (component != null && component.y != TITLE_LAYOUT_Y) {
            Logger.e("TitleBar", "warning titleBarRightY is " + component.y);
        }
        this.rightComponent = component;
        refresh();
    }

    public void setLeftComponent(ViewComponent component) {
        this.leftComponent = component;
        refresh();
    }


    public void setLeftText(String leftText, boolean withDrawable) {
        this.leftText = leftText;
        this.leftWithBackDrawable = withDrawable;
        refresh();
    }

    public void setRightText(TextProp textProp) {
        // Places a 75dp-wide text box 15dp from the right edge, sized from the title offset down
        // to the bar bottom; being a TextComponent, it makes the title reserve 98dp on the right.
        rightComponent = TextComponent.create(VitualDom.getWidthDp() - 75 - 15, TITLE_LAYOUT_Y, 75, HEIGHT - TITLE_LAYOUT_Y).setProp(textProp);
        refresh();
    }

    public void setRightImage(ImageProp imgProp) {
        // Places a 35dp image 15dp from the right edge; an ImageComponent makes the title reserve
        // 55dp on the right.
        rightComponent = ImageComponent.create(VitualDom.getWidthDp() - 35 - 15, TITLE_LAYOUT_Y, 35, HEIGHT - TITLE_LAYOUT_Y)
                .setProp(imgProp);
        refresh();
    }

    public void setTitleDrawableLeft(TextDrawable drawableLeft) {
        this.titleDrawableLeft = drawableLeft;
        refresh();
    }

    public void setTitleDrawableRight(TextDrawable drawableRight) {
        this.titleDrawableRight = drawableRight;
        refresh();
    }

    /**
     * Default left tap handler; setLeftClickListener replaces this object, and the next refresh
     * hands the new one to the left area.
     */
    private Prop.OnClickListener onLeftListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object data) {
            defaultLeftClick();
        }
    };


    @Deprecated
    public void showLoadingView() {
    }

    @Deprecated
    public void dismissLoadingView() {
    }

    /**
     * Setting 0 or below drops the background image at the next rebuild; other values are passed
     * as the image alpha.
     */
    public void setBackgroundAlpha(int alpha) {
        bgAlpha = alpha;
        refresh();
    }

    @Deprecated
    public void setCustomView(View view) {
    }

    /**
     * An attached fragment takes precedence: its host activity gets a back press, which lets the
     * fragment back stack act, otherwise the attached activity is finished. With neither attached,
     * or a fragment without an activity, the tap does nothing.
     */
    public void defaultLeftClick() {
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        } else {
            if (activity != null) {
                activity.finish();
            }
        }
    }

}
