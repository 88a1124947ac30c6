/*
 * Response wrapping one beta flag, which the constructor sets.
 */
package com.tencent.solromex.social.core.web.proto.worker;

public class GetBetaRsp {

    public boolean isBeta = false;


    public GetBetaRsp(boolean isBeta) {
        this.isBeta = isBeta;
    }
}
