/*
 * Request carrying the invitation being accepted, alongside the inherited version and game id.
 */
package com.tencent.solromex.social.core.web.proto;

public class AcceptGameParam extends CommonParam{
    public GameInviteParam gameInviteParam;
}
