/*
 * Room snapshot for the web game, with host flag and uids, room id, game status, per-speaker
 * status and game route.
 */
package com.tencent.solromex.social.core.web.proto;

import java.util.List;

public class GetRoomInfoResult {
    public String openId;
    public String token;
    public int gameId;
    public boolean isHost;
    public long hostUid;
    public long roomId;
    public long selfUid;
    public int gameStatus;

    public List<SpeakerStatus> userStatus;
    public GameRoute gameRoute;

}
