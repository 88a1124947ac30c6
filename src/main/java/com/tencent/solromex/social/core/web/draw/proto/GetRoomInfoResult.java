/*
 * Room-info payload with public fields and no constructor, so callers assign each field;
 * userStatus reuses SpeakerStatus entries.
 */
package com.tencent.solromex.social.core.web.draw.proto;

import java.util.List;

public class GetRoomInfoResult {
    public long gameId;
    public String openId;
    public String token;
    public GameRoute gameRoute;
    public long selfUid;
    public boolean isHost;
    public int gameStatus;
    public long hostUid;
    public List<SpeakerStatus> userStatus;
    public long roomId;
}
