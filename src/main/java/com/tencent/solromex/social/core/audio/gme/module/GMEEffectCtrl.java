/*
 * Wraps the shared context's audio effect controller to start, stop, pause and resume
 * accompaniment and to read or set its volume. Each call is logged, and the SDK return value is
 * passed through. onEvent receives the same events as the other modules but takes no action;
 * accompaniment completion is handled in GMEBuss.
 */
package com.tencent.solromex.social.core.audio.gme.module;

import android.content.Intent;

import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.social.core.audio.gme.GMEManager;

public class GMEEffectCtrl {

    public GMEEffectCtrl(ITMGContext tmgContext) {
        this.tmgContext = tmgContext;
    }

    private final ITMGContext tmgContext;

    /**
     * After every start, the accompaniment volume is set to 30, whatever the start result was. The
     * start result is returned, not the volume call's result, so a caller cannot see whether
     * setting the volume failed.
     */
    public int startAccompany(String path, boolean isLoop, int times) {
        GMEManager.log("startAccompany", path + "_" + isLoop + "_" + times);
        int result = tmgContext.GetAudioEffectCtrl().StartAccompany(path, isLoop, times);
        setAccompanyVolume(30);
        return result;
    }

    public int stopAccompany(int timestamp) {
        GMEManager.log("stopAccompany", timestamp + "");
        return tmgContext.GetAudioEffectCtrl().StopAccompany(timestamp);
    }

    public int resumeAccompany() {
        GMEManager.log("resumeAccompany", null);
        return tmgContext.GetAudioEffectCtrl().ResumeAccompany();
    }

    public int pauseAccompany() {
        GMEManager.log("pauseAccompany", null);
        return tmgContext.GetAudioEffectCtrl().PauseAccompany();
    }

    public boolean isAccompanyPlayEnd() {
        GMEManager.log("isAccompanyPlayEnd", null);
        return tmgContext.GetAudioEffectCtrl().IsAccompanyPlayEnd();
    }

    public int setAccompanyVolume(int volume) {
        GMEManager.log("setAccompanyVolume", volume + "");
        return tmgContext.GetAudioEffectCtrl().SetAccompanyVolume(volume);
    }

    public int getAccompanyVolume() {
        GMEManager.log("getAccompanyVolume", null);
        return tmgContext.GetAudioEffectCtrl().GetAccompanyVolume();
    }

    public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data) {

        // The accompaniment-finish case is listed but does nothing. All other events fall through
        // without action.
        switch (eventType) {
            case ITMG_MAIN_EVENT_TYPE_ACCOMPANY_FINISH:
                break;
        }
    }

}
