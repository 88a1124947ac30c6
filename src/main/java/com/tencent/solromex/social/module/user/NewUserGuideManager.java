/*
 * Singleton that records whether the new-user guide is running. guideState starts as null.
 * setGuiding(true) marks it as guiding, and setGuideState stores any state and then posts a
 * NewUserGuideEvent.
 */
package com.tencent.solromex.social.module.user;

import com.tencent.solromex.social.core.event.account.NewUserGuideEvent;

import de.greenrobot.event.EventBus;

public class NewUserGuideManager {

    private static volatile NewUserGuideManager instance;

    private NewUserGuideManager() {
    }

    public static NewUserGuideManager getInstance() {
        if (instance == null) {
            synchronized (NewUserGuideManager.class) {
                if (instance == null) {
                    instance = new NewUserGuideManager();
                }
            }
        }
        return instance;
    }

    public enum GuideState {
        guiding,
        finish,
    }

    private GuideState guideState = null;

    public boolean isGuiding() {
        return guideState == GuideState.guiding;
    }

    /**
     * Passing false does nothing, so only setGuideState can move the state out of guiding.
     */
    public void setGuiding(boolean isGuiding) {
        if (isGuiding) {
            guideState = GuideState.guiding;
        }
    }

    public void setGuideState(GuideState guideState) {
        this.guideState = guideState;
        // The posted event always carries finish, whatever state was stored.
        EventBus.getDefault().post(new NewUserGuideEvent(GuideState.finish));
    }
}
