/*
 * Request with one status flag; it lacks the common game id and version fields.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class JoinMicParam {

    public int status;  //0-下麦 1-上麦
}
