// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.data;

/** Ad type values. */
public class AdParam {
    public static final String AD_TYPE_SPONSOR_VALUE = "sponsor";
}
