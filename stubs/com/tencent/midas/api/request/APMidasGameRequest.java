// Stand-in for Midas payment SDK (not served): only the members this project calls, written from its callers.
package com.tencent.midas.api.request;

/** A Midas game-currency purchase request. */
public class APMidasGameRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String pf;
    public String pfKey;
    public String zoneId;
    public String acctType;
    public String saveValue;
    public int resId;
    public boolean isCanChange;
}
