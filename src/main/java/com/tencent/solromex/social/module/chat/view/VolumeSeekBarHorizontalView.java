/*
 * Horizontal volume control made of a decrease button, a custom seek bar and an increase button.
 * The buttons move the bar by 20. Whenever the bar reports a change, the decrease icon is
 * refreshed and the change is forwarded to an optional external listener. setVolume sets the bar
 * from code and refreshes the icon.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.CustomHorizontalSeekBar;

public class VolumeSeekBarHorizontalView extends LinearLayout {

    @Bind(R.id.volume_decrease_image)
    ImageView decreaseView;
    @Bind(R.id.volume_increase_image)
    ImageView increaseView;
    @Bind(R.id.volume_seek_bar)
    CustomHorizontalSeekBar seekBar;

    /**
     * May be null; when set, it receives every change the seek bar reports, after the icon update.
     */
    CustomHorizontalSeekBar.OnSeekBarChangeListener seekBarChangeListener;

    private int volume = 0;

    public VolumeSeekBarHorizontalView(Context context) {
        super(context);
        initView();
    }

    public VolumeSeekBarHorizontalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VolumeSeekBarHorizontalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Needed for the four-argument LinearLayout constructor, which exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VolumeSeekBarHorizontalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Steps the seek bar by 20 from its current progress. For example, 60 becomes 40 on decrease
     * and 80 on increase.
     */
    @OnClick({R.id.volume_decrease_image, R.id.volume_increase_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.volume_decrease_image:
                seekBar.setProgress(seekBar.getProgress() - 20f, true);
                break;
            case R.id.volume_increase_image:
                seekBar.setProgress(seekBar.getProgress() + 20f, true);
                break;
        }
    }

    /**
     * The order matters: inflate creates the children, bind fills the fields, and only then can a
     * listener be attached to seekBar.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_volume_seekbar_horizontal, this);
        ButterKnife.bind(this, this);
        seekBar.setOnSeekBarChangeListener(new CustomHorizontalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CustomHorizontalSeekBar seekBar, float progress, boolean fromUser) {
                updateDecreaseIcon();
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }
        });
    }

    /**
     * Shows the muted icon only when progress is exactly 0; any other value shows the low-volume
     * icon.
     */
    private void updateDecreaseIcon() {
        decreaseView.setImageResource(seekBar.getProgress() == 0 ? R.drawable.kaihei_yulepindao_button_tingtong_jingyin_s : R.drawable.kaihei_yulepindao_button_tingtong_ruo_s);
    }

    /**
     * Passes false to setProgress, unlike the button taps which pass true. The icon is refreshed
     * directly so it matches the new value.
     */
    public void setVolume(int volume) {
        this.volume = volume;
        seekBar.setProgress(volume, false);
        updateDecreaseIcon();
    }

    public void setOnSeekBarChangeListener(CustomHorizontalSeekBar.OnSeekBarChangeListener l) {
        this.seekBarChangeListener = l;
    }
}
