/*
 * PopupWindow subclass whose constructors pass straight to the platform ones, adding two
 * behaviours. On API level 24 exactly, both showAsDropDown overloads first set the popup height to
 * the screen space left below the anchor. dismiss logs and swallows any exception the platform
 * dismissal throws.
 */
package com.tencent.solromex.widget.popup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.tencent.solromex.log.Logger;

public class SolromexPopupWindow extends PopupWindow {

    private static final String TAG ="SolromexPopupWindow";

    public SolromexPopupWindow(Context context) {
        super(context);
    }

    public SolromexPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolromexPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SolromexPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SolromexPopupWindow() {
    }

    public SolromexPopupWindow(View contentView) {
        super(contentView);
    }

    public SolromexPopupWindow(int width, int height) {
        super(width, height);
    }

    public SolromexPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public SolromexPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    //在API 24上，将高度限制为锚点下方的剩余屏幕空间
    @Override
    public void showAsDropDown(android.view.View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT == 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Space from the anchor's visible bottom edge to the bottom of the display, less the
            // vertical offset: heightPixels 1920, bottom 400 and yoff 20 give 1500. It is set
            // before super shows the popup so that the show uses it.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom - yoff;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT == 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // With no offset in this overload, heightPixels 1920 and bottom 400 give 1520.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        // Exceptions from the platform dismissal are logged as errors instead of reaching the
        // caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
        }
    }
}
