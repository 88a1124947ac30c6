/*
 * Event that tells subscribers, through a single boolean flag, whether the current client version
 * must be updated.
 */
package com.tencent.solromex.social.core.event.version;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * 用户版本是否强制更新.
 */
public class VersionUpdateEvent extends BaseEvent {

    public boolean mNeedUpdate; // 是否强制要求必须更新

    public VersionUpdateEvent(boolean needUpdate) {
        this.mNeedUpdate = needUpdate;
    }
}
