/*
 * Static wrappers around the system AudioManager: read and set the music stream volume, set the
 * audio mode, and mirror a volume key press onto the music stream while the mode is not normal.
 * Each call fetches AudioManager from the given context, so nothing is cached between calls.
 */
package com.tencent.solromex.social.core.audio;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

public class AudioHelper {

    /**
     * 音乐音量
     */
    public static int getMusicVolume(Context context) {
        AudioManager audioMg = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioMg.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 设置音乐音量
     */
    public static void setMusicVolume(Context context, int volume) {
        AudioManager audioMg = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 sets the volume without showing UI or playing a sound; volume is passed through
        // as is, so the caller keeps it within the music stream's range.
        audioMg.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * 设置音频模式
     */
    public static void setMode(Context context, int mode) {
        AudioManager audioMg = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioMg.setMode(mode);
    }


    /**
     * 当音频模式不是正常模式时，按音量键调节音量的同时同步调节媒体音量
     */
    public static void syncMusicVolumnIfNotInMode(Context context, int keyCode) {

        AudioManager audioMg = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The music stream is adjusted only outside MODE_NORMAL; any key code other than volume up
        // or down is ignored.
        if (audioMg.getMode() != AudioManager.MODE_NORMAL) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    // ADJUST_RAISE and ADJUST_LOWER move one step, and
                    // FLAG_REMOVE_SOUND_AND_VIBRATE suppresses the feedback sound and vibration
                    // for that step.
                    audioMg.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audioMg.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    break;
            }
        }
    }


}
