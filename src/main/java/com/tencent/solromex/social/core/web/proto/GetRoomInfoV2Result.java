/*
 * Slimmer room info holding the host flag, host uid, room id and own uid.
 */
package com.tencent.solromex.social.core.web.proto;

public class GetRoomInfoV2Result {
    public boolean isHost;
    public long hostUid;
    public long roomId;
    public long selfUid;
}
