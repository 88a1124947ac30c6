/*
 * Rotates a view about the X, Y or Z axis with a Camera while moving it along the depth axis, so
 * the view appears to flip in 3D. The constructor fixes the angle range, pivot, depth, axis and
 * direction. initialize creates the Camera that applyTransformation uses on every frame, so
 * initialize must run before the first frame.
 */
package com.tencent.solromex.social.module.shop.a;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CameraFlipAnimation extends Animation {

    /**
     * Boxed Byte values compared with equals in applyTransformation; any other axis value,
     * including null, falls through to Z rotation.
     */
    public static final Byte AXIS_X = (byte) 0;
    public static final Byte AXIS_Y = (byte) 1;
    public static final Byte AXIS_Z = (byte) 2;

    private final float centerX;
    private final float centerY;
    private final float depth;
    private final float fromDegrees;
    private final float toDegrees;
    private final boolean reverse;

    private Camera camera;
    private Byte axis;

    public CameraFlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth,
                               Byte mAxis, boolean reverse) {

        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.axis = mAxis;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Linear in interpolatedTime: from 0 to 180 at time 0.5 gives 90 degrees.
        final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        // save and restore keep translations and rotations from accumulating across frames on the
        // shared Camera.
        camera.save();
        // Without reverse the view starts depth away and ends at 0; with reverse it starts at 0
        // and ends at depth. With depth 400 at time 0.25, these give 300 and 100.
        if( reverse ) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        if( AXIS_X.equals(axis) ) {
            camera.rotateX(degrees);
        } else if( AXIS_Y.equals(axis) ) {
            camera.rotateY(degrees);
        } else {
            camera.rotateZ(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();

        // Moves the pivot to (centerX, centerY) by shifting that point to the origin before the
        // camera matrix and back after it; without this the rotation would be about the view's
        // top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
