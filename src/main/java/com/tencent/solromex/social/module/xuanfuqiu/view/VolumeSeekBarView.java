/*
 * Wraps a vertical seek bar with plus and minus buttons into a volume control whose minus button
 * shows a muted icon at zero. The layout is inflated from the owning Activity, and then the caller
 * sets a start volume and a listener. Changes from the bar or the buttons reach the inner
 * listener, which refreshes the icon and passes them on.
 */
package com.tencent.solromex.social.module.xuanfuqiu.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.CustomVerticalSeekBar;
import com.tencent.solromex.social.core.widget.CustomVerticalSeekBar.OnSeekBarChangeListener;
import com.tencent.solromex.widget.util.ScreenManager;

public class VolumeSeekBarView extends FrameLayout implements View.OnClickListener {
    private ImageView increaseButton;
    private View anchorView;
    private ImageView decreaseButton;
    private CustomVerticalSeekBar seekBar;
    private View maskView;

    private Activity activity;

    /**
     * Last value given through setVolume or setDefaultVolume; the bar's own progress is read
     * directly elsewhere.
     */
    private int volume      = 0;
    private int savedVolume = 0;

    private OnSeekBarChangeListener seekBarChangeListener;

    public VolumeSeekBarView(@NonNull Context context) {
        super(context);
        // Each constructor casts the context to Activity, so any other context throws
        // ClassCastException before initView runs.
        activity = (Activity) context;
        initView();
    }

    public VolumeSeekBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    public VolumeSeekBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        initView();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDefaultVolume(int volume){
        this.volume = volume;
        // Unlike setVolume, this does not refresh the icon itself.
        seekBar.setProgress(volume,false);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
        // The inner listener is installed only here, so until a listener is set, drags and button
        // taps do not update the icon.
        seekBar.setOnSeekBarChangeListener(innerSeekBarListener);
    }

    /**
     * Refreshes the icon first, then forwards the same arguments to the outer listener if there is
     * one.
     */
    private OnSeekBarChangeListener innerSeekBarListener = new OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(CustomVerticalSeekBar seekBar, int progress, boolean fromUser) {
            updateVolumeIcon();
            if (seekBarChangeListener != null) {
                seekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }
        }
    };

    private void initView() {
        Resources res = activity.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // This writes ScreenManager's density into the Activity's shared DisplayMetrics before
        // inflating, so dp sizes in this layout and in anything else using these Resources follow
        // that value.
        dm.density = ScreenManager.getDensity();
        // With no parent, the root's layout params from the XML are dropped; addView below sets it
        // to fill this frame instead.
        View view = activity.getLayoutInflater().inflate(R.layout.view_volume_seek_bar, null, false);

        increaseButton = (ImageView) view.findViewById(R.id.volume_increase_image);
        increaseButton.setOnClickListener(this);
        anchorView = view.findViewById(R.id.anchor);
        decreaseButton = (ImageView) view.findViewById(R.id.volume_decrease_image);
        decreaseButton.setOnClickListener(this);
        seekBar = (CustomVerticalSeekBar) view.findViewById(R.id.volume_seek_bar);
        // Must come after both the minus button and the bar are found, since the icon is chosen
        // from the bar's progress.
        updateVolumeIcon();

        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Alpha 0 gives a fully transparent background.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        maskView = view.findViewById(R.id.mask);
    }

    private void updateVolumeIcon() {
        // Progress 0 shows the muted icon; any other value shows the low-volume one.
        decreaseButton.setImageResource(seekBar.getProgress() == 0 ? R.drawable.kaihei_yulepindao_button_tingtong_jingyin : R.drawable.kaihei_yulepindao_button_tingtong_ruo);
    }

    public void setVolume(int volume) {
        this.volume = volume;
        // Passing false marks the change as not from the user when it reaches the listener.
        seekBar.setProgress(volume, false);
        updateVolumeIcon();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.volume_increase_image:
                // Each tap moves the bar by 20 and reports it as a user change, e.g. progress 40
                // becomes 60.
                seekBar.setProgress(seekBar.getProgress() + 20, true);
                break;
            case R.id.volume_decrease_image:
                seekBar.setProgress(seekBar.getProgress() - 20, true);
                break;
        }
    }
}
