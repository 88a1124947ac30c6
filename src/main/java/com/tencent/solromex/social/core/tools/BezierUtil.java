/*
 * Evaluates quadratic and cubic Bezier curves at a parameter t and holds a shared easing
 * interpolator.
 */
package com.tencent.solromex.social.core.tools;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public class BezierUtil {
    /**
     * A single shared, publicly reassignable instance; control points (0.49, 0.01) and (0.54, 1)
     * give a cubic easing curve from (0,0) to (1,1).
     */
    public static Interpolator globalInterpolator = PathInterpolatorCompat.create(0.49f, 0.01f, 0.54f, 1);


    /**
     * Weights are (1-t)^2, 2t(1-t) and t^2; at t = 0.5 they are 0.25, 0.5 and 0.25. t is not
     * clamped, and each call returns a new point.
     */
    public static PointF CalculateBezierPointForQuadratic(float t, PointF p0, PointF p1, PointF p2) {
        PointF p = new PointF();
        float u = 1 - t;
        float tt = t * t;
        float uu = u * u;
        p.x = uu * p0.x;
        p.x += 2 * u * t * p1.x;
        p.x += tt * p2.x;

        p.y = uu * p0.y;
        p.y += 2 * u * t * p1.y;
        p.y += tt * p2.y;

        return p;
    }

    /**
     * Weights are (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3; at t = 0.5 they are 0.125, 0.375, 0.375
     * and 0.125.
     */
    public static PointF CalculateBezierPointForCubic(float t, PointF p0, PointF p1, PointF p2, PointF p3) {
        PointF p = new PointF();
        float u = 1 - t;
        p.x = u * u * u * p0.x;
        p.x += 3 * t * u * u * p1.x;
        p.x += 3 * t * t * u * p2.x;
        p.x += t * t * t * p3.x;

        p.y = u * u * u * p0.y;
        p.y += 3 * t * u * u * p1.y;
        p.y += 3 * t * t * u * p2.y;
        p.y += t * t * t * p3.y;

        return p;
    }
}
