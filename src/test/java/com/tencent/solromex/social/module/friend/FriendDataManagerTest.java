/*
 * Tests the singleton relation cache through its public calls. A helper gives uids 1 to 4 one
 * relation each. The tests then read the follow-only view, clear first by follow and then
 * everything, and check that destroy drops both relations and follow states, so the next
 * getInstance starts empty.
 */
package com.tencent.solromex.social.module.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import solromex.Friend.FriendRelation;

/** The in-memory relation cache that follow buttons and the friend list read. */
@RunWith(RobolectricTestRunner.class)
public class FriendDataManagerTest {

    @After
    public void tearDown() {
        // withRelations always starts from getInstance, so destroying after each test keeps one
        // test's seeded relations out of the next.
        FriendDataManager.destroy();
    }

    /**
     * Each relation type appears once. Following (1) and friends (2) form the expected follow set,
     * and fans (3) and no relation (4) fall outside it.
     */
    private static FriendDataManager withRelations() {
        FriendDataManager m = FriendDataManager.getInstance();
        HashMap<Long, FriendRelation> map = new HashMap<>();
        map.put(1L, FriendRelation.kFollowing);
        map.put(2L, FriendRelation.kFriends);
        map.put(3L, FriendRelation.kFans);
        map.put(4L, FriendRelation.kNoRelation);
        m.putRelations(map);
        return m;
    }

    // Breaks if the follow filter in getRelations(true) or clearRelations(true) lets fans through or drops mutual friends.
    @Test
    public void followListAndFollowResetTouchOnlyFollowingAndMutualFriends() {
        FriendDataManager m = withRelations();

        Map<Long, FriendRelation> follows = m.getRelations(true);
        // A size of 2 shows both that fans and no-relation are left out and that mutual friends
        // are kept.
        assertEquals(2, follows.size());
        assertEquals(FriendRelation.kFollowing, follows.get(1L));
        assertEquals(FriendRelation.kFriends, follows.get(2L));

        m.clearRelations(true);
        assertNull(m.getRelation(1L));
        assertNull(m.getRelation(2L));
        assertEquals(FriendRelation.kFans, m.getRelation(3L));
        assertEquals(FriendRelation.kNoRelation, m.getRelation(4L));

        // After the follow-only clear has removed uids 1 and 2, a full clear must also remove the
        // fans and no-relation entries.
        m.clearRelations(false);
        assertEquals(0, m.getRelations(false).size());
    }

    // Logout (destroy) must not leave the previous account's relations or follow states behind.
    @Test
    public void destroyForgetsRelationsAndFollowStates() {
        FriendDataManager m = withRelations();
        m.setFollowState(1L, 0);
        assertEquals(0, m.getFollowState(1L));

        FriendDataManager.destroy();
        FriendDataManager fresh = FriendDataManager.getInstance();
        assertNull(fresh.getRelation(1L));
        // The fresh instance returns the defaults, follow state 1 and status -1, even for uid 1,
        // whose state was set to 0 before destroy.
        assertEquals(1, fresh.getFollowState(1L));
        assertEquals(-1, fresh.getStatus(1L));
    }
}
