/*
 * Draws a title bar as a virtual view tree that switches between a tall normal layout and a
 * compact lite layout as content scrolls. Scroll offsets arrive through onScroll, which either
 * shifts the normal layout upward or, past a fixed threshold, starts a 400 ms cross-fade into the
 * lite layout (and back). Every change goes through generateRootComponent, which rebuilds the
 * whole tree from the stored title, subtitle, unread text, loading flag and right component, and
 * render then draws it. Each setter stores its value and re-renders at once, so the setters may be
 * called in any order after construction.
 */
package com.tencent.solromex.social.core.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.text.TextTools;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.team.KaiheiRootFragment;
import com.zennoren.lib.utils.FontUtils;

/**
 * Each visible change is drawn with render and a freshly built root component, not by changing
 * existing children.
 */
public class TitleBarSpecial extends FlashLayout {

    /**
     * Channels of the lite background, lite split line and transparent colors, filled by the
     * initializer block so the lite title can blend each channel linearly.
     */
    int liteTitleBgAlphaColor;
    int liteTitleBgRedColor;
    int liteTitleBgGreenColor;
    int liteTitleBgBlueColor;
    int liteTitleSplitAlphaColor;
    int liteTitleSplitRedColor;
    int liteTitleSplitGreenColor;
    int liteTitleSplitBlueColor;
    int transparentAlphaColor;
    int transparentRedColor;
    int transparentGreenColor;
    int transparentBlueColor;
    /**
     * Alpha applied to everything except the right component; 255 means no override, so the
     * animated alphas are used instead.
     */
    private int mTitleOnlyAlpha;

    /**
     * Reads the list's current vertical scroll offset in pixels and applies it.
     */
    public void onScroll(RecyclerView recyclerView) {
        onScroll(recyclerView.computeVerticalScrollOffset());
    }

    public void onScroll(int offsetY) {
        // The threshold is TITLEBAR_LITE_MARGIN in dp converted to pixels; at density 3 the bar
        // goes lite at an offset of 60 px or more.
        boolean lite = offsetY >= TITLEBAR_LITE_MARGIN * VitualDom.getDensity();
        // The offset is only recorded below the threshold, so the normal layout stays frozen at
        // its last position while the lite one is shown.
        if (!lite) {
            this.mOffsetY = offsetY;
        }
        changeStatus(lite);
    }

