/*
 * Request parameters with one boolean to turn full screen on or off.
 */
package com.tencent.solromex.social.core.web.proto;

public class SetFullScreenParam extends CommonParam {
    public boolean enable;
}
