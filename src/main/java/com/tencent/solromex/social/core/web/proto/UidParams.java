/*
 * Request parameters carrying one long uid.
 */
package com.tencent.solromex.social.core.web.proto;

public class UidParams extends CommonParam {
    public long uid;
}
