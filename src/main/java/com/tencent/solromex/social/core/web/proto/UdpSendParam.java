/*
 * Parameters to send text over the UDP channel with the given id.
 */
package com.tencent.solromex.social.core.web.proto;

public class UdpSendParam extends CommonParam {
    public String udpId;
    public String text;
}
