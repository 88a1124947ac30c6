/*
 * A title-bar item that shows one icon inside its own red-dot container. The icon is either a
 * static drawable or a looping Lottie animation, both held in a single AlwaysShownLottieView of
 * iconSize. getTitleLayoutParams measures the item and raises its hot area to at least 44.
 * getViewComponent wraps it in a raw virtual-DOM component, offset and padded to centre it, and
 * clicks go through the component's onClickListener. startAnimate and stopAnimate switch playback
 * and mIsAnimating, which the component's animation-update callback reads. The red dot changes
 * either directly or through TitleRedDotEvent while the view is attached.
 */
package com.tencent.solromex.social.core.widget.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.social.module.game.view.AlwaysShownLottieView;
import com.tencent.solromex.widget.titlebar.ITitleBar;
import com.tencent.solromex.widget.titlebar.ITitleItemView;
import com.tencent.solromex.widget.titlebar.RedDotLayout;
import com.tencent.solromex.widget.titlebar.TitleLayoutParams;

import de.greenrobot.event.EventBus;

public class DefaultIconItem extends RedDotLayout implements ITitleItemView {

    /**
     * Null until getViewComponent runs, and replaced on each call; kept so that setOnClickListener
     * can patch a component already built.
     */
    private RawProp                     mRawProp;
    private Prop.OnClickListener        mOnClickListener;
    private AlwaysShownLottieView mAnimateImageView;
    private int                         iconSize;

    /**
     * True only after startAnimate has actually started playback, until stopAnimate runs.
     */
    private boolean mIsAnimating;

    public DefaultIconItem(@NonNull Context context) {
        super(context);
        // Must be set before init, which sizes the icon view from this value; set afterwards, the
        // view's layout params would be 0 by 0.
        iconSize = (int) VitualDom.getPixel(19);
        init();
    }

    /**
     * Loads the named Lottie animation and its image folder, and loops it from the start. Clipping
     * is turned off so children may draw past their bounds. Playback begins only in startAnimate.
     */
    public DefaultIconItem(@NonNull Context context, String animationName, String imageFolderName) {
        super(context);
        iconSize = (int) VitualDom.getPixel(19);
        init();
        setClipChildren(false);
        mAnimateImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAnimateImageView.setAnimation(animationName);
        mAnimateImageView.setImageAssetsFolder(imageFolderName);
        mAnimateImageView.setRepeatCount(LottieDrawable.INFINITE);
        mAnimateImageView.setRepeatMode(LottieDrawable.RESTART);
    }

    public DefaultIconItem(@NonNull Context context, int resId) {
        super(context);
        iconSize = (int) VitualDom.getPixel(19);
        init();
        Drawable drawable = VitualDom.getDrawable(resId);
        // FIT_CENTER is used only when the drawable's intrinsic size covers the whole iconSize
        // square. Otherwise CENTER draws it unscaled.
        boolean isFit = drawable.getIntrinsicWidth() >= iconSize && drawable.getIntrinsicHeight() >= iconSize;
        mAnimateImageView.setScaleType(isFit ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER);
        mAnimateImageView.setImageResource(resId);
    }

