/*
 * Event wrapping a NewUserGuideManager.GuideState value. The field is private and has no setter,
 * so getState gives read-only access to the state set at construction.
 */
package com.tencent.solromex.social.core.event.account;

import com.tencent.solromex.social.module.user.NewUserGuideManager;

public class NewUserGuideEvent {

    private NewUserGuideManager.GuideState guideState;

    public NewUserGuideEvent(NewUserGuideManager.GuideState guideState) {
        this.guideState = guideState;
    }

    public NewUserGuideManager.GuideState getState() {
        return guideState;
    }
}
