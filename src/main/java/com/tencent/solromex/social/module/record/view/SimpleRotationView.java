/*
 * Image view that spins on demand, using the rotation_load_more animation resource with a linear
 * interpolator. The animation is loaded on the first startRotation and reused on later calls;
 * stopRotation clears it from the view.
 */
package com.tencent.solromex.social.module.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.solromex.R;

public class SimpleRotationView extends AppCompatImageView {

    private Interpolator interpolator;

    private Animation rotationAnimation;
    public SimpleRotationView(Context context) {
        super(context);
    }

    public SimpleRotationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleRotationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The linear interpolator replaces whatever the resource sets, giving a constant turning
     * speed.
     */
    private void initAnimation() {
        this.rotationAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotation_load_more);
        this.interpolator = new LinearInterpolator();
        if (this.rotationAnimation != null){
            this.rotationAnimation.setInterpolator(interpolator);
        }
    }

    private void ensureAnimation(){
        if (rotationAnimation == null){
            initAnimation();
        }
    }


    /**
     * Each call restarts the shared animation from its beginning.
     */
    public void startRotation(){
        ensureAnimation();
        if (rotationAnimation != null){
            this.startAnimation(rotationAnimation);
        }
    }

    /**
     * Stops the animation now running on this view; the loaded animation stays cached for the next
     * start.
     */
    public void stopRotation(){
        this.clearAnimation();
    }

}