    public DefaultIconItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        iconSize = (int) VitualDom.getPixel(19);
        init();
    }

    public DefaultIconItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconSize = (int) VitualDom.getPixel(19);
        init();
    }

    /**
     * Adds the icon with 5-unit left, right and top margins and 3-unit bottom padding, and sets
     * the dot margin and radius to 4.
     */
    private void init() {

        mAnimateImageView = new AlwaysShownLottieView(getContext());
        setDotMargin((int) VitualDom.getPixel(4));
        setDotRadius((int) VitualDom.getPixel(4));
        FrameLayout.LayoutParams animateImgParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        animateImgParams.leftMargin = (int) VitualDom.getPixel(5);
        animateImgParams.rightMargin = (int) VitualDom.getPixel(5);
        animateImgParams.topMargin = (int) VitualDom.getPixel(5);
        mAnimateImageView.setLayoutParams(animateImgParams);
        setPadding(0, 0, 0, (int) VitualDom.getPixel(3));

        addView(mAnimateImageView);

        mIsAnimating = false;

    }
    /**
     * The new params set only the left and right margins, so the icon's top margin goes back to
     * the default. The dot's top margin follows the height as height - 26 + 5 before scaling: a
     * height of 24 gives 3, and 26 gives 5.
     */
    public void setIconSize(float width, float height) {
        FrameLayout.LayoutParams animateImgParams = new FrameLayout.LayoutParams((int) VitualDom.getPixel(width), (int) VitualDom.getPixel(height));
        animateImgParams.leftMargin = (int) VitualDom.getPixel(5);
        animateImgParams.rightMargin = (int) VitualDom.getPixel(5);
        setDotMarginTop((int) VitualDom.getPixel(height - 26 + 5));
        setDotMarginRight((int) VitualDom.getPixel(2));
        mAnimateImageView.setLayoutParams(animateImgParams);

    }

    /**
     * Removes every child, the icon view included, and adds the given view. mAnimateImageView
     * still refers to the removed icon, so setResId and the animation calls act on it.
     */
    public void setContentView(View view) {
        removeAllViews();
        addView(view);
    }

    public void setResId(int resId) {
        mAnimateImageView.setImageResource(resId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * Also pauses playback on detach; mIsAnimating is not changed here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        mAnimateImageView.pauseAnimation();
    }

    /**
     * The identity check ignores events meant for other items. Unlike setRedDot with a title bar,
     * this path does not call refreshUi.
     */
    public void onEventMainThread(TitleRedDotEvent event){
        if(event.getView() == this) {
            setRedDot(event.isShow());
        }
    }

    @Override
    public void setRedDot(ITitleBar titleBar, boolean isShow) {
        setRedDot(isShow);
        titleBar.refreshUi();
    }

    /**
     * Uses the same centring as the head item: half the size gap shifts the origin and is added to
     * the current padding as gap × density. Each call creates and stores a new RawProp.
     */
    @Override
    public ViewComponent getViewComponent(int startX, int startY, TitleLayoutParams titleLayoutParams) {
        final float x = startX - Math.abs(titleLayoutParams.getWidth() - titleLayoutParams.getRealWidth()) / 2f;
        final float y = startY - Math.abs(titleLayoutParams.getHeight() - titleLayoutParams.getRealHeight()) / 2f;

        float paddingWidth = Math.abs(titleLayoutParams.getWidth() - titleLayoutParams.getRealWidth()) / 2f;
        float paddingHeight = Math.abs(titleLayoutParams.getHeight() - titleLayoutParams.getRealHeight()) / 2f;

        RawComponent rawComponent = RawComponent.create(x, y, titleLayoutParams.getWidth(), titleLayoutParams.getHeight());
        mRawProp = PropFactory.createRawProp(this);

        setPadding((int) (getPaddingLeft() + paddingWidth * VitualDom.getDensity()),
                (int) (getPaddingTop() + paddingHeight * VitualDom.getDensity()),
                (int) (getPaddingRight() + paddingWidth * VitualDom.getDensity()),
                (int) (getPaddingBottom() + paddingHeight * VitualDom.getDensity()));

        // The listener is copied when the component is built; later setOnClickListener calls patch
        // mRawProp directly.
        mRawProp.onClickListener = mOnClickListener;

        // Returns the negation of mIsAnimating: true while idle and false while an animation
        // plays.
        mRawProp.onAnimationUpdateListener = (component, data) -> {
            return !mIsAnimating;
        };

        rawComponent.setProp(mRawProp);

        return rawComponent;
    }

    @Override
    public void setOnClickListener(Prop.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        if (mRawProp != null) {
            mRawProp.onClickListener = onClickListener;
        }
    }

    /**
     * Starts only when a composition has loaded and nothing is playing yet, so an icon built from
     * a drawable never sets mIsAnimating. refreshUi runs only when playback actually starts.
     */
    @Override
    public void startAnimate(ITitleBar titleBar) {
        if(mAnimateImageView != null && mAnimateImageView.getComposition() != null && !mAnimateImageView.isAnimating()) {
            mAnimateImageView.playAnimation();
            mIsAnimating = true;
            titleBar.refreshUi();
        }
    }

    /**
     * Unlike startAnimate, this always pauses, clears the flag and refreshes, even when nothing
     * was playing.
     */
    @Override
    public void stopAnimate(ITitleBar titleBar) {
        if(mAnimateImageView != null) {
            mAnimateImageView.pauseAnimation();
            mIsAnimating = false;
            titleBar.refreshUi();
        }
    }

    /**
     * The size is measured unconstrained, then divided by density and rounded. Each hot-area side
     * is raised to 44, so a 30-unit width reports 44 and a 50-unit width keeps 50.
     */
    @Override
    public TitleLayoutParams getTitleLayoutParams() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int width = (int) (getMeasuredWidth() / VitualDom.getDensity() + 0.5f);
        int height = (int) (getMeasuredHeight() / VitualDom.getDensity() + 0.5f);

        int hotAreaWidth = Math.max(width, 44);
        int hotAreaHeight = Math.max(height, 44);

        return new TitleLayoutParams(width, height, hotAreaWidth, hotAreaHeight);
    }
}
