/*
 * Shared request fields, a game id and version, inherited by most parameter classes.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class CommonParam {
    public String gameId;
    public String version;
}
