/*
 * Shows a start image in a full-width, wrap-height popup at the top centre of the activity window.
 * show() chains SceneAnimator.playScaleIn, a 2000 ms postDelayed on the image, and
 * SceneAnimator.fadeOut with no callback.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.truthgame;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tencent.solromex.R;

/**
 * Top-of-screen popup that scales in its image, holds it 2 s, then fades it out. The window itself
 * is not dismissed here.
 */
public class StartScenePopup extends PopupWindow {

    Activity activity;

    ImageView image;

    public StartScenePopup(Activity activity) {
        super(activity);

        this.activity = activity;

        View contentView = activity.getLayoutInflater().inflate(R.layout.window_truth_game_start_scene, null);
        image = (ImageView) contentView.findViewById(R.id.image);
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        // Hidden so no full-size frame appears before the scale-in starts.
        image.setVisibility(View.INVISIBLE);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);

        SceneAnimator.playScaleIn(image, new Runnable() {
            @Override
            public void run() {
                // The hold counts from the end of the 330 ms scale-in, so the fade starts about
                // 2330 ms after show.
                image.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback nothing runs after the fade, so the window stays
                        // showing with an invisible image until dismiss is called.
                        SceneAnimator.fadeOut(image, null);
                    }
                }, 2000);
            }
        });

    }
}
