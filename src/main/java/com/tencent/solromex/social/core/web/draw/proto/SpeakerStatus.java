package com.tencent.solromex.social.core.web.draw.proto;

/**
 * Per-seat status; integer codes follow the inline comments.
 */
public class SpeakerStatus {
    public long uid;
    public int positionId;
    public int posOpenStatus; //0-未开启 1-空闲 2-占用
    public boolean isEmptyPosition;
    public int isMicOpen; //0-关麦 1-开麦
    public int gameStatus; //0-游戏中， 1-准备中， 2-未准备
}
