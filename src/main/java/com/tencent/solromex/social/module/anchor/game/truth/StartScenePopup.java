/*
 * Shows the truth game's start image in a transparent, full-width popup at the top centre of the
 * activity. show scales the image in, holds it 2000 ms after that animation ends, then fades it
 * out. The fade has no end callback and nothing here dismisses the window, so it stays showing
 * with the image hidden until dismiss is called.
 */
package com.tencent.solromex.social.module.anchor.game.truth;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tencent.solromex.R;

public class StartScenePopup extends PopupWindow {
    Activity activity;

    ImageView startImage;

    public StartScenePopup(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = activity.getLayoutInflater().inflate(R.layout.window_truth_game_start_scene, null);
        startImage = (ImageView) view.findViewById(R.id.image);
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    public void show() {
        // Hidden first so the image does not flash at full size before the scale-in starts.
        startImage.setVisibility(View.INVISIBLE);
        showAtLocation(activity.getWindow()
                .getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
        TruthAnimUtil.showWithScaleAnim(startImage, new Runnable() {
            @Override
            public void run() {
                startImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TruthAnimUtil.fadeOut(startImage, null);
                    }
                }, 2000);
            }
        });
    }
}
