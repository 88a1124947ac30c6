/*
 * Tracking parameters: an event key plus its properties as a JSON string.
 */
package com.tencent.solromex.social.core.web.proto;

public class TrackCustomEventParam extends CommonParam {
    public String key;
    public String propsJsonStr;
}
