/*
 * Empty marker event; receiving one makes SubscribeFragment re-check its first tab's red dot.
 */
package com.tencent.solromex.social.module.friend.subscribe;

public class RedDotRefreshEvent {
}
