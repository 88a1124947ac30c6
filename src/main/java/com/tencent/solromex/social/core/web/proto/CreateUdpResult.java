/*
 * Result of the UDP creation request, holding a port and a url.
 */
package com.tencent.solromex.social.core.web.proto;

public class CreateUdpResult {
    public int port;
    public String url;
}
