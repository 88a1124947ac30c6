/*
 * Tracking parameters carrying one page name.
 */
package com.tencent.solromex.social.core.web.proto;

public class TrackPageParam extends CommonParam {
    public String pageName;
}
