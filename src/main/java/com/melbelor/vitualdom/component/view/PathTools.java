/*
 * Builds a closed Path for a rectangle whose corners are each either a quadratic curve or a sharp
 * right angle, with an option to push the curve control points outward. Radii are clamped first.
 * The outline is then traced with relative moves that start on the right edge just below the
 * top-right corner and run through the top, left, bottom and right sides in turn.
 */
package com.melbelor.vitualdom.component.view;

import android.graphics.Path;

public class PathTools {

    public static Path createRoundedRect(final float i_left, final float i_top,
                                         final float i_right, final float i_bottom, float i_rx, float i_ry,
                                         boolean i_topLeftRounded, boolean i_topRightRounded, boolean i_bottomRightRounded,
                                         boolean i_bottomLeftRounded, boolean i_smoothedCorner) {
        Path path = new Path();

        float rx;
        float ry;

        // Negative radii count as zero, so that corner becomes a sharp angle.
        if (i_rx < 0)
            rx = 0;
        else
            rx = i_rx;
        if (i_ry < 0)
            ry = 0;
        else
            ry = i_ry;

        final float w = i_right - i_left;
        final float h = i_bottom - i_top;

        // Radii are capped at half the width or height so opposite corners never overlap; e.g.
        // w=100, h=40, rx=ry=30 gives rx=30, ry=20, leaving straight runs of 40 and 0.
        if (rx > w / 2)
            rx = w / 2;
        if (ry > h / 2)
            ry = h / 2;

        final float widthMinusCorners = w - (2 * rx);
        final float heightMinusCorners = h - (2 * ry);
        float smooth = 0f;
        // With smoothing, each control point sits 10% of the radius beyond the corner instead of
        // on it; e.g. rx=ry=10 moves the top-right control from (right, top) to (right+1, top-1).
        if (i_smoothedCorner) {
            smooth = 0.1f;
        }
        // Top right corner
        {
            path.moveTo(i_right, i_top + ry);
            // Both branches end at (right-rx, top), and the later corners do the same at their own
            // end points, so the following relative moves stay aligned whatever mix of corners is
            // chosen.
            if (i_topRightRounded) {
                path.rQuadTo(rx * smooth + 0, -ry - ry * smooth, -rx, -ry);
            } else {
                path.rLineTo(0, -ry);
                path.rLineTo(-rx, 0);
            }
        }

        // Top left corner
        {
            // Top side
            path.rLineTo(-widthMinusCorners, 0);
            if (i_topLeftRounded)
                path.rQuadTo(-rx - rx * smooth, -ry * smooth, -rx, ry);
            else {
                path.rLineTo(-rx, 0);
                path.rLineTo(0, ry);
            }
        }

        // Bottom left corner
        {
            // Left side
            path.rLineTo(0, heightMinusCorners);
            if (i_bottomLeftRounded)
                path.rQuadTo(-rx * smooth, ry * smooth + ry, rx, ry);
            else {
                path.rLineTo(0, ry);
                path.rLineTo(rx, 0);
            }
        }


        // Bottom right corner
        {
            // Bottom side
            path.rLineTo(widthMinusCorners, 0);
            if (i_bottomRightRounded)
                path.rQuadTo(rx + rx * smooth, 0 + ry * smooth, rx, -ry);
            else {
                path.rLineTo(rx, 0);
                path.rLineTo(0, -ry);
            }
        }

        // Finish off by adding in the right side
        {
            // This returns to the start point (right, top+ry) before close().
            path.rLineTo(0, -heightMinusCorners);
            path.close();
        }

        return path;
    }

}
