package com.tencent.solromex.social.core.tools.NetworkMonitor.events;

/**
 * Posted by NetworkTracer when its push counters changed; receivers read the new values from
 * NetworkTracer itself.
 */
public class PushInfoEvent {
}
