/*
 * Shows a short notice in a full-width, wrap-height popup pinned to the top centre of the activity
 * window. show() runs a three-step chain: SceneAnimator.playScaleIn, then a 2000 ms postDelayed on
 * the container, then SceneAnimator.fadeOut, whose callback dismisses the window.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.truthgame;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.solromex.R;

/**
 * Top-of-screen popup that scales in its container, holds it 2 s, then fades it and dismisses.
 */
public class InvalidChosenPopup extends PopupWindow {
    Activity activity;

    View container;

    public InvalidChosenPopup(Activity activity) {
        super(activity);

        this.activity = activity;

        View contentView = activity.getLayoutInflater().inflate(R.layout.window_truth_game_invalid_chosen, null);
        container = contentView.findViewById(R.id.container);
        // A fully transparent background drawable, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        container.setVisibility(View.INVISIBLE);
        // Anchoring to the decor view places the popup relative to the whole activity window
        // rather than to any single child view.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);

        SceneAnimator.playScaleIn(container, new Runnable() {
            @Override
            public void run() {
                // The hold starts only after the 330 ms scale-in ends, so the fade begins about
                // 2330 ms after show and the window closes about 150 ms later.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // dismiss runs once the 150 ms fade has finished.
                        SceneAnimator.fadeOut(container, new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }
                }, 2000);
            }
        });
    }
}
