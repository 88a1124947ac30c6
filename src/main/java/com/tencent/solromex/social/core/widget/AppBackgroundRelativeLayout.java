/*
 * Layout that paints its own background in onDraw before its children. It draws a solid color for
 * one of three styles, or three stacked gradients when the style is null, or nothing when drawing
 * is switched off. The gradients and colors are built once at class load from screen height and
 * app resources. Instances start with the white style, so the gradient path appears only after
 * useNewStyleBg(null). Construction turns on onDraw and makes the view clickable.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.tinker.BaseAppLike;

public class AppBackgroundRelativeLayout extends InterceptRelativeLayout {
    /**
     * Screen height in pixels, fixed at class load; every shader below is sized from it.
     */
    static float screenHeight = VitualDom.getHeightDp() * VitualDom.getDensity();

    public static enum BgStyle {
        white,
        purple,
        lightGray
    }

    /**
     * Gradient runs from the origin to (H*tan20°, H), tilting its axis 20° off vertical; with H =
     * 1920 the end x is about 699. MIRROR reflects the colors past the end point.
     */
    static Shader lv0Shader = new LinearGradient(0, 0,
            (float) (screenHeight * Math.tan(Math.toRadians(20))), screenHeight, new int[]{0xFF000000, 0xFF5F5E9F}, null, Shader.TileMode.MIRROR);

    static Shader lv1Shader = new LinearGradient(0, 0,
            (float) (screenHeight * Math.tan(Math.toRadians(20))), screenHeight, new int[]{0xFF151626, 0x005F5E9F}, null, Shader.TileMode.MIRROR);

    /**
     * Four stops at 0, 0.35, 0.7 and 1 with a 5° tilt; the last two stops share a color, so the
     * lower 30% of the axis is flat.
     */
    static Shader lv2Shader = new LinearGradient(0, 0,
            (float) (screenHeight * Math.tan(Math.toRadians(5))), screenHeight, new int[]{0xCC07080E, 0x1A313056, 0x005F5E9F, 0x005F5E9F}, new float[]{0, 0.35f, 0.7f, 1}, Shader.TileMode.MIRROR);

    /**
     * Resolved once from the global context when the class loads, not per view.
     */
    static int newStyleBgColorWhite = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_8);
    static int newStyleBgColorLightGray = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_10);
    static int newStyleBgColorPurple = 0xFF7376ED;

    private BgStyle bgStyle = BgStyle.white;
    private boolean mDrawNothing = false;

    /**
     * invalidate schedules a redraw so the change shows at once.
     */
    public void setDrawNothing(boolean drawNothing) {
        mDrawNothing = drawNothing;
        invalidate();
    }

    Paint paint = new Paint();

    public AppBackgroundRelativeLayout(Context context) {
        super(context);
        init();
    }

    public AppBackgroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppBackgroundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ViewGroups skip onDraw by default; without this the background would never be painted.
        setWillNotDraw(false);
        // A clickable view consumes touches that reach it, so taps do not fall through to views
        // behind this layout.
        setClickable(true);
    }

    public void useNewStyleBg() {
        useNewStyleBg(BgStyle.white);
    }

    /**
     * Passing null selects the three-gradient background in onDraw.
     */
    public void useNewStyleBg(BgStyle bgStyle) {
        this.bgStyle = bgStyle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mDrawNothing) {
            if (bgStyle != null) {
                // The paint is shared with the gradient path, and a leftover shader would override
                // the solid color, so it is cleared first.
                paint.setShader(null);
                switch (bgStyle) {
                    case white: {
                        paint.setColor(newStyleBgColorWhite);
                    }
                    break;
                    case lightGray: {
                        paint.setColor(newStyleBgColorLightGray);
                    }
                    break;
                    case purple: {
                        paint.setColor(newStyleBgColorPurple);
                    }
                    break;
                }
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            } else {
                // Layers draw in order over the full view; the later shaders use partly
                // transparent colors, so the earlier layers show through.
                paint.setShader(lv0Shader);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.setShader(lv1Shader);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                paint.setShader(lv2Shader);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        }
    }
}
