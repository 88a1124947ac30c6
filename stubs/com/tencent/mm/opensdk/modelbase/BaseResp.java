// Stands in for the WeChat OpenSDK's BaseResp (com.tencent.mm.opensdk.modelbase): what every response
// from WeChat holds, its kind (getType) and the error codes the app tells apart.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
