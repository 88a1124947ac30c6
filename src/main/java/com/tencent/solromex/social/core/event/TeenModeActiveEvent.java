/*
 * Event carrying a private active flag that is set at construction and can be changed later
 * through setActive.
 */
package com.tencent.solromex.social.core.event;

public class TeenModeActiveEvent {
    
    private boolean mIsActive;

    public TeenModeActiveEvent(boolean isActive) {
        this.mIsActive = isActive;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public void setActive(boolean active) {
        mIsActive = active;
    }
}
