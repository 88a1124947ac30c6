/*
 * Spinner container that rotates its kaihei_img child endlessly while visible. The rotation is
 * built once after inflation, then started or cleared whenever the window visibility changes or
 * the view is attached. It is always cleared on detach. mImg is set only in onFinishInflate, so an
 * instance created from code with no inflated children never animates.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.solromex.R;

public class KaiheiLoadingView extends RelativeLayout {
    private RotateAnimation mRotateAnimation;
    private ImageView mImg;
    private boolean mIsFullScreen = false;

    public KaiheiLoadingView(Context context) {
        super(context);
    }

    public KaiheiLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KaiheiLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImg = (ImageView) findViewById(R.id.kaihei_img);
        mIsFullScreen = true;
        // Pivots at 0.5 of the image's own width and height, so it spins around its center.
        mRotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // mIsFullScreen was just set to true, so the duration is always 1100 ms.
        mRotateAnimation.setDuration(mIsFullScreen ? 1100 : 800);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        // Integer.MAX_VALUE repeats keep the spin running for as long as the view stays visible.
        mRotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        mRotateAnimation.setRepeatMode(-1);
    }

    /**
     * Any visibility other than VISIBLE, whether INVISIBLE or GONE, stops the animation.
     */
    private void checkAnimate(int visibility) {
        if (mImg != null && mRotateAnimation != null) {
            if (visibility == VISIBLE) {
                mImg.startAnimation(mRotateAnimation);
            } else {
                mImg.clearAnimation();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        checkAnimate(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On attach the view's own visibility decides, since the window visibility callback may
        // not fire first.
        checkAnimate(getVisibility());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mImg != null) {
            mImg.clearAnimation();
        }
    }
}
