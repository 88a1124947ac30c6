/*
 * A TextView that shows a play or stop glyph and the clip length in seconds. setSoundWave stores
 * the clip, resets the state and registers the view with AudioPlaybackManager under a per-instance
 * stage id. play() resolves the clip's file id and hands playback to AudioPlayList under the same
 * id. The manager's onStart and onStop callbacks flip playing and redraw the label.
 */
package com.tencent.solromex.social.module.companion.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.solromex.social.module.audio.AudioPlaybackManager;
import com.tencent.solromex.social.module.chat.message.AudioPlayList;

import solromex.Message;

/**
 * The voice card of a play partner: shows its length and plays it on play(). The playback state
 * comes from AudioPlaybackManager, keyed by this view.
 */
public class SoundWavePlayView extends TextView implements AudioPlaybackManager.AudioPlaybackCallback {
    private Message.SoundWaveMsg soundWave;
    /**
     * Built from the identity hash, so each instance has its own key. It is fixed at construction,
     * so register and play always use the same id.
     */
    private final String stageId = "companion_sound_wave_" + System.identityHashCode(this);
    private boolean playing;

    public SoundWavePlayView(Context context) {
        this(context, null);
    }

    public SoundWavePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setSoundWave(Message.SoundWaveMsg soundWave) {
        this.soundWave = soundWave;
        // A new clip always starts with the play glyph, even if the previous clip was playing.
        playing = false;
        updateText();
        // Registration happens on every setSoundWave, so callbacks reach this view only after the
        // first call.
        AudioPlaybackManager.register(getStageId(), AudioPlaybackManager.PlayerType.GCLOUD, this);
    }

    /**
     * Plays the voice card; nothing happens without one.
     */
    public void play() {
        if (soundWave == null) {
            return;
        }
        String fileId = AudioPlayList.getSoundWaveFileId(soundWave);
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        AudioPlayList.playSoundWave(getStageId(), fileId, AudioPlayList.resolveAudioPath(fileId));
    }

    private void updateText() {
        int seconds = soundWave != null ? soundWave.getSeconds() : 0;
        // E.g. not playing with 5 seconds gives ▶ 5". With no clip, the length shows 0.
        setText((playing ? "■ " : "▶ ") + seconds + "\"");
    }

    @Override
    public void onStart() {
        playing = true;
        updateText();
    }

    @Override
    public void onStop() {
        playing = false;
        updateText();
    }

    @Override
    public void onDownload() {
    }

    @Override
    public String getStageId() {
        return stageId;
    }
}
