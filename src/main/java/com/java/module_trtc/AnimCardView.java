package com.java.module_trtc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Rounded card holding a video view (the anchor's camera or the music video). The anchor's card
 * shrinks to a small card in its top right corner and the audience side's card to its top left
 * corner, and both grow back, animated by VideoViewAnimHelper.
 */
public class AnimCardView extends CardView {

    private final VideoViewAnimHelper mAnimHelper = new VideoViewAnimHelper(this);

    public AnimCardView(Context context) {
        super(context);
    }

    public AnimCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimatorListener(VideoViewAnimHelper.AnimatorListener listener) {
        mAnimHelper.setAnimatorListener(listener);
    }

    public boolean isNormalSize() {
        return mAnimHelper.isNormalSize();
    }

    public void startAnchorAnim() {
        mAnimHelper.shrink(1f, 0f);
    }

    public void restoreAnchorAnim() {
        mAnimHelper.restore();
    }

    public void startAudienceAnim() {
        mAnimHelper.shrink(0f, 0f);
    }

    public void restoreAudienceAnim() {
        mAnimHelper.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAnimHelper.cancel();
    }
}
