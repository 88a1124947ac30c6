/*
 * Speaker status list plus a numeric change type derived from the seat change enum.
 */
package com.tencent.solromex.social.core.web.proto;

import com.tencent.solromex.social.module.anchor.AnchorRoomManager;

import java.util.List;

public class GetSpeakingStatusChangeResult {

    public List<SpeakerStatus> list;
    // 1 头像 2 游戏状态 3 其他
    public int changeType;

    /**
     * MicChange maps to 1 and gameStatusChange to 2; any other value, including null, maps to 3
     * because the equality checks all fail.
     */
    public GetSpeakingStatusChangeResult(List<SpeakerStatus> list, AnchorRoomManager.SeatInfo.ChangeType changeType) {
        this.list = list;
        if (changeType == AnchorRoomManager.SeatInfo.ChangeType.MicChange) {
            this.changeType = 1;
        } else if (changeType == AnchorRoomManager.SeatInfo.ChangeType.gameStatusChange) {
            this.changeType = 2;
        } else {
            this.changeType = 3;
        }
    }

}
