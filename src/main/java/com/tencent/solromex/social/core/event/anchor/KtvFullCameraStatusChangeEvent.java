/*
 * Event carrying one boolean; the constructor always overwrites its false initializer.
 */
package com.tencent.solromex.social.core.event.anchor;

public class KtvFullCameraStatusChangeEvent {

    public boolean isFullCameraStatus = false;

    public KtvFullCameraStatusChangeEvent(boolean fullStatus) {
        this.isFullCameraStatus = fullStatus;
    }
}
