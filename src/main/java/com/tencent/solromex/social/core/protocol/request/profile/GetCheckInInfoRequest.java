/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

public class GetCheckInInfoRequest {
}
