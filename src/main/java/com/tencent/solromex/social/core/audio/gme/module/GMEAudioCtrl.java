/*
 * Wraps the shared context's audio controller: it switches sending, receiving and the capture and
 * playback devices, sets speaker volume and manages the per-user audio blacklist. Each switching
 * call is logged, and the SDK result code is returned unchanged. getMicLevel adds display
 * smoothing on top of the raw microphone level, using state held in this instance, and
 * resetMicLevel clears that state. The PTT microphone level is read from the PTT interface instead
 * of the audio controller.
 */
package com.tencent.solromex.social.core.audio.gme.module;

import android.view.animation.DecelerateInterpolator;

import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.social.core.audio.gme.GMEManager;

public class GMEAudioCtrl {

    public GMEAudioCtrl(ITMGContext tmgContext) {
        this.tmgContext = tmgContext;
    }

    private final ITMGContext tmgContext;

    public int enableAudioSend(boolean enable) {
        GMEManager.log("enableAudioSend", enable + "");
        return tmgContext.GetAudioCtrl().EnableAudioSend(enable);
    }

    public int enableAudioRecv(boolean enable) {
        GMEManager.log("enableAudioRecv", enable + "");
        return tmgContext.GetAudioCtrl().EnableAudioRecv(enable);
    }

    private long lastMicLevelTimestamp = 0;
    private int lastSavedMicLevel;
    /**
     * This is the running maximum used to normalize the level. It only grows, starting at 50 and
     * restarting at 25 after resetMicLevel, so it is never zero.
     */
    private int lastMaxMicLevel = 50;
    private DecelerateInterpolator interpolator = new DecelerateInterpolator();

    /**
     * The raw level divided by the running maximum gives a 0..1 ratio. DecelerateInterpolator maps
     * it as 1-(1-x)^2, and the result is scaled to 0..100. For example, a level of 25 with a
     * maximum of 50 gives 0.5, then 0.75, so the method returns 75. A level above the old maximum
     * first raises the maximum, so the ratio stays at most 1.
     */
    public int getMicLevel() {
        long currentTs = System.currentTimeMillis();
        if (currentTs - lastMicLevelTimestamp > 500) {
            lastSavedMicLevel = tmgContext.GetAudioCtrl().GetMicLevel();
            lastMaxMicLevel = Math.max(lastMaxMicLevel, lastSavedMicLevel);
        }
        float ratio = interpolator.getInterpolation((float) lastSavedMicLevel / (float) lastMaxMicLevel);
        return (int) (ratio * 100);
    }

    /**
     * Call this before a new metering session, so that a high peak from an earlier session does
     * not flatten new readings.
     */
    public void resetMicLevel() {
        lastMicLevelTimestamp = 0;
        lastSavedMicLevel = 0;
        lastMaxMicLevel = 25;
    }

    public int setSpeakerVolume(int volume) {
        GMEManager.log("setSpeakerVolume", volume + "");
        return tmgContext.GetAudioCtrl().SetSpeakerVolume(volume);
    }

    /**
     * Opens or closes the microphone device itself (not only sending, see enableAudioSend).
     */
    public int enableAudioCaptureDevice(boolean enable) {
        GMEManager.log("enableAudioCaptureDevice", enable + "");
        return tmgContext.GetAudioCtrl().EnableAudioCaptureDevice(enable);
    }

    /**
     * Opens or closes the playback device itself (not only receiving, see enableAudioRecv).
     */
    public int enableAudioPlayDevice(boolean enable) {
        GMEManager.log("enableAudioPlayDevice", enable + "");
        return tmgContext.GetAudioCtrl().EnableAudioPlayDevice(enable);
    }

    public boolean isAudioCaptureDeviceEnabled() {
        return tmgContext.GetAudioCtrl().IsAudioCaptureDeviceEnabled();
    }

    public boolean isAudioPlayDeviceEnabled() {
        return tmgContext.GetAudioCtrl().IsAudioPlayDeviceEnabled();
    }

    public int getPTTMicVolume() {
        return tmgContext.GetPTT().GetMicLevel();
    }

    /**
     * Stops playing the voice of that user in the room; the GME open id is the uid as text, as
     * GMEManager.identifier is set.
     */
    public int addAudioBlackList(Long uid) {
        GMEManager.log("addAudioBlackList", uid + "");
        return tmgContext.GetAudioCtrl().AddAudioBlackList(uid + "");
    }

    /**
     * Uses the same uid-to-text form as addAudioBlackList, so the entry added there is matched. A
     * null uid becomes the text "null".
     */
    public int removeAudioBlackList(Long uid) {
        GMEManager.log("removeAudioBlackList", uid + "");
        return tmgContext.GetAudioCtrl().RemoveAudioBlackList(uid + "");
    }
}
