/*
 * Payload reporting one user's uid and integer game status, both set by the constructor.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class GetUserReadyResult {
    public long uid;
    public int gameStatus;

    public GetUserReadyResult(long uid, int gameStatus) {
        this.uid = uid;
        this.gameStatus = gameStatus;
    }
}
