package com.tencent.solromex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;

import java.io.InputStream;

/**
 * LottieAnimationView that does not take the app down with a broken animation: a composition or
 * draw failure is logged and the frame is skipped. It also loads an asset past Lottie's composition
 * cache when asked, and chooses hardware or software rendering by RenderMode.
 */
public class SafeLottieAnimationView extends LottieAnimationView {
    private static final String TAG = "SafeLottieAnimationView";

    private RenderMode renderMode = RenderMode.AUTOMATIC;

    public SafeLottieAnimationView(Context context) {
        super(context);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAnimation(String assetName) {
        try {
            super.setAnimation(assetName);
        } catch (Throwable e) {
            Log.e(TAG, "setAnimation " + assetName + " failed", e);
        }
    }

    /**
     * With skipCache the asset is parsed anew and its composition is not kept in Lottie's cache
     * (needed where an ImageAssetDelegate supplies the images), otherwise as setAnimation(String).
     */
    public void setAnimation(final String assetName, boolean skipCache) {
        if (!skipCache) {
            setAnimation(assetName);
            return;
        }
        try {
            InputStream in = getContext().getAssets().open(assetName);
            LottieCompositionFactory.fromJsonInputStream(in, null)
                    .addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition composition) {
                            setComposition(composition);
                        }
                    })
                    .addFailureListener(new LottieListener<Throwable>() {
                        @Override
                        public void onResult(Throwable result) {
                            Log.e(TAG, "setAnimation " + assetName + " failed", result);
                        }
                    });
        } catch (Throwable e) {
            Log.e(TAG, "setAnimation " + assetName + " failed", e);
        }
    }

    @Override
    public void setComposition(LottieComposition composition) {
        try {
            super.setComposition(composition);
        } catch (Throwable e) {
            Log.e(TAG, "setComposition failed", e);
        }
    }

    @Override
    public void playAnimation() {
        try {
            super.playAnimation();
        } catch (Throwable e) {
            Log.e(TAG, "playAnimation failed", e);
        }
    }

    @Override
    public void resumeAnimation() {
        try {
            super.resumeAnimation();
        } catch (Throwable e) {
            Log.e(TAG, "resumeAnimation failed", e);
        }
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }

    /**
     * SOFTWARE draws in a software layer, HARDWARE in a hardware one; AUTOMATIC leaves the choice to
     * Lottie.
     */
    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode == null ? RenderMode.AUTOMATIC : renderMode;
        switch (this.renderMode) {
            case SOFTWARE:
                useHardwareAcceleration(false);
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                break;
            case HARDWARE:
                useHardwareAcceleration(true);
                break;
            default:
                useHardwareAcceleration(false);
                setLayerType(LAYER_TYPE_NONE, null);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            Log.e(TAG, "onDraw failed", e);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Throwable e) {
            Log.e(TAG, "draw failed", e);
        }
    }
}
