/*
 * Shows a full-width popup with a transparent background whose inner anchor view is shifted
 * sideways to the centre of a given rectangle. The constructor builds and configures everything
 * through setupPopup, and callers then place the popup with showAnchored. A touch on the popup
 * content, or outside it, dismisses the window.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ScreenManager;

public class CallDescPopupWindow extends PopupWindow {
    private Activity hostActivity;
    private View anchorView;

    public CallDescPopupWindow(Activity activity, Rect anchorRect) {
        super(activity);
        // hostActivity must be set before setupPopup runs, because setupPopup inflates through it.
        hostActivity = activity;
        setupPopup(anchorRect);
    }


    private void setupPopup(Rect anchorRect) {
        // Overwrites the activity's display density with the ScreenManager value before inflating,
        // so dimensions in the layout resolve with that density; this alters the activity's shared
        // Resources metrics.
        hostActivity.getResources().getDisplayMetrics().density = ScreenManager.getInstance().getDensity();
        View popupView = hostActivity.getLayoutInflater().inflate(R.layout.window_call_desc, null, false);
        anchorView = popupView.findViewById(R.id.anchor);
        RelativeLayout.LayoutParams anchorParams = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        // Centres the anchor on the rectangle's midpoint, e.g. left 100 and right 300 give a
        // margin of 200; the cast above requires the anchor's parent to be a RelativeLayout.
        anchorParams.leftMargin = (anchorRect.left + anchorRect.right) / 2;

        anchorView.setLayoutParams(anchorParams);

        setContentView(popupView);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.pop_window_anim_none);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets outside touches dismiss the popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));


        // Consuming every touch on the content means taps inside the popup close it too.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

    }

    public void showAnchored(View parentView, int offsetX, int offsetY) {
        showAsDropDown(parentView, offsetX, offsetY);
    }
}
