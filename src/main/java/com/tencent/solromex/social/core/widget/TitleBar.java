/*
 * A title bar with a left back button, a title and an optional right item, drawn as a
 * ViewComponent tree passed to render. Each setter stores its value in a field and most then call
 * refresh, which rebuilds the whole tree from all current fields. The title is fitted into the
 * space the left and right items leave. A left click falls back to defaultLeftClick, which needs
 * setFragment or setActivity before it has any effect.
 */
package com.tencent.solromex.social.core.widget;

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
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.zennoren.lib.utils.FontUtils;

/**
 * 以代码方式实现的标题栏，包含左按钮、标题和右按钮
 */

public class TitleBar extends FlashLayout {
    private Activity activity;
    private BaseFragment fragment;
    /**
     * Static fields, so one instance is shared by every TitleBar. The background image is drawn
     * only while this is non-null and bgAlpha is above zero.
     */
    private static Drawable bgDrawable;
    /**
     * Loaded and sized once by the first TitleBar built, then reused by all later ones.
     */
    private static Drawable fanhuiDrawable;
    /**
     * Set by setColorMode. When non-null it replaces the shared back icon.
     */
    private Drawable backDrawable;

    private int leftButtonVisible = VISIBLE;

    /**
     * Passed as the background image's alpha. Setting 0 leaves the background image out of the
     * tree.
     */
    private int bgAlpha = 255;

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

    private void initView() {
        // The null check loads the resource only once per process, not once per bar.
        if (fanhuiDrawable == null) {
            fanhuiDrawable = getContext().getResources().getDrawable(R.drawable.icon_custom_fanhui);
            fitToSlot(fanhuiDrawable);
        }
        refresh();
    }

    /**
     * The back picture is drawn at its slot's height (20 units of the bar's 375-unit width), kept
     * square: at its own size (24 dp) it ran past the slot into a title that starts at 42 units,
     * as on a 320 dp screen, where 24 dp are 28 units.
     */
    private static void fitToSlot(Drawable d) {
        // Bounds are 20 times the screen density on each side, so they are always square whatever
        // the picture's own size.
        int side = (int) (20 * VitualDom.getDensity());
        d.setBounds(0, 0, side, side);
    }

    private ViewComponent leftComponent;
    private ViewComponent rightComponent;
    private String leftText;
    private boolean leftWithBackDrawable = true;
    private int leftTitleTextSize = 19;

    public void setLeftTitleTextSize(int textSize) {
        leftTitleTextSize = textSize;
        refresh();
    }

    /**
     * Builds a new tree on every call, so all fields set before the call are reflected together.
     * Sizes are in the units of VitualDom.getWidthDp(), and the bar is 80 tall.
     */
    private void refresh() {
        ViewComponent viewComponent = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 80).setProp(new Prop());

        if (bgAlpha > 0 && bgDrawable != null) {
            viewComponent.addView(ImageComponent.create(0, 0, VitualDom.getWidthDp(), 80).setProp(new ImageProp() {{
                alpha = bgAlpha;
                drawable = bgDrawable;
            }}));
        }

        int leftWidth = 0;
        if (leftButtonVisible == View.VISIBLE) {
            // The left button reserves 42 units whenever it is visible, whether it holds the icon,
            // text or a custom component.
            leftWidth = 42;
            if (leftComponent == null) {
                // This local shadows the leftComponent field, so the default button is rebuilt on
                // each refresh. It is never stored, and the field stays null until
                // setLeftComponent.
                ViewComponent leftComponent = ViewComponent.create(0, 40, 90, 40).setProp(new Prop() {{ // 左按钮
                    onClickListener = onLeftListener;
                }});
                if (leftWithBackDrawable) {
                    leftComponent.addView(ImageComponent.create(15, 0, 11, 20).setProp(new ImageProp() {{ // 返回图标
                        drawable = backDrawable != null ? backDrawable : fanhuiDrawable;
                    }}));
                }
                if (!TextUtils.isEmpty(leftText)) {
                    // The text starts at 31 after the icon, or at 15 when there is no icon.
                    leftComponent.addView(TextComponent.create(leftWithBackDrawable?31:15, 0, 77, 20).setProp(new TextProp() {{ //返回文字
                        text = leftText;
                        textColor = 0xff8d93a3;
                        textSizeDp = 15;
                        offsetY = 2.5f;
                        typeface = FontUtils.getTypeface(getContext());
                    }}));
                }
                viewComponent.addView(leftComponent);
            } else {
                viewComponent.addView(leftComponent);
            }
        }

        int rightWidth = 0;
        if (rightComponent != null) {
            viewComponent.addView(rightComponent);
            // Any right item reserves 98 units from the right edge of the title area.
            rightWidth = 98;
        }

