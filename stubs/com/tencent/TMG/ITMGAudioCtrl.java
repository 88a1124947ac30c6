// Stands in for the GME voice SDK's audio control (what ITMGContext.GetAudioCtrl() returns), not
// served by any registry: the members the app calls. Settings are kept; no device is opened.
package com.tencent.TMG;

import java.util.HashSet;
import java.util.Set;

public class ITMGAudioCtrl {
    private boolean audioSend;
    private boolean audioRecv;
    private int micVolume = 100;
    private int speakerVolume = 100;
    private final Set<String> audioBlackList = new HashSet<String>();

    public int EnableAudioSend(boolean enable) {
        audioSend = enable;
        return 0;
    }

    public int EnableAudioRecv(boolean enable) {
        audioRecv = enable;
        return 0;
    }

    public boolean IsAudioSendEnabled() {
        return audioSend;
    }

    public boolean IsAudioCaptureDeviceEnabled() {
        return false;
    }

    public int EnableAudioCaptureDevice(boolean enable) {
        return 1;
    }

    public int EnableAudioPlayDevice(boolean enable) {
        return 1;
    }

    public boolean IsAudioPlayDeviceEnabled() {
        return false;
    }

    public int GetMicLevel() {
        return 0;
    }

    public int SetMicVolume(int volume) {
        micVolume = volume;
        return 0;
    }

    public int SetSpeakerVolume(int volume) {
        speakerVolume = volume;
        return 0;
    }

    public int TrackingVolume(float periodSeconds) {
        return 0;
    }

    public int StopTrackingVolume() {
        return 0;
    }

    /** The members whose voice is not played; kept as a set of open ids. */
    public int AddAudioBlackList(String openId) {
        audioBlackList.add(openId);
        return 0;
    }

    public int RemoveAudioBlackList(String openId) {
        audioBlackList.remove(openId);
        return 0;
    }
}
