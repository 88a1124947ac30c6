// Stands in for the WeChat OpenSDK's BaseReq (com.tencent.mm.opensdk.modelbase): what every request to
// or from WeChat holds.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;
}
