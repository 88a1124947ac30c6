/*
 * Request carrying a single uid string.
 */
package com.tencent.solromex.social.core.web.proto;

public class HeadClickParam extends CommonParam {
    public String uid;
}
