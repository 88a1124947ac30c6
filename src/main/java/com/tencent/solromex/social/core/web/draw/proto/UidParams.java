/*
 * Request adding a single numeric uid to the common fields.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class UidParams extends CommonParam {
    public long uid;
}
