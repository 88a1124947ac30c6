/*
 * Event that carries a single int index, set by its constructor.
 */
package com.tencent.solromex.social.module.fm;

import com.tencent.solromex.social.core.event.BaseEvent;

public class FmPositionEvent extends BaseEvent{

    public int index;

    public FmPositionEvent(int index) {
        this.index = index;
    }
}
