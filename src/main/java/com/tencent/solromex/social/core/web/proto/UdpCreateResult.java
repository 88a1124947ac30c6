/*
 * Result returning the string id of a newly created UDP channel.
 */
package com.tencent.solromex.social.core.web.proto;

public class UdpCreateResult {
    public String udpId;
    public UdpCreateResult(String udpId){
        this.udpId = udpId;
    }
}
