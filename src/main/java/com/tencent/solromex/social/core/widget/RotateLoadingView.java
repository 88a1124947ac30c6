/*
 * Spins an inflated child image endlessly around its center while the view sits on a visible
 * window, and stops it otherwise. onFinishInflate picks the image and builds one shared
 * RotateAnimation. The attach, detach and window-visibility callbacks then start or clear that
 * animation through checkAnimate. The animation exists only when the view is inflated from XML,
 * because onFinishInflate is not called for views built in code.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.solromex.R;

/**
 * 等待加载view
 */
public class RotateLoadingView extends RelativeLayout {
    private ImageView mImg;
    private RotateAnimation mRotateAnimation;

    private boolean mIsFullScreen = false;

    public RotateLoadingView(Context context) {
        super(context);
    }

    public RotateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (findViewById(R.id.loading_img_fullscreen) != null) {
            mImg = (ImageView) findViewById(R.id.loading_img_fullscreen);
            // The full-screen variant turns more slowly, at 1100 ms per turn against 800 ms.
            mIsFullScreen = true;
        } else {
            mImg = (ImageView) findViewById(R.id.loading_img);
        }

        //keep animation for ever
        mRotateAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(mIsFullScreen ? 1100 : 800);
        // Linear interpolation keeps the speed constant, and a repeat count of Integer.MAX_VALUE
        // makes the turns effectively endless.
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        mRotateAnimation.setRepeatMode(-1);
    }

    private void checkAnimate(int visibility) {
        // Does nothing when inflation found neither image id or did not run; INVISIBLE and GONE
        // both clear the running animation.
        if (mImg != null && mRotateAnimation != null) {
            if (visibility == View.VISIBLE) {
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
        // Detaching cleared the animation, so reattaching restarts it based on this view's own
        // visibility; calling setVisibility while attached does not reach checkAnimate.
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
