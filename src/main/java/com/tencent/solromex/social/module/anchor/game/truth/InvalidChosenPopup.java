/*
 * Shows a notice inflated from a layout in a transparent, full-width popup at the top centre of
 * the activity's decor view, then removes itself. The constructor only builds the window; a single
 * show call runs the TruthAnimUtil scale-in, hold and fade-out chain that ends in dismiss, so the
 * caller needs nothing further.
 */
package com.tencent.solromex.social.module.anchor.game.truth;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.solromex.R;

public class InvalidChosenPopup extends PopupWindow {
    Activity activity;
    View container;

    public InvalidChosenPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = activity.getLayoutInflater().inflate(R.layout.window_truth_game_invalid_chosen, null);
        container = view.findViewById(R.id.container);
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Pops the container in and waits 2000 ms after the animation ends. It then starts the fade
     * and dismisses the popup once the fade ends.
     */
    public void show() {
        // Hidden before the window appears so the container never shows at full size before
        // showWithScaleAnim sets it to zero scale and alpha.
        container.setVisibility(View.INVISIBLE);
        showAtLocation(activity.getWindow()
                .getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
        TruthAnimUtil.showWithScaleAnim(container, new Runnable() {
            @Override
            public void run() {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TruthAnimUtil.fadeOut(container, new Runnable() {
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
