package com.java.module_trtc;

import com.tencent.trtc.TRTCCloudListener;

/**
 * The app's TRTC event listener: TRTCManager installs one on the TRTC cloud and forwards every
 * event to the AppTRTCCloudListener instances registered with TRTCManager.register. Every callback
 * does nothing unless overridden.
 */
public class AppTRTCCloudListener extends TRTCCloudListener {

    /**
     * A remote user left the room (TRTCManager forwards the cloud's onRemoteUserLeaveRoom as
     * this).
     */
    public void onUserExit(String userId, int reason) {
    }
}
