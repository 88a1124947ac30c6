package com.tencent.solromex.social.core.tools.NetworkMonitor.events;

/**
 * Posted by NetworkTracer when its connection state changed; receivers read the new values from
 * NetworkTracer itself.
 */
public class NetworkInfoEvent {
}
