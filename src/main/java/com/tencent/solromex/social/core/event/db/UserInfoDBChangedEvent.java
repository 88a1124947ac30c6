/*
 * Event holding changed uids and answering whether given uids are among them.
 */
package com.tencent.solromex.social.core.event.db;

import com.tencent.solromex.social.core.event.BaseEvent;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDBChangedEvent extends BaseEvent{

    public List<Long> mChangedUidList = new ArrayList<>();

    public UserInfoDBChangedEvent(Long uid) {
        mChangedUidList.add(uid);
    }

    /**
     * Copies only a non-null, non-empty list; otherwise the event holds no uids.
     */
    public UserInfoDBChangedEvent(List<Long> uidList) {
        if (uidList != null && uidList.size() > 0) {
            mChangedUidList.addAll(uidList);
        }
    }

    /**
     * Scans every entry by value: for [3, 7], contains(7) is true and contains(4) is false.
     */
    public boolean contains(long uid) {
        for (long id : mChangedUidList) {
            if (id == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any argument uid matches through contains(long); an empty list gives
     * false.
     */
    public boolean contains(List<Long> uidList) {
        for (Long uid : uidList) {
            if (contains(uid)) {
                return true;
            }
        }
        return false;
    }
}
