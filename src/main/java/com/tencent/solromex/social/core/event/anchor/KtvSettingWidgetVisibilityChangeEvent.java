/*
 * Event carrying a single integer visibility value, stored without range checks.
 */
package com.tencent.solromex.social.core.event.anchor;

public class KtvSettingWidgetVisibilityChangeEvent {

    public int visibility;

    public KtvSettingWidgetVisibilityChangeEvent(int visibility) {
        this.visibility = visibility;
    }
}
