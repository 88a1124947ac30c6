// Stand-in for net.lucode.hackware.magicindicator.buildins.UIUtil of MagicIndicator (not served by
// any registry).
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
