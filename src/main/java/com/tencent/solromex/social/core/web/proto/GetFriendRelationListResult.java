/*
 * Serializable list of relation codes between the user selfUid and other uids; list stays null
 * until assigned.
 */
package com.tencent.solromex.social.core.web.proto;

import java.io.Serializable;
import java.util.ArrayList;

public class GetFriendRelationListResult implements Serializable {

    public long selfUid;

    public static class UserRelation implements Serializable {

        public long uid;

        public int relation;

    }

    public ArrayList<UserRelation> list;

}
