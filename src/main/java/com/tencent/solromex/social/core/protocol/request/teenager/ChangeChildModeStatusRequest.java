/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.solromex.social.core.protocol.request.teenager;

public class ChangeChildModeStatusRequest {
}
