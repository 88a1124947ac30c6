/*
 * Shows a full-window popup with a vertical volume seek bar at a position the caller gives, plus
 * step buttons, and passes seek bar changes on to the caller's listener. The constructor builds
 * everything. It inflates the layout, offsets the anchor by the given rectangle and sets the
 * starting progress. It then installs an internal listener that refreshes the decrease icon before
 * forwarding each change. The step buttons move progress by 20, and touching the mask view
 * dismisses the popup.
 */
package com.tencent.solromex.social.module.chat.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.CustomVerticalSeekBar;
import com.tencent.solromex.widget.util.ScreenManager;

public class VolumePopupWindow extends PopupWindow implements View.OnClickListener {
    private int volume = 0;
    private int pendingVolume = 0;

    private ImageView volumeIncreaseImage, volumeDecreaseImage;
    private CustomVerticalSeekBar volumeSeekBar;
    /**
     * Attached only after the initial setProgress in initPopup, so the starting value is never
     * forwarded; later changes from setVolume and step taps pass through here when the seek bar
     * reports them.
     */
    private CustomVerticalSeekBar.OnSeekBarChangeListener internalSeekBarListener = new CustomVerticalSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(CustomVerticalSeekBar seekBar, int progress, boolean fromUser) {
            updateVolumeIcon();
            if (seekBarListener != null) {
                seekBarListener.onProgressChanged(seekBar, progress, fromUser);
            }
        }
    };

    private CustomVerticalSeekBar.OnSeekBarChangeListener seekBarListener;
    private Activity activity;
    private View anchorView;

    public VolumePopupWindow(Activity activity, int volume, CustomVerticalSeekBar.OnSeekBarChangeListener
            seekBarListener, final Rect seekBBar) {
        super(activity);
        this.activity = activity;
        this.volume = volume;
        this.seekBarListener = seekBarListener;
        initPopup(seekBBar);
    }

    private void initPopup(final Rect seekBBar) {
        Resources resources = activity.getResources();
        // Writes the ScreenManager density into the activity's Resources display metrics before
        // inflating, so the dp sizes in the inflated layout resolve with that density; anything
        // else reading those metrics sees the new value too.
        resources.getDisplayMetrics().density = ScreenManager.getDensity();


        View view = activity.getLayoutInflater().inflate(R.layout.window_volume_seek_bar, null, false);
        volumeIncreaseImage = (ImageView) view.findViewById(R.id.volume_increase_image);
        volumeIncreaseImage.setOnClickListener(this);


        anchorView = view.findViewById(R.id.anchor);

        RelativeLayout.LayoutParams anchorViewLayoutParams = ((RelativeLayout.LayoutParams) anchorView.getLayoutParams());
        // Only the rectangle's left and top are used, as margins that place the anchor inside the
        // popup's full-window content.
        anchorViewLayoutParams.leftMargin = seekBBar.left;
        anchorViewLayoutParams.topMargin = seekBBar.top;
        anchorView.setLayoutParams(anchorViewLayoutParams);

        volumeDecreaseImage = (ImageView) view.findViewById(R.id.volume_decrease_image);
        volumeDecreaseImage.setOnClickListener(this);

        volumeSeekBar = (CustomVerticalSeekBar) view.findViewById(R.id.volume_seek_bar);
        // The icon is refreshed explicitly because no listener is attached yet at this point.
        volumeSeekBar.setProgress(volume, false);
        updateVolumeIcon();

        setContentView(view);
        setOutsideTouchable(true);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        maskView = view.findViewById(R.id.mask);
        // The mask consumes every touch event, so even a down event on it dismisses the popup.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        volumeSeekBar.setOnSeekBarChangeListener(internalSeekBarListener);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(false);
    }

    private void updateVolumeIcon() {
        // The muted image shows only at progress 0; any other value shows the low-volume image.
        volumeDecreaseImage.setImageResource(volumeSeekBar.getProgress() == 0 ? R.drawable.kaihei_yulepindao_button_tingtong_jingyin_s : R.drawable.kaihei_yulepindao_button_tingtong_ruo_s);
    }

    private View maskView;

    /**
     * Passes false as the setProgress flag, as initPopup does, and refreshes the icon directly
     * instead of relying on the listener.
     */
    public void setVolume(int volume) {
        this.volume = volume;
        this.volumeSeekBar.setProgress(volume, false);
        updateVolumeIcon();
    }

    public void showAtBottom() {
        // Placed at the top-left of the decor view with no offset; the popup fills the window, so
        // the seek bar's position comes from the anchor margins.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.volume_increase_image:
                // Each tap steps by 20 in either direction, e.g. 40 becomes 60 or 20; keeping
                // progress within range is left to CustomVerticalSeekBar.
                volumeSeekBar.setProgress(volumeSeekBar.getProgress() + 20, true);
                break;
            case R.id.volume_decrease_image:
                volumeSeekBar.setProgress(volumeSeekBar.getProgress() - 20, true);
                break;
        }
    }


}
