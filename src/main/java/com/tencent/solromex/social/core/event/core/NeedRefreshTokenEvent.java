/*
 * Event signalling that a token refresh is needed, with a caller-supplied source string kept in
 * mFromSource.
 */
package com.tencent.solromex.social.core.event.core;

import com.tencent.solromex.social.core.event.BaseEvent;

public class NeedRefreshTokenEvent extends BaseEvent {
    public String mFromSource;

    public NeedRefreshTokenEvent(String from) {
        mFromSource = from;
    }
}
