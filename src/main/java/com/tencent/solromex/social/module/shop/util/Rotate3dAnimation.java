package com.tencent.solromex.social.module.shop.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D from one angle to another around a pivot (centerX, centerY, in the view's
 * pixels). The axis mode picks the axis: the vertical one (ROTATE_Y), the horizontal one
 * (ROTATE_X), or both at once (CENTER_BOTH). depthZ pushes the view back while it turns; with
 * reverse the depth grows over the animation instead of shrinking.
 */
public class Rotate3dAnimation extends Animation {
    public static final int ROTATE_X = 1;
    public static final int ROTATE_Y = 2;
    public static final int CENTER_BOTH = 3;

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final int axisMode;
    private final boolean reverse;
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, int axisMode, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.axisMode = axisMode;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();

        camera.save();
        float depth = reverse ? depthZ * interpolatedTime : depthZ * (1.0f - interpolatedTime);
        camera.translate(0.0f, 0.0f, depth);
        if (axisMode == ROTATE_X || axisMode == CENTER_BOTH) {
            camera.rotateX(degrees);
        }
        if (axisMode == ROTATE_Y || axisMode == CENTER_BOTH) {
            camera.rotateY(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();

        // Turn around the pivot instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
