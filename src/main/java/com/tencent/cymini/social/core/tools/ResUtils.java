/*
 * Reads colors, strings, dimensions and orientation from the application resources, fetches
 * drawables through VitualDom, and maps a sex code to an icon, a text color and a pronoun. Codes 1
 * and 2 each select their own value; any other code gets null, the none color or "TA". Many values
 * are resolved once in static initializers when the class loads. Env's application and VitualDom
 * must therefore be ready before first use, and later reads return those cached values.
 */
package com.tencent.cymini.social.core.tools;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.env.Env;
import com.tencent.cymini.sdk.R;

/**
 * 资源工具类，方便获取各种资源
 */
public class ResUtils {

    public static int getColor(@ColorRes int colorId) {
        return Env.getApplication().getResources().getColor(colorId);
    }

    public static String getString(@StringRes int stringId) {
        return Env.getApplication().getResources().getString(stringId);
    }

    public static float getDimen(@DimenRes int dimenId) {
        return Env.getApplication().getResources().getDimension(dimenId);
    }

    public static Drawable getDrawable(int drawableId) {
        return VitualDom.getDrawable(drawableId);
    }

    /**
     * Returns one of the Configuration.ORIENTATION_* constants for the current configuration.
     */
    public static int getOrientation() {
        return Env.getApplication().getResources().getConfiguration().orientation;
    }

    /**
     * Both icons are loaded once at class load, and every caller receives the same Drawable
     * objects, so changing one's bounds or state affects all holders.
     */
    private static Drawable sexNanDrawable = VitualDom.getDrawable(R.drawable.tongyong_icon_xingbie_nan);
    private static Drawable sexNvDrawable = VitualDom.getDrawable(R.drawable.tongyong_icon_xingbie_nv);
    /**
     * Returns null for any code other than 1 or 2, so callers must handle a missing icon.
     */
    @Nullable
    public static Drawable getSexDrawable(int sex) {
        Drawable drawable = null;

        switch (sex) {
            case 1:
                drawable = sexNanDrawable;
                break;
            case 2:
                drawable = sexNvDrawable;
                break;
        }

        return drawable;
    }

    /**
     * Resolved once at class load; codes other than 1 and 2 get textColorNone.
     */
    private static int textColorNan = VitualDom.getResource().getColor(R.color.avatar_text_color_nan);
    private static int textColorNv = VitualDom.getResource().getColor(R.color.avatar_text_color_nv);
    private static int textColorNone = VitualDom.getResource().getColor(R.color.avatar_text_color_none);
    @ColorInt
    public static int getTextColorBySex(int sex) {
        int color = textColorNone;

        switch (sex) {
            case 1:
                color = textColorNan;
                break;
            case 2:
                color = textColorNv;
                break;
        }

        return color;
    }

    /**
     * Code 1 yields 他, code 2 yields 她, and anything else the neutral TA.
     */
    public static String getSexText(int sex) {
        String sexText = "TA";

        switch (sex) {
            case 1:
                sexText = "他";
                break;
            case 2:
                sexText = "她";
                break;
        }

        return sexText;
    }


    /**
     * Converts a pixel dimension back to dp, rounding to nearest by adding 0.5 before the int
     * cast: 44 px at density 3 gives 14.67 + 0.5 = 15.17, stored as 15.0. The cast happens before
     * widening to float, so these fields only hold whole numbers.
     */
    public static float sSexIconWidthDp = (int) (Env.getApplication().getResources().getDimensionPixelSize(R.dimen.avatar_sex_icon_width) / VitualDom.getDensity() + 0.5f);
    public static float sSexIconHeightDp = (int) (Env.getApplication().getResources().getDimensionPixelSize(R.dimen.avatar_sex_icon_height) / VitualDom.getDensity() + 0.5f);
    public static float sMedalIconWidthDp = (int) (Env.getApplication().getResources().getDimensionPixelSize(R.dimen.avatar_medal_icon_width) / VitualDom.getDensity() + 0.5f);
    public static float sMedalIconHeightDp = (int) (Env.getApplication().getResources().getDimensionPixelSize(R.dimen.avatar_medal_icon_height) / VitualDom.getDensity() + 0.5f);
    public static float sCommonNickSexMarginDp = (int) (Env.getApplication().getResources().getDimensionPixelSize(R.dimen.common_nick_sex_margin) / VitualDom.getDensity() + 0.5f);
    public static float sCommonSexMedalMarginDp = (int) (Env.getApplication().getResources().getDimensionPixelSize(R.dimen.common_sex_medal_margin) / VitualDom.getDensity() + 0.5f);

    /**
     * Same rounding as above, kept as an int.
     */
    public static int sCommonViewPagerTitleSizeDp = (int) (Env.getApplication().getResources().getDimensionPixelSize(R.dimen.common_viewpager_title_size) / VitualDom.getDensity() + 0.5f);

    /**
     * Sixteen palette colors, each resolved once from the application resources when the class
     * loads.
     */
    public static int sAppTxtColor_1 = Env.getApplication().getResources().getColor(R.color.color_1);
    public static int sAppTxtColor_2 = Env.getApplication().getResources().getColor(R.color.color_2);
    public static int sAppTxtColor_3 = Env.getApplication().getResources().getColor(R.color.color_3);
    public static int sAppTxtColor_4 = Env.getApplication().getResources().getColor(R.color.color_4);
    public static int sAppTxtColor_5 = Env.getApplication().getResources().getColor(R.color.color_5);
    public static int sAppTxtColor_6 = Env.getApplication().getResources().getColor(R.color.color_6);
    public static int sAppTxtColor_7 = Env.getApplication().getResources().getColor(R.color.color_7);
    public static int sAppTxtColor_8 = Env.getApplication().getResources().getColor(R.color.color_8);
    public static int sAppTxtColor_9 = Env.getApplication().getResources().getColor(R.color.color_9);
    public static int sAppTxtColor_10 = Env.getApplication().getResources().getColor(R.color.color_10);
    public static int sAppTxtColor_11 = Env.getApplication().getResources().getColor(R.color.color_11);
    public static int sAppTxtColor_12 = Env.getApplication().getResources().getColor(R.color.color_12);
    public static int sAppTxtColor_13 = Env.getApplication().getResources().getColor(R.color.color_13);
    public static int sAppTxtColor_14 = Env.getApplication().getResources().getColor(R.color.color_14);
    public static int sAppTxtColor_15 = Env.getApplication().getResources().getColor(R.color.color_15);
    public static int sAppTxtColor_16 = Env.getApplication().getResources().getColor(R.color.color_16);
}
