/*
 * Maps each button Size to a width, height and text size, and each Color to a text colour and
 * background drawable. Dimensions and colours are read from resources once, in the static
 * initializer, through CommonWidgetUtils, so its init must have run before this class is first
 * used. The pixel getters return the raw resource values; the dp getters pass them through px2dp,
 * so they are rounded to whole dp.
 */
package com.tencent.solromex.widget;

import android.graphics.drawable.Drawable;

import com.tencent.common.widget.R;

public class CommonButtonUtils {
    /**
     * Pixel sizes from getDimension, with one width, height and text size for each Size value.
     */
    public static final float sButton1Width;
    public static final float sButton1Height;
    public static final float sButton1TextSize;
    public static final float sButton2Width;
    public static final float sButton2Height;
    public static final float sButton2TextSize;
    public static final float sButton3Width;
    public static final float sButton3Height;
    public static final float sButton3TextSize;
    public static final float sButton4Width;
    public static final float sButton4Height;
    public static final float sButton4TextSize;
    public static final float sButton5Width;
    public static final float sButton5Height;
    public static final float sButton5TextSize;
    public static final float sButton6Width;
    public static final float sButton6Height;
    public static final float sButton6TextSize;
    /**
     * Resolved ARGB text colours, one for each Color value.
     */
    public static final int sRedTextColor;
    public static final int sBlueTextColor;
    public static final int sGrayTextColor;
    public static final int sTipsTextColor;


    static {
        // If CommonWidgetUtils has no context yet, these calls throw, the static initializer
        // fails, and every later use of the class fails too.
        sButton1Width = CommonWidgetUtils.getDimen(R.dimen.button_1_width);
        sButton1Height = CommonWidgetUtils.getDimen(R.dimen.button_1_height);
        sButton1TextSize = CommonWidgetUtils.getDimen(R.dimen.button_1_text_size);

        sButton2Width = CommonWidgetUtils.getDimen(R.dimen.button_2_width);
        sButton2Height = CommonWidgetUtils.getDimen(R.dimen.button_2_height);
        sButton2TextSize = CommonWidgetUtils.getDimen(R.dimen.button_2_text_size);

        sButton3Width = CommonWidgetUtils.getDimen(R.dimen.button_3_width);
        sButton3Height = CommonWidgetUtils.getDimen(R.dimen.button_3_height);
        sButton3TextSize = CommonWidgetUtils.getDimen(R.dimen.button_3_text_size);

        sButton4Width = CommonWidgetUtils.getDimen(R.dimen.button_4_width);
        sButton4Height = CommonWidgetUtils.getDimen(R.dimen.button_4_height);
        sButton4TextSize = CommonWidgetUtils.getDimen(R.dimen.button_4_text_size);

        sButton5Width = CommonWidgetUtils.getDimen(R.dimen.button_5_width);
        sButton5Height = CommonWidgetUtils.getDimen(R.dimen.button_5_height);
        sButton5TextSize = CommonWidgetUtils.getDimen(R.dimen.button_5_text_size);

        sButton6Width = CommonWidgetUtils.getDimen(R.dimen.button_6_width);
        sButton6Height = CommonWidgetUtils.getDimen(R.dimen.button_6_height);
        sButton6TextSize = CommonWidgetUtils.getDimen(R.dimen.button_6_text_size);
        sRedTextColor = CommonWidgetUtils.getColor(R.color.button_red_text_color);

        sBlueTextColor = CommonWidgetUtils.getColor(R.color.button_blue_text_color);
        sGrayTextColor = CommonWidgetUtils.getColor(R.color.button_gray_text_color);
        sTipsTextColor = CommonWidgetUtils.getColor(R.color.button_tips_text_color);
    }

    /**
     * For example, a 300 px width at density 3 gives 300 / 3 + 0.5 = 100.5, which is truncated to
     * 100 dp.
     */
    public static float getWidthDp(Size buttonSize) {
        return CommonWidgetUtils.px2dp(getWidthPx(buttonSize));
    }

    public static float getHeightDp(Size buttonSize) {
        return CommonWidgetUtils.px2dp(getHeightPx(buttonSize));
    }
    public static float getTextSizeDp(Size buttonSize) {
        return CommonWidgetUtils.px2dp(getTextSizePx(buttonSize));
    }

    /**
     * A null size throws NullPointerException at the switch, and none of the six values reaches
     * the trailing return 0.
     */
    public static float getWidthPx(Size buttonSize) {
        switch (buttonSize) {
            case Button1:
                return sButton1Width;
            case Button2:
                return sButton2Width;
            case Button3:
                return sButton3Width;
            case Button4:
                return sButton4Width;
            case Button5:
                return sButton5Width;
            case Button6:
                return sButton6Width;
        }
        return 0;
    }

    public static float getHeightPx(Size buttonSize) {
        switch (buttonSize) {
            case Button1:
                return sButton1Height;
            case Button2:
                return sButton2Height;
            case Button3:
                return sButton3Height;
            case Button4:
                return sButton4Height;
            case Button5:
                return sButton5Height;
            case Button6:
                return sButton6Height;
        }
        return 0;
    }
    public static float getTextSizePx(Size buttonSize) {
        switch (buttonSize) {
            case Button1:
                return sButton1TextSize;
            case Button2:
                return sButton2TextSize;
            case Button3:
                return sButton3TextSize;
            case Button4:
                return sButton4TextSize;
            case Button5:
                return sButton5TextSize;
            case Button6:
                return sButton6TextSize;
        }
        return 0;
    }

    /**
     * Each of the four colours has its own case, so a non-null argument never reaches the trailing
     * 0.
     */
    public static int getTextColor(Color buttonColor) {
        switch (buttonColor) {
            case RED:
                return sRedTextColor;
            case BLUE:
                return sBlueTextColor;
            case GRAY:
                return sGrayTextColor;
            case TIPS:
                return sTipsTextColor;
        }
        return 0;
    }

    /**
     * Each call goes back to the resources for the drawable; CommonButtonNode sets bounds on the
     * result, and CommonButtonTextView uses it as its background.
     */
    public static Drawable getBackground(Color buttonColor) {
        switch (buttonColor) {
            case RED:
                return CommonWidgetUtils.getDrawable(R.drawable.button_gradient_pink);
            case BLUE:
                return CommonWidgetUtils.getDrawable(R.drawable.button_gradient_blue);
            case GRAY:
                return CommonWidgetUtils.getDrawable(R.drawable.button_gray);
            case TIPS:
                return CommonWidgetUtils.getDrawable(R.drawable.button_tips);
        }
        return null;
    }

    /**
     * CommonButtonNode gives only Button1 the deeper 0.85 press scale.
     */
    public enum Size {
        Button1,
        Button2,
        Button3,
        Button4,
        Button5,
        Button6;
    }

    /**
     * RED selects the pink gradient background, and TIPS has its own text colour and drawable.
     */
    public enum Color {
        RED,
        BLUE,
        GRAY,
        TIPS;
    }


}
