/*
 * Full-screen transparent popup with a vertical volume seek bar and minus and plus buttons. The
 * caller's rectangle places an anchor view inside the popup. The constructor builds everything
 * once through setupViews. Progress changes the seek bar reports go through an internal listener,
 * which refreshes the minus icon and then passes the change to the caller's listener. Touching the
 * mask area closes the popup.
 */
package com.tencent.solromex.social.module.chat.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.widget.CustomVerticalSeekBar;

public class VolumePopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private int volume = 0;
    private int flags = 0;
    private View maskView;
    private CustomVerticalSeekBar volumeSeekBar;
    private ImageView volumeIncreaseImage;
    private ImageView volumeDecreaseImage;
    private View anchorView;
    private CustomVerticalSeekBar.OnSeekBarChangeListener seekListener;

    public VolumePopup(Activity activity, int volume, CustomVerticalSeekBar.OnSeekBarChangeListener seekListener, Rect rect) {
        super(activity);
        this.activity = activity;
        this.volume = volume;
        this.seekListener = seekListener;
        setupViews(rect);
    }

    /**
     * Only the rectangle's left and top are used: they become margins on the anchor view, so the
     * anchor sits at that point inside the full-screen content.
     */
    private void setupViews(Rect rect) {
        Resources resources = this.activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Overwrites the density on the activity's shared DisplayMetrics with the ScreenManager
        // value before inflating, so the layout's dimensions resolve with that density.
        dm.density = ScreenManager.getInstance().getDensity();
        View contentView = activity.getLayoutInflater().inflate(R.layout.window_volume_seek_bar, null, false);
        this.volumeIncreaseImage = (ImageView) contentView.findViewById(R.id.volume_increase_image);
        this.volumeIncreaseImage.setOnClickListener(this);

        this.anchorView = contentView.findViewById(R.id.anchor);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.anchorView.getLayoutParams();
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        this.anchorView.setLayoutParams(params);

        this.volumeDecreaseImage = (ImageView) contentView.findViewById(R.id.volume_decrease_image);
        this.volumeDecreaseImage.setOnClickListener(this);

        this.volumeSeekBar = (CustomVerticalSeekBar) contentView.findViewById(R.id.volume_seek_bar);
        // The internal listener is attached only later, so this initial progress is not passed to
        // the caller; the icon is refreshed by hand on the next line.
        this.volumeSeekBar.setProgress(this.volume, false);
        updateVolumeIcon();
        this.setContentView(contentView);
        this.setOutsideTouchable(true);
        // Filling the window in both directions with a fully transparent background makes the
        // popup cover everything, so the mask receives any touch that misses the controls.
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);

        ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
        this.setBackgroundDrawable(dw);
        maskView  = contentView.findViewById(R.id.mask);
        // Any touch on the mask, even the first down event, closes the popup and consumes the
        // event.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        this.volumeSeekBar.setOnSeekBarChangeListener(internalSeekListener);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Turning clipping off lets the popup window extend past the screen bounds.
        setClippingEnabled(false);

    }

    /**
     * As a field initializer this runs before the constructor body, so the listener already exists
     * when setupViews attaches it.
     */
    private CustomVerticalSeekBar.OnSeekBarChangeListener internalSeekListener = new CustomVerticalSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(CustomVerticalSeekBar seekBar, int progress, boolean fromUser) {
            updateVolumeIcon();
            if (seekListener != null) {
                seekListener.onProgressChanged(seekBar, progress, fromUser);
            }
        }
    };

    /**
     * Progress 0 shows the muted icon and any other value shows the low-volume icon; the plus icon
     * never changes.
     */
    private void updateVolumeIcon() {
        this.volumeDecreaseImage.setImageResource(volumeSeekBar.getProgress() == 0 ? R.drawable.kaihei_yulepindao_button_tingtong_jingyin : R.drawable.kaihei_yulepindao_button_tingtong_ruo);
    }

    public void setVolume(int volume){
        this.volume = volume;
        this.volumeSeekBar.setProgress(volume, false);
        updateVolumeIcon();
    }

    /**
     * Shown at the decor view's top-start with no offset; the visible position of the controls
     * comes from the anchor margins.
     */
    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, 0 ,0);
    }

    @Override
    public void onClick(View view) {
        // Each tap moves the progress by 20, and these calls pass true where setVolume passes
        // false.
        switch (view.getId()) {
            case R.id.volume_decrease_image:
                volumeSeekBar.setProgress(volumeSeekBar.getProgress() - 20, true);
                break;

            case R.id.volume_increase_image:
                volumeSeekBar.setProgress(volumeSeekBar.getProgress() + 20, true);
                break;
        }
    }
}
