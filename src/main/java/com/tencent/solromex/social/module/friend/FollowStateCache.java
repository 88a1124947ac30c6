/*
 * Process-wide map from user id to an integer follow state, reached through a lazily created
 * singleton; setState overwrites any earlier value for a uid and clearState drops it.
 */
package com.tencent.solromex.social.module.friend;

import java.util.HashMap;

public class FollowStateCache {
    private static FollowStateCache instance;

    public static FollowStateCache getInstance() {
        if (instance == null) {
            instance = new FollowStateCache();
        }
        return instance;
    }

    private HashMap<Long,Integer> states = new HashMap<>();

    public void setState(long uid, int state){
        states.put(uid,state);
    }

    public void clearState(long uid){
        states.remove(uid);
    }


}
