/*
 * Payload pairing the caller's own uid with a list of per-user integer relation entries.
 */
package com.tencent.solromex.social.core.web.draw.proto;

import java.util.List;

public class GetFriendRelationListResult {
    public long selfUid;
    public List<UserRelation> list;

    public static class UserRelation {
        public long uid;
        public int relation;
    }
}
