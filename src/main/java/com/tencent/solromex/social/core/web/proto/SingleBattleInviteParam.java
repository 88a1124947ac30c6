/*
 * Battle invite parameters with mode id, invite id, inviter and invitee uids and an expiry, all
 * ids held as strings.
 */
package com.tencent.solromex.social.core.web.proto;

public class SingleBattleInviteParam extends CommonParam {
    public int modeId;
    public String inviteId;
    public String inviteUid;
    public String invitedUid;
    public String expireTimestamp;

    /**
     * The no-argument constructor lets Gson create the object when parsing JSON.
     */
    public SingleBattleInviteParam() {

    }

    /**
     * Sets the gameId inherited from CommonParam; expireTimestamp is not set here and stays null.
     */
    public SingleBattleInviteParam(int gameId, int modeId, String inviteUid, String invitedUid, String inviteId) {
        this.gameId = gameId;
        this.modeId = modeId;
        this.inviteUid = inviteUid;
        this.invitedUid = invitedUid;
        this.inviteId = inviteId;
    }
}
