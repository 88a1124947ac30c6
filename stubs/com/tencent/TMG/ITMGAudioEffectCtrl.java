// Stands in for the GME voice SDK's accompaniment control (what ITMGContext.GetAudioEffectCtrl()
// returns), not served by any registry: the members the app calls. No audio device here: an
// accompaniment does not start, and none is playing.
package com.tencent.TMG;

public class ITMGAudioEffectCtrl {
    private int accompanyVolume = 100;

    public int StartAccompany(String filePath, boolean loopBack, int loopCount) {
        return ITMGContext.ERROR_NOT_AVAILABLE;
    }

    public int StopAccompany(int duckerTime) {
        return 0;
    }

    public int PauseAccompany() {
        return 0;
    }

    public int ResumeAccompany() {
        return 0;
    }

    public boolean IsAccompanyPlayEnd() {
        return true;
    }

    public int SetAccompanyVolume(int volume) {
        accompanyVolume = volume;
        return 0;
    }

    public int GetAccompanyVolume() {
        return accompanyVolume;
    }
}
