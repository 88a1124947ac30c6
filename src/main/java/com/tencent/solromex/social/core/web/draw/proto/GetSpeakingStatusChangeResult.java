/*
 * Speaker-status payload that turns a seat change type enum into the integer changeType written to
 * JSON.
 */
package com.tencent.solromex.social.core.web.draw.proto;

import com.tencent.solromex.social.module.anchor.AnchorRoomManager;

import java.util.List;

public class GetSpeakingStatusChangeResult {
    public List<SpeakerStatus> list;
    public int changeType; // 1-mic更新 2-游戏状态更新 3-其他

    /**
     * MicChange maps to 1 and gameStatusChange to 2; any other value, including null, falls
     * through to 3.
     */
    public GetSpeakingStatusChangeResult(List<SpeakerStatus> list, AnchorRoomManager.SeatInfo.ChangeType seatChangeType) {
        this.list = list;
        if (seatChangeType == AnchorRoomManager.SeatInfo.ChangeType.MicChange) {
            changeType = 1;
        } else if (seatChangeType == AnchorRoomManager.SeatInfo.ChangeType.gameStatusChange) {
            changeType = 2;
        } else {
            changeType = 3;
        }

    }
}
