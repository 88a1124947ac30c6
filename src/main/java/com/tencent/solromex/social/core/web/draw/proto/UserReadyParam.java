/*
 * Request carrying a uid and a ready status code on top of the common fields.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class UserReadyParam extends CommonParam {
    public long uid;
    public int status; // 1-ready  2-not ready
}
