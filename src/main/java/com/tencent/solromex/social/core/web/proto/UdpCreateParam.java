/*
 * Parameters for creating a UDP channel: host, port, and maximum send and receive sizes.
 */
package com.tencent.solromex.social.core.web.proto;

public class UdpCreateParam extends CommonParam {
    public String host;
    public int port;
    public int maxSendSize;
    public int maxRecvSize;
}
