/*
 * Empty subclass that makes SwitchToForegroundRequestBase's nested request and response types
 * reachable under this name.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

public class SwitchToForegroundRequest extends SwitchToForegroundRequestBase {
}
