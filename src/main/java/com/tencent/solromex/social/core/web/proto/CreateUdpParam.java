/*
 * Request to open UDP to host and port, where binaryType defaults to the string text.
 */
package com.tencent.solromex.social.core.web.proto;

public class CreateUdpParam extends CommonParam {
    public int port;
    public String host;
    public String binaryType = "text";
}
