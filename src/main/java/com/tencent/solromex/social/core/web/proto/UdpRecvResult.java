/*
 * Received UDP data for one channel id, with the payload held as text.
 */
package com.tencent.solromex.social.core.web.proto;

public class UdpRecvResult {
    public String udpId;
    public String text; //base64编码
    public UdpRecvResult(String udpId, String text){
        this.udpId = udpId;
        this.text = text;
    }
}