        // Title sources are checked in order: a raw view, then a custom component, then plain
        // text. Only the first one that is set is drawn.
        if (titleView != null) { // title
            final RawProp rawProp = PropFactory.createRawProp(titleView);
            viewComponent.addView(RawComponent.create(leftWidth, 0, VitualDom.getWidthDp() - leftWidth - rightWidth, 80).setProp(rawProp));
        } else if (titleComponent != null) {
            viewComponent.addView(titleComponent);
        } else if (!TextUtils.isEmpty(titleText)) {
            float offsetX = leftWidth;
            float width = VitualDom.getWidthDp() - leftWidth - rightWidth;
            // To centre the title, both margins take the larger side. With width 375, left 42 and
            // right 98, the title sits at 98 and is 179 wide. Otherwise it sits at 42 and is 235
            // wide.
            if (titleTextAlign == TextProp.Align.CENTER_X) {
                offsetX = Math.max(leftWidth, rightWidth);
                width = VitualDom.getWidthDp() - 2 * offsetX;
            }
            viewComponent.addView(TextComponent.create(offsetX, 0, width, 80).setProp(new TextProp() {{
                text = titleText;
                // A colour of 0 means no colour was chosen, and the resource default is used.
                textColor = titleTextColor != 0 ? titleTextColor : getContext().getResources().getColor(R.color.global_titlebar_title_color);
                textSizeDp = leftTitleTextSize;
                // A null align keeps TextProp's own default alignment.
                if (titleTextAlign != null) {
                    align = titleTextAlign;
                }
                offsetY = 40f;
                singleLine = true;
                typeface = FontUtils.getTypeface(getContext());
                drawableLeft = titleDrawableLeft;
                drawableRight = titleDrawableRight;
                shrinkStart = titleShrinkStart;
                shrinkEnd = titleShrinkEnd;
            }}));
        }

        render(viewComponent);
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private ViewComponent titleComponent;

    public void setTitleComponent(ViewComponent titleComponent) {
        this.titleComponent = titleComponent;
        refresh();
    }

    private String titleText;

    public void setTitle(String title) {
        // Passing colour 0 resets the title to the default colour. This also discards a colour set
        // earlier by setColorMode.
        setTitleWithAlign(title, null, 0);
    }

    public void setTitleWithColor(String title, int color) {
        setTitleWithAlign(title, null, color);
    }

    private TextProp.Align titleTextAlign;
    private int titleTextColor;

    public void setTitleWithAlign(String title, TextProp.Align align, int color) {
        this.titleText = title;
        this.titleTextAlign = align;
        this.titleTextColor = color;
        refresh();
    }


    private View titleView;

    public void setTitleView(View v) {
        this.titleView = v;
        refresh();
    }

    private int titleShrinkStart;
    private int titleShrinkEnd;

    /**
     * This setter does not call refresh. The values appear only after a later setter rebuilds the
     * bar.
     */
    public void setTitleShrink(int shrinkStart, int shrinkEnd) {
        this.titleShrinkStart = shrinkStart;
        this.titleShrinkEnd = shrinkEnd;
    }

    public void setLeftButtonVisible(int visibility) {
        this.leftButtonVisible = visibility;
        refresh();
    }

    public void setLeftClickListener(OnClickListener listener) {
        // Replaces the default back behaviour. The given listener receives this TitleBar as the
        // clicked view, and a null listener makes left clicks do nothing.
        this.onLeftListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent component, Object v) {
                if (listener != null) {
                    listener.onClick(TitleBar.this);
                }
            }
        };

        refresh();
    }


    public void setRightComponent(ViewComponent view) {
        rightComponent = view;
        refresh();
    }


    public void setLeftComponent(ViewComponent view) {
        leftComponent = view;
        refresh();
    }

    public void setLeftText(String text, boolean withBackDrawable) {
        leftText = text;
        leftWithBackDrawable = withBackDrawable;
        refresh();
    }

    public void setRightText(TextProp textProp) {
        // The right item is 75 wide and ends 15 units before the right edge. On a 375 width it
        // starts at 285.
        rightComponent = TextComponent.create(VitualDom.getWidthDp() - 75 - 15, 40, 75, 48).setProp(textProp);
        refresh();
    }

    public void setRightImage(ImageProp leftViewImage) {
        rightComponent = ImageComponent.create(VitualDom.getWidthDp() - 75 - 15, 40, 75, 48).setProp(leftViewImage);
        refresh();
    }

    /**
     * Default click action until setLeftClickListener replaces it.
     */
    private Prop.OnClickListener onLeftListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent component, Object v) {
            defaultLeftClick();
        }
    };

    @Deprecated
    public void showLoadingView() {
    }

    @Deprecated
    public void dismissLoadingView() {
    }

    private TextProp.TextDrawable titleDrawableLeft, titleDrawableRight;

    public void setTitleDrawableLeft(TextProp.TextDrawable left) {
        this.titleDrawableLeft = left;
        refresh();
    }

    public void setTitleDrawableRight(TextProp.TextDrawable right) {
        this.titleDrawableRight = right;
        refresh();
    }

    public void setBackgroundAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
        refresh();
    }

    @Deprecated
    public void setCustomView(View vCenter) {
    }

    /**
     * A set fragment takes precedence and triggers its host activity's back handling. Only without
     * a fragment is the activity finished. With neither set, nothing happens.
     */
    public void defaultLeftClick() {
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (activity != null) {
            activity.finish();
        }
    }

    public enum TitleBarColorMode {
        dark,
        light
    }

    public void setColorMode(TitleBarColorMode titleBarColorMode) {
        // Only light selects the light icon and colour. Any other value, null included, takes the
        // dark branch.
        if (titleBarColorMode == TitleBarColorMode.light) {
            backDrawable = getContext().getResources().getDrawable(R.drawable.tongyong_fanhui_fanbai);
            fitToSlot(backDrawable);
            // The colour is written straight into titleTextColor. A later setTitle or
            // setTitleWithColor overwrites it, so call this after setting the title.
            titleTextColor = getContext().getResources().getColor(R.color.color_9);
        } else {
            backDrawable = getContext().getResources().getDrawable(R.drawable.tongyong_fanhui);
            fitToSlot(backDrawable);
            titleTextColor = getContext().getResources().getColor(R.color.color_6);
        }
        refresh();
    }
}
