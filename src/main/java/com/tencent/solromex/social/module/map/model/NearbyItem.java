/*
 * Serializable record for one nearby map entry, pairing a user's profile and uid with a room id,
 * that room's info and a geographic position.
 */
package com.tencent.solromex.social.module.map.model;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.io.serialization.Serializable;

import solromex.Common;
import solromex.Room;

public class NearbyItem extends Serializable implements java.io.Serializable {
    public AllUserInfoModel userInfo;
    public long uid;
    public long roomId;
    public Room.RoomInfo roomInfo;
    public Common.GeoPosition position;
}
