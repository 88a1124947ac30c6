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

    public static Drawable getDrawable(int id) {
        return VitualDom.getDrawable(id);
    }

    public static int getOrientation() {
        return BaseAppLike.getGlobalContext().getResources().getConfiguration().orientation;
    }

    /**
     * These are loaded once when the class first initializes, so all callers share the same
     * Drawable instances.
     */
    private static Drawable sexNanDrawable = VitualDom.getDrawable(R.drawable.tongyong_icon_boy);
    private static Drawable sexNvDrawable = VitualDom.getDrawable(R.drawable.tongyong_icon_girl);

    private static int textColorNan = VitualDom.getResource().getColor(R.color.avatar_text_color_nan);
    private static int textColorNv = VitualDom.getResource().getColor(R.color.avatar_text_color_nv);
    private static int textColorNone = VitualDom.getResource().getColor(R.color.avatar_text_color_none);

    /**
     * 1 maps to the boy icon and 2 to the girl icon; any other value returns null, so callers must
     * handle having no icon.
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
     * Unlike getSexDrawable, unknown values still get a color, the neutral one; the initial value
     * is always overwritten by the switch.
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

}
