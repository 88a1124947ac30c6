/*
 * Event object that WxSystemModule posts on EventBus, tagged with the Weex instance id.
 */
package com.tencent.solromex.weex.model;

import java.util.Map;

public class WxEvent {
    public String instanceId;
    public String eventName;
    public Map<String, Object> params;
}
