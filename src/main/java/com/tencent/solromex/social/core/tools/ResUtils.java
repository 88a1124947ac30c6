/*
 * Static shortcuts for reading colors, strings, drawables, dimensions and orientation from the
 * global application context. Also provides the icon, text color and pronoun for a sex code of 1
 * or 2. Many values are read once into static fields when the class loads, in textual order. Both
 * the global context and VitualDom must therefore be ready before any member of this class is
 * touched, and later resource changes do not reach those fields.
 */
package com.tencent.solromex.social.core.tools;

import android.graphics.drawable.Drawable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.tinker.BaseAppLike;

public class ResUtils {
    public static int getColor(int id) {
        return BaseAppLike.getGlobalContext().getResources().getColor(id);
    }

    public static String getString(int id) {
        return BaseAppLike.getGlobalContext().getResources().getString(id);
    }

    /**
     * Unlike the other getters, drawables are read through VitualDom rather than through the
     * context's resources.
     */
    public static Drawable getDrawable(int id) {
        return VitualDom.getDrawable(id);
    }

    public static int getOrientation() {
        return BaseAppLike.getGlobalContext().getResources().getConfiguration().orientation;
    }

    /**
     * Loaded once at class load, so every getSexDrawable caller receives this same Drawable
     * instance.
     */
    private static Drawable sexNanDrawable = VitualDom.getDrawable(R.drawable.tongyong_icon_boy);
    private static Drawable sexNvDrawable = VitualDom.getDrawable(R.drawable.tongyong_icon_girl);

    private static int textColorNan = VitualDom.getResource().getColor(R.color.avatar_text_color_nan);
    private static int textColorNv = VitualDom.getResource().getColor(R.color.avatar_text_color_nv);
    private static int textColorNone = VitualDom.getResource().getColor(R.color.avatar_text_color_none);

    /**
     * Code 1 maps to the boy icon and code 2 to the girl icon. Any other code returns null, so
     * callers must handle a missing icon.
     */
    public static Drawable getSexDrawable(int sex) {
        Drawable drawable = null;
        switch (sex) {
            case 1: // 男
                drawable = sexNanDrawable;
                break;
            case 2: // 女
                drawable = sexNvDrawable;
                break;
            default:
                break;
        }
        return drawable;
    }

    /**
     * Unlike getSexDrawable, an unknown code gets the neutral color rather than nothing; for
     * example, 0 gives textColorNone.
     */
    public static int getTextColorBySex(int sex) {
        int color = textColorNan;
        switch (sex) {
            case 1: // 男
                color = textColorNan;
                break;
            case 2: // 女
                color = textColorNv;
                break;
            default:
                color = textColorNone;
                break;
        }
        return color;
    }

    public static float getDimen(int id) {
        return BaseAppLike.getGlobalContext().getResources().getDimension(id);
    }

    public static String getSexText(int sex) {
        // Any code other than 1 or 2 keeps the neutral default "TA".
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
     * Divides the pixel size by VitualDom.getDensity() and adds 0.5 before the int cast truncates,
     * so a fractional result rounds to the nearest whole number, stored as a float. For example,
     * 48 px at density 3 gives 16.5, stored as 16.0.
     */
    public static float sSexIconWidthDp = (int) (BaseAppLike.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.avatar_sex_icon_width) / VitualDom.getDensity() + 0.5f);
    public static float sSexIconHeightDp = (int) (BaseAppLike.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.avatar_sex_icon_height) / VitualDom.getDensity() + 0.5f);
    public static float sMedalIconWidthDp = (int) (BaseAppLike.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.avatar_medal_icon_width) / VitualDom.getDensity() + 0.5f);
    public static float sMedalIconHeightDp = (int) (BaseAppLike.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.avatar_medal_icon_height) / VitualDom.getDensity() + 0.5f);
    public static float sCommonNickSexMarginDp = (int) (BaseAppLike.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.common_nick_sex_margin) / VitualDom.getDensity() + 0.5f);
    public static float sCommonSexMedalMarginDp = (int) (BaseAppLike.getGlobalContext().getResources().getDimensionPixelSize(R.dimen.common_sex_medal_margin) / VitualDom.getDensity() + 0.5f);

    /**
     * Palette colors cached once at class load. They keep the values of the configuration that was
     * active at that moment.
     */
    public static int sAppTxtColor_1 = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_1);
    public static int sAppTxtColor_2 = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_2);
    public static int sAppTxtColor_3 = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_3);
    public static int sAppTxtColor_4 = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_4);
    public static int sAppTxtColor_5 = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_5);
    public static int sAppTxtColor_6 = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_6);
    public static int sAppTxtColor_7 = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_7);
    public static int sAppTxtColor_8 = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_8);
    public static int sAppTxtColor_9 = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_9);
    public static int sAppTxtColor_10 = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_10);
    public static int sAppTxtColor_11 = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_11);
    public static int sAppTxtColor_13 = BaseAppLike.getGlobalContext().getResources().getColor(R.color.color_13);
}
