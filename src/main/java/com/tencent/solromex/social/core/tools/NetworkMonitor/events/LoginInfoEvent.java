package com.tencent.solromex.social.core.tools.NetworkMonitor.events;

/**
 * Posted by NetworkTracer when its login state or login timing changed; receivers read the new values from
 * NetworkTracer itself.
 */
public class LoginInfoEvent {
}
