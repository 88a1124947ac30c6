/*
 * Request parameters adding a uid, held as a string, to the common fields.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class HeadClickParam extends CommonParam {
    public String uid;
}