    /**
     * Chooses among three cases: already lite (nothing to do), a switch between modes (animate),
     * or still normal (re-render at the new offset).
     */
    private void changeStatus(boolean lite) {
        // Staying lite needs no redraw, since the lite layout does not depend on the offset.
        if (mIsLiteTitle == lite && mIsLiteTitle) {
            return;
        }
        // Computed before mIsLiteTitle is overwritten; the new mode is stored first so the frames
        // below render with the target mode.
        final boolean transition = mIsLiteTitle != lite;
        mIsLiteTitle = lite;
        if (transition) {
            if (lite) {
                // Normal to lite: both trees are drawn stacked while the normal one fades out and
                // the lite one fades in.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.setDuration(400);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float x = (float) animation.getAnimatedValue();

                        // The normal alpha falls quadratically and the lite alpha rises linearly;
                        // at x = 0.5 normal is 63 and lite is 127.
                        normalBgAlpha = (int) (255 * (1 - x) * (1 - x));
                        liteBgAlpha = (int) (255 * x);
                        refreshMixed(true);
                        // The last frame redraws only the lite tree, dropping the faded-out normal
                        // tree.
                        if (x == 1) {
                            mIsAnimation = false;
                            refresh();
                        }
                    }
                });
                valueAnimator.start();
            } else {
                // Marks the reverse fade as running so scroll events in the normal state do not
                // reset both alphas to 255 mid-animation.
                mIsAnimation = true;
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                valueAnimator.setDuration(400);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float x = (float) animation.getAnimatedValue();

                        // Reverse curve: lite falls quadratically and normal rises linearly;
                        // refreshMixed(false) renders only the normal tree because mIsLiteTitle is
                        // already false.
                        liteBgAlpha = (int) (255 * (1 - x) * (1 - x));
                        normalBgAlpha = (int) (255 * x);
                        refreshMixed(false);
                        if (x == 1) {
                            mIsAnimation = false;
                            refresh();
                        }
                    }
                });
                valueAnimator.start();
            }
        } else {
            // Normal state after an ordinary scroll: restores full alpha and redraws so the
            // content follows the new mOffsetY.
            if (!mIsAnimation) {
                normalBgAlpha = 255;
                liteBgAlpha = 255;
                refresh();
            }
        }
    }

    public TitleBarSpecial(Context context) {
        super(context);
        initView();
    }

    public TitleBarSpecial(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TitleBarSpecial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    Drawable loadingDrawable;
    Drawable loadingDrawableSmall;

    /**
     * Loads both spinner drawables once and draws the initial state; the instance initializer has
     * already split the colors by this point.
     */
    private void initView() {

        loadingDrawable = VitualDom.getDrawable(R.drawable.xiapxi_state_jiazai);
        loadingDrawableSmall = VitualDom.getDrawable(R.drawable.xiaoxi_state_anniujiazai);
        refresh();
    }

    /**
     * For a lite target, builds a root holding the normal tree under the lite tree so both fade
     * together; otherwise draws the current mode alone.
     */
    private void refreshMixed(boolean targetIsLite) {
        if (!targetIsLite) {
            render(generateRootComponent(mIsLiteTitle));
        } else {
            // Same 107 dp tall, full-width box as the single-mode roots.
            ViewComponent root = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 107).setProp(new Prop());
            ViewComponent normalTitle = generateRootComponent(false);
            ViewComponent liteTitle = generateRootComponent(true);
            root.addView(normalTitle);
            root.addView(liteTitle);
            render(root);
        }
    }

    private void refresh() {
        render(generateRootComponent(mIsLiteTitle));
    }

    /**
     * Builds a complete tree for one mode. isLite selects the layout, but the spinner and right
     * component are added only when mIsLiteTitle matches it, so in a mixed render they appear in
     * just one of the two trees.
     */
    private ViewComponent generateRootComponent(boolean isLite) {
        ViewComponent root;
        if (isLite) {
            root = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 107)
                    .setProp(new Prop() {
                    });
            // A title-only alpha below 255 replaces the fade alpha for the title, split line,
            // subtitle and spinner.
            int titleAlpha = this.mTitleOnlyAlpha != 255 ? mTitleOnlyAlpha : liteBgAlpha;
            float alphaPercent = titleAlpha / 255f;
            int textStartPx = 0;
            if (!TextUtils.isEmpty(mTitleString) ) {
                // Each channel moves linearly from the transparent color to the lite background as
                // alphaPercent goes from 0 to 1; at 0.5 every channel sits halfway between the
                // two.
                int colorTmp = Color.argb((int) (transparentAlphaColor - (transparentAlphaColor - liteTitleBgAlphaColor) * alphaPercent),
                        (int) (transparentRedColor - (transparentRedColor - liteTitleBgRedColor) * alphaPercent),
                        (int) (transparentGreenColor - (transparentGreenColor - liteTitleBgGreenColor) * alphaPercent),
                        (int) (transparentBlueColor - (transparentBlueColor - liteTitleBgBlueColor) * alphaPercent)
                );
                TextProp textProp = new TextProp() {{
                    text = mTitleString;
                    textColor = ResUtils.sAppTxtColor_6;
                    textSizeDp = 18;
                    this.alpha = titleAlpha;
                    offsetX = 16;
                    offsetY = 35;
                    this.singleLine = true;
                    this.backgroundColor = colorTmp;
                    this.bold = true;
                    typeface = FontUtils.getTypeface(TitleBarSpecial.this.getContext());
                }};
                // Lays the title out within the screen width minus 80 dp; textStartPx then holds
                // its pixel width plus a 16 dp gap, e.g. 200 px + 32 px = 232 px at density 2.
                StaticLayout staticLayout = TextTools.getTextLayout(textProp, (VitualDom.getWidthDp() - 80) * VitualDom.getDensity(), true);
                textStartPx += staticLayout
                        .getWidth() + 16 * VitualDom.getDensity();
                // Uses the text held by the StaticLayout so the drawn string matches what was
                // measured.
                textProp.text = staticLayout.getText().toString();
                root.addView(TextComponent.create(0, 0, VitualDom.getWidthDp(), 70).setProp(textProp));
            }
            int colorTmp = Color.argb((int) (transparentAlphaColor - (transparentAlphaColor - liteTitleSplitAlphaColor) * alphaPercent),
                    (int) (transparentRedColor - (transparentRedColor - liteTitleSplitRedColor) * alphaPercent),
                    (int) (transparentGreenColor - (transparentGreenColor - liteTitleSplitGreenColor) * alphaPercent),
                    (int) (transparentBlueColor - (transparentBlueColor - liteTitleSplitBlueColor) * alphaPercent)
            );
            // Half-dp split line along the 70 dp bottom edge of the title area, its color blended
            // like the title background.
            ViewComponent horizontalSplit = LayoutSnippet.rect(0, 70, VitualDom.getWidthDp(), 0.5f, colorTmp, 0, root);
            horizontalSplit
                    .getProp().alpha = titleAlpha;
            if (!TextUtils.isEmpty(mSubTitle) || !TextUtils.isEmpty(mUnreadNumTxt)) {
                // Unread text, when present, takes the place of the subtitle.
                String subTitleText = TextUtils.isEmpty(mUnreadNumTxt) ? mSubTitle : mUnreadNumTxt;
                TextProp subTextProp = new TextProp() {{
                    this.text = subTitleText;
                    this.textColor = getContext().getResources().getColor(R.color.white);
                    this.textSizeDp = 15;
                    this.alpha = titleAlpha;
                    this.offsetY = 0;
                    this.align = Align.TOP_LEFT;
                    this.singleLine = true;
                    typeface = FontUtils.getTypeface(TitleBarSpecial.this.getContext());
                }};
                // Measured with no width limit; the subtitle starts 8 dp after the title, e.g. at
                // 8 + 232 / 2 = 124 dp, and its width plus 8 dp moves textStartPx on for the
                // spinner.
                StaticLayout staticLayout = TextTools.getTextLayout(subTextProp, Integer.MAX_VALUE, false);
                root.addView(TextComponent.create(8 + textStartPx / VitualDom.getDensity() , 36, 100, 20).setProp(subTextProp));
                textStartPx += staticLayout.getWidth() + 8 * VitualDom.getDensity();
            }
            // The small spinner sits 13 dp after the preceding text; its size is the drawable's
            // bounds converted from pixels to dp.
            if (mIsLiteTitle && mNeedLoading) {
                ImageComponent stateImage = ImageComponent.create(13 + textStartPx / VitualDom.getDensity(), 38, loadingDrawableSmall.getBounds().width() / VitualDom.getDensity(), loadingDrawableSmall.getBounds().height() / VitualDom.getDensity());
                ImageProp stateImageProp = PropFactory.createImageProp(loadingDrawableSmall);
                stateImageProp.id = "stateImage1";
                stateImageProp.alpha = titleAlpha;
                stateImageProp.onAnimationUpdateListener = onAnimateUpdateListener;
                root.addView(stateImage.setProp(stateImageProp));
            }
            if (this.rightComponent != null && mIsLiteTitle) {
                Prop prop = this.rightComponent.prop;
                // the title-only alpha does not apply to the right component
                float rightAlpha = this.mTitleOnlyAlpha != 255 ? 255 : liteBgAlpha;
                prop.alpha = (int)rightAlpha;
                // Moved up by the lite margin, plus 10 dp down when the host fragment is a
                // KaiheiRootFragment. The stored prop is reused, so the alpha set above stays on
                // the caller's component.
                ViewComponent rightComponent = ViewComponent.create(this.rightComponent.x, this.rightComponent.y - TITLEBAR_LITE_MARGIN + (fragment != null && fragment instanceof KaiheiRootFragment ? 10 : 0), this.rightComponent.width, this.rightComponent.height).setProp(prop);
                // The children go into a fresh wrapper placed for this mode, so the stored
                // component itself is not added to the tree.
                for (ViewComponent child: this.rightComponent.children) {
                    rightComponent.addView(child);
                }
                root.addView(rightComponent);
            }
        } else {
            root = ViewComponent.create(0, 0, VitualDom.getWidthDp(), 107)
                    .setProp(new Prop() {
                    });
            int textStartPx = 0;
            // A positive resource id draws the title image; its 58 dp width plus the 16 dp margin
            // puts the following content at 74 dp.
            if (mTitleImgRes > 0) {
                // Rises with the scroll offset in dp, e.g. an offset of 45 px at density 3 moves
                // it from 50 to 35 dp.
                ViewComponent titleImage = ImageComponent.create(16, 50 - mOffsetY / VitualDom.getDensity(), 58, 28)
                        .setProp(new ImageProp() {{
                            drawable = getResources().getDrawable(mTitleImgRes);
                            alpha = mTitleOnlyAlpha != 255 ? mTitleOnlyAlpha : normalBgAlpha;
                        }});
                root.addView(titleImage);
                textStartPx += 74 * VitualDom.getDensity();
            }
            if (!TextUtils.isEmpty(mSubTitle) || !TextUtils.isEmpty(mUnreadNumTxt)) {
                String subTitleText = TextUtils.isEmpty(mUnreadNumTxt) ? mSubTitle : mUnreadNumTxt;
                TextProp textProp = new TextProp() {{
                    this.text = subTitleText;
                    this.textColor = getContext().getResources().getColor(R.color.white);
                    this.textSizeDp = 20;
                    this.align = Align.TOP_LEFT;
                    this.alpha = mTitleOnlyAlpha != 255 ? mTitleOnlyAlpha : normalBgAlpha;
                    this.offsetY = 0;
                    this.singleLine = true;
                    typeface = FontUtils.getTypeface(TitleBarSpecial.this.getContext());
                }};
                StaticLayout staticLayout = TextTools.getTextLayout(textProp, Integer.MAX_VALUE, false);
                root.addView(TextComponent.create(85, 53 - mOffsetY / VitualDom.getDensity(), 100, 28).setProp(textProp));
                // textStartPx is reset to the subtitle's right edge in pixels rather than added to
                // the image width, because the subtitle has a fixed 85 dp start.
                textStartPx = (int) (85 * VitualDom.getDensity() + staticLayout.getWidth());
            }
            // Large spinner placed 13.5 dp after the preceding content; no alpha is set on it
            // here, unlike the lite spinner.
            if (!mIsLiteTitle && mNeedLoading) {
                ImageComponent stateImage = ImageComponent.create(13.5f + textStartPx / VitualDom.getDensity(), 53 - mOffsetY / VitualDom.getDensity(), loadingDrawable.getBounds().width() / VitualDom.getDensity(), loadingDrawable.getBounds().height() / VitualDom.getDensity());
                ImageProp stateImageProp = PropFactory.createImageProp(loadingDrawable);
                stateImageProp.id = "stateImage2";
                stateImageProp.onAnimationUpdateListener = onAnimateUpdateListener;
                root.addView(stateImage.setProp(stateImageProp));
            }
            if (this.rightComponent != null && !mIsLiteTitle) {
                Prop prop = this.rightComponent.prop;
                // the title-only alpha does not apply to the right component
                float rightAlpha = this.mTitleOnlyAlpha != 255 ? 255 : normalBgAlpha;
                prop.alpha = (int)rightAlpha;
                // Shifted up by the scroll offset in dp, together with the rest of the normal
                // layout.
                ViewComponent rightComponent = ViewComponent.create(this.rightComponent.x, this.rightComponent.y - mOffsetY / VitualDom.getDensity(), this.rightComponent.width, this.rightComponent.height).setProp(prop);
                for (ViewComponent child: this.rightComponent.children) {
                    rightComponent.addView(child);
                }
                root.addView(rightComponent);
            }
        }
        return root;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private Activity activity;
    private BaseFragment fragment;

    /**
     * Shared by both spinners: turns the image 12 degrees per update, wrapping at 360, and returns
     * true once loading is switched off.
     */
    private Prop.OnAnimationUpdateListener onAnimateUpdateListener = new Prop.OnAnimationUpdateListener() {
        @Override
        public boolean onUpdate(ViewComponent viewComponent, Object tag) {
            viewComponent.prop.degrees = (viewComponent.prop.degrees + 12) % 360;
            return !mNeedLoading;
        }
    };

    private boolean mNeedLoading;
    private String mTitleString;
    private int mTitleImgRes;
    private String mSubTitle;
    private String mUnreadNumTxt;
    private int normalBgAlpha = 255;
    private int liteBgAlpha = 255;
    private ViewComponent rightComponent;
    private int mOffsetY;
    /**
     * In dp; sets both the lite threshold and the upward shift of the lite right component.
     */
    private static final int TITLEBAR_LITE_MARGIN = 20;
    private boolean mIsLiteTitle = false;
    private boolean mIsAnimation = false;
    private int colorLiteTitleBg = ResUtils.getColor(R.color.titlebar_lite_bg_color);
    private int colorLiteTitleSplitLine = Color.parseColor("#003b3855");
    private int colorTransparent = Color.parseColor("#00000000");

    {
        // Runs after the color fields above are assigned and before any constructor body, so
        // initView already sees the split channels.
        liteTitleBgAlphaColor = Color.alpha(colorLiteTitleBg);
        liteTitleBgRedColor = Color.red(colorLiteTitleBg);
        liteTitleBgGreenColor = Color.green(colorLiteTitleBg);
        liteTitleBgBlueColor = Color.blue(colorLiteTitleBg);

        liteTitleSplitAlphaColor = Color.alpha(colorLiteTitleSplitLine);
        liteTitleSplitRedColor = Color.red(colorLiteTitleSplitLine);
        liteTitleSplitGreenColor = Color.green(colorLiteTitleSplitLine);
        liteTitleSplitBlueColor = Color.blue(colorLiteTitleSplitLine);

        transparentAlphaColor = Color.alpha(colorTransparent);
        transparentRedColor = Color.red(colorTransparent);
        transparentGreenColor = Color.green(colorTransparent);
        transparentBlueColor = Color.blue(colorTransparent);

        // Starts with no title-only override.
        mTitleOnlyAlpha = 255;
    }

    public void setNeedLoading(boolean mNeedLoading) {
        this.mNeedLoading = mNeedLoading;
        refresh();
    }

    public void setMainTitle(int titleImgRes, String titleString) {
        this.mTitleImgRes = titleImgRes;
        this.mTitleString = titleString;
        refresh();
    }

    public void setSubTitle(String subTitle) {
        this.mSubTitle = subTitle;
        refresh();
    }
    /**
     * Redraws only when the text actually changes; TextUtils.equals treats two nulls as equal.
     */
    public void setUnreadNumTxt(String text) {
        if ( !TextUtils.equals(this.mUnreadNumTxt, text) ){
            this.mUnreadNumTxt = text;
            refresh();
        }
    }

    public void setTitle(int titleImgRes, String titleString, String subTitle) {
        this.mTitleImgRes = titleImgRes;
        this.mTitleString = titleString;
        this.mSubTitle = subTitle;
        refresh();
    }

    public void setRightComponent(ViewComponent rightComponent) {
        this.rightComponent = rightComponent;
        refresh();
    }

    public void setRightText(TextProp prop) {
        // A 75 by 32 dp box whose right edge is 15 dp from the screen edge, 32 dp from the top in
        // the normal layout.
        this.rightComponent = TextComponent.create(VitualDom.getWidthDp() - 75 - 15, 32, 75, 32).setProp(prop);
        refresh();
    }

    public void setRightImage(ImageProp prop) {
        this.rightComponent = ImageComponent.create(VitualDom.getWidthDp() - 75 - 15, 32, 75, 32).setProp(prop);
        refresh();
    }

    /**
     * alpha is a 0 to 1 fraction truncated into 0 to 255, e.g. 0.5 becomes 127; the right
     * component keeps full alpha while an override is active.
     */
    public void setTitleAlphaWithoutRight(float alpha) {
        if (this.mTitleOnlyAlpha != (int) (alpha * 255)) {
            this.mTitleOnlyAlpha = (int) (alpha * 255);
            refresh();
        }
    }
    /**
     * Sets both mode alphas at once; a later normal-state scroll with no animation running resets
     * them to 255.
     */
    public void setBackgroundAlpha(int alpha) {
        normalBgAlpha = alpha;
        liteBgAlpha = alpha;
        refresh();
    }

}
