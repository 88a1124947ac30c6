/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

public class GetCircleInfoRequest {
}
