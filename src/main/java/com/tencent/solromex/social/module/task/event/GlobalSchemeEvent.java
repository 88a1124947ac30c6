/*
 * Carries one scheme link, which TaskJumpHelper posts after normalizing it to landing form.
 */
package com.tencent.solromex.social.module.task.event;

import com.tencent.solromex.social.core.event.BaseEvent;

public class GlobalSchemeEvent extends BaseEvent {
    public String scheme;

    public GlobalSchemeEvent(String scheme) {
        this.scheme = scheme;
    }
}
