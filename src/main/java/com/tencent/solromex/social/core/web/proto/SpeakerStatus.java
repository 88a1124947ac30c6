/*
 * State of one speaker seat: user, position, mic and open flags, and game status, with mic-open
 * stored as an int.
 */
package com.tencent.solromex.social.core.web.proto;

public class SpeakerStatus {
    public long uid;
    public int positionId;
    public boolean isMicClosedByHost; //是不是房主控制了麦
    public boolean isEmptyPosition;
    public int posOpenStatus;
    public int isMicOpen; //1/0
    public int gameStatus;
}
