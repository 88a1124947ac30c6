// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.api;

/** The game's platform ids, handed to WGPlatform.Initialized. */
public class MsdkBaseInfo {
    public String qqAppId = "";
    public String wxAppId = "";
    public String msdkKey = "";
    public String offerId = "";
}
