/*
 * Turns system volume-change broadcasts into listener callbacks: each matching broadcast reads the
 * music volume through AudioHelper and notifies only when it differs from curVolume, which holds
 * the previous reading.
 */
package com.tencent.solromex.social.core.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听系统的音量广播
 */
public class AudioVolumeChangeReceiver extends BroadcastReceiver {

    public interface OnVolumeChangeListener {
        void onVolumeChange(int newVolume);
    }

    /**
     * Starts at 0, so a first reading of 0 never notifies.
     */
    private int curVolume;
    private OnVolumeChangeListener onVolumeChangeListener;

    public AudioVolumeChangeReceiver(OnVolumeChangeListener onVolumeChangeListener) {
        this.onVolumeChangeListener = onVolumeChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
            int newVolume = AudioHelper.getMusicVolume(context);
            // Repeated broadcasts at an unchanged level are filtered out here.
            if (newVolume != curVolume && onVolumeChangeListener != null) {
                onVolumeChangeListener.onVolumeChange(newVolume);
            }
            // Updated even without a listener, so the next comparison uses the latest reading.
            curVolume = newVolume;
        }
    }
}
