// Stands in for LiteAV/TRTC's TRTCCloudListener (the TRTC SDK's event callbacks): the callbacks the
// app overrides, as no-ops.
package com.tencent.trtc;

import java.util.ArrayList;

/**
 * Has only the callbacks the app overrides; the SDK's listener has many more, such as onStatistics
 * and onSwitchRole.
 */
public abstract class TRTCCloudListener {

    public void onError(int errCode, String errMsg, android.os.Bundle extraInfo) {
    }

    public void onEnterRoom(long result) {
    }

    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
    }

    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
    }

    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
    }

    public void onConnectionLost() {
    }

    public void onTryToReconnect() {
    }

    public void onConnectionRecovery() {
    }

    public interface TRTCVideoRenderListener {
        void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame frame);
    }
}
