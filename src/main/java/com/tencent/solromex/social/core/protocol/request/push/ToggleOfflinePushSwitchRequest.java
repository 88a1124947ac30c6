/*
 * Declares an empty public class with no fields, methods or nested types.
 */
package com.tencent.solromex.social.core.protocol.request.push;

public class ToggleOfflinePushSwitchRequest {
}
