/*
 * Reports one user's game status by uid.
 */
package com.tencent.solromex.social.core.web.proto;

public class GetUserReadyResult {
    public long uid;
    public int gameStatus;

    public GetUserReadyResult(long uid, int gameStatus) {
        this.uid = uid;
        this.gameStatus = gameStatus;
    }


}
