/*
 * Paints a soft shadow around a rectangle with gradient fills instead of a blur. drawShadow draws
 * two straight bands with LinearGradient shaders, one running top to bottom and one left to right,
 * each transparent over the content and strongest at the content edges. It then fills each corner
 * with a quarter-circle RadialGradient wedge. Only the width and height of bounds are used, so all
 * drawing is placed relative to the canvas origin.
 */
package com.melbelor.vitualdom.component.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.melbelor.vitualdom.config.VitualDom;

public class ShadowTools {
    /**
     * Scratch objects are shared by every call to avoid allocating per draw, so drawShadow must
     * not run on several threads at once.
     */
    static RectF innerBounds = new RectF();
    static RectF outerBounds = new RectF();
    static int[] colors = new int[6];
    static float[] position = new float[6];
    static int[] cornerColor = new int[4];
    static float[] cornerPosition = new float[4];
    static RectF cornerRect = new RectF();
    static public void drawShadow(Prop.Shadow shadow,RectF bounds, Paint paint, Canvas canvas){
        float shadowRadius = shadow.radius * VitualDom.getDensity();
        float contentCorner = shadow.contentCorner * VitualDom.getDensity();
        innerBounds.set(0,0,bounds.width(),bounds.height());
        outerBounds.set(innerBounds);
        outerBounds.inset(-shadowRadius,-shadowRadius);
        outerBounds.offset(shadow.dx*VitualDom.getDensity(),shadow.dy*VitualDom.getDensity());
        // gradientWidth is the radius of each corner wedge; capping it at half the smaller outer
        // side keeps opposite wedges from overlapping.
        float gradientWidth = contentCorner + shadowRadius;
        gradientWidth = Math.min(gradientWidth, Math.min(outerBounds.width(),outerBounds.height()) / 2);


        // Despite its name this color has alpha 0, so each band fades to a fully transparent copy
        // of the shadow's own hue.
        int halfTransparent = Color.argb(0, Color.red(shadow.shadowColor), Color.green(shadow.shadowColor), Color.blue(shadow.shadowColor));

        paint.setStyle(Paint.Style.FILL);
        colors[0] = halfTransparent;
        colors[1] = shadow.shadowColor;
        colors[2] = halfTransparent;
        colors[3] = halfTransparent;
        colors[4] = shadow.shadowColor;
        colors[5] = halfTransparent;
        // The stops put transparent at the outer edge, full shadow at the content edge and
        // transparent across the content; e.g. a 100x50 rect with radius 10 and no offset gives
        // outer (-10,-10,110,60), height 70, and stops 0, 0.143, 0.143, 0.857, 0.857, 1.
        float totalHeight = outerBounds.height();
        float position1 = (innerBounds.top - outerBounds.top)/totalHeight;
        float position2 = (innerBounds.bottom - outerBounds.top)/totalHeight;

        position[0] = 0;
        position[1] = position1;
        position[2] = position1;
        position[3] = position2;
        position[4] = position2;
        position[5] = 1;
        paint.setShader(new LinearGradient(outerBounds.left, outerBounds.top, outerBounds.left, outerBounds.bottom, colors, position, Shader.TileMode.CLAMP));
        // The band stops gradientWidth short of each side, leaving the corners to the radial
        // wedges.
        canvas.drawRect(outerBounds.left+gradientWidth,outerBounds.top,outerBounds.right-gradientWidth,outerBounds.bottom,paint);
        paint.setShader(null);

        totalHeight = outerBounds.width();
        position1 = (innerBounds.left - outerBounds.left)/totalHeight;
        position2 = (innerBounds.right - outerBounds.left)/totalHeight;
        position[1] = position1;
        position[2] = position1;
        position[3] = position2;
        position[4] = position2;
        paint.setShader(new LinearGradient(outerBounds.left, outerBounds.top, outerBounds.right, outerBounds.top, colors, position, Shader.TileMode.CLAMP));
        canvas.drawRect(outerBounds.left,outerBounds.top + gradientWidth,outerBounds.right,outerBounds.bottom-gradientWidth,paint);
        paint.setShader(null);

        // A zero width would divide by zero in the corner positions below, so the corners are
        // skipped.
        if (gradientWidth <= 0) {
            return;
        }
        float contentCornerPosition = contentCorner / gradientWidth;
        cornerColor[0] = halfTransparent;
        cornerColor[1] = halfTransparent;
        cornerColor[2] = shadow.shadowColor;
        cornerColor[3] = halfTransparent;
        cornerPosition[0]=0;
        cornerPosition[1]=contentCornerPosition;
        cornerPosition[2]=contentCornerPosition;
        cornerPosition[3]=1;
        cornerRect.set(outerBounds.left,outerBounds.top,outerBounds.left + 2*gradientWidth,outerBounds.top+2*gradientWidth);
        // The peak sits where the content edge lies inside the wedge; with radius 10 and
        // contentCorner 5, gradientWidth is 15 and the peak is at 1 - 10/15 = 0.333 of the radius,
        // fading out at the rim.
        float topLeftCornerPosition = 1 - Math.max(innerBounds.left - outerBounds.left, innerBounds.top - outerBounds.top) / gradientWidth;
        cornerPosition[1] = topLeftCornerPosition;
        cornerPosition[2] = topLeftCornerPosition;
        paint.setShader(new RadialGradient(cornerRect.centerX(), cornerRect.centerY(), gradientWidth, cornerColor, cornerPosition, Shader.TileMode.CLAMP));
        // Each wedge sweeps 91 degrees starting half a degree early, overlapping the bands so no
        // seam shows; 179.5 covers the top-left quadrant because angles grow clockwise on a y-down
        // canvas.
        canvas.drawArc(cornerRect,179.5f,91,true,paint);
        paint.setShader(null);

        cornerRect.set(outerBounds.right - 2*gradientWidth,outerBounds.top,outerBounds.right,outerBounds.top+2*gradientWidth);
        float topRightCornerPosition = 1 - Math.max(outerBounds.right - innerBounds.right, innerBounds.top - outerBounds.top) / gradientWidth;
        cornerPosition[1] = topRightCornerPosition;
        cornerPosition[2] = topRightCornerPosition;
        paint.setShader(new RadialGradient(cornerRect.centerX(), cornerRect.centerY(), gradientWidth, cornerColor, cornerPosition, Shader.TileMode.CLAMP));
        canvas.drawArc(cornerRect,269.5f,91,true,paint);
        paint.setShader(null);

        cornerRect.set(outerBounds.left,outerBounds.bottom - 2*gradientWidth,outerBounds.left+2*gradientWidth,outerBounds.bottom);
        float bottomLeftCornerPosition = 1 - Math.max(innerBounds.left - outerBounds.left, outerBounds.bottom - innerBounds.bottom) / gradientWidth;
        cornerPosition[1] = bottomLeftCornerPosition;
        cornerPosition[2] = bottomLeftCornerPosition;
        paint.setShader(new RadialGradient(cornerRect.centerX(), cornerRect.centerY(), gradientWidth, cornerColor, cornerPosition, Shader.TileMode.CLAMP));
        canvas.drawArc(cornerRect,89.5f,91,true,paint);
        paint.setShader(null);

        cornerRect.set(outerBounds.right - 2*gradientWidth,outerBounds.bottom - 2*gradientWidth,outerBounds.right,outerBounds.bottom);
        float bottomRightCornerPosition = 1 - Math.max(outerBounds.right - innerBounds.right, outerBounds.bottom - innerBounds.bottom) / gradientWidth;
        cornerPosition[1] = bottomRightCornerPosition;
        cornerPosition[2] = bottomRightCornerPosition;
        paint.setShader(new RadialGradient(cornerRect.centerX(), cornerRect.centerY(), gradientWidth, cornerColor, cornerPosition, Shader.TileMode.CLAMP));
        canvas.drawArc(cornerRect,-0.5f,91,true,paint);
        // Clearing the shader leaves the caller's paint without one, though its style stays FILL.
        paint.setShader(null);
    }
}
