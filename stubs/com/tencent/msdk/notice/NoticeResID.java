// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.notice;

import android.app.Activity;

import com.tencent.msdk.tools.ResID;

/** Resource ids of the scrolling notice, looked up by name (0 when the app has no such resource). */
public class NoticeResID {
    public static int layout_scroll_notice;
    public static int rollImage;
    public static int notice_roll_drawable;
    public static int marquee;

    public static void loadScrollLayout(Activity activity) {
        String pkg = activity.getPackageName();
        layout_scroll_notice = ResID.loadIdentifierResource(activity.getResources(), "layout_scroll_notice", "layout", pkg);
        rollImage = ResID.loadIdentifierResource(activity.getResources(), "rollImage", "id", pkg);
        notice_roll_drawable = ResID.loadIdentifierResource(activity.getResources(), "notice_roll_drawable", "drawable", pkg);
        marquee = ResID.loadIdentifierResource(activity.getResources(), "marquee", "id", pkg);
    }
}
