/*
 * Event mapping each changed uid to its Friend.FriendRelation.
 */
package com.tencent.solromex.social.core.event.friend;

import com.tencent.solromex.social.core.event.BaseEvent;

import solromex.Friend;

import java.util.HashMap;

public class RelationChangeEvent extends BaseEvent {

    public HashMap<Long, Friend.FriendRelation> mChangedRelationMap = new HashMap<>();

    /**
     * The int is converted with Friend.FriendRelation.forNumber, and the result is stored under
     * uid without a check.
     */
    public RelationChangeEvent(long uid, int newRelation) {
        mChangedRelationMap.clear();
        mChangedRelationMap.put(uid, Friend.FriendRelation.forNumber(newRelation));
    }

    /**
     * Copies entries from a non-null, non-empty map into the event's own map; otherwise the map
     * stays empty.
     */
    public RelationChangeEvent(HashMap<Long, Friend.FriendRelation> changedRelationMap) {
        mChangedRelationMap.clear();
        if (changedRelationMap != null && changedRelationMap.size() > 0) {
            mChangedRelationMap.putAll(changedRelationMap);
        }
    }
}
